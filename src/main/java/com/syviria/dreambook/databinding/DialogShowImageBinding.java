package com.syviria.dreambook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.ImageViewPager;

/**
 * A view binding class for the layout {@code R.layout.dialog_show_image} to access it without findViewById(int) or
 * Kotlin synthetic.
 * This class is automatically generated.
 */
public final class DialogShowImageBinding implements ViewBinding {

    /**
     * The root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_show_image.
     */
    private final FrameLayout rootView;

    public final ImageView ivBack;

    public final ImageView ivDialogDeleteMain;

    public final ImageView ivDialogShareMain;

    public final ImageView ivGuide;

    public final ImageViewPager ivViewPager;

    public final RelativeLayout rlShareAnddeleteBottom;

    public final Toolbar toolbar;

    public final TextView tvNumber;

    public final ImageView videoStopView;

    /**
     * Constructor for the view binding class of {@code R.layout.dialog_show_image}.
     * Stores all views bound in this layout to member variables.
     *
     * @param rootView the root view of this ViewBinding, which is the root view of the inflated layout
     * R.layout.dialog_show_image.
     * @param ivBack reference to the view with ID iv_back in this ViewBinding layout.
     * @param ivDialogDeleteMain reference to the view with ID iv_dialog_delete_main in this ViewBinding
     * layout.
     * @param ivDialogShareMain reference to the view with ID iv_dialog_share_main in this ViewBinding
     * layout.
     * @param ivGuide reference to the view with ID iv_guide in this ViewBinding layout.
     * @param ivViewPager reference to the view with ID iv_viewPager in this ViewBinding layout.
     * @param rlShareAnddeleteBottom reference to the view with ID rl_shareAnddelete_bottom in this
     * ViewBinding layout.
     * @param toolbar reference to the view with ID toolbar in this ViewBinding layout.
     * @param tvNumber reference to the view with ID tv_number in this ViewBinding layout.
     * @param videoStopView reference to the view with ID video_stop_view in this ViewBinding layout.
     */
    private DialogShowImageBinding(FrameLayout rootView, ImageView ivBack,
        ImageView ivDialogDeleteMain, ImageView ivDialogShareMain, ImageView ivGuide,
        ImageViewPager ivViewPager, RelativeLayout rlShareAnddeleteBottom, Toolbar toolbar,
        TextView tvNumber, ImageView videoStopView) {
        // Every argument was checked non-null in bind, and the fields are never reassigned.
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivDialogDeleteMain = ivDialogDeleteMain;
        this.ivDialogShareMain = ivDialogShareMain;
        this.ivGuide = ivGuide;
        this.ivViewPager = ivViewPager;
        this.rlShareAnddeleteBottom = rlShareAnddeleteBottom;
        this.toolbar = toolbar;
        this.tvNumber = tvNumber;
        this.videoStopView = videoStopView;
    }

    /**
     * Returns the root view of this ViewBinding, which is the root view of the inflated layout R.layout.dialog_show_image. 
     *
     * @return the root view of the inflated layout R.layout.dialog_show_image.
     * This method implements a method of ViewBinding.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated a DialogShowImageBinding class instance from the inflated R.layout.dialog_show_image.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @return the inflated DialogShowImageBinding of the R.layout.dialog_show_image.
     */
    public static DialogShowImageBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are not resolved against a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflated a DialogShowImageBinding class instance from the inflated R.layout.dialog_show_image.
     *
     * @param inflater the LayoutInflater used to inflate the binding class.
     * @param parent the parent view that the inflated layout will be added to.
     * @param attachToParent the flag indicates whether inflated layout will be added to its parent or not.
     * @return the inflated DialogShowImageBinding of the R.layout.dialog_show_image.
     */
    public static DialogShowImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached and attached afterwards, so bind always receives the
        // FrameLayout root itself. attachToParent true with a null parent throws a
        // NullPointerException from addView.
        View root = inflater.inflate(R.layout.dialog_show_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind the DialogShowImageBinding class to the given view.
     *
     * @param rootView the view to be bound to the DialogShowImageBinding class.
     * @return the bound DialogShowImageBinding of the R.layout.dialog_show_image.
     */
    public static DialogShowImageBinding bind(View rootView) {
        int id;
        // id always holds the ID being looked up when a null result breaks out, so the exception
        // names the first missing view in this order.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_dialog_delete_main;
            ImageView ivDialogDeleteMain = rootView.findViewById(id);
            if (ivDialogDeleteMain == null) {
                break missingId;
            }

            id = R.id.iv_dialog_share_main;
            ImageView ivDialogShareMain = rootView.findViewById(id);
            if (ivDialogShareMain == null) {
                break missingId;
            }

            id = R.id.iv_guide;
            ImageView ivGuide = rootView.findViewById(id);
            if (ivGuide == null) {
                break missingId;
            }

            id = R.id.iv_viewPager;
            // ivViewPager must be an ImageViewPager. A view with this ID of any other class throws
            // ClassCastException on assignment, not the missing-view error.
            ImageViewPager ivViewPager = rootView.findViewById(id);
            if (ivViewPager == null) {
                break missingId;
            }

            id = R.id.rl_shareAnddelete_bottom;
            RelativeLayout rlShareAnddeleteBottom = rootView.findViewById(id);
            if (rlShareAnddeleteBottom == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_number;
            TextView tvNumber = rootView.findViewById(id);
            if (tvNumber == null) {
                break missingId;
            }

            id = R.id.video_stop_view;
            ImageView videoStopView = rootView.findViewById(id);
            if (videoStopView == null) {
                break missingId;
            }

            // The root is cast only after all nine lookups succeed. A root that is not a
            // FrameLayout throws ClassCastException at this point.
            return new DialogShowImageBinding((FrameLayout) rootView, ivBack, ivDialogDeleteMain,
                ivDialogShareMain, ivGuide, ivViewPager, rlShareAnddeleteBottom, toolbar, tvNumber,
                videoStopView);
        }
        // A missing view is reported as a NullPointerException naming the resource entry of the ID
        // held in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
