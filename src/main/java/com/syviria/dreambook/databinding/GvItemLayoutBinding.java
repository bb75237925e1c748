/*
 * Holds the RelativeLayout root of gv_item_layout with its two ImageViews, iv_delete_pic and
 * iv_item. The inflate overloads build the views and pass the root to bind. bind checks the two
 * ids in that order and throws for the first it cannot find.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class GvItemLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivDeletePic;

    @NonNull
    public final ImageView ivItem;

    private GvItemLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivDeletePic, @NonNull ImageView ivItem) {
        this.rootView = rootView;
        this.ivDeletePic = ivDeletePic;
        this.ivItem = ivItem;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GvItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left detached, with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GvItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only layout params come from parent here. Adding the root to parent is done separately
        // and fails on a null parent.
        View root = inflater.inflate(R.layout.gv_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GvItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_delete_pic;
            ImageView ivDeletePic = rootView.findViewById(R.id.iv_delete_pic);
            if (ivDeletePic == null) {
                break missingId;
            }

            // Reached only when iv_delete_pic was found, so if both views are absent the error
            // names iv_delete_pic.
            id = R.id.iv_item;
            ImageView ivItem = rootView.findViewById(R.id.iv_item);
            if (ivItem == null) {
                break missingId;
            }

            // Fails with ClassCastException unless the root is a RelativeLayout.
            return new GvItemLayoutBinding((RelativeLayout) rootView, ivDeletePic, ivItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
