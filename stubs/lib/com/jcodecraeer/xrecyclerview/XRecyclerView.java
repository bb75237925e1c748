// Stand-in for com.jcodecraeer:xrecyclerview (not served; this app also calls methods of a custom
// fork). A RecyclerView that wraps its adapter: adapter position 0 is the pull-to-refresh header,
// then the views given to addHeaderView, then the items, then the load-more footer. Pulling down at
// the top calls onRefresh; scrolling to the end calls onLoadMore.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_FIRST = Integer.MIN_VALUE + 2;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final FrameLayout mRefreshHeader;
    private final LinearLayout mFooter;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;
    private final int mRefreshHeight;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private String mNoMoreText = "No more";
    private float mLastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);

        // Only a spinner here; the library's refresh header shows an arrow, a state text and the
        // last refresh time.
        mRefreshHeader = new FrameLayout(context);
        mRefreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshHeader.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                (int) (30 * density), (int) (30 * density), Gravity.CENTER));

        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        mFooter.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context);
        mFooter.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        mFooterText = new TextView(context);
        mFooterText.setPadding(padding, 0, 0, 0);
        mFooter.addView(mFooterText);
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        useFullSpans();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        useFullSpans();
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (mLoadingMoreEnabled == enabled) {
            return;
        }
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /** The stand-in draws every refresh indicator as the system spinner. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The stand-in draws every load-more indicator as the system spinner. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /** The footer text shown once setNoMore(true) says the list has no more pages. */
    public void setLoadingMoreFooterText(String text) {
        mNoMoreText = text;
        if (mNoMore) {
            mFooterText.setText(text);
        }
    }

    /** setRefreshing(true) starts a refresh as a pull would, calling onRefresh. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && mPullRefreshEnabled && mLoadingListener != null) {
            startRefresh();
        } else if (!refreshing) {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        // The header drops at once here; the library's header first shows a done state, then
        // slides back.
        setRefreshHeaderHeight(0);
    }

    public void stopRefresh() {
        refreshComplete();
    }

    /** Turns the own refresh header off, for lists whose pull-to-refresh is a SwipeRefreshLayout. */
    public void cancelRefresh() {
        mPullRefreshEnabled = false;
        refreshComplete();
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        if (mNoMore) {
            showNoMore();
        } else {
            showFooter(false);
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingMore = false;
        mNoMore = noMore;
        if (noMore) {
            showNoMore();
        } else {
            showFooter(false);
        }
    }

    public void smoothToHideFooterView() {
        showFooter(false);
    }

    /** Back to the first page: no refresh or load running and more pages allowed. */
    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    private void startRefresh() {
        mRefreshing = true;
        setRefreshHeaderHeight(mRefreshHeight);
        mLoadingListener.onRefresh();
    }

    private void showNoMore() {
        showFooter(true);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText(mNoMoreText);
    }

    private void showFooter(boolean show) {
        // The layout params are changed in place: a grid gives its rows its own params type.
        ViewGroup.LayoutParams lp = mFooter.getLayoutParams();
        lp.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        mFooter.setLayoutParams(lp);
        mFooter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private int getRefreshHeaderHeight() {
        return mRefreshHeader.getLayoutParams().height;
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        mRefreshHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean canPull = mPullRefreshEnabled && mLoadingListener != null && !mRefreshing
                && mRefreshHeader.getParent() != null && (getRefreshHeaderHeight() > 0 || !canScrollVertically(-1));
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastY == -1 ? 0 : e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (canPull && (deltaY > 0 || getRefreshHeaderHeight() > 0)) {
                    setRefreshHeaderHeight(getRefreshHeaderHeight() + (int) (deltaY / 2));
                    if (getRefreshHeaderHeight() > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mRefreshing && getRefreshHeaderHeight() > 0) {
                    if (getRefreshHeaderHeight() >= mRefreshHeight && mPullRefreshEnabled && mLoadingListener != null) {
                        startRefresh();
                    } else {
                        // Snaps shut here, where the library animates the header back.
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !mLoadingMoreEnabled
                || mLoadingMore || mNoMore || mRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            lastVisible = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            return;
        }
        // The footer may have no height, so the last item counts as the end.
        if (lastVisible >= mWrapAdapter.getItemCount() - 2) {
            mLoadingMore = true;
            showFooter(true);
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText("Loading...");
            mLoadingListener.onLoadMore();
        }
    }

    /** Header and footer rows of a grid take the whole width. */
    private void useFullSpans() {
        if (!(getLayoutManager() instanceof GridLayoutManager) || mWrapAdapter == null) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
        if (itemLookup instanceof FullSpanLookup) {
            return;
        }
        grid.setSpanSizeLookup(new FullSpanLookup() {
            @Override
            public int getSpanSize(int position) {
                return mWrapAdapter.isItem(position)
                        ? itemLookup.getSpanSize(position - mWrapAdapter.itemOffset()) : grid.getSpanCount();
            }
        });
    }

    private abstract static class FullSpanLookup extends GridLayoutManager.SpanSizeLookup {
    }

    private static class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }

    /** Adds the refresh header, header views and footer around the app's adapter. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        // Any change of the app's adapter rebinds the whole list, whose positions it sees shifted
        // by the header rows.
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        int itemOffset() {
            return 1 + mHeaderViews.size();
        }

        boolean isItem(int position) {
            return position >= itemOffset() && position < itemOffset() + mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return itemOffset() + mAdapter.getItemCount() + (mLoadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < itemOffset()) {
                return TYPE_HEADER_FIRST + position - 1;
            }
            if (!isItem(position)) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - itemOffset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new FixedHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new FixedHolder(mFooter);
            }
            if (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + mHeaderViews.size()) {
                return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER_FIRST));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isItem(position)) {
                mAdapter.onBindViewHolder(holder, position - itemOffset());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isItem(position)) {
                mAdapter.onBindViewHolder(holder, position - itemOffset(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof FixedHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mAdapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof FixedHolder)) {
                mAdapter.onViewRecycled(holder);
            }
        }
    }
}
