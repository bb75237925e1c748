/*
 * Shows a horizontally scrolling row of text tabs with an underline that slides under the selected
 * one and follows a paged view. The adapter binds each Item's name into a title TextView and
 * records that view in mTitleViews by position. scrollIndicator, changeSelect and onPageScrolled
 * read those views' on-screen x positions to place the underline. changeSelect moves the
 * selection, notifies the ItemClick listener after a short delay, scrolls neighbouring tabs into
 * view and sizes the underline to the title's text width. setItems only swaps the list, so the
 * adapter sees new items at the next updateUI or changeSelect.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StoreTabView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private Adapter mAdapter;
    private ArrayList<Item> mItems = new ArrayList<>();
    /**
     * Maps an adapter position to the TextView currently bound for it; entries exist only for
     * positions bound so far.
     */
    private HashMap<Integer, View> mTitleViews = new HashMap<>();
    private int mSelectPosition = 0;
    private ItemClick mItemClick;
    private LinearLayoutManager mLayoutManager;
    /**
     * Cleared after the first bind of position 0 has sized and placed the underline.
     */
    private boolean firstMeasure = true;
    private View bookCategoryLine;
    RelativeLayout.LayoutParams lineLayoutParams;
    private Paint paint = new Paint();
    /**
     * Used only to delay the selection callback, so clearing all of its pending messages cancels
     * just those callbacks.
     */
    private Handler mHandler = new Handler();
    //滑动方向，控制下划线动画
    private final int LEFT = 0;
    private final int RIGHT = 1;
    /**
     * RIGHT when the swipe moves from the selected page toward the next one, LEFT otherwise; set
     * on each onPageScrolled call.
     */
    private int direction = RIGHT;

    private final float SCALE_COEFFICIENT = 0.2f;
    private final float SCALE_MIN = 1.0f;
    private final float SCALE_MAX = 1.2f;

    /**
     * Plain 0xRRGGBB values with no alpha byte; onPageScrolled adds or subtracts per-channel steps
     * and formats them as six hex digits.
     */
    private final int SELECT_COLOR = 0xffffff;
    private final int NORMAL_COLOR = 0xeaeaea;

    public interface ItemClick {
        void onItemClick(int position);
    }

    public StoreTabView(Context context) {
        super(context);
        init(context);
    }

    public StoreTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StoreTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The paint is never drawn with; it measures tab names at 15 dp to set the underline
        // width.
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        paint.setTextSize(fontSize);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.shelf_tab_view, null);
        addView(view);
        bookCategoryLine = findViewById(R.id.book_category_line);
        // Kept as a field so later code can change the underline width and reapply it.
        lineLayoutParams = (RelativeLayout.LayoutParams) bookCategoryLine.getLayoutParams();
        mRecyclerView = (RecyclerView) findViewById(R.id.shelf_tab_recyclerview);
        mAdapter = new Adapter();
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll of the tab row moves the underline to stay under the selected
                // title.
                scrollIndicator();
            }
        });
    }

    /**
     * The underline is hidden when the selected title has no bound view yet or reports x = 0 on
     * screen.
     */
    private void scrollIndicator() {
        //滑动下滑线
        View titleView = mTitleViews.get(mSelectPosition);
        if (titleView == null) {
            bookCategoryLine.setVisibility(View.GONE);
        } else {
            bookCategoryLine.setVisibility(View.VISIBLE);
            int[] titleViewLocation = new int[2];
            titleView.getLocationOnScreen(titleViewLocation);
            if (titleViewLocation[0] == 0) {
                bookCategoryLine.setVisibility(GONE);
            } else {
                bookCategoryLine.setTranslationX(titleViewLocation[0]);
            }
        }
    }

    /**
     * Repeated selection of the same position, or selection while the list is empty, produces no
     * callback.
     */
    private void changeSelectPosition(int position) {
        if (mSelectPosition != position && !mItems.isEmpty()) {
            mSelectPosition = position;
            if (mItemClick != null) {
                // Only the last of several quick changes within 100 ms reaches the listener.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mSelectPosition when the delayed task runs, so the listener gets
                        // the latest selection.
                        mItemClick.onItemClick(mSelectPosition);
                    }
                }, 100);
            }
        }
    }

    public void setItems(ArrayList<Item> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public ArrayList<Item> getItems() {
        return mItems;
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The work is posted 100 ms later so the row can rebind and lay out before visible positions
     * and title locations are read.
     */
    public void changeSelect(int select) {
        changeSelectPosition(select);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUI();
                int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                // Subtracting one treats the last visible tab as still needing room. With tabs 2
                // to 6 visible, lastVisible is 5; selecting 5 scrolls to 6 so the next tab shows.
                int lastVisible = mLayoutManager.findLastVisibleItemPosition() - 1;
                if (lastVisible <= mSelectPosition) {//右边item不可见在右边
                    mRecyclerView.smoothScrollToPosition(mSelectPosition + 1);
                } else if (firstVisible + 1 >= mSelectPosition) {//左边item不可见
                    int position = firstVisible > 0 ? (firstVisible - 1) : firstVisible;
                    mRecyclerView.smoothScrollToPosition(position);
                }
                bookCategoryLine.setVisibility(VISIBLE);
                lineLayoutParams = (RelativeLayout.LayoutParams) bookCategoryLine.getLayoutParams();
                // The underline is as wide as the selected name measured at 15 dp, not as wide as
                // the whole tab.
                lineLayoutParams.width = (int) paint.measureText(mItems.get(mSelectPosition).name);
                bookCategoryLine.setLayoutParams(lineLayoutParams);
                scrollIndicator();
            }
        }, 100);

    }

    public void updateUI() {
        mAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClick itemClick) {
        mItemClick = itemClick;
    }


    private void scaleView(View view, float scale) {
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private void modifyTitleColor(TextView titleView, int resId) {
        titleView.setTextColor(getResources().getColor(resId));
    }

    /**
     * Meant to be fed from a pager's scroll callback: position is the left page of the pair and
     * positionOffset the 0..1 fraction towards the next.
     */
    public void onPageScrolled(int position, float positionOffset) {
        View curView = null;
        View nextView = null;
        float offset = 0;
        if (position == mSelectPosition)
            direction = RIGHT;
        else
            direction = LEFT;

        // Nothing is moved when no title view is bound for either page of the pair.
        if (direction == LEFT) {
            if (mSelectPosition > 0) {
                curView = mTitleViews.get(position + 1);
                nextView = mTitleViews.get(position);
                offset = 1 - positionOffset;
            }
        } else if (direction == RIGHT) {
            if (position < mItems.size() - 1) {
                nextView = mTitleViews.get(position + 1);
                curView = mTitleViews.get(position);
                offset = positionOffset;
            }
        }

        if (curView != null && nextView != null) {
            int[] curViewLocation = new int[2];
            int[] nextViewLocation = new int[2];
            curView.getLocationOnScreen(curViewLocation);
            nextView.getLocationOnScreen(nextViewLocation);
            if (direction == RIGHT) {
                // Linear interpolation between the two titles' x positions, e.g. 100 and 300 with
                // offset 0.25 gives 150.
                bookCategoryLine.setTranslationX(curViewLocation[0] + (nextViewLocation[0] - curViewLocation[0]) * offset);
            } else {
                bookCategoryLine.setTranslationX(curViewLocation[0] - (curViewLocation[0] - nextViewLocation[0]) * offset);
            }


            // Cross-fades the two titles between 0xeaeaea and 0xffffff: at offset 0.5 the step is
            // 0x0a0a0a, giving the incoming title 0xf4f4f4 and the outgoing one 0xf5f5f5, and at
            // offset 1 the two colours fully swap.
            int alpha = getColor(offset);
            ((TextView) nextView).setTextColor(Color.parseColor(String.format("#%06x", (NORMAL_COLOR - alpha))));
            ((TextView) curView).setTextColor(Color.parseColor(String.format("#%06x", (SELECT_COLOR + alpha))));

        }
    }

    /**
     * Returns a negative grey step: the offset times -21 is truncated and copied into the red,
     * green and blue bytes, e.g. 1.0 gives -21, i.e. -0x151515.
     */
    private int getColor(float offset) {
        int color = (int) (-21 * offset);
        color = (color << 16) + (color << 8) + color;
        return color;
    }

    /**
     * name is both the tab label and the text measured for the underline width.
     */
    public static class Item {
        public int id;
        public String name;

        public Item() {
        }

        public Item(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements View.OnClickListener {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_tab_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final Adapter.ViewHolder holder, int position) {
            Item item = mItems.get(position);
            holder.mTitleView.setText(item.name);

            // Waits for the first title to be laid out, then fits the underline to its measured
            // width and left edge; this happens once per view.
            if (firstMeasure && position == 0) {
                holder.mTitleView.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = holder.mTitleView.getMeasuredWidth();
                        lineLayoutParams.width = width;
                        bookCategoryLine.setLayoutParams(lineLayoutParams);
                        bookCategoryLine.setTranslationX(holder.itemView.getLeft());
                        firstMeasure = false;
                    }
                });
            }
            if (mSelectPosition == position) {
                modifyTitleColor(holder.mTitleView, R.color.bookshelf_case_typeface_select);
            } else {
                modifyTitleColor(holder.mTitleView, R.color.bookshelf_case_typeface_nor);
            }

            // The tag carries the bound position for onClick.
            holder.mTitleView.setTag(position);
            //mTitleViews和item一一对应，所以看看过滤掉同样的title
            Iterator<Map.Entry<Integer, View>> iterator = mTitleViews.entrySet().iterator();
            // A recycled holder still appears under its old position; removing that entry keeps
            // one view from standing for two tabs.
            while (iterator.hasNext()) {
                Map.Entry<Integer, View> entry = iterator.next();
                if (entry.getValue() == holder.mTitleView) {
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
            // A tap only reports its position; it does not change mSelectPosition itself, and with
            // no listener set it does nothing.
            int pos = (int) v.getTag();
            if (mItemClick != null) {
                mItemClick.onItemClick(pos);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTitleView;

            public ViewHolder(View itemView) {
                super(itemView);
                mTitleView = (TextView) itemView.findViewById(R.id.titleView);
                mTitleView.setOnClickListener(Adapter.this);
                // The font is loaded from assets again for each new holder, and the asset file
                // must exist or view holder creation fails.
                Typeface typeface = Typeface.createFromAsset(StoreTabView.this.getContext().getAssets(), "RobotoCondensed-Regular.ttf");
                mTitleView.setTypeface(typeface);
            }
        }
    }
}
