/*
 * Binds the gridview_bookstore_item layout to eight typed child fields plus its LinearLayout root;
 * two of those fields use the app's own widget types, TextProgressBar and RoundedImageView.
 * Inflation and binding follow one path: an inflate overload creates the tree, then bind finds
 * each child by id in declaration order. bind either constructs the binding or throws for the
 * first missing id. Every field is final and checked before the constructor runs, so a caller
 * holding an instance can use any field without a null check.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.TextProgressBar;

public final class GridviewBookstoreItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextProgressBar cpBookStoreDownloadState;

    @NonNull
    public final RoundedImageView ivBookStoreCover;

    @NonNull
    public final ImageView ivBookType;

    /**
     * Typed as a plain View, so whatever widget the layout puts under iv_lock is accepted without
     * a cast to a narrower type.
     */
    @NonNull
    public final View ivLock;

    @NonNull
    public final ImageView ivNewIcon;

    @NonNull
    public final TextView tvBookTitle;

    @NonNull
    public final ImageView upperRightIcon;

    @NonNull
    public final ImageView upperRightVip;

    private GridviewBookstoreItemBinding(@NonNull LinearLayout rootView,
            @NonNull TextProgressBar cpBookStoreDownloadState,
            @NonNull RoundedImageView ivBookStoreCover, @NonNull ImageView ivBookType,
            @NonNull View ivLock, @NonNull ImageView ivNewIcon, @NonNull TextView tvBookTitle,
            @NonNull ImageView upperRightIcon, @NonNull ImageView upperRightVip) {
        this.rootView = rootView;
        this.cpBookStoreDownloadState = cpBookStoreDownloadState;
        this.ivBookStoreCover = ivBookStoreCover;
        this.ivBookType = ivBookType;
        this.ivLock = ivLock;
        this.ivNewIcon = ivNewIcon;
        this.tvBookTitle = tvBookTitle;
        this.upperRightIcon = upperRightIcon;
        this.upperRightVip = upperRightVip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridviewBookstoreItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridviewBookstoreItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false whatever attachToParent says. addView below does the
        // attaching, and it requires parent to be non-null.
        View root = inflater.inflate(R.layout.gridview_bookstore_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridviewBookstoreItemBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the return and falls through to the shared error code,
        // with id set to the failed lookup.
        missingId: {
            id = R.id.cp_book_store_download_state;
            // findViewById returns the view whose id matches, searching the root and its
            // descendants, or null if none does.
            TextProgressBar cpBookStoreDownloadState = rootView.findViewById(R.id.cp_book_store_download_state);
            if (cpBookStoreDownloadState == null) {
                break missingId;
            }

            id = R.id.iv_book_store_cover;
            RoundedImageView ivBookStoreCover = rootView.findViewById(R.id.iv_book_store_cover);
            if (ivBookStoreCover == null) {
                break missingId;
            }

            id = R.id.iv_book_type;
            ImageView ivBookType = rootView.findViewById(R.id.iv_book_type);
            if (ivBookType == null) {
                break missingId;
            }

            id = R.id.iv_lock;
            // Example: if iv_book_type was found but iv_lock returns null, id is R.id.iv_lock, and
            // iv_new_icon and the later ids are never looked up.
            View ivLock = rootView.findViewById(R.id.iv_lock);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.iv_new_icon;
            ImageView ivNewIcon = rootView.findViewById(R.id.iv_new_icon);
            if (ivNewIcon == null) {
                break missingId;
            }

            id = R.id.tv_book_title;
            TextView tvBookTitle = rootView.findViewById(R.id.tv_book_title);
            if (tvBookTitle == null) {
                break missingId;
            }

            id = R.id.upper_right_icon;
            ImageView upperRightIcon = rootView.findViewById(R.id.upper_right_icon);
            if (upperRightIcon == null) {
                break missingId;
            }

            id = R.id.upper_right_vip;
            ImageView upperRightVip = rootView.findViewById(R.id.upper_right_vip);
            if (upperRightVip == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded. The cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new GridviewBookstoreItemBinding((LinearLayout) rootView,
                    cpBookStoreDownloadState, ivBookStoreCover, ivBookType, ivLock, ivNewIcon,
                    tvBookTitle, upperRightIcon, upperRightVip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
