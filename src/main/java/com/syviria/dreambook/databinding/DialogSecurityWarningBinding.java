package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * A view binding class for the layout {@code R.layout.dialog_security_warning} to access it without findViewById(int) or
 * Kotlin synthetic.
 * This class is automatically generated.
 */
public final class DialogSecurityWarningBinding implements ViewBinding {

    /**
     * The root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_security_warning.
     */
    private final LinearLayout rootView;

    public final ImageView ivCancel;

    public final ImageView ivCheck;

    public final ImageView ivWarning;

    public final LinearLayout llCheck;

    public final LinearLayout tip1;

    /**
     * Constructor for the view binding class of {@code R.layout.dialog_security_warning}.
     * Stores all views bound in this layout to member variables.
     *
     * @param rootView the root view of this ViewBinding, which is the root view of the inflated layout
     * R.layout.dialog_security_warning.
     * @param ivCancel reference to the view with ID iv_cancel in this ViewBinding layout.
     * @param ivCheck reference to the view with ID iv_check in this ViewBinding layout.
     * @param ivWarning reference to the view with ID iv_warning in this ViewBinding layout.
     * @param llCheck reference to the view with ID ll_check in this ViewBinding layout.
     * @param tip1 reference to the view with ID tip_1 in this ViewBinding layout.
     */
    private DialogSecurityWarningBinding(LinearLayout rootView, ImageView ivCancel, ImageView ivCheck,
        ImageView ivWarning,LinearLayout llCheck,  LinearLayout tip1) {
        // bind has already rejected every null view, so each field is non-null and is never
        // reassigned.
        this.rootView = rootView;
        this.ivCancel = ivCancel;
        this.ivCheck = ivCheck;
        this.ivWarning = ivWarning;
        this.llCheck = llCheck;
        this.tip1 = tip1;
    }

    /**
     * Returns the root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_security_warning. 
     *
     * @return the root view of the inflated layout R.layout.dialog_security_warning.
     * This method implements a method of ViewBinding.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated a DialogSecurityWarningBinding class instance from the inflated R.layout.dialog_security_warning.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @return the inflated DialogSecurityWarningBinding of the R.layout.dialog_security_warning.
     */
    public static DialogSecurityWarningBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_* attributes on the root are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflated a DialogSecurityWarningBinding class instance from the inflated R.layout.dialog_security_warning.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @param parent the parent view that the inflated layout will be added to.
     * @param attachToParent the flag indicates whether inflated layout will be added to its parent or not.
     * @return the inflated DialogSecurityWarningBinding of the R.layout.dialog_security_warning.
     */
    public static DialogSecurityWarningBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached, so the returned view is the layout's own root
        // rather than the parent. Attaching happens separately below. With attachToParent true,
        // parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_security_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the DialogSecurityWarningBinding class to the given view.
     *
     * @param rootView the view to be bound to the DialogSecurityWarningBinding class.
     * @return the bound DialogSecurityWarningBinding of the R.layout.dialog_security_warning.
     */
    public static DialogSecurityWarningBinding bind(View rootView) {
        int id;
        // Every lookup leaves its ID in id before testing. A null result breaks out of this block,
        // so the exception below names the first view that was missing, in this lookup order.
        missingId: {
            id = R.id.iv_cancel;
            ImageView ivCancel = rootView.findViewById(id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.iv_check;
            ImageView ivCheck = rootView.findViewById(id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.iv_warning;
            ImageView ivWarning = rootView.findViewById(id);
            if (ivWarning == null) {
                break missingId;
            }

            id = R.id.ll_check;
            LinearLayout llCheck = rootView.findViewById(id);
            if (llCheck == null) {
                break missingId;
            }

            id = R.id.tip_1;
            LinearLayout tip1 = rootView.findViewById(id);
            if (tip1 == null) {
                break missingId;
            }

            // The root is cast without a check. A root that is not a LinearLayout throws
            // ClassCastException here, after all five child lookups have succeeded.
            return new DialogSecurityWarningBinding((LinearLayout) rootView, ivCancel, ivCheck, ivWarning,llCheck, tip1);
        }
        // A layout mismatch is reported as a NullPointerException carrying the resource entry name
        // of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
