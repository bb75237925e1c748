/*
 * Bottom sheet dialog that adds a configurable peek height and maximum window height. It reports
 * dismiss gestures, whether swiping the sheet hidden or touching outside the window, to a listener
 * instead of closing. Heights set before onCreate are stored and applied there; heights set later
 * are applied at once. The BottomSheetBehavior is looked up from the design_bottom_sheet view and
 * cached. Its callback turns a hidden state back to collapsed, so the sheet stays on screen and
 * the listener decides what happens. The back key is ignored.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BaseAction;

public class StrongBottomSheetDialog extends BottomSheetDialog {

    private Context mContext;
    /**
     * Becomes true in onCreate; it decides whether the height setters apply now or wait for
     * onCreate.
     */
    private boolean mCreated;
    private int mPeekHeight;
    private int mMaxHeight;
    private Window mWindow;
    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Typed as BookSourceMenuDialog.SourceClickListener, not the interface nested in this class.
     */
    private BookSourceMenuDialog.SourceClickListener sourceClickListener;

    public void setSourceClickListener(BookSourceMenuDialog.SourceClickListener listener){
        this.sourceClickListener = listener;
    }

    public StrongBottomSheetDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        // The window is kept for later use by setMaxHeight and the behavior lookup.
        mWindow = getWindow();
    }

    public StrongBottomSheetDialog(@NonNull Context context, int peekHeight, int maxHeight) {
        // Delegates so mWindow is set. Heights of 0 or less are later treated as unset.
        this(context);
        mContext = context;
        mPeekHeight = peekHeight;
        mMaxHeight = maxHeight;
    }

    public StrongBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        mContext = context;
        mWindow = getWindow();
    }

    public StrongBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        mWindow = getWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreated = true;
        // Runs after super.onCreate so these settings are applied after the base class has set up
        // its window.
        setPeekHeight();
        setMaxHeight();
        setBottomSheetCallback();
    }

    public void setPeekHeight(int peekHeight){
        mPeekHeight = peekHeight;
        if(mCreated){
            setPeekHeight();
        }
    }

    public void setMaxHeight(int maxHeight){
        mMaxHeight = maxHeight;
        if(mCreated){
            setMaxHeight();
        }
    }

    /**
     * Has no effect until the behavior has been found, which first happens in onCreate.
     */
    public void setDialogHideable(boolean hideable){
        if(mBottomSheetBehavior != null){
            mBottomSheetBehavior.setHideable(hideable);
        }
    }
    public void setBatterSwipeDismiss(boolean swipeDismiss){}

    public boolean getDialogHideable(){
        return mBottomSheetBehavior.isHideable();
    }

    /**
     * Peek heights of 0 or less are ignored. If the sheet view cannot be found, nothing is set.
     */
    private void setPeekHeight(){
        if(mPeekHeight <= 0){
            return;
        }
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        if(behavior != null){
            mBottomSheetBehavior.setPeekHeight(mPeekHeight);
        }
    }

    /**
     * The window spans the full width, its height is capped at mMaxHeight pixels and it sits at
     * the bottom; 800 gives a full-width window 800 px tall.
     */
    private void setMaxHeight(){
        if(mMaxHeight <= 0){
            return;
        }
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, mMaxHeight);
        mWindow.setGravity(Gravity.BOTTOM);
    }

    /**
     * A found behavior is cached, while a null result is not, so a later call tries the lookup
     * again.
     */
    private BottomSheetBehavior getBottomSheetBehavior(){
        if(mBottomSheetBehavior != null){
            return mBottomSheetBehavior;
        }
        View bottomSheet = mWindow.findViewById(R.id.design_bottom_sheet);
        if(bottomSheet == null){
            return null;
        }
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        return mBottomSheetBehavior;
    }

    private void setBottomSheetCallback(){
        BottomSheetBehavior behavior = getBottomSheetBehavior();
        if(behavior != null){
            mBottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback);
        }
    }

    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Only a hideable sheet that reaches the hidden state triggers this. The listener is
            // told first, then the sheet is forced back to collapsed so the dialog stays visible.
            if(mBottomSheetBehavior.isHideable() && newState == BottomSheetBehavior.STATE_HIDDEN){
                if(sourceClickListener != null){
                    sourceClickListener.dialogClick();
                }
                Log.i("SourceMenu","滑动关闭"+mBottomSheetBehavior.isHideable());
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    //点击其他区域时关闭
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window plus the slop notify the listener. The base handler still
        // runs afterwards and can cancel the dialog if outside-touch cancelling is on.
        if(isOutOfBounds(getContext(), event)){
            if(sourceClickListener != null){
                sourceClickListener.dialogClick();
            }
        }
        return super.onTouchEvent(event);
    }
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        // Coordinates are relative to the window. With a slop of 16 px and a 1080 px wide decor
        // view, x = -10 counts as inside and x = 1100 as outside.
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * Empty override: the back key neither cancels nor dismisses this sheet.
     */
    @Override
    public void onBackPressed() {
    }

    public interface SourceClickListener {
        void onItemClick(BaseAction action);
        void dialogClick();
    }
}
