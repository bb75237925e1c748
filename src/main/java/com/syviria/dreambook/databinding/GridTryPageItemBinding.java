/*
 * Wraps the root FrameLayout of grid_try_page_item together with its two ImageViews and one
 * TextView. The inflate overloads create the tree and pass its root to bind. bind looks the three
 * children up in order, iv_marker, iv_selected, then page_number, and throws on the first one that
 * is absent.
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

public final class GridTryPageItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivMarker;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView pageNumber;

    private GridTryPageItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMarker,
            @NonNull ImageView ivSelected, @NonNull TextView pageNumber) {
        this.rootView = rootView;
        this.ivMarker = ivMarker;
        this.ivSelected = ivSelected;
        this.pageNumber = pageNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridTryPageItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument overload with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridTryPageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only lends layout params here. The root is added to it in the
        // next step, which needs a non-null parent.
        View root = inflater.inflate(R.layout.grid_try_page_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridTryPageItemBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id at the lookup that returned null, so the error path can report
        // which view the layout lacks.
        missingId: {
            id = R.id.iv_marker;
            ImageView ivMarker = rootView.findViewById(R.id.iv_marker);
            if (ivMarker == null) {
                break missingId;
            }

            id = R.id.iv_selected;
            ImageView ivSelected = rootView.findViewById(R.id.iv_selected);
            if (ivSelected == null) {
                break missingId;
            }

            id = R.id.page_number;
            TextView pageNumber = rootView.findViewById(R.id.page_number);
            if (pageNumber == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it must be a FrameLayout.
            return new GridTryPageItemBinding((FrameLayout) rootView, ivMarker, ivSelected,
                    pageNumber);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
