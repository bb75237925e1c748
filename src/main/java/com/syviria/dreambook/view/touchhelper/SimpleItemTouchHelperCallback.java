/*
 * Drives drag-to-reorder and swipe-to-dismiss for a RecyclerView on behalf of an
 * ItemTouchHelperAdapter. The adapter gets onItemMove for each step of a drag, onItemDismiss for a
 * finished swipe, and one moveDone once a drag that moved has ended. Holders that implement
 * ItemTouchHelperViewHolder are told when they are picked up and when they are released.
 * Long-press dragging works only while the shelf edit flag is set, and setMoveEnable can freeze
 * reordering and the custom drawing without detaching the helper.
 */
package com.syviria.dreambook.view.touchhelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.fragment.ShelfFragment;

/**
 *
 * 自定义条目移动事件回调类
 */

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final ItemTouchHelperAdapter mAdapter;

    /**
     * Set by onMoved during a drag and cleared in clearView, so moveDone fires once per gesture
     * rather than once per swapped position.
     */
    private boolean mMoved = false;

    private boolean mMoveEnable = true;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * When false, onMove still reports success but the adapter is not told, and onChildDraw draws
     * nothing for the active item.
     */
    public void setMoveEnable(boolean moveEnable) {
        mMoveEnable = moveEnable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Read on every long press, so changing the static edit flag takes effect without
        // rebuilding the helper.
        return ShelfFragment.sIsEdit;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Grid items can be dragged in all four directions but cannot be swiped; other layouts
        // drag vertically and swipe horizontally.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a move across view types keeps an item from being dropped among rows of a
        // different kind.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        if (!mMoveEnable) {
            return true;
        }

        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // ItemTouchHelper calls this only after onMove returned true, so a move made while
        // reordering is frozen still marks the gesture as moved.
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        mMoved = true;
    }

    @Override
    public void onChildDraw(Canvas canvas,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY,
                            int actionState,
                            boolean isCurrentlyActive) {
        if (!mMoveEnable) {
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fades the item as it slides: a row 1080 pixels wide swiped 270 pixels to the left
            // gets 1 - 270/1080 = 0.75.
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        // We only want the active item
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Undoes the swipe fade, since the holder may be reused for another item.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (mMoved) {
            mMoved = false;
            mAdapter.moveDone();
        }

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

}
