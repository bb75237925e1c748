package com.syviria.dreambook.view.touchhelper;

/**
 *
 * 移动回调
 */

public interface ItemTouchHelperAdapter {

    /**
     * 当Item移动时触发
     *
     * @param fromPosition 当前位置
     * @param toPosition   移动到的位置
     * @return 是否消费该移动事件
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * 当Item删除的时候触发
     *
     * @param position 位置
     */
    void onItemDismiss(int position);

    /**
     * 当移动完成的时候发生
     */
    void moveDone();

}
