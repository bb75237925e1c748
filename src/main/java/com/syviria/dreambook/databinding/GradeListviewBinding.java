/*
 * Holds typed references to the views of the grade_listview layout so callers need no repeated
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind looks each
 * required child up by id in a fixed order, then either returns a new binding or throws naming the
 * first id it did not find. Fields are assigned only through the private constructor, which runs
 * only after every lookup has succeeded.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

public final class GradeListviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flEdit;

    @NonNull
    public final LinearLayout llListViewView;

    @NonNull
    public final ListView lvGrade;

    @NonNull
    public final TextView tvComplete;

    @NonNull
    public final TextView tvDismiss;

    private GradeListviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flEdit,
            @NonNull LinearLayout llListViewView, @NonNull ListView lvGrade,
            @NonNull TextView tvComplete, @NonNull TextView tvDismiss) {
        this.rootView = rootView;
        this.flEdit = flEdit;
        this.llListViewView = llListViewView;
        this.lvGrade = lvGrade;
        this.tvComplete = tvComplete;
        this.tvDismiss = tvDismiss;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GradeListviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GradeListviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is always false here, so parent only supplies layout params. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.grade_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GradeListviewBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the view that was not found.
        missingId: {
            id = R.id.fl_edit;
            FrameLayout flEdit = rootView.findViewById(R.id.fl_edit);
            if (flEdit == null) {
                break missingId;
            }

            id = R.id.ll_listView_view;
            LinearLayout llListViewView = rootView.findViewById(R.id.ll_listView_view);
            if (llListViewView == null) {
                break missingId;
            }

            id = R.id.lv_grade;
            ListView lvGrade = rootView.findViewById(R.id.lv_grade);
            if (lvGrade == null) {
                break missingId;
            }

            id = R.id.tv_complete;
            TextView tvComplete = rootView.findViewById(R.id.tv_complete);
            if (tvComplete == null) {
                break missingId;
            }

            id = R.id.tv_dismiss;
            TextView tvDismiss = rootView.findViewById(R.id.tv_dismiss);
            if (tvDismiss == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, even when every
            // child was found.
            return new GradeListviewBinding((LinearLayout) rootView, flEdit, llListViewView, lvGrade,
                    tvComplete, tvDismiss);
        }
        // Example: if fl_edit exists but ll_listView_view does not, id holds R.id.ll_listView_view
        // and the message ends with its resource name, in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
