package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogShareBinding;
import com.syviria.dreammoments.util.ShareUtil;

/**
 * Full-screen share sheet for four services. After each share the optional callback gets a type
 * code and the dialog closes.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DialogShareBinding shareBinding;
    private CallBack callBack;
    private String name;
    private String path;
    private String desc;

    public ShareDialog(Context context, String name, String describe, String path) {
        super(context, R.style.dialog);
        mContext = context;
        this.name = name;
        this.path = path;
        this.desc = describe;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        shareBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_share, null, false);
        setContentView(shareBinding.getRoot());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(-1, -1);
        // Outside touches do not cancel, since the window fills the screen. Tapping rlContainer
        // dismisses instead.
        setCanceledOnTouchOutside(false);
        shareBinding.tvBack.setOnClickListener(this);
        shareBinding.tvMenuFacebook.setOnClickListener(this);
        shareBinding.tvMenuTwitter.setOnClickListener(this);
        shareBinding.tvMenuInstagram.setOnClickListener(this);
        shareBinding.tvMenuWahtsapp.setOnClickListener(this);
        shareBinding.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This empty listener makes the menu clickable, so taps on it are consumed rather than
        // reaching rlContainer and closing the dialog.
        shareBinding.rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                dismiss();
                break;
            case R.id.tv_menu_facebook:
                // The share runs before the callback and dismiss. Codes: 1 Facebook, 2 Twitter, 3
                // Instagram, 4 WhatsApp.
                ShareUtil.shareToFaceBook(mContext, name, desc, path);
                if (callBack != null) {
                    callBack.onShare(1);
                }
                dismiss();
                break;
            case R.id.tv_menu_twitter:
                ShareUtil.shareToTwitter(mContext, name, desc, path);
                if (callBack != null) {
                    callBack.onShare(2);
                }
                dismiss();
                break;
            case R.id.tv_menu_instagram:
                ShareUtil.shareToInstagram(mContext, name, desc, path);
                if (callBack != null) {
                    callBack.onShare(3);
                }
                dismiss();
                break;
            case R.id.tv_menu_wahtsapp:
                ShareUtil.shareToWhatsApp(mContext, name, desc, path);
                if (callBack != null) {
                    callBack.onShare(4);
                }
                dismiss();
                break;
        }
    }

    /**
     * type is 1 Facebook, 2 Twitter, 3 Instagram or 4 WhatsApp.
     */
    public interface CallBack{
        void onShare(int type);
    }

    /**
     * Optional; when null the share still runs and the dialog still closes.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
