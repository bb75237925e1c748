package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * A view binding class for the layout {@code R.layout.dialog_sign_layout} to access it without findViewById(int) or
 * Kotlin synthetic.
 * This class is automatically generated.
 */
public final class DialogSignLayoutBinding implements ViewBinding {

    /**
     * The root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_sign_layout.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout adSignContent;

    public final ImageView btnAdClose;

    public final ImageView ivSignDialog;

    public final LinearLayout signContent;

    public final LinearLayout signNumLayout;

    /**
     * Constructor for the view binding class of {@code R.layout.dialog_sign_layout}.
     * Stores all views bound in this layout to member variables.
     *
     * @param rootView the root view of this ViewBinding, which is the root view of the inflated layout
     * R.layout.dialog_sign_layout.
     * @param adSignContent reference to the view with ID ad_sign_content in this ViewBinding layout.
     * @param btnAdClose reference to the view with ID btn_ad_close in this ViewBinding layout.
     * @param ivSignDialog reference to the view with ID iv_sign_dialog in this ViewBinding layout.
     * @param signContent reference to the view with ID sign_content in this ViewBinding layout.
     * @param signNumLayout reference to the view with ID sign_num_layout in this ViewBinding
     * layout.
     */
    private DialogSignLayoutBinding(RelativeLayout rootView, RelativeLayout adSignContent,
        ImageView btnAdClose, ImageView ivSignDialog, LinearLayout signContent,
        LinearLayout signNumLayout) {
        // bind guarantees that every view is non-null, and each field is set only here.
        this.rootView = rootView;
        this.adSignContent = adSignContent;
        this.btnAdClose = btnAdClose;
        this.ivSignDialog = ivSignDialog;
        this.signContent = signContent;
        this.signNumLayout = signNumLayout;
    }

    /**
     * Returns the root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_sign_layout. 
     *
     * @return the root view of the inflated layout R.layout.dialog_sign_layout.
     * This method implements a method of ViewBinding.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated a DialogSignLayoutBinding class instance from the inflated R.layout.dialog_sign_layout.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @return the inflated DialogSignLayoutBinding of the R.layout.dialog_sign_layout.
     */
    public static DialogSignLayoutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are not resolved against a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflated a DialogSignLayoutBinding class instance from the inflated R.layout.dialog_sign_layout.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @param parent the parent view that the inflated layout will be added to.
     * @param attachToParent the flag indicates whether inflated layout will be added to its parent or not.
     * @return the inflated DialogSignLayoutBinding of the R.layout.dialog_sign_layout.
     */
    public static DialogSignLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached, so bind gets the RelativeLayout root rather than the
        // parent. With attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_sign_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the DialogSignLayoutBinding class to the given view.
     *
     * @param rootView the view to be bound to the DialogSignLayoutBinding class.
     * @return the bound DialogSignLayoutBinding of the R.layout.dialog_sign_layout.
     */
    public static DialogSignLayoutBinding bind(View rootView) {
        int id;
        // A null lookup breaks out with id set to that view's ID, so only the first missing view
        // in this order is reported.
        missingId: {
            id = R.id.ad_sign_content;
            RelativeLayout adSignContent = rootView.findViewById(id);
            if (adSignContent == null) {
                break missingId;
            }

            id = R.id.btn_ad_close;
            // btn_ad_close must resolve to an ImageView. A matching ID on another class throws
            // ClassCastException on assignment.
            ImageView btnAdClose = rootView.findViewById(id);
            if (btnAdClose == null) {
                break missingId;
            }

            id = R.id.iv_sign_dialog;
            ImageView ivSignDialog = rootView.findViewById(id);
            if (ivSignDialog == null) {
                break missingId;
            }

            id = R.id.sign_content;
            LinearLayout signContent = rootView.findViewById(id);
            if (signContent == null) {
                break missingId;
            }

            id = R.id.sign_num_layout;
            LinearLayout signNumLayout = rootView.findViewById(id);
            if (signNumLayout == null) {
                break missingId;
            }

            // The root is cast unchecked after the lookups. A root that is not a RelativeLayout
            // throws ClassCastException here.
            return new DialogSignLayoutBinding((RelativeLayout) rootView, adSignContent, btnAdClose,
                ivSignDialog, signContent, signNumLayout);
        }
        // A missing view is reported as a NullPointerException that carries the resource entry
        // name, not the numeric ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
