/*
 * Builds a RecyclerViewContextMenuInfo for the child that asks for a context menu and returns it
 * from getContextMenuInfo, which the framework reads while the menu is created.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose items can open a context menu (itemView.showContextMenu()); the menu info
 * given to the create-menu listener carries the item's adapter position and id.
 */
public class RecyclerViewImplementsContextMenu extends RecyclerView {

    private RecyclerViewContextMenuInfo mContextMenuInfo;

    public RecyclerViewImplementsContextMenu(Context context) {
        super(context);
    }

    public RecyclerViewImplementsContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        int position = getChildAdapterPosition(originalView);
        if (position >= 0) {
            // Stored before calling super so that the menu super builds sees this item. The id is
            // RecyclerView.NO_ID unless the adapter overrides getItemId.
            mContextMenuInfo = new RecyclerViewContextMenuInfo(position, getAdapter().getItemId(position));
            return super.showContextMenuForChild(originalView);
        }
        // A negative position (NO_POSITION) means the view has no adapter position, e.g. an item
        // just removed, and then no menu opens.
        return false;
    }

    public static class RecyclerViewContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public final int position;
        public final long id;

        public RecyclerViewContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }
    }
}
