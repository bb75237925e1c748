/*
 * Adds bottom spacing under only the last item of a RecyclerView.
 */
package com.syviria.dreambook.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BookStoreDecoration extends RecyclerView.ItemDecoration{
    private int space;

    public BookStoreDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items only position 9 gets the space; every other item gets a bottom offset of
        // zero.
        if (parent.getChildPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            outRect.bottom = space;
        } else {
            outRect.bottom = 0;
        }
    }
}
