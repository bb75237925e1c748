/*
 * Runs a flash-card reading screen on top of BaseARActivity, where four tab buttons each pick a
 * card mode. The chosen mode is saved to a reading-log file in the book folder, and
 * setCardFragment restores it by clicking the matching tab. Picking a mode filters the card photos
 * and markers down to that course's pages and adds a new CardOffLineReadFragment. In LISTEN and
 * LOOK modes, tapping a 3D button is checked as an answer and records a hot point, and
 * responseAnswerAudio continues the flow once the correct or wrong sound finishes. Track-event
 * audio in those modes goes to a CardBookView, whose timer is stopped on back, on teardown and on
 * destroy.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.CardOffLineReadFragment;
import com.syviria.dreambook.fragment.CardOnLineReadFragment;
import com.syviria.dreambook.model.Audio;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookReadingLogUtil;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.XMLParse;
import com.syviria.dreambook.view.widget.CardBookView;

import java.util.List;

public class FlashCardsActivity extends BaseARActivity implements View.OnClickListener {

    /**
     * Appended to getBookPath(), so the leading slash makes this a file inside the book folder.
     */
    private final String READING_LOG_NAME = "/page_reading_log.json";

    /**
     * These are the values saved in the reading log, and readingLogPage maps them back to tab
     * buttons. Any other stored value, such as when no log exists yet, clicks no tab.
     */
    private final int COGNITION = 1;
    private final int LISTEN = 2;
    private final int LOOK = 3;
    private final int BAIKE = 4;

    private View mCognitionView;
    private View mListenView;
    private View mLookView;
    private View mBaikeView;
    private View mContentView;
    private View mParentView;

    /**
     * Stays COGNITION until a tab is clicked. The animation, answer and audio handlers below all
     * branch on it.
     */
    private MXRConstant.CARD_TYPE mCardType = MXRConstant.CARD_TYPE.COGNITION;
    /**
     * Both paths are derived from mBookPath in onCreate, after init has run.
     */
    private String mHotPointPath;
    private String mChangeMarkerPath;
    /**
     * Set true only when a correct answer's button id was newly written to the hot-point file.
     * responseAnswerAudio uses it to choose between saving a star and scrolling on.
     */
    private boolean mIsHotPointAdded = false;
    /**
     * Holds the frame of the tapped image for the answer background. It is set to null on a wrong
     * answer and recreated on the next correct one.
     */
    private ImagePosition mImagePosition = new ImagePosition();

    protected CardBookView mCardBookView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Low-profile mode dims the system bars without hiding them.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(params);

        setContentView(R.layout.activity_flashcards_layout);
        // The hot-point and change-marker paths are looked up only after this call, because they
        // are built from mBookPath.
        init(null);

        mHotPointPath = ARUtil.getInstance().getHotPointJsonPath(mBookPath);
        mChangeMarkerPath = ARUtil.getInstance().getChangeMarkerJsonPath(mBookPath);
    }

    @Override
    protected void init(Intent data) {
        // Always passes null to the base class, whatever data was given.
        super.init(null);
        initView();
    }

    private void initView() {
        mCognitionView = findViewById(R.id.iv_cognition);
        mListenView = findViewById(R.id.iv_listen);
        mLookView = findViewById(R.id.iv_look);
        mBaikeView = findViewById(R.id.iv_baike);
        mCognitionView.setOnClickListener(this);
        mListenView.setOnClickListener(this);
        mLookView.setOnClickListener(this);
        mBaikeView.setOnClickListener(this);

        View backView = findViewById(R.id.iv_back);
        View shareView = findViewById(R.id.iv_share);
        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        mContentView = findViewById(R.id.content);
        // The content area stays hidden until a tab is chosen. replaceFragment then shows it and
        // hides fl_parent.
        mContentView.setVisibility(View.GONE);
        mParentView = findViewById(R.id.fl_parent);

        if(!TextUtils.isEmpty(getBookName())) {
            TextView textView = findViewById(R.id.tv_book_name);
            textView.setText(getBookName());
        }
    }

    /**
     * Restores the last mode by simulating a click, so the full onClick path runs: the index is
     * saved again, the background audio plays and a fragment is added.
     */
    private void readingLogPage() {
        int readingLogIndex = BookReadingLogUtil.getReadIndex(getBookPath() + READING_LOG_NAME);
        switch(readingLogIndex) {
            case COGNITION:
                mCognitionView.performClick();
                break;

            case LISTEN:
                mListenView.performClick();
                break;

            case LOOK:
                mLookView.performClick();
                break;

            case BAIKE:
                mBaikeView.performClick();
                break;
        }
    }

    /**
     * Returns true only in BAIKE mode. COGNITION and LISTEN start their own animation and return
     * false, and LOOK or a null button also return false.
     */
    @Override
    protected boolean isPlayCardAnim(Button3D btn) {
        if(btn == null)
            return false;

        switch(mCardType) {
            case COGNITION:
                playCognitionCardAnim(btn.getPosition().getZ());
                return false;

            case LISTEN:
                playListenCardAnim(btn.getPosition().getX(), btn.getPosition().getZ());
                return false;

            case BAIKE:
                return true;
        }

        return false;
    }

    /**
     * Depth picks the animation: posZ 0.3 gives 0, while 0.5 or 0.7 gives 1. Zero or negative
     * depth plays nothing.
     */
    private void playCognitionCardAnim(float posZ) {
        if(mOffLineReadFragment == null || posZ <= 0)
            return;

        if (posZ < 0.5f)
            ((CardOffLineReadFragment) mOffLineReadFragment).setCardAudioAnim(0);
        else
            ((CardOffLineReadFragment) mOffLineReadFragment).setCardAudioAnim(1);
    }

    /**
     * Maps quadrants to animations. x<0 with z>0 gives 2, x<0 with z<=0 gives 0, x>=0 with z>0
     * gives 3, and x>=0 with z<=0 gives 1. For example, x=-0.2 and z=0.4 gives 2.
     */
    private void playListenCardAnim(float posX, float posZ) {
        if(mOffLineReadFragment == null)
            return;

        if(posX < 0) {
            if(posZ > 0)
                ((CardOffLineReadFragment) mOffLineReadFragment).setCardAudioAnim(2);
            else
                ((CardOffLineReadFragment) mOffLineReadFragment).setCardAudioAnim(0);
        }else {
            if(posZ > 0)
                ((CardOffLineReadFragment) mOffLineReadFragment).setCardAudioAnim(3);
            else
                ((CardOffLineReadFragment) mOffLineReadFragment).setCardAudioAnim(1);
        }
    }

    @Override
    public void stopPlayCardAnim(boolean playAudio) {
        if(mOffLineReadFragment == null)
            return;

        // Only these two modes start card animations in isPlayCardAnim, so only they need
        // stopping. The prompt audio is replayed only when asked.
        if(mCardType == MXRConstant.CARD_TYPE.COGNITION ||
                mCardType == MXRConstant.CARD_TYPE.LISTEN) {
            ((CardOffLineReadFragment)mOffLineReadFragment).stopPlayCardAnim();

            if(playAudio)
                replayCardBookAudio();
        }
    }

    @Override
    public boolean stopContinueReadIfNeeded() {
        // Returns true when an active continue-read was cancelled here.
        if(isContinueReading()) {
            mOffLineReadFragment.resetContinueRead();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        if(v == null) return;

        // The base handler runs before the tab switch.
        super.onClick(v);

        switch(v.getId()) {
            // Every tab runs the same four steps. mCardType must be set before replaceFragment,
            // because setPhotosByCardType reads it to pick the course.
            case R.id.iv_cognition:
                mCardType = MXRConstant.CARD_TYPE.COGNITION;
                BookReadingLogUtil.saveReadIndex(getBookPath() + READING_LOG_NAME, COGNITION);
                playAudio(R.raw.card_bg_audio);
                replaceFragment();
                break;

            case R.id.iv_listen:
                mCardType = MXRConstant.CARD_TYPE.LISTEN;
                BookReadingLogUtil.saveReadIndex(getBookPath() + READING_LOG_NAME, LISTEN);
                playAudio(R.raw.card_bg_audio);
                replaceFragment();
                break;

            case R.id.iv_look:
                mCardType = MXRConstant.CARD_TYPE.LOOK;
                BookReadingLogUtil.saveReadIndex(getBookPath() + READING_LOG_NAME, LOOK);
                playAudio(R.raw.card_bg_audio);
                replaceFragment();
                break;

            case R.id.iv_baike:
                mCardType = MXRConstant.CARD_TYPE.BAIKE;
                BookReadingLogUtil.saveReadIndex(getBookPath() + READING_LOG_NAME, BAIKE);
                playAudio(R.raw.card_bg_audio);
                replaceFragment();
                break;

            case R.id.iv_back:
                // The timer is stopped before finishing so the CardBookView does not keep
                // advancing.
                stopCardBookTimer();
                finish();
                break;
        }
    }

    /**
     * 根据阅读类型显示对应的Fragment。
     */
    @Override
    protected void setTabSelection() {
        // 重置按钮选中状态
        resetState();
        // 开启一个Fragment事务
        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Online mode creates its fragment once, showing a loading dialog and hiding the root view
        // while it loads. Later calls reset and show the existing fragment, and the commit happens
        // immediately.
        switch (mReadType) {
            case ONLINE:
                if (mOnLineReadFragment == null) {
                    mIsUnityCall = true;
                    showLoadingDialog();
                    mRootView.setVisibility(View.INVISIBLE);
                    mOnLineReadFragment = new CardOnLineReadFragment();
                    transaction.add(R.id.content, mOnLineReadFragment);
                } else {
                    showOnLineReadFragment(transaction);
                }
                transaction.commitAllowingStateLoss();
                break;
            // Offline mode commits the show 500 ms later through a Runnable posted on mRootView.
            // The transaction is final so the Runnable can capture it.
            default:
                showOffLineReadFragment(transaction);
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        transaction.commitAllowingStateLoss();
                    }
                }, 500);
                break;
        }
    }

    @Override
    protected void showOnLineReadFragment(FragmentTransaction transaction) {
        mOnLineReadFragment.resetView();
        transaction.show(mOnLineReadFragment);
    }

    @Override
    protected void showOffLineReadFragment(FragmentTransaction transaction) {
        transaction.show(mOffLineReadFragment);
    }

    public void setCardFragment() {
        // Hides the tabs that have no course. With 2 courses, LOOK and BAIKE become invisible.
        // With 4 or more courses, or a null or empty list, no tab is hidden.
        if(mCardCourses != null && mCardCourses.size() > 0) {
            switch (mCardCourses.size()){
                case 1:
                    mListenView.setVisibility(View.INVISIBLE);
                    mLookView.setVisibility(View.INVISIBLE);
                    mBaikeView.setVisibility(View.INVISIBLE);
                    break;

                case 2:
                    mLookView.setVisibility(View.INVISIBLE);
                    mBaikeView.setVisibility(View.INVISIBLE);
                    break;

                case 3:
                    mBaikeView.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        // Runs whatever the course count is, so the saved mode is reopened.
        readingLogPage();
    }

    //保存图片到换图路径并刷新显示内容
    public void changeContentView(Bitmap bitmap) {
        // After the bitmap is saved at quality 100 it is recycled, so callers must not draw it
        // afterward. If the URL is empty or the file is missing, nothing is saved and the bitmap
        // is left unrecycled.
        if(bitmap == null) return;

        if(mOffLineReadFragment != null) {
            String changeMarkerURL = mOffLineReadFragment.getChangeMarerURL();
            if(!TextUtils.isEmpty(changeMarkerURL)){
                if(FileOperator.isFileExist(changeMarkerURL)) {
                    ARUtil.getInstance().savePicture(changeMarkerURL, bitmap, 100);
                    if(bitmap != null) {
                        bitmap.recycle();
                    }
                    // The String overload records the page-to-image mapping and refreshes the
                    // fragment.
                    changeContentView(changeMarkerURL);
                }
            }
        }
    }

    public MXRConstant.CARD_TYPE getCardType() {
        return mCardType;
    }


    @Override
    public void hideFragments(FragmentTransaction transaction) {
        // A null transaction means full teardown. It resets the card audio and stops the timer,
        // hides the content, removes the offline fragment in a separate transaction, nulls it and
        // shows the tab panel again. A non-null transaction only hides both fragments within it.
        resetState();

        if(transaction == null) {
            stopCardBookTimerAndReset();
            mContentView.setVisibility(View.GONE);
            if(mOffLineReadFragment != null) {
                FragmentTransaction removeTransaction = mFragmentManager.beginTransaction();
                removeTransaction.remove(mOffLineReadFragment);
                removeTransaction.commitAllowingStateLoss();
                mOffLineReadFragment = null;
            }
            mParentView.setVisibility(View.VISIBLE);
        } else{
            if (mOnLineReadFragment != null) {
                transaction.hide(mOnLineReadFragment);
            }

            if(mOffLineReadFragment != null) {
                transaction.hide(mOffLineReadFragment);
            }
        }
    }

    private void replaceFragment() {
        // The photo and marker lists are filtered before the new fragment is added.
        setPhotosByCardType();

        mParentView.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        final FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // A new offline fragment is created on every tab click and added into the content
        // container.
        mOffLineReadFragment = new CardOffLineReadFragment();
        if(mOffLineReadFragment != null)
            transaction.add(R.id.content, mOffLineReadFragment);

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commitAllowingStateLoss();
    }

    private void setPhotosByCardType() {
        // Modes map to course positions: COGNITION to 0, LISTEN to 1, LOOK to 2 and BAIKE to 3. If
        // the course list is too short, mPhotos and mMarkers keep their previous contents because
        // they are not cleared.
        switch(mCardType) {
            case COGNITION:
                if(mCardCourses != null && mCardCourses.size() > 0){
                    setPhotosByCardType(mCardCourses.get(0).getPageIndexs());
                }
                break;

            case LISTEN:
                if(mCardCourses != null && mCardCourses.size() > 1){
                    setPhotosByCardType(mCardCourses.get(1).getPageIndexs());
                }
                break;

            case LOOK:
                if(mCardCourses != null && mCardCourses.size() > 2){
                    setPhotosByCardType(mCardCourses.get(2).getPageIndexs());
                }
                break;

            case BAIKE:
                if(mCardCourses != null && mCardCourses.size() > 3){
                    setPhotosByCardType(mCardCourses.get(3).getPageIndexs());
                }
                break;
        }
    }

    private void setPhotosByCardType(List<Integer> pageIndexList) {
        // Rebuilds mPhotos in page-list order. For each page it takes the first card photo whose
        // page index string equals the number and adds that page's marker if one exists. For
        // example, pages [3,1] yield the photo for page "3" and then the one for "1". A page with
        // no photo is skipped, and a photo without a marker is still added, so the two lists can
        // differ in length.
        if(mPhotos != null) {
            mPhotos.clear();
        }

        if(mMarkers != null) {
            mMarkers.clear();
        }

        if(pageIndexList != null && pageIndexList.size() > 0) {
            if(mCardPhotos != null && mCardPhotos.size() > 0) {
                for (int i = 0; i < pageIndexList.size(); i++) {
                    int c = pageIndexList.get(i);
                    for(int j = 0; j < mCardPhotos.size(); j++) {
                        CustomBitmap data = mCardPhotos.get(j);
                        // The match is a string comparison, so a stored page index of "03" would
                        // not match page 3.
                        if (data != null && data.getPageIndex().equals(String.valueOf(c))) {
                            mPhotos.add(data);
                            Marker marker = getMarkerByPageIndex(c);
                            if(marker != null){
                                mMarkers.add(marker);
                            }

                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPageNavByMarkerIndex(int position) {
        // Loads the card markers from XMLParse on the first call only. After that, this just
        // records the position and does not navigate.
        if(mCardMarkers == null) {
            mCardMarkers = XMLParse.getInstance().getMarkers();
        }

        mCurrentMarkerIndex = position;
    }

    private Marker getMarkerByPageIndex(int pageIndex) {
        // Linear search that returns the first marker with this page index. It returns null if
        // none matches or if mCardMarkers was never filled (it is loaded in
        // setPageNavByMarkerIndex).
        if(mCardMarkers != null && mCardMarkers.size() > 0) {
            for(int i = 0; i < mCardMarkers.size(); i++) {
                Marker mk = mCardMarkers.get(i);
                if(mk.getPageIndex() == pageIndex) {
                    return mk;
                }
            }
        }

        return null;
    }

    @Override
    protected void playAnswerAudio(Button3D btn, View targetView) {
        if(btn == null || targetView == null) return;

        // Only LISTEN and LOOK treat a tap as an answer. They stop the card timer and current
        // audio first so the feedback sound plays alone.
        switch(mCardType) {
            case COGNITION:
                break;

            case LISTEN:
            case LOOK:
                stopCardBookTimer();
                stopAudio(true);

                if(btn.isAnswer()) {
                    // Makes sure the hot-point file exists before it is queried or written. A
                    // button answered correctly before leaves mIsHotPointAdded false.
                    JSONBuild.getInstance().createHotPointJSONFile(mHotPointPath);
                    mIsHotPointAdded = false;

                    if(!JSONBuild.getInstance().isHotPointAdded(mHotPointPath, btn.getID())) {
                        JSONBuild.getInstance().addHotPoint(mHotPointPath, btn.getID());
                        mIsHotPointAdded = true;
                    }

                    if(mImagePosition == null)
                        mImagePosition = new ImagePosition();

                    //获取点击的图片位置
                    mImagePosition.setPosX(((View)targetView.getParent()).getX());
                    mImagePosition.setPosY(((View)targetView.getParent()).getY());
                    mImagePosition.setWidth(targetView.getWidth());
                    mImagePosition.setHeight(targetView.getHeight());

                    playAudio(R.raw.correct);
                }else {
                    // With this cleared, a later showAnswerBG passes null to the fragment.
                    mImagePosition = null;
                    playAudio(R.raw.wrong);
                }
                break;

            case BAIKE:
                break;
        }
    }

    //显示答题正确时的背景
    public void showAnswerBG() {
        // Shows the highlight using the frame stored by playAnswerAudio.
        if (mOffLineReadFragment == null)
            return;

        if(mOffLineReadFragment instanceof CardOffLineReadFragment)
            ((CardOffLineReadFragment) mOffLineReadFragment).showAnswerBG(mImagePosition);
    }

    //隐藏答题正确时的背景
    private void hideAnswerBG() {
        if(mOffLineReadFragment == null)
            return;

        if(mOffLineReadFragment instanceof CardOffLineReadFragment)
            ((CardOffLineReadFragment) mOffLineReadFragment).hideAnswerBG();
    }

    @Override
    protected void responseAnswerAudio(int audioId) {
        if(mCardType == MXRConstant.CARD_TYPE.COGNITION ||
           mCardType == MXRConstant.CARD_TYPE.BAIKE) {
            return;
        }

        switch(audioId) {
            case R.raw.correct:
                hideAnswerBG();

                if(mIsHotPointAdded){
                    ARUtil.getInstance().saveHotPoint(this);
                    setStarState();
                }else {
                    toRightScroll();
                }
                break;

            case R.raw.wrong:
                hideAnswerBG();
                replayCardBookAudio();
                break;

            case R.raw.card_listen:
            case R.raw.card_look:
                if(mCardBookView != null) {
                    mCardBookView.playNextAudio();
                }
                break;
        }
    }

    @Override
    protected boolean playTrackEventAudio(Audio audio) {
        // Returns true when the audio was taken by the CardBookView. The first audio creates and
        // plays the view. The same Audio object (compared by reference) advances to the next clip,
        // and a different one is loaded with playback on. Other modes and non-track audio return
        // false so the base class handles them.
        if(mCardType != MXRConstant.CARD_TYPE.COGNITION &&
           mCardType != MXRConstant.CARD_TYPE.BAIKE &&
           audio.isFromTrackEvent()){
            if(mCardBookView == null) {
                mCardBookView = new CardBookView(this, audio);
                mCardBookView.play();
            }else {
                if(mCardBookView.getAudio() == audio){
                    mCardBookView.playNextAudio();
                }else {
                    mCardBookView.resetData(audio, true);
                }
            }

            return true;
        }

        return false;
    }

    public void setTrackEventAudio(Audio audio) {
        // Same routing as playTrackEventAudio, but nothing starts playing. A new view is created
        // without play(), a different audio is loaded with playback off, and the same audio is
        // left untouched.
        if(mCardType != MXRConstant.CARD_TYPE.COGNITION &&
           mCardType != MXRConstant.CARD_TYPE.BAIKE &&
           audio.isFromTrackEvent()){
            if(mCardBookView == null) {
                mCardBookView = new CardBookView(this, audio);
            }else {
                if(mCardBookView.getAudio() != audio){
                    mCardBookView.resetData(audio, false);
                }
            }
        }
    }

    public void stopCardBookTimer() {
        if(mCardBookView != null) {
            mCardBookView.stopTimer();
        }
    }

    private void stopCardBookTimerAndReset() {
        if(mCardBookView != null) {
            // The audio is reset before the timer is stopped.
            mCardBookView.resetAudio();
            mCardBookView.stopTimer();
        }
    }

    private void replayCardBookAudio() {
        if(mCardBookView != null) {
            mCardBookView.replayAudio();
        }
    }

    public String getChangeMarkerPath() {
        return mChangeMarkerPath;
    }

    @Override
    protected void changeContentView(String path) {
        // Creates the change-marker file if needed before adding to it.
        JSONBuild.getInstance().createChangeMarkerJSONFile(mChangeMarkerPath);

        if(mOffLineReadFragment != null) {
            // Converts the fragment's current image index into a page index, records the new image
            // path for that page, and refreshes the fragment only when the record succeeds.
            int pageIndex = getMarkerPageIndexByMarkerIndex(mOffLineReadFragment.getCurrentImageIndex());
            boolean isOk = JSONBuild.getInstance().addChangeMarker(mChangeMarkerPath, pageIndex, path);

            if(isOk && mOffLineReadFragment instanceof CardOffLineReadFragment) {
                ((CardOffLineReadFragment) mOffLineReadFragment).changeContentView(path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the card timer and resets its audio before the base teardown runs.
        stopCardBookTimerAndReset();
        super.onDestroy();
    }

    @Override
    public boolean isNormalBook() {
        // Always true for this activity.
        return true;
    }

    /**
     * Frame of the tapped answer image: x and y come from its parent view, width and height from
     * the image itself. All values are zero until set.
     */
    public class ImagePosition {
        private float mPosX = 0;
        private float mPosY = 0;
        private int mWidth = 0;
        private int mHeight = 0;

        public float getPosX() {
            return mPosX;
        }

        public void setPosX(float posX) {
            this.mPosX = posX;
        }

        public float getPosY() {
            return mPosY;
        }

        public void setPosY(float posY) {
            this.mPosY = posY;
        }

        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int width) {
            this.mWidth = width;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int height) {
            this.mHeight = height;
        }
    }
}
