/*
 * Binds the gridview_item_red layout: its LinearLayout root and the TextView with id text_item.
 * bind looks text_item up once and either wraps both views in a new instance or throws a
 * NullPointerException naming the id. Both inflate overloads end in bind.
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

public final class GridviewItemRedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textItem;

    private GridviewItemRedBinding(@NonNull LinearLayout rootView, @NonNull TextView textItem) {
        this.rootView = rootView;
        this.textItem = textItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GridviewItemRedBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attaching off.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridviewItemRedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is forced off here. A true attachToParent instead leads to addView, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.gridview_item_red, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridviewItemRedBinding bind(@NonNull View rootView) {
        int id;
        // A null result breaks out of this block to the error path with id still set.
        missingId: {
            id = R.id.text_item;
            TextView textItem = rootView.findViewById(R.id.text_item);
            if (textItem == null) {
                break missingId;
            }

            return new GridviewItemRedBinding((LinearLayout) rootView, textItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
