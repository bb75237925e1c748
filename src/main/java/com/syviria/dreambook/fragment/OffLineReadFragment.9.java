package com.syviria.dreambook.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.MXRARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.BookMarker;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.util.DateUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.ArrayList;
import java.util.List;

public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {
    protected BaseARActivity mContext = null;

    protected List<BookMarker> bookMarkerList = null;
    protected List<BookMarker> addBookMarkerList = null;

    protected FrameLayout mDefaultParentView = null;
    protected FrameLayout mCustomParentView = null;

    protected int mCurrentImageIndex = 0;
    private boolean mIsMarkerClick = false;
    protected boolean mIsContentMoving = false;

    protected class Pair{
        protected int mPageIndex = 0;
        protected int mAddedPageIndex = 0;
    }

    // order view for sequentially play audio
    protected class OrderView {
        protected Button3D mButton3D;
        protected ImageView mImageView;

        public OrderView(Button3D button3D, ImageView imageView) {
            this.mButton3D = button3D;
            this.mImageView = imageView;
        }
    }

    // order view list for sequentially play audio
    protected List<OrderView> mOrderViews = null;

    /**
     * custom GestureListener to handle gesture
     *
     */
    protected class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mIsMarkerClick) {
                if (mGucButtonAnimator.isStart()) {
                    mGucButtonAnimator.stopAll();
                    setRubbishGone();
                    // Returning here skips the reset below, so mIsMarkerClick stays set for the
                    // next tap after a tap that only stopped the running animators.
                    return false;
                } else {
                    if (mContext.isShowingSpeedPop()) {
                        mContext.dismissSpeedPopupWindow();
                    } else {
                        responseContentViewClick();
                    }
                }
            } else {
                mGucButtonAnimator.stopAll();
                setRubbishGone();
            }
            // Cleared after every other tap so the marker-click state applies to one tap only.
            mIsMarkerClick = false;
            return false;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (e1 == null || e2 == null) return false;
                // Multi-touch flings are left to the zoom handling.
                if (e1.getPointerCount() != 1 || e2.getPointerCount() != 1) {
                    return false;
                }

                // Page turns only happen at minimum zoom and while the content isn't being
                // dragged, so panning a zoomed page is never taken as a flip.
                if (mZoomableViewGroup.isMinScale() && !mIsContentMoving) {
                    float distance;
                    if (e1 == null || e2 == null) {
                        // will not appear here because this event must contains both M1 and M2
                        if (velocityX > 100) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toLeftScroll();
                        } else if (velocityX < -100) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toRightScroll();
                        }
                        return true;
                    } else {
                        // A positive distance means the finger moved left. For example, e1.x 300
                        // and e2.x 500 give -200, which passes the 120 px threshold and calls
                        // toLeftScroll. Smaller moves turn no page.
                        distance = e1.getX() - e2.getX();
                        if (distance < 120 * -1) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toLeftScroll();
                        } else if (distance > 120) {
                            mContext.has360SceneAction = false;
                            mContext.stopContinueReadIfNeeded();
                            toRightScroll();
                        }
                    }
                    // Refreshes the bookmark icon for whatever page is now shown. This also runs
                    // when no page was turned.
                    setTitleBookMarkerIcon(getAddedPageIndex());
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    protected int getMinTop() {
        return 0;
    }

    @Override
    public void onMediaProgress(int progress) {
        // While the user drags the bar, player updates are ignored so they don't pull the thumb
        // away from the finger.
        if(progressIsFling){
            return;
        }
        Log.d("OffLineReadFragment","onMediaProgress: "+isSingleMediaSource);
        if(isSingleMediaSource){
            // With a single media source the player reports time from the start of the whole file,
            // so the clip start is subtracted. For example, lastStartTimeSeconds 12.5 and player
            // time 15000 ms gives bar progress 2500.
            progress -= lastStartTimeSeconds * 1000;
        }
        seekBar.setProgress(progress);
        refreshTV(tvTimeStart, DateUtil.calculate(progress));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        refreshTV(tvTimeStart, DateUtil.calculate(progress));
    }

    private boolean progressIsFling;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        progressIsFling = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progressIsFling = false;
        if(currentMediaPlay==null)return;
        int progress = seekBar.getProgress();
        try {
            if(isSingleMediaSource){
                // Reverses the offset from onMediaProgress: bar 2500 with lastStartTimeSeconds
                // 12.5 seeks to 15000 ms. The float sum is truncated to int.
                progress =(int) (lastStartTimeSeconds*1000+progress);
            }
            currentMediaPlay.seekTo(progress);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void refreshTV(final TextView tv, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tv.setText(text);
            }

        });
    }

    /**
     * control scene animation with the rotation of the device.
     */
    private int mPortrait;
    private int mReversePortrait;
    private int mLandScapeRight;
    private int mLandScapeLeft;
    protected int mAngle;

    @Override
    public void onScreenOrientationListener(int orientation) {
        switch (orientation) {
            case 1:
                mAngle = mPortrait;
                rotateView();
                break;
            case 2:
                // The sign for reverse portrait depends on which landscape angle was active just
                // before. If neither matches, the previous reverse-portrait value is kept.
                if (mAngle == mLandScapeRight) {
                    mReversePortrait = -180;
                } else if (mAngle == mLandScapeLeft) {
                    mReversePortrait = 180;
                }
                mAngle = mReversePortrait;
                rotateView();
                break;
            case 3:
                mAngle = mLandScapeLeft;
                rotateView();
                break;
            case 4:
                mAngle = mLandScapeRight;
                rotateView();
                break;
        }
    }

    protected void rotateView() {
        // Rotation is only applied inside MXRARActivity.
        if (mContext instanceof MXRARActivity) {
            if (mContext.isOrientation()) {
                // This changes mAngle in place, so each call subtracts another 90. Callers set
                // mAngle again before calling.
                mAngle -= 90;
            }
            if (mDefaultParentView != null) {
                for (int i = 0; i < mDefaultParentView.getChildCount(); i++) {
                    ObjectAnimator.ofFloat(mDefaultParentView.getChildAt(i), "rotation", mAngle)
                            .start();
                }
            }
            if (mCustomParentView != null) {
                for (int i = 0; i < mCustomParentView.getChildCount(); i++) {
                    ObjectAnimator.ofFloat(mCustomParentView.getChildAt(i), "rotation", mAngle)
                            .start();
                }
            }
        }
    }

    /**
     * page index to handle gesture like flip the page
     *
     * @return
     */
    public int getCurrentImageIndex() {
        return mCurrentImageIndex;
    }

    public void setCurrentImageIndex(int index){
        mCurrentImageIndex = index;
    }


    /**
     * add order view for sequentially play audio
     *
     * @param button3d
     * @param imageView
     */
    private void addOrderView(Button3D button3d, ImageView imageView) {
        if (button3d == null || imageView == null) {
            return;
        }

        // Created lazily because addOrderViewByPosition does nothing while the list is null.
        if (mOrderViews == null) {
            mOrderViews = new ArrayList<OrderView>();
        }
        OrderView orderView = null;
        // Only audio actions and 3D buttons that carry a single audio action go into the
        // sequential play list.
        switch (button3d.getActionType()) {
            case DE_ACTION_AUDIO:
                orderView = new OrderView(button3d, imageView);
                break;
            case DE_ACTION_3D_BUTTON:
                if (mContext != null) {
                    if (mContext.isSingleAudioAction(button3d)) {
                        orderView = new OrderView(button3d, imageView);
                    }
                }
                break;
            default:
                break;
        }
        if (orderView != null) {
            addOrderViewByPosition(orderView);
        }
    }

    /**
     * remove order view
     *
     * @param button
     */
    private void removeOrderViewIfNeeded(Button3D button) {
        if (button == null || TextUtils.isEmpty(button.getID())) {
            return;
        }
        // Removal only happens for these two book types. For any other type the list is left
        // unchanged.
        if (mContext.getBookType() == MXRConstant.BOOK_TYPE.NORMAL_BOOK
                || mContext.getBookType() == MXRConstant.BOOK_TYPE.ECNU_BOOK) {
            if (mOrderViews == null) {
                return;
            }
            if (mOrderViews.size() > 0) {
                OrderView orderView = null;
                // Walking backwards keeps remove(index) from shifting entries that haven't been
                // visited yet. Every entry with the same ID is removed, not just the first.
                for (int index = mOrderViews.size() - 1; index >= 0; index--) {
                    orderView = mOrderViews.get(index);
                    if (orderView == null) {
                        continue;
                    }
                    if (orderView.mButton3D == null) {
                        continue;
                    }
                    if (button.getID().equals(orderView.mButton3D.getID())) {
                        mOrderViews.remove(index);
                    }
                }
            }
        }
    }

    /**
     * reorder the order view if needed, just for cards book
     *
     * @param button
     * @param imageView
     */
    private void reorderOrderViewIfNeeded(Button3D button, ImageView imageView) {
        if (!(this instanceof CardOffLineReadFragment)) {
            return;
        }

        if (mContext instanceof FlashCardsActivity) {
            if (((FlashCardsActivity) mContext).getCardType() == MXRConstant.CARD_TYPE.BAIKE) {
                // Removes the button first so that adding it again re-sorts it by position instead
                // of leaving two entries.
                removeOrderViewIfNeeded(button);
                addOrderView(button, imageView);
            }
        }
    }

    /**
     * clear all order view
     */
    protected void clearOrderView() {
        if (mOrderViews != null) {
            mOrderViews.clear();
        }
    }

    /**
     * add order view more intelligently
     *
     * @param orderView
     */
    private void addOrderViewByPosition(OrderView orderView) {
        if (orderView != null && mOrderViews != null) {
            if (mOrderViews.size() > 0) {
                OrderView tmpOrderView = null;
                int index = 0;
                for (; index < mOrderViews.size(); index++) {
                    tmpOrderView = mOrderViews.get(index);
                    if (tmpOrderView != null) {
                        if (tmpOrderView.mButton3D != null) {
                            if (comparePosition(tmpOrderView.mButton3D.getPosition(),
                                    orderView.mButton3D.getPosition())) {
                                break;
                            }
                        }
                    }
                }
                // Inserts before the first entry that lies after the new one, keeping the list
                // sorted by Z and then X. For example, Z values 1 and 3 with a new Z of 2 give
                // index 1. Equal positions go after the existing entries, and entries without a
                // button are never chosen as the insertion point.
                mOrderViews.add(index, orderView);
            } else {
                mOrderViews.add(orderView);
            }
        }
    }

    /**
     * compare to position
     *
     * @param position1
     * @param position2
     * @return
     */
    private boolean comparePosition(Vector3D position1, Vector3D position2) {

        if (position1.getZ() > position2.getZ()) {
            return true;
        } else if (position1.getZ() < position2.getZ()) {
            return false;
        } else {
            if (position1.getX() > position2.getX()) {
                return true;
            } else if (position1.getX() < position2.getX()) {
                // default return false;
            }
        }

        return false;
    }

    /**
     * build the digit image view for the given number
     *
     * @param index
     * @return
     */
    protected ImageView showNumber(int index) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(
                new LinearLayout.LayoutParams(mCoinNumWidth, mCoinNumHeight));
        // Only single digits 0 to 9 get an image. Any other value returns a view with no
        // background.
        switch (index) {
            case 0:
                imageView.setBackgroundResource(R.drawable.no_0);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.no_1);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.no_2);
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.no_3);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.no_4);
                break;
            case 5:
                imageView.setBackgroundResource(R.drawable.no_5);
                break;
            case 6:
                imageView.setBackgroundResource(R.drawable.no_6);
                break;
            case 7:
                imageView.setBackgroundResource(R.drawable.no_7);
                break;
            case 8:
                imageView.setBackgroundResource(R.drawable.no_8);
                break;
            case 9:
                imageView.setBackgroundResource(R.drawable.no_9);
                break;
            default:
                break;
        }
        return imageView;
    }

    public void setContext(Context context) {
        // Throws ClassCastException unless the context is a BaseARActivity.
        this.mContext = (BaseARActivity) context;
    }

    protected void clickCustomView() {
        // implement if needed
    }

    protected void removeCurrentCustomMarker() {
        // implement if needed
    }

    /**
     * @param index
     */
    protected void setCurrentCustomMarker(int index) {
        // implement if needed
    }

    /**
     * @param enable
     */
    protected void setCustomOperationViewEnable(boolean enable) {
        // implement if needed
    }

    /**
     * @param isReset
     */
    protected abstract void resetDeleteAddedPage(boolean isReset);

    protected void clickAddPageImage(Pair pair) {
        // implement if needed
    }

    protected void setLoadViewState(int state) {
        // implement if needed
    }

    /**
     * get scale for animation organization
     */
    @Override
    public void onScale(float scale) {
        // Animators stop only when zoomed in past 1.0, but the UGC button closes on every scale
        // change.
        if (scale > 1.0f) {
            stopAllUGCAnimator();
        }
        closeUGCButton();
    }

    /**
     * 书签系
     */
    public List<BookMarker> getBookMarkerList(String bookId) {
        // The key is the user ID plus bookId. Returns null when nothing has been stored for that
        // key.
        String json = sharedPreferences.getString(mContext.getUserID() + bookId, null);
        if (json == null) {
            return null;
        }
        List<BookMarker> temp_list = null;
        Gson gson = new Gson();
        temp_list = gson.fromJson(json, new TypeToken<List<BookMarker>>() {
        }.getType());
        return temp_list;
    }

    public void setBookMarkerList(String bookId, List<BookMarker> listMarker) {
        // A null or empty list writes nothing, so any list already stored under the key stays.
        // commit() writes synchronously.
        if (listMarker != null && listMarker.size() > 0) {
            Gson gson = new Gson();
            String listBookMarker = gson.toJson(listMarker);
            editor.putString(mContext.getUserID() + bookId, listBookMarker);
            editor.commit();
        }
    }

    public void setTitleBookMarkerIcon(String addPageIndex) {
        // A digits-only index means a page of the book, looked up by mCurrentImageIndex. Anything
        // else is an added page, matched by extStr1.
        if (TextUtils.isDigitsOnly(addPageIndex)) {
            if (bookMarkerList != null && bookMarkerList.size() > mCurrentImageIndex) {
                // extInt1 0 means not bookmarked, and any other value means bookmarked. The icon
                // is left as it is when no entry matches.
                if (bookMarkerList.get(mCurrentImageIndex).getExtInt1() == 0) {
                    mMakerView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                } else {
                    mMakerView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                }
            }
        } else {
            if (addBookMarkerList != null) {
                for (BookMarker bookMarker : addBookMarkerList) {
                    if (bookMarker.getExtStr1().equals(addPageIndex)) {
                        if (bookMarker.getExtInt1() == 0) {
                            mMakerView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                        } else {
                            mMakerView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                        }
                        break;
                    }
                }
            }

        }
    }

    public void changeMarkerStatue() {
        String addPageIndex = getAddedPageIndex();
        // Toggles the bookmark on the current page and saves the whole list right away.
        if (TextUtils.isDigitsOnly(addPageIndex)) {
            if (bookMarkerList != null && bookMarkerList.size() > mCurrentImageIndex) {
                if (bookMarkerList.get(mCurrentImageIndex).getExtInt1() == 0) {
                    bookMarkerList.get(mCurrentImageIndex).setExtInt1(1);
                    mMakerView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                    Toast.makeText(mContext, R.string.add_book_marker_success, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    bookMarkerList.get(mCurrentImageIndex).setExtInt1(0);
                    mMakerView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                    Toast.makeText(mContext, R.string.book_marker_has_been_removed,
                            Toast.LENGTH_SHORT).show();
                }
                // The stored key becomes user ID + GUID + "bookMarker". For example, user "u1" and
                // GUID "g" give "u1gbookMarker". Added pages use the "addBookMarker" suffix
                // instead.
                setBookMarkerList(mContext.getGUID() + "bookMarker", bookMarkerList);
                reSetPhotos();
            }
        } else {
            if (addBookMarkerList != null) {
                for (BookMarker bookMarker : addBookMarkerList) {
                    if (bookMarker.getExtStr1().equals(addPageIndex)) {

                        if (bookMarker.getExtInt1() == 0) {
                            bookMarker.setExtInt1(1);
                            mMakerView.setBackgroundResource(R.drawable.icon_bookmark_sel);
                            Toast.makeText(mContext, R.string.add_book_marker_success,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            bookMarker.setExtInt1(0);
                            mMakerView.setBackgroundResource(R.drawable.icon_bookmark_nor);
                            Toast.makeText(mContext, R.string.book_marker_has_been_removed,
                                    Toast.LENGTH_SHORT).show();
                        }
                        setBookMarkerList(mContext.getGUID() + "addBookMarker", addBookMarkerList);
                        reSetPhotos();
                        // Only the first added page with a matching index is toggled.
                        return;
                    }
                }
            }


        }
    }

    public abstract void addPage(String m);

    public abstract void stopFaceRecrodVideoIfNeeded(boolean force);

    public abstract void playFaceRecordVideo(float x, float y, String url);

    public abstract void setFaceRecordParentView(FrameLayout.LayoutParams params);

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    protected ImageView mMakerView;

    public GucButtonAnimator mGucButtonAnimator;
    private ZoomableViewGroup mZoomableViewGroup;

    private int mCoinNumWidth;
    private int mCoinNumHeight;

    public abstract void setCustomOperationViewVisible(boolean visible);

    public void setStarState(int starState) {
        // impl if needed
    }

    private ExoMediaPlayer currentMediaPlay;

    public boolean isContinueReading() {
        return false;
    }

    public void playContinueReadAudio() {

    }
    public void playNextContinueReadAudio() {
    }

    public void playNextPageContinueRead() {

    }

    public void resetContinueRead() {
    }

    public void responseDeleteAddPage() {
    }
    private SeekBar seekBar;
    private TextView tvTimeStart;
    float lastStartTimeSeconds;
    /**
     * Static, so one value is shared by every instance of this fragment type.
     */
    private static boolean isSingleMediaSource;
}
