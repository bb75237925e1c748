/*
 * Popup offering the password-recovery choices from forget_password_layout, stretched to the
 * screen width and as tall as its content. The caller's listener receives clicks from both the
 * phone option and cancel, so it tells them apart by view id; with a null listener neither reacts.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.dreambook.R;

public class CommonPopupWindow extends PopupWindow {

    /**
     * 用于弹出忘记密码的布局
     */
    private View mForgetcontentView = null; // 忘记密码的布局
    private TextView mTvForgetByEmail = null;
    private TextView mTvForgetByPhone = null;
    private TextView mTvCancel = null;
    private Context mContext = null;
    private View.OnClickListener mParamOnClickListener = null;
    private int mWidth = 0;
    private int mHeight = 0;

    public CommonPopupWindow(Context context, AttributeSet attrs,
                             View.OnClickListener clickLis, int width, int height) {
        super(context, attrs);
        mContext = context;
        mParamOnClickListener = clickLis;
        mHeight = height;
        mWidth = width;
        initView();
    }

    public CommonPopupWindow(Context context, View.OnClickListener clickLis,
                             int width, int height) {
        super(context);
        mContext = context;
        mParamOnClickListener = clickLis;
        mWidth = width;
        mHeight = height;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so it takes key events such as back; the background drawable together with
        // outside touch lets a tap outside dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        if (mForgetcontentView == null) {
            mForgetcontentView = View.inflate(mContext,
                    R.layout.forget_password_layout, null);
            mTvForgetByPhone = (TextView) mForgetcontentView
                    .findViewById(R.id.tv_findpassword_phone);
            mTvCancel = (TextView) mForgetcontentView
                    .findViewById(R.id.cancel);
            this.setContentView(mForgetcontentView);
            if (mParamOnClickListener != null) {// 设置窗体点击事件
                mTvForgetByPhone.setOnClickListener(mParamOnClickListener);
                mTvCancel.setOnClickListener(mParamOnClickListener);
            }
        }
    }

    /**
     * Relies on initView having found the views, which both constructors ensure; it sets the phone
     * and cancel labels.
     */
    public void setWindowText(String phone, String email, String cancel) {
        mTvForgetByPhone.setText(phone);
        mTvCancel.setText(cancel);
    }
}
