/*
 * Concrete binding for R.layout.dialog_share that looks up its views once through mapBindings and
 * carries no variables or observed fields. The static sViewsWithIds table gives each view with an
 * id a slot in a ten-entry array. The private constructor casts those slots into the superclass
 * fields, with slot 0 going to rlContainer. mDirtyFlags records pending work, guarded by the
 * instance lock: invalidateAll sets it and schedules a rebind, executeBindings only clears it, and
 * hasPendingBindings reports it.
 */
package com.syviria.dreambook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syviria.dreambook.R;

public class DialogShareBindingImpl extends DialogShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 9 are the positions in the bindings array that the private constructor reads;
        // slot 0 is not listed here. Adding a view needs a new index here and a larger array size
        // than the 10 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_menu, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.cl_share, 3);
        sViewsWithIds.put(R.id.tv_menu_twitter, 4);
        sViewsWithIds.put(R.id.tv_menu_facebook, 5);
        sViewsWithIds.put(R.id.tv_menu_instagram, 6);
        sViewsWithIds.put(R.id.tv_menu_wahtsapp, 7);
        sViewsWithIds.put(R.id.fl_cancel, 8);
        sViewsWithIds.put(R.id.tv_back, 9);
    }

    public DialogShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the private constructor so that its filled array can feed
        // the super call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[3]
            , (FrameLayout) bindings[8]
            , (RelativeLayout) bindings[0]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            );
        // Clears the tag on rlContainer once its slot is filled, then records this binding on the
        // root view.
        this.rlContainer.setTag(null);
        setRootTag(root);
        // Forces one initial binding pass. mDirtyFlags already holds all ones from its
        // initializer, which has run by now because field initializers execute right after the
        // super call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing, so every call returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions are bound, so the pass only clears the dirty bits, and
            // hasPendingBindings returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set; invalidateAll narrows it to bit 0 and executeBindings resets it
     * to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
