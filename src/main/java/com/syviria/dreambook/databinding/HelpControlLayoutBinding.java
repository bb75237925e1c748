/*
 * Wraps the help_control_layout layout: a FrameLayout root holding a ViewPager, a CircleIndicator,
 * a LinearLayout, an ImageView and a TextView. The inflate overloads build the tree, and bind
 * resolves the children in the order indicator, ivAgain, llAgain, tvAgain, viewPager, throwing on
 * the first absent id. Unlike the other fields, flHelpControl is not looked up: it is the root
 * view itself.
 */
package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.CircleIndicator;

public final class HelpControlLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as the root returned by getRoot, since bind assigns it from the root view.
     */
    @NonNull
    public final FrameLayout flHelpControl;

    @NonNull
    public final CircleIndicator indicator;

    @NonNull
    public final ImageView ivAgain;

    @NonNull
    public final LinearLayout llAgain;

    @NonNull
    public final TextView tvAgain;

    @NonNull
    public final ViewPager viewPager;

    private HelpControlLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout flHelpControl, @NonNull CircleIndicator indicator,
            @NonNull ImageView ivAgain, @NonNull LinearLayout llAgain, @NonNull TextView tvAgain,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.flHelpControl = flHelpControl;
        this.indicator = indicator;
        this.ivAgain = ivAgain;
        this.llAgain = llAgain;
        this.tvAgain = tvAgain;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent, leaving it detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means parent only provides layout params. Attaching is left to addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.help_control_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpControlLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root doubles as flHelpControl, so this cast runs before any lookup. A root that
            // is not a FrameLayout throws ClassCastException before a missing id could be
            // reported.
            FrameLayout flHelpControl = (FrameLayout) rootView;

            id = R.id.indicator;
            CircleIndicator indicator = rootView.findViewById(R.id.indicator);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.ivAgain;
            ImageView ivAgain = rootView.findViewById(R.id.ivAgain);
            if (ivAgain == null) {
                break missingId;
            }

            id = R.id.llAgain;
            LinearLayout llAgain = rootView.findViewById(R.id.llAgain);
            if (llAgain == null) {
                break missingId;
            }

            id = R.id.tvAgain;
            TextView tvAgain = rootView.findViewById(R.id.tvAgain);
            if (tvAgain == null) {
                break missingId;
            }

            // Example: when the first four ids are found but viewPager is not, id becomes
            // R.id.viewPager and the message ends with its resource name.
            id = R.id.viewPager;
            ViewPager viewPager = rootView.findViewById(R.id.viewPager);
            if (viewPager == null) {
                break missingId;
            }

            return new HelpControlLayoutBinding((FrameLayout) rootView, flHelpControl, indicator,
                    ivAgain, llAgain, tvAgain, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
