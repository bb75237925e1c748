/*
 * Draws one page of PagerFragment.Item entries as a grid whose column count comes from the
 * arguments. The owner sets checkability, backgrounds, the checked item, the item layout, margins
 * and click listeners through setters, and fills data with setItems. A tap makes the tapped item
 * the checked one, rebinds every row and calls each listener in mItemClicks. The static
 * mPageItemFragments array is shared by all instances, and each fragment removes itself from it
 * when detached.
 */
package com.syviria.dreambook.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PageItemFragment extends Fragment {
    private static final String COLUMNSNUM = "columnsNum";

    /**
     * Static, so each newInstance call replaces it for every instance. onDetach removes entries
     * from whichever array was set last.
     */
    private static SparseArray<PageItemFragment> mPageItemFragments;

    /**
     * -1 means onCreateViewHolder falls back to R.layout.pager_item.
     */
    private int mItemLayoutResource = -1;

    /**
     * Matched by reference (==) against each bound item.
     */
    private PagerFragment.Item mCheckItem;
    private boolean mItemCheckable = false;

    /**
     * -1 means unset; highlighting is only applied when both backgrounds and a checked item are
     * set.
     */
    private int mCheckBg = -1;
    private int mUncheckBg = -1;

    private ArrayList<PagerFragment.Item> mItems = new ArrayList<PagerFragment.Item>();

    private int mColumns = 3;

    private RecyclerView mRecyclerView;

    private Adapter mAdapter;

    /**
     * A set, so registering the same listener instance twice keeps one copy, and listeners are
     * called in no fixed order.
     */
    private HashSet<PagerFragment.ItemClick> mItemClicks = new HashSet<PagerFragment.ItemClick>();

    /**
     * Margins are stored so onViewCreated can apply them when setMagrin ran before the view
     * existed.
     */
    private int mPaddingLeft;

    private int mPaddingTop;

    private int mPaddingRight;

    private int mPaddingBottom;

    private FinalBitmap mFinalBitmap;

    public static PageItemFragment newInstance(int columnsNum, SparseArray<PageItemFragment> pageItemFragments) {
        PageItemFragment fragment = new PageItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(COLUMNSNUM, columnsNum);
        fragment.setArguments(bundle);
        mPageItemFragments = pageItemFragments;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Requires arguments from newInstance; the column count feeds the grid layout manager.
        mColumns = bundle.getInt(COLUMNSNUM);

        mFinalBitmap = FinalBitmap.create(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(getActivity(), mColumns));
        // The cast assumes the RecyclerView sits in a LinearLayout. The params object is edited in
        // place before the first layout.
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) mRecyclerView.getLayoutParams());
        layoutParams.setMargins(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setItemCheckable(boolean checkable) {
        mItemCheckable = checkable;
    }

    public void setCheckBg(int checkBg) {
        mCheckBg = checkBg;
    }

    public void setUncheckBg(int uncheckBg) {
        mUncheckBg = uncheckBg;
    }

    public void setCheckItem(PagerFragment.Item checkItem) {
        mCheckItem = checkItem;
    }

    public void setItemLayout(int layout) {
        mItemLayoutResource = layout;
    }

    /**
     * If the view already exists, the margins are applied at once, and setLayoutParams makes the
     * view lay out again.
     */
    public void setMagrin(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mPaddingLeft = paddingLeft;
        mPaddingTop = paddingTop;
        mPaddingRight = paddingRight;
        mPaddingBottom = paddingBottom;
        if (mRecyclerView != null) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) mRecyclerView.getLayoutParams());
            layoutParams.setMargins(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            mRecyclerView.setLayoutParams(layoutParams);
        }
    }

    public void setOnItemClickListener(PagerFragment.ItemClick itemClick) {
        mItemClicks.add(itemClick);
    }

    private void notifyItemClick(PagerFragment.Item item) {
        for (PagerFragment.ItemClick itemClick : mItemClicks) {
            itemClick.onItemClick(item);
        }
    }

    /**
     * Copies the entries, so a subList view passed in is no longer tied to its backing list.
     * Before the view exists, updateUI does nothing and the adapter reads mItems once it is
     * created.
     */
    public void setItems(List<PagerFragment.Item> items) {
        mItems.clear();
        mItems.addAll(items);
        updateUI();
    }

    /**
     * Does not refresh the grid; the caller follows with updateUI.
     */
    public void clearItems() {
        mItems.clear();
    }

    public void updateUI() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds this instance among the shared array's values and removes it, so the pager stops
     * pushing data to a detached page.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mPageItemFragments != null) {
            int index = mPageItemFragments.indexOfValue(this);
            if (index >= 0) {
                mPageItemFragments.removeAt(index);
            }
        }
    }

    /**
     * 自定义适配器
     */
    private class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> implements View.OnClickListener, View.OnTouchListener {

        /**
         * Every row sends its clicks and touches to the one adapter instance, which reads the item
         * from the view's tag.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconImage;
            public TextView nameText;

            public ViewHolder(View view) {
                super(view);
                iconImage = (ImageView) view.findViewById(R.id.iconImage);
                nameText = (TextView) view.findViewById(R.id.nameText);
                view.setOnClickListener(Adapter.this);
                view.setOnTouchListener(Adapter.this);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = mItemLayoutResource;
            if (layoutId == -1) {
                layoutId = R.layout.pager_item;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PagerFragment.Item item = mItems.get(position);
            // With no URL, the icon comes from the resource id. With a URL and a positive resource
            // id, that resource is decoded and used as the bitmap both while loading and on
            // failure. With a URL and no resource id, FinalBitmap loads the URL alone.
            if (TextUtils.isEmpty(item.iconUrl)) {
                holder.iconImage.setImageResource(item.iconResource);
            } else {
                if (item.iconResource > 0) {
                    Bitmap bitmap = BitmapFactory.decodeResource(holder.iconImage.getResources(), item.iconResource);
                    mFinalBitmap.display(holder.iconImage, item.iconUrl, bitmap, bitmap);
                } else {
                    mFinalBitmap.display(holder.iconImage, item.iconUrl);
                }
            }
            // Rows are only recolored when a checked item and both backgrounds are set; otherwise
            // the row backgrounds are left alone.
            if (mCheckItem != null && mCheckBg != -1 && mUncheckBg != -1) {
                if (item == mCheckItem) {
                    holder.itemView.setBackgroundResource(mCheckBg);
                    holder.nameText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.itemView.setBackgroundResource(mUncheckBg);
                    holder.nameText.setTextColor(getResources().getColor(R.color.green_2));
                }
            }
            holder.nameText.setText(item.name);
            // onClick reads this tag to find which item was tapped.
            holder.itemView.setTag(item);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Records the tapped item as checked and rebinds every row so that only it shows the check
         * background, then tells the listeners.
         */
        @Override
        public void onClick(View view) {
            PagerFragment.Item item = (PagerFragment.Item) view.getTag();
            mCheckItem = item;
            notifyDataSetChanged();
            notifyItemClick(item);
        }

        /**
         * Dims the row to half opacity while pressed and restores it on up or cancel. Returning
         * false lets the click still reach onClick.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setAlpha(1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1);
                    break;
            }
            return false;
        }
    }
}
