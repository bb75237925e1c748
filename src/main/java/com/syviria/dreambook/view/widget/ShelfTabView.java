/*
 * Horizontal, scrollable tab strip of book tags backed by a RecyclerView. setTagList builds
 * mAllItems with a leading "all" entry, and setAllTagIds narrows mItems to the tags in use. The
 * adapter binds mItems and highlights mSelectPosition by scale and color. changeSelect records a
 * new selection, notifies the listener after a short delay and scrolls the strip, while
 * onPageScrolled animates scale and color between two tabs as a pager is dragged, using the
 * position-to-view map the adapter keeps.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class ShelfTabView extends LinearLayout {

    public interface ItemClick {
        void onItemClick(int catalogId);
    }

    public static class Item {
        public int tagId;
        public String name;
    }

    private ArrayList<Item> mAllItems = new ArrayList<Item>();
    private ArrayList<Item> mItems = new ArrayList<Item>();

    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private final int LEFT = 0;
    private final int RIGHT = 1;
    private final float SCALE_COEFFICIENT = 0.2f;
    private final float SCALE_MIN = 1.0f;
    private final float SCALE_MAX = 1.2f;

    /**
     * RGB without alpha; the "#%06x" format in onPageScrolled turns it into a parseable color
     * string.
     */
    private final int SELECT_COLOR = 0x26DFA0;
    private final int NORMAL_COLOR = 0x8E8E8E;

    private int marginRight = 0;
    /**
     * Maps an adapter position to the title view currently bound there; it is updated as rows are
     * bound and read by onPageScrolled.
     */
    private HashMap<Integer, View> mTitleViews = new HashMap<>();

    private int mSelectPosition = 0;
    private Handler mHandler = new Handler();

    private ItemClick mItemClick;

    public ShelfTabView(Context context) {
        super(context);
        init();
    }

    public ShelfTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShelfTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        marginRight = getResources().getDimensionPixelSize(R.dimen.login_register_15);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.shelf_tab_view, null);
        addView(view);

        mRecyclerView = (RecyclerView) findViewById(R.id.shelf_tab_recyclerview);
        mAdapter = new Adapter();

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // 监听滚动
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resetCaseVisible();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // When the final tab is fully visible, the right margin drops to 0; otherwise
                // marginRight is kept, so the strip stops short of the right edge.
                int lastVisible = mLayoutManager.findLastCompletelyVisibleItemPosition();

                if (lastVisible == mItems.size() - 1) {
                    setRightArrowVisibility(true);
                    setMarginRight(0);
                } else {
                    setRightArrowVisibility(false);
                    setMarginRight(marginRight);
                }
            }
        });
    }

    private void setRightArrowVisibility(boolean rightArrowVisible) {
    }

    private void setMarginRight(int margin) {
        // The cast requires the RecyclerView's parent in shelf_tab_view to be a RelativeLayout;
        // left and top margins are reset to 0 and the bottom margin is kept.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        layoutParams.setMargins(0, 0, margin, layoutParams.bottomMargin);
        mRecyclerView.setLayoutParams(layoutParams);
    }

    private void changeSelectPosition(int curPosition) {
        // Reselecting the current position fires no callback.
        if (mSelectPosition == curPosition) return;

        mSelectPosition = curPosition;

        if (mItemClick != null) {
            // Clears every pending message on this handler, so a burst of changes within 100 ms
            // fires one callback; it reads mSelectPosition when it runs, so it reports the last
            // selection.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mItemClick.onItemClick(getItem(mSelectPosition).tagId);
                }
            }, 100);
        }
    }

    private void resetCaseVisible() {
        mLayoutManager.findFirstVisibleItemPosition();
        mLayoutManager.findLastVisibleItemPosition();
        mItems.size();
    }


    /**
     * 设置所有拥有tag的图书tagid
     */
    public void setAllTagIds(HashSet<String> allTagIds) {
        // Requires setTagList to have run first, since index 0 of mAllItems must be the "all"
        // entry; that entry is always kept first.
        mItems.clear();
        mItems.add(mAllItems.get(0));

        // Keeps mAllItems order and adds an item once, even when several ids in the set match it;
        // mItems changes without notifying the adapter, which updataUI does.
        for (Item item : mAllItems) {
            for (String tagId : allTagIds) {
                if (String.valueOf(item.tagId).equals(tagId)) {
                    if (!mItems.contains(item)) {
                        mItems.add(item);
                    }
                }
            }
        }
    }

    public void setTagList(ArrayList<BookTag> tagList) {
        // Rebuilds both lists from scratch; the "all" entry gets tagId -1, and mItems starts as
        // the full list.
        mAllItems.clear();
        mItems.clear();
        Item allItem = new Item();
        allItem.tagId = -1;
        allItem.name = getResources().getString(R.string.press_all);
        mAllItems.add(allItem);

        for (BookTag tag : tagList) {
            Item item = new Item();
            item.name = tag.getTagName();
            item.tagId = tag.getTagId();
            if (!mAllItems.contains(item)) {
                mAllItems.add(item);
            }
        }

        mItems.addAll(mAllItems);
    }

    public ArrayList<Item> getItems() {
        return mItems;
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    public int getPositionByTagId(int tagId) {
        for (int i = 0; i < mItems.size(); ++i) {
            if (mItems.get(i).tagId == tagId) {
                return i;
            }
        }
        // An unknown tagId maps to position 0, the "all" entry.
        return 0;
    }

    public void showAll() {
        changeSelect(0);
    }

    /**
     * tab栏title被点击或viewpager页被滑动导致风格被改变
     */
    public void changeSelect(final int pos) {
        changeSelectPosition(pos);

        // After 100 ms the rows are rebound with the new highlight, and the strip scrolls so the
        // selected tab keeps a neighbour on screen.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updataUI();

                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // Example with visible positions 2 to 6: selecting 5 or more scrolls to selected +
                // 1, selecting 3 or less scrolls to first - 1 (here 1, clamped at 0), and
                // selecting 4 scrolls nothing.
                if (lastPosition - 1 <= mSelectPosition) {
                    mRecyclerView.smoothScrollToPosition(mSelectPosition + 1);
                } else if (firstPosition + 1 >= mSelectPosition) {
                    if (firstPosition > 0) {
                        firstPosition -= 1;
                    }

                    mRecyclerView.smoothScrollToPosition(firstPosition);
                }
            }
        }, 100);
    }

    public void updataUI() {
        mAdapter.notifyDataSetChanged();
        resetCaseVisible();
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements View.OnClickListener {

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTitleView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                mTitleView = (TextView) itemView.findViewById(R.id.titleView);
                mTitleView.setOnClickListener(Adapter.this);

                // Loads the font from assets for each new holder; the asset must exist or holder
                // creation fails.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "RobotoCondensed-Regular.ttf");
                mTitleView.setTypeface(typeface);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_tab_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Item item = mItems.get(position);

            holder.mTitleView.setText(item.name);

            // The selected row shows at SCALE_MAX in the select color, and all others are reset to
            // SCALE_MIN and the normal color, because recycled views keep their old scale.
            if (mSelectPosition == position) {
                scaleView(holder.mTitleView, SCALE_MAX);
                modifyTitleColor(holder.mTitleView, R.color.bookshelf_case_typeface_select);
            } else {
                scaleView(holder.mTitleView, SCALE_MIN);
                modifyTitleColor(holder.mTitleView, R.color.bookshelf_case_typeface_nor);
            }

            // The tag carries the position that onClick reads back.
            holder.mTitleView.setTag(position);
            // A recycled view may still be mapped under its old position; removing that entry
            // first keeps each view under only one position.
            Iterator<Map.Entry<Integer, View>> iterator = mTitleViews.entrySet().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getValue() == holder.mTitleView) {
                    iterator.remove();
                    break;
                }
            }

            mTitleViews.put(position, holder.mTitleView);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onClick(View v) {
            // Expects setItemClickListener to have been called; the listener gets the tag id
            // directly, without the delayed selection path.
            int pos = (Integer) v.getTag();
            Item item = mItems.get(pos);
            mItemClick.onItemClick(item.tagId);
        }
    }

    public void setItemClickListener(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * 缩放字体
     */
    private void scaleView(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * 修改标题字体颜色
     */
    private void modifyTitleColor(TextView titleView, int color) {
        titleView.setTextColor(getResources().getColor(color));
    }


    private boolean offset = true;
    private int direction = RIGHT;

    /**
     * ViewPager页被滑动
     */
    public void onPageScrolled(int position, float positionOffset) {
        // Offset 0 means the pager has settled; the next non-zero offset then fixes the direction
        // once for the whole drag.
        if (positionOffset == 0) {
            offset = true;
            return;
        }

        if (offset) {
            offset = false;
            // If the reported position is the selected page, the drag heads toward the next page;
            // otherwise the pager is reporting the page before the selection.
            if (position == mSelectPosition) {
                direction = RIGHT;
            } else {
                direction = LEFT;
            }
        }

        View rightView = null, leftView = null;
        float scale = 0.0f;

        switch (direction) {
            case LEFT:
                if (mSelectPosition <= 0) return;
                leftView = mTitleViews.get(position);
                rightView = mTitleViews.get(position + 1);
                // Mirrors the offset, so moving toward the earlier page raises both scale and
                // color progress from 0 to 1 as the offset falls.
                scale = (1 - positionOffset) * SCALE_COEFFICIENT;
                positionOffset = 1 - positionOffset;
                break;
            case RIGHT:
                if (position >= mItems.size() - 1) return;
                leftView = mTitleViews.get(position + 1);
                rightView = mTitleViews.get(position);
                // Example: offset 0.25 gives scale 0.05, so the tab at position + 1 grows to 1.05
                // and the tab at position shrinks to 1.15.
                scale = positionOffset * SCALE_COEFFICIENT;
                break;
        }

        // Either tab may not be bound yet, in which case this frame is skipped.
        if (leftView == null || rightView == null) return;

        scaleView(leftView, SCALE_MIN + scale);
        scaleView(rightView, SCALE_MAX - scale);

        // Both colors are interpolated channel by channel; at rate 1 the left view reaches
        // SELECT_COLOR and the right view NORMAL_COLOR.
        int color = getColor(positionOffset);

        ((TextView) leftView).setTextColor(Color.parseColor(String.format("#%06x", NORMAL_COLOR - color)));
        ((TextView) rightView).setTextColor(Color.parseColor(String.format("#%06x", SELECT_COLOR + color)));

    }

    /**
     * Packs per-channel deltas into one int; 104, -81 and -18 are the channel differences
     * 0x8E-0x26, 0x8E-0xDF and 0x8E-0xA0 between the two colors. Example: rate 0.5 gives r 52, g
     * -40 and b -9, and NORMAL_COLOR minus that is 0x5AB697. Negative channels borrow across
     * bytes, but the sum stays right because every resulting channel lies within 0 to 255.
     */
    private int getColor(float rate) {
        int r = (int) (104 * rate);
        int g = (int) (-81 * rate);
        int b = (int) (-18 * rate);
        return (r << 16) + (g << 8) + b;
    }
}
