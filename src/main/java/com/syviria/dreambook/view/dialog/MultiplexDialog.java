/*
 * A reusable two-button dialog fragment. newInstance packs the title flag, title, body and button
 * labels into the arguments Bundle, onAttach copies them into fields, and initView writes them
 * into the inflated layout. The fluent setters write to the arguments and, once the view exists,
 * to the widgets as well. A click on either button is forwarded, as its view id, to the registered
 * listener.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.syviria.dreambook.R;

public class MultiplexDialog extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    /**
     * mTitle is shown only when this is true. When it is false, the title view keeps whatever text
     * the layout gives it.
     */
    private boolean isShowTitle;
    private String mTitle;
    private String mContent;
    private String mConfirmContent;
    private String mCancelContent;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnConfirm;
    private Button mBtnCancel;

    /**
     * This may be null. In that case button clicks are ignored.
     */
    private OnDialogClickListener mOnDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.mOnDialogClickListener = onDialogClickListener;
    }

    /**
     * 创建
     *
     * @param isShowTitle    是否显示 Title
     * @param title          标题
     * @param content        内容
     * @param confirmContent 确认按钮展示内容
     * @param cancelContent  取消按钮展示内容
     * @return
     */
    public static MultiplexDialog newInstance(boolean isShowTitle, String title, String content,
                                              String confirmContent, String cancelContent) {
        MultiplexDialog fragment = new MultiplexDialog();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onAttach and written by the setters. A renamed
        // key would silently read as null or false.
        bundle.putBoolean("isShowTitle", isShowTitle);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("confirmContent", confirmContent);
        bundle.putString("cancelContent", cancelContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This reads the arguments on every attach, so it needs an instance built by newInstance.
     * Without arguments, getArguments() returns null and the first getBoolean throws.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        Bundle bundle = getArguments();
        isShowTitle = bundle.getBoolean("isShowTitle");
        mTitle = bundle.getString("title");
        mContent = bundle.getString("content");
        mConfirmContent = bundle.getString("confirmContent");
        mCancelContent = bundle.getString("cancelContent");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // requestFeature has to run before the window gets its content, which is why it comes
        // before the view is returned. The transparent background lets the layout's own background
        // show without the default dialog frame.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View v = inflater.inflate(R.layout.dialog_multiplex_layout, null, false);
        initView(v);
        return v;
    }

    /**
     * 初始化视图
     *
     * @param v
     */
    private void initView(View v) {
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mTvContent = (TextView) v.findViewById(R.id.tv_content);
        mBtnConfirm = (Button) v.findViewById(R.id.btn_confirm);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel);

        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        // Each value is applied only when it is non-empty. A null or empty string leaves the
        // layout's default text in place, so passing null for a label keeps the stock button text.
        if (isShowTitle) {
            if (!TextUtils.isEmpty(mTitle)) {
                mTvTitle.setText(mTitle);
            }
        }

        if (!TextUtils.isEmpty(mContent)) {
            mTvContent.setText(mContent);
        }
        if (!TextUtils.isEmpty(mConfirmContent)) {
            mBtnConfirm.setText(mConfirmContent);
        }
        if (!TextUtils.isEmpty(mCancelContent)) {
            mBtnCancel.setText(mCancelContent);
        }
    }

    /**
     * 是否显示 Title
     *
     * @param title
     * @param isShowTitle
     */
    public MultiplexDialog setTitle(String title, boolean isShowTitle) {
        // Passing false, or a null or empty title, changes neither the arguments nor the view. It
        // does not hide an already shown title.
        if (isShowTitle) {
            if (!TextUtils.isEmpty(title)) {
                // Storing the value in the arguments lets it be reapplied through onAttach when
                // the fragment is re-created. Like the other setters, this needs arguments to be
                // present.
                getArguments().putBoolean("isShowTitle", true);
                getArguments().putString("title", title);
                // Before onCreateView this is null, so only the arguments change and initView
                // picks the value up later.
                if (mTvTitle != null) {
                    mTvTitle.setText(title);
                }
            }
        }
        return this;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public MultiplexDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            getArguments().putString("content", content);
            if (mTvContent != null) {
                mTvContent.setText(content);
            }
        }
        return this;
    }

    /**
     * 设置确定按钮展示的内容
     *
     * @param confirmContent
     */
    public MultiplexDialog setBtnConfirm(String confirmContent) {
        if (!TextUtils.isEmpty(confirmContent)) {
            getArguments().putString("confirmContent", confirmContent);
            if (mBtnConfirm != null) {
                mBtnConfirm.setText(confirmContent);
            }
        }
        return this;
    }

    /**
     * 设置取消按钮展示的内容
     *
     * @param cancelContent
     */
    public MultiplexDialog setBtnCancel(String cancelContent) {
        if (!TextUtils.isEmpty(cancelContent)) {
            getArguments().putString("cancelContent", cancelContent);
            if (mBtnCancel != null) {
                mBtnCancel.setText(cancelContent);
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        // Both buttons share this branch. The listener tells them apart by the id it receives. The
        // dialog is not dismissed here, so the listener decides whether to close it.
        switch (v.getId()) {
            case R.id.btn_cancel://取消
            case R.id.btn_confirm://好的
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.DialogClickListener(v.getId());
                }
                break;
        }
    }

    /**
     * 点击事件回调
     */
    public interface OnDialogClickListener {
        /**
         * The id is R.id.btn_confirm or R.id.btn_cancel.
         */
        void DialogClickListener(int id);
    }

}
