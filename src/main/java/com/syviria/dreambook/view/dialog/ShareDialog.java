/*
 * Builds the share sheet through data binding in onCreate. Each service entry optionally shares
 * name, desc and path with ShareUtil, reports codes 1 to 4 to the callback, then dismisses.
 * Entries from addMenu become TextViews stacked under tv_title in rlContainer. Each one dismisses
 * first and then runs its own listener. Because these views are made only in onCreate,
 * setCallBack, setCallBackShares and addMenu belong before the first show.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogShareBinding;
import com.syviria.dreammoments.util.ShareUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Full-screen share sheet for four services. After each share the optional callback gets a type
 * code and the dialog closes. Back, or a tap beside the menu, cancels the dialog.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DialogShareBinding shareBinding;
    private CallBack callBack;
    private String name;
    private String path;
    private String desc;
    /**
     * Defaults to false, so ShareUtil performs the share unless this is switched on.
     */
    private boolean callBackShares;
    /** Further entries below the services: label -> what a tap does. */
    private final Map<String, View.OnClickListener> menus = new LinkedHashMap<>();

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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Since the window fills the screen, tapping beside the menu is handled by rlContainer's
        // listener instead.
        setCanceledOnTouchOutside(false);
        shareBinding.tvBack.setOnClickListener(this);
        shareBinding.tvMenuFacebook.setOnClickListener(this);
        shareBinding.tvMenuTwitter.setOnClickListener(this);
        shareBinding.tvMenuInstagram.setOnClickListener(this);
        shareBinding.tvMenuWahtsapp.setOnClickListener(this);
        shareBinding.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The empty listener consumes taps inside the menu, so they never reach rlContainer and
        // cancel the dialog.
        shareBinding.rlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Each item is placed below the previous one's id. For example, with two entries the first
        // sits below tv_title and the second below the first.
        int below = R.id.tv_title;
        for (final Map.Entry<String, View.OnClickListener> menu : menus.entrySet()) {
            TextView item = new TextView(mContext);
            // A generated id lets the next item reference this one in its BELOW rule.
            item.setId(View.generateViewId());
            item.setText(menu.getKey());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, below);
            shareBinding.rlContainer.addView(item, params);
            below = item.getId();
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the entry's listener runs, so that listener
                    // can open other UI.
                    dismiss();
                    menu.getValue().onClick(v);
                }
            });
        }
    }

    /** Adds an entry below the services (before the dialog is shown), as the dream circle or a letter. */
    public void addMenu(String label, View.OnClickListener listener) {
        // LinkedHashMap keeps insertion order. Reusing a label replaces its listener but keeps its
        // original place.
        menus.put(label, listener);
    }

    /**
     * The callback does the share itself (util.share.ShareUtil, whose shares carry title, text and
     * link and earn coins): a service tapped then only hands the callback its type code.
     */
    public void setCallBackShares(boolean callBackShares) {
        this.callBackShares = callBackShares;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                cancel();
                break;
            case R.id.tv_menu_facebook:
                // Codes: 1 Facebook, 2 Twitter, 3 Instagram, 4 WhatsApp. The callback runs after
                // any share call and before dismiss.
                if (!callBackShares) {
                    ShareUtil.shareToFaceBook(mContext, name, desc, path);
                }
                if (callBack != null) {
                    callBack.onShare(1);
                }
                dismiss();
                break;
            case R.id.tv_menu_twitter:
                if (!callBackShares) {
                    ShareUtil.shareToTwitter(mContext, name, desc, path);
                }
                if (callBack != null) {
                    callBack.onShare(2);
                }
                dismiss();
                break;
            case R.id.tv_menu_instagram:
                if (!callBackShares) {
                    ShareUtil.shareToInstagram(mContext, name, desc, path);
                }
                if (callBack != null) {
                    callBack.onShare(3);
                }
                dismiss();
                break;
            case R.id.tv_menu_wahtsapp:
                if (!callBackShares) {
                    ShareUtil.shareToWhatsApp(mContext, name, desc, path);
                }
                if (callBack != null) {
                    callBack.onShare(4);
                }
                dismiss();
                break;
        }
    }

    public interface CallBack{
        void onShare(int type);
    }

    /**
     * Optional: with null, service taps only share and close.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
