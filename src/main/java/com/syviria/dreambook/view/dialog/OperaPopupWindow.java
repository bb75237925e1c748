/*
 * A drop-down menu of OperaItem entries, shown in a ListView inside a PopupWindow. Callers add,
 * remove or clear items, then call show. show refreshes the adapter and places the popup to the
 * right of the anchor in landscape, or below it otherwise. Tapping a row dismisses the popup
 * before passing the item and its index to the listener. Each addAction posts a sticky
 * OpeartionGalleryView.RightBtn event that is true only when the list holds exactly one item.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.model.OperaItem;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OperaPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * This list backs the adapter. Changes reach the ListView only after notifyData, which show
     * calls.
     */
    private ArrayList<OperaItem> mActionItems;
    private OnItemOnClickListener mItemOnClickListener;
    private ListView mListView;
    private BaseAdapter mBaseAdapter;

    private LayoutInflater mLayoutInflater;
    private View mRootView;

    public OperaPopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public OperaPopupWindow(Context context, int width, int height) {
        mActionItems = new ArrayList<OperaItem>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Focusable and outside-touchable, together with the background drawable below, let a
        // touch outside the popup or the Back key dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.opera_popup_layout, null);
        setContentView(mRootView);
        initUI();
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);
        attachtoListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so a listener that opens
                // another popup is not covered by this one.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });

    }

    public void show(View anchor) {
        notifyData();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Landscape example: an anchor at x=100 with width 60 puts the popup's left edge at 190,
        // level with the anchor's top.
        if (mContext instanceof BaseARActivity && ((BaseARActivity) mContext).isLandscape()) {
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() + 30, location[1]);
        } else {
            // measure the content with a large upper bound to get its natural width
            int spec = View.MeasureSpec.makeMeasureSpec(1 << 29, View.MeasureSpec.AT_MOST);
            getContentView().measure(spec, spec);
            int popupWidth = getContentView().getMeasuredWidth();
            // Portrait example: an anchor at (500,200) of size 80x40 and a measured popup width of
            // 300 give x = 500 + 40 - 300 + 28 = 268 and y = 200 + 40 + 10 = 250. The popup's
            // right edge therefore sits just past the anchor's centre.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() / 2 - popupWidth + 28, location[1] + anchor.getHeight() + 10);
        }
    }

    private void attachtoListView() {
        mBaseAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                OperaItem item = mActionItems.get(position);
                View v = mLayoutInflater.inflate(R.layout.opera_popup_item, parent, false);
                ImageView iv = (ImageView) v.findViewById(R.id.iv_item_icon);
                iv.setImageResource(item.getmDrawableId());
                TextView tv = (TextView) v.findViewById(R.id.tv_item_name);
                tv.setText(item.getmTitle());
                return v;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public long getItemId(int position) {
                // A row's id is its position, and tapped items are looked up by position.
                return position;
            }
        };
        mListView.setAdapter(mBaseAdapter);
    }

    public void addAction(OperaItem action) {
        // Null is ignored, but duplicates are allowed. Callers can check isActionExist first. The
        // event is sticky, so a subscriber that registers later still gets the latest value.
        if (action != null) {
            mActionItems.add(action);
            if (mActionItems.size() > 1) {
                EventBus.getDefault().postSticky(new OpeartionGalleryView.RightBtn(false));
            } else {
                EventBus.getDefault().postSticky(new OpeartionGalleryView.RightBtn(true));
            }
        }
    }

    public boolean isActionExist(int drawableId) {
        for (OperaItem item : mActionItems) {
            if (drawableId == item.getmDrawableId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first item with a matching drawable id is removed. The break is required, because
     * continuing a for-each loop after remove would throw ConcurrentModificationException. Unlike
     * addAction, this posts no RightBtn event.
     */
    public void removeAction(int drawableId) {
        for (OperaItem item : mActionItems) {
            if (drawableId == item.getmDrawableId()) {
                mActionItems.remove(item);
                break;
            }
        }
    }

    /**
     * Like removeAction, this posts no RightBtn event and does not refresh the adapter.
     */
    public void cleanAction() {
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
        }
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    public OperaItem getAction(int position) {
        if (position >= 0 && position < mActionItems.size()) {
            return mActionItems.get(position);
        }
        return null;
    }

    public int getActionSize() {
        return mActionItems.size();
    }


    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public void notifyData() {
        if (mBaseAdapter != null) {
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This is independent of the orientation check in show, so the caller must pass the same
     * orientation that show will use.
     */
    public void switchBackground(boolean isLandscape) {
        if (isLandscape) {
            mRootView.setBackgroundResource(R.drawable.share_popup_bg_hori);
        } else {
            mRootView.setBackgroundResource(R.drawable.share_popup_bg_verti);
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(OperaItem item, int position);
    }
}
