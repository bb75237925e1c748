package com.syviria.dreambook.view.widget;

/**
 * Listener for SwipeListView
 */
public interface SwipeListViewListener {


    /**
     * Called when the user clicks the front view of the row at this position.
     */
    void onClickFrontView(int position);

    /**
     * Called when user long press on front
     *
     * @param position
     */
    void onLongClickFrontView(int position);


}
