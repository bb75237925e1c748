/*
 * Gives typed access to the single TextView, text_item, inside the gridview_item_blue layout,
 * whose root is a LinearLayout. An inflate overload builds the tree, and bind checks that
 * text_item exists, returning the binding or throwing a NullPointerException that names the id.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class GridviewItemBlueBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textItem;

    private GridviewItemBlueBinding(@NonNull LinearLayout rootView, @NonNull TextView textItem) {
        this.rootView = rootView;
        this.textItem = textItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridviewItemBlueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridviewItemBlueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView keeps the two steps apart.
        // addView needs a non-null parent.
        View root = inflater.inflate(R.layout.gridview_item_blue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridviewItemBlueBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_item;
            TextView textItem = rootView.findViewById(R.id.text_item);
            if (textItem == null) {
                break missingId;
            }

            // The root passed in must be a LinearLayout for this cast to succeed.
            return new GridviewItemBlueBinding((LinearLayout) rootView, textItem);
        }
        // Only text_item can have failed, so the message always carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
