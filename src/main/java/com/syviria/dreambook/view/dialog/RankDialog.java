/*
 * Opens the ranking web page in a WebDialog. newInstance builds the URL from URLS.RANK_URL with
 * the user id, the URL-encoded level and the device type as query parameters. onCreateView turns
 * off horizontal scroll bars on the web view the parent creates.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.dreambook.constant.URLS;

import java.net.URLEncoder;

public class RankDialog extends WebDialog {

    public static RankDialog newInstance(Context context, String titleName, int userId, String userLevel) {
        RankDialog dialog = new RankDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_NAME", titleName);
        // Only userLevel is encoded, using the one-argument URLEncoder.encode and the platform
        // default charset, and a null level throws here. Parameters are appended after "?", so
        // RANK_URL must not already carry a query.
        bundle.putString("URL", URLS.RANK_URL + "?user_id=" + userId + "&user_level=" + URLEncoder.encode(userLevel) + "&device_type=android");
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // WebDialog's onCreateView sets mRootView and mWebView, so the scroll bar call must come
        // after super.
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        mWebView.setHorizontalScrollBarEnabled(false);
        return mRootView;
    }
}
