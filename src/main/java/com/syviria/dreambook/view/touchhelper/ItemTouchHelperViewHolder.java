package com.syviria.dreambook.view.touchhelper;

/**
 * 当item可以拖拽或者移动的时候调用
 */

public interface ItemTouchHelperViewHolder {

    /**
     * 当Item开始移动的时候回调
     */
    void onItemSelected();

    /**
     * 当Item移动结束的时候回调
     */
    void onItemClear();

}
