/*
 * Exposes the views of the imgfileadapter layout as typed fields: two TextViews, two ImageViews
 * and the LinearLayout root. The inflate overloads create the tree and pass its root to bind. bind
 * checks four ids in a fixed order, then either builds the binding or throws a
 * NullPointerException naming the first id that is not present.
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

public final class ImgfileadapterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView filecountTextview;

    @NonNull
    public final TextView filenameTextview;

    @NonNull
    public final ImageView filephotoImgview;

    @NonNull
    public final ImageView ivRightArrowMsg;

    private ImgfileadapterBinding(@NonNull LinearLayout rootView,
            @NonNull TextView filecountTextview, @NonNull TextView filenameTextview,
            @NonNull ImageView filephotoImgview, @NonNull ImageView ivRightArrowMsg) {
        this.rootView = rootView;
        this.filecountTextview = filecountTextview;
        this.filenameTextview = filenameTextview;
        this.filephotoImgview = filephotoImgview;
        this.ivRightArrowMsg = ivRightArrowMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImgfileadapterBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImgfileadapterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches to parent here. addView below does it when asked, and it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.imgfileadapter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImgfileadapterBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break can report exactly which view was missing.
        missingId: {
            id = R.id.filecount_textview;
            TextView filecountTextview = rootView.findViewById(R.id.filecount_textview);
            if (filecountTextview == null) {
                break missingId;
            }

            id = R.id.filename_textview;
            TextView filenameTextview = rootView.findViewById(R.id.filename_textview);
            if (filenameTextview == null) {
                break missingId;
            }

            // Example: with both text views found and filephoto_imgview absent, id is
            // R.id.filephoto_imgview and iv_right_arrow_msg is never searched.
            id = R.id.filephoto_imgview;
            ImageView filephotoImgview = rootView.findViewById(R.id.filephoto_imgview);
            if (filephotoImgview == null) {
                break missingId;
            }

            id = R.id.iv_right_arrow_msg;
            ImageView ivRightArrowMsg = rootView.findViewById(R.id.iv_right_arrow_msg);
            if (ivRightArrowMsg == null) {
                break missingId;
            }

            // Only reached when all four lookups succeeded. The root must be a LinearLayout for
            // the cast.
            return new ImgfileadapterBinding((LinearLayout) rootView, filecountTextview,
                    filenameTextview, filephotoImgview, ivRightArrowMsg);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
