package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.syviria.dreambook.R;

/**
 * A view binding class for the layout {@code R.layout.dialog_shelf_guid_tip} to access it without findViewById(int) or
 * Kotlin synthetic.
 * This class is automatically generated.
 */
public final class DialogShelfGuidTipBinding implements ViewBinding {

    /**
     * The root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_shelf_guid_tip.
     */
    private final LinearLayout rootView;

    public final ImageView ivArrow2;

    public final ImageView pointUpdate;

    public final FrameLayout shelfMenu;

    public final RelativeLayout shelfSearch;

    /**
     * Refers to the same object as the root view; bind assigns it without a lookup.
     */
    public final LinearLayout shelfTipContent;

    public final LinearLayout shelfTipOne;

    public final TabLayout tablayout;

    public final TextView tipButton;

    public final TextView tipContent;

    public final Toolbar toolbar;

    public final LinearLayout tvFinish;

    /**
     * Constructor for the view binding class of {@code R.layout.dialog_shelf_guid_tip}.
     * Stores all views bound in this layout to member variables.
     *
     * @param rootView the root view of this ViewBinding, which is the root view of the inflated layout
     * R.layout.dialog_shelf_guid_tip.
     * @param ivArrow2 reference to the view with ID iv_arrow_2 in this ViewBinding layout.
     * @param pointUpdate reference to the view with ID point_update in this ViewBinding layout.
     * @param shelfMenu reference to the view with ID shelf_menu in this ViewBinding layout.
     * @param shelfSearch reference to the view with ID shelf_search in this ViewBinding layout.
     * @param shelfTipContent reference to the view with ID shelf_tip_content in this ViewBinding
     * layout.
     * @param shelfTipOne reference to the view with ID shelf_tip_one in this ViewBinding layout.
     * @param tablayout reference to the view with ID tablayout in this ViewBinding layout.
     * @param tipButton reference to the view with ID tip_button in this ViewBinding layout.
     * @param tipContent reference to the view with ID tip_content in this ViewBinding layout.
     * @param toolbar reference to the view with ID toolbar in this ViewBinding layout.
     * @param tvFinish reference to the view with ID tv_finish in this ViewBinding layout.
     */
    private DialogShelfGuidTipBinding(LinearLayout rootView, ImageView ivArrow2,
        ImageView pointUpdate, FrameLayout shelfMenu, RelativeLayout shelfSearch,
        LinearLayout shelfTipContent, LinearLayout shelfTipOne, TabLayout tablayout,
        TextView tipButton, TextView tipContent, Toolbar toolbar, LinearLayout tvFinish) {
        // bind has rejected every null lookup, so all fields are non-null. shelfTipContent and
        // rootView are the same instance.
        this.rootView = rootView;
        this.ivArrow2 = ivArrow2;
        this.pointUpdate = pointUpdate;
        this.shelfMenu = shelfMenu;
        this.shelfSearch = shelfSearch;
        this.shelfTipContent = shelfTipContent;
        this.shelfTipOne = shelfTipOne;
        this.tablayout = tablayout;
        this.tipButton = tipButton;
        this.tipContent = tipContent;
        this.toolbar = toolbar;
        this.tvFinish = tvFinish;
    }

    /**
     * Returns the root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_shelf_guid_tip. 
     *
     * @return the root view of the inflated layout R.layout.dialog_shelf_guid_tip.
     * This method implements a method of ViewBinding.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated a DialogShelfGuidTipBinding class instance from the inflated R.layout.dialog_shelf_guid_tip.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @return the inflated DialogShelfGuidTipBinding of the R.layout.dialog_shelf_guid_tip.
     */
    public static DialogShelfGuidTipBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are not resolved against any
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflated a DialogShelfGuidTipBinding class instance from the inflated R.layout.dialog_shelf_guid_tip.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @param parent the parent view that the inflated layout will be added to.
     * @param attachToParent the flag indicates whether inflated layout will be added to its parent or not.
     * @return the inflated DialogShelfGuidTipBinding of the R.layout.dialog_shelf_guid_tip.
     */
    public static DialogShelfGuidTipBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated unattached, so the view passed to bind is the layout root
        // and never the parent. With attachToParent true, parent must be non-null or addView
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_shelf_guid_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the DialogShelfGuidTipBinding class to the given view.
     *
     * @param rootView the view to be bound to the DialogShelfGuidTipBinding class.
     * @return the bound DialogShelfGuidTipBinding of the R.layout.dialog_shelf_guid_tip.
     */
    public static DialogShelfGuidTipBinding bind(View rootView) {
        int id;
        // Each lookup stores its ID in id before the null test. Breaking out of the block leaves
        // id naming the first missing view, in this order.
        missingId: {
            id = R.id.iv_arrow_2;
            ImageView ivArrow2 = rootView.findViewById(id);
            if (ivArrow2 == null) {
                break missingId;
            }

            id = R.id.point_update;
            ImageView pointUpdate = rootView.findViewById(id);
            if (pointUpdate == null) {
                break missingId;
            }

            id = R.id.shelf_menu;
            FrameLayout shelfMenu = rootView.findViewById(id);
            if (shelfMenu == null) {
                break missingId;
            }

            id = R.id.shelf_search;
            RelativeLayout shelfSearch = rootView.findViewById(id);
            if (shelfSearch == null) {
                break missingId;
            }

            // No lookup is made for shelf_tip_content, because that ID belongs to the root itself.
            // An unchecked cast stands in for the lookup, so a root that is not a LinearLayout
            // throws ClassCastException here, before the remaining lookups.
            LinearLayout shelfTipContent = (LinearLayout) rootView;

            id = R.id.shelf_tip_one;
            LinearLayout shelfTipOne = rootView.findViewById(id);
            if (shelfTipOne == null) {
                break missingId;
            }

            id = R.id.tablayout;
            // The declared types of these locals are enforced when findViewById returns. A view
            // with a matching ID but another class, such as a non-TabLayout for tablayout, throws
            // ClassCastException instead of reaching the error below.
            TabLayout tablayout = rootView.findViewById(id);
            if (tablayout == null) {
                break missingId;
            }

            id = R.id.tip_button;
            TextView tipButton = rootView.findViewById(id);
            if (tipButton == null) {
                break missingId;
            }

            id = R.id.tip_content;
            TextView tipContent = rootView.findViewById(id);
            if (tipContent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            LinearLayout tvFinish = rootView.findViewById(id);
            if (tvFinish == null) {
                break missingId;
            }

            // The root is passed again as shelfTipContent, so both fields point to one view.
            return new DialogShelfGuidTipBinding((LinearLayout) rootView, ivArrow2, pointUpdate,
                shelfMenu, shelfSearch, shelfTipContent, shelfTipOne, tablayout, tipButton,
                tipContent, toolbar, tvFinish);
        }
        // A layout mismatch is reported as a NullPointerException that carries the resource entry
        // name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
