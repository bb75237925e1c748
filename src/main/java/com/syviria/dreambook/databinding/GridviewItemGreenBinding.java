/*
 * Exposes the one TextView, text_item, of the gridview_item_green layout next to its LinearLayout
 * root. The inflate overloads create the views and bind confirms text_item is present. If it is
 * not, bind throws a NullPointerException carrying the resource name of that id.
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

public final class GridviewItemGreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textItem;

    private GridviewItemGreenBinding(@NonNull LinearLayout rootView, @NonNull TextView textItem) {
        this.rootView = rootView;
        this.textItem = textItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridviewItemGreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given a container's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridviewItemGreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if any, supplies layout params only. Attaching happens at addView, which throws
        // if parent is null.
        View root = inflater.inflate(R.layout.gridview_item_green, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridviewItemGreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Set before the lookup so the error path below knows which id to name.
            id = R.id.text_item;
            TextView textItem = rootView.findViewById(R.id.text_item);
            if (textItem == null) {
                break missingId;
            }

            // Casting assumes the layout's root is a LinearLayout.
            return new GridviewItemGreenBinding((LinearLayout) rootView, textItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
