/*
 * Decides which banner page a fling settles on, stepping at most one page forward from the page
 * whose start edge is found first. On a forward fling from the last page it either wraps to page 0
 * or stays put, depending on the infinite flag. Any other fling keeps the current page. Child
 * edges are measured through a horizontal OrientationHelper that is created on first use and then
 * reused.
 */
package com.syviria.dreambook.view.widget.banner;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class BannerPageSnapHelper extends PagerSnapHelper {
    /**
     * Built lazily from the first layout manager passed in, then returned on every later call.
     */
    private OrientationHelper horizontalHelper;
    /**
     * Defaults to true, so a forward fling from the last page wraps to page 0 unless
     * setInfinite(false) is called.
     */
    private boolean infinite = true;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,int velocityX, int velocityY) {
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0){
            return RecyclerView.NO_POSITION;
        }
        // Any early return of NO_POSITION leaves the choice to the framework: no items, no
        // attached children, or a view that has no adapter position.
        View currentView = findStartView(layoutManager,getHorizontalHelper(layoutManager));

        if (currentView == null){
            return  RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION){
            return RecyclerView.NO_POSITION;
        }

        boolean forwardDirection;
        // Only the velocity on the scrolling axis counts, and only a positive value counts as
        // forward. A zero velocity is treated as backward, so the target is the current page.
        if (layoutManager.canScrollHorizontally()){
            forwardDirection = velocityX > 0;
        }else{
            forwardDirection = velocityY > 0;
        }

        if (forwardDirection) {
            // 到达最后一项时，无限循环则回到第一项
            if (currentPosition == layoutManager.getItemCount() - 1){
                return  infinite ? 0 : layoutManager.getItemCount() - 1;
            }
            currentPosition ++;
        }

        return currentPosition;
    }

    /**
     * Picks the child with the smallest raw decorated start, not the smallest absolute distance. A
     * child partly scrolled off the start edge (start -40) wins over one at 0. On a tie the
     * earlier child wins, because the comparison is strict.
     */
    private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        }

        View closestChild = null;
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(child);
            int absDistance = childStart;
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        return closestChild;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    public boolean isInfinite() {
        return infinite;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

}
