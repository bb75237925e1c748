package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;

/**
 * A view binding class for the layout {@code R.layout.dialog_source_menu_adapter_item} to access it without findViewById(int) or
 * Kotlin synthetic.
 * This class is automatically generated.
 */
public final class DialogSourceMenuAdapterItemBinding implements ViewBinding {

    /**
     * The root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_source_menu_adapter_item.
     */
    private final LinearLayout rootView;

    public final LinearLayout llSource;

    public final TextView tvName;

    public final TextView tvPage;

    public final View viewLine;

    /**
     * Constructor for the view binding class of {@code R.layout.dialog_source_menu_adapter_item}.
     * Stores all views bound in this layout to member variables.
     *
     * @param rootView the root view of this ViewBinding, which is the root view of the inflated layout
     * R.layout.dialog_source_menu_adapter_item.
     * @param llSource reference to the view with ID ll_source in this ViewBinding layout.
     * @param tvName reference to the view with ID tv_name in this ViewBinding layout.
     * @param tvPage reference to the view with ID tv_page in this ViewBinding layout.
     * @param viewLine reference to the view with ID view_line in this ViewBinding layout.
     */
    private DialogSourceMenuAdapterItemBinding(LinearLayout rootView, LinearLayout llSource,
        TextView tvName, TextView tvPage, View viewLine) {
        // All arguments were checked non-null in bind, and the fields are final.
        this.rootView = rootView;
        this.llSource = llSource;
        this.tvName = tvName;
        this.tvPage = tvPage;
        this.viewLine = viewLine;
    }

    /**
     * Returns the root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_source_menu_adapter_item. 
     *
     * @return the root view of the inflated layout R.layout.dialog_source_menu_adapter_item.
     * This method implements a method of ViewBinding.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated a DialogSourceMenuAdapterItemBinding class instance from the inflated R.layout.dialog_source_menu_adapter_item.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @return the inflated DialogSourceMenuAdapterItemBinding of the R.layout.dialog_source_menu_adapter_item.
     */
    public static DialogSourceMenuAdapterItemBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_* attributes are dropped, because there is no
        // container to resolve them against.
        return inflate(inflater, null, false);
    }

    /**
     * Inflated a DialogSourceMenuAdapterItemBinding class instance from the inflated R.layout.dialog_source_menu_adapter_item.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @param parent the parent view that the inflated layout will be added to.
     * @param attachToParent the flag indicates whether inflated layout will be added to its parent or not.
     * @return the inflated DialogSourceMenuAdapterItemBinding of the R.layout.dialog_source_menu_adapter_item.
     */
    public static DialogSourceMenuAdapterItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing the parent while attachToParent is false lets the root's layout_* attributes
        // resolve against the parent without adding the root to it yet. A null parent is allowed
        // only when attachToParent is false.
        View root = inflater.inflate(R.layout.dialog_source_menu_adapter_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the DialogSourceMenuAdapterItemBinding class to the given view.
     *
     * @param rootView the view to be bound to the DialogSourceMenuAdapterItemBinding class.
     * @return the bound DialogSourceMenuAdapterItemBinding of the R.layout.dialog_source_menu_adapter_item.
     */
    public static DialogSourceMenuAdapterItemBinding bind(View rootView) {
        int id;
        missingId: {
            // ll_source is the root's own ID, so no lookup is made. The unchecked cast runs before
            // any lookup, so a root that is not a LinearLayout throws ClassCastException and never
            // the missing-view error.
            LinearLayout llSource = (LinearLayout) rootView;

            id = R.id.tv_name;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_page;
            TextView tvPage = rootView.findViewById(id);
            if (tvPage == null) {
                break missingId;
            }

            id = R.id.view_line;
            // view_line is typed as a plain View, so any class carrying this ID is accepted.
            View viewLine = rootView.findViewById(id);
            if (viewLine == null) {
                break missingId;
            }

            // The root is passed twice, so rootView and llSource are the same instance.
            return new DialogSourceMenuAdapterItemBinding((LinearLayout) rootView, llSource, tvName,
                tvPage, viewLine);
        }
        // The exception names the first missing ID in lookup order. Because id is assigned only in
        // the lookups, a failure there always has a value to report.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
