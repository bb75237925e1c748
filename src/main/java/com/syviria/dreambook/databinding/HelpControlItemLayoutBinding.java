/*
 * Binds the help_control_item_layout layout: a FrameLayout root holding an ImageView, ivTip, and a
 * TextView, tvTips. bind finds the two children by id, ivTip first, and returns a binding only if
 * both exist; otherwise it throws a NullPointerException that names the missing id. Both inflate
 * overloads end by calling bind on the inflated root.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class HelpControlItemLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivTip;

    @NonNull
    public final TextView tvTips;

    private HelpControlItemLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivTip,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivTip = ivTip;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpControlItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpControlItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false, so the parent only gives layout params. A true flag with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.help_control_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpControlItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and lands on the error path, with id
        // naming the lookup that failed.
        missingId: {
            id = R.id.ivTip;
            ImageView ivTip = rootView.findViewById(R.id.ivTip);
            if (ivTip == null) {
                break missingId;
            }

            id = R.id.tvTips;
            TextView tvTips = rootView.findViewById(R.id.tvTips);
            if (tvTips == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws.
            return new HelpControlItemLayoutBinding((FrameLayout) rootView, ivTip, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
