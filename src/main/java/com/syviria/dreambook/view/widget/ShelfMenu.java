/*
 * A drop-down menu built on PopupWindow, inflated from a layout, with four tappable groups that
 * forward to ShelfFragment.MenuCallback. The make-book group is hidden at once. The list of books
 * needing an update is read once, in the constructor. Each showAtLocation uses that list to enable
 * the update entry and its count or to grey it out. Every handled tap, and any tap on an unknown
 * group, calls the callback and then dismisses the popup. Taps do nothing while the callback is
 * null.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.ShelfFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.shelf.ShelfBookStatusCheckHelper;

import java.util.List;

public class ShelfMenu extends PopupWindow implements View.OnClickListener {

    private ViewGroup mGroupEdit;
    private ViewGroup mGroupUpdate;
    private ViewGroup mPurchasHistory;
    private ViewGroup mGroupMake;
    private ImageView mIvEdit;
    private TextView mTvEdit;
    private TextView makeBook;
    private ImageView mIvUpdate;
    private TextView mTvUpdate;
    private TextView mTvUnupdateNum;
    private Context mContext;
    /**
     * Kept by reference from ShelfBookStatusCheckHelper. Its size gives the badge count and its
     * emptiness decides whether the update entry is enabled.
     */
    private List<Book> mUpdateBooks;
    private ShelfFragment.MenuCallback mMenuCallback;

    public ShelfMenu(Context context, ShelfFragment.MenuCallback callback) {
        super(context);
        this.mContext = context;
        mMenuCallback = callback;
        View contentView = LayoutInflater.from(context).inflate(R.layout.menu_shelf, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable are set together, so a tap outside the popup closes it.
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.translucent_background_model));
        setFocusable(true);
        setOutsideTouchable(true);
        mGroupEdit = (ViewGroup) contentView.findViewById(R.id.group_edit_book);
        mGroupUpdate = (ViewGroup) contentView.findViewById(R.id.group_update);
        mPurchasHistory = (ViewGroup) contentView.findViewById(R.id.group_purchase_history);
        mGroupMake = (ViewGroup) contentView.findViewById(R.id.group_makebook);
        mIvEdit = (ImageView) contentView.findViewById(R.id.iv_edit_book);
        mTvEdit = (TextView) contentView.findViewById(R.id.tv_edit_book);
        makeBook = (TextView) contentView.findViewById(R.id.tv_makebook);
        mIvUpdate = (ImageView) contentView.findViewById(R.id.iv_update);
        mTvUpdate = (TextView) contentView.findViewById(R.id.tv_update);
        mTvUnupdateNum = (TextView) contentView.findViewById(R.id.tv_unupdate_num);
        mGroupEdit.setOnClickListener(this);
        mGroupUpdate.setOnClickListener(this);
        mPurchasHistory.setOnClickListener(this);
        mGroupMake.setOnClickListener(this);
        mUpdateBooks = ShelfBookStatusCheckHelper.getInstance(mContext).getCheckedStatusBooks();

        // This group still has a click listener, but as GONE it cannot receive taps.
        mGroupMake.setVisibility(View.GONE);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_13);
        mTvEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        makeBook.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Checked after the popup is shown on every call, so the update entry reflects the list's
        // state each time the menu opens.
        if (mUpdateBooks.isEmpty()) {
            setUpdateEnable(false);
        } else {
            setUpdateEnable(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Disabling removes the click listener as well as greying the icon and text, so onClick never
     * sees this group until it is enabled again.
     */
    public void setEditEnable(boolean isEnable) {
        if (isEnable) {
            mIvEdit.setImageResource(R.drawable.icon_edit);
            mTvEdit.setTextColor(mContext.getResources().getColor(R.color.white));
            mGroupEdit.setOnClickListener(this);
        } else {
            mIvEdit.setImageResource(R.drawable.icon_edit_enable);
            mTvEdit.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            mGroupEdit.setOnClickListener(null);
        }
    }

    /**
     * The count badge shows the list size only while enabled. When disabled, the badge is hidden
     * and taps on the group are ignored.
     */
    private void setUpdateEnable(boolean isEnable) {
        if (isEnable) {
            mIvUpdate.setImageResource(R.drawable.icon_update);
            mTvUpdate.setTextColor(mContext.getResources().getColor(R.color.white));
            mTvUnupdateNum.setVisibility(View.VISIBLE);
            mTvUnupdateNum.setText(String.valueOf(mUpdateBooks.size()));
            mGroupUpdate.setOnClickListener(this);
        } else {
            mIvUpdate.setImageResource(R.drawable.icon_update_enable);
            mTvUpdate.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            mTvUnupdateNum.setVisibility(View.GONE);
            mGroupUpdate.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback, the method returns early and the popup stays open, because the dismiss
        // call below is skipped.
        if (mMenuCallback == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.group_edit_book:
                mMenuCallback.edit();
                break;
            case R.id.group_update:
                mMenuCallback.updateBook();
                // Refreshes the icon, colours and count from the current list size before the
                // popup closes.
                setUpdateEnable(true);
                break;
            case R.id.group_purchase_history:
                mMenuCallback.purchasHistroy();
                break;
            case R.id.group_makebook:
                mMenuCallback.makeBook();
                break;
            default:
                break;
        }
        // Runs after every handled tap, so the menu closes as soon as a callback action starts.
        dismiss();
    }
}
