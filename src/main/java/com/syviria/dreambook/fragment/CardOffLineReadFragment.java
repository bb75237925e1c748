/*
 * Adapts the parent's offline reading screen for flash-card books. initView reads the card type
 * from FlashCardsActivity and uses it to pick the labels, the reading-log file and which views are
 * hidden. The stored mCardType then controls footer layout, content clicks, the answer overlay and
 * the minimum top offset. The answer overlay snaps a touched position to one of four fixed card
 * slots, scaled by mMaxDragSize. setFaceRecordParentView places the audio icons in that same drag
 * area and records its height for getMinTop. The change-marker button either starts a camera
 * capture or removes a saved replacement image stored under the activity's change-marker config
 * path.
 */
package com.syviria.dreambook.fragment;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.FlashCardsActivity.ImagePosition;
import com.syviria.dreambook.constant.MXRConstant.CARD_TYPE;
import com.syviria.dreambook.constant.MXRConstant.IMAGE_ANIM_TYPE;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.JSONBuild;
import com.syviria.dreambook.util.MethodUtil;

public class CardOffLineReadFragment extends NormalBookOffLineReadFragment implements View.OnClickListener {
    /**
     * Each card type gets its own log name, which initView assigns to the inherited
     * reading_log_name so the modes keep separate logs.
     */
    private final String COGNITION_READING_LOG_NAME = "/cognition_reading_log.json";
    private final String LISTEN_READING_LOG_NAME = "/listen_reading_log.json";
    private final String LOOK_READING_LOG_NAME = "/look_reading_log.json";
    private final String BAIKE_READING_LOG_NAME = "/baike_reading_log.json";
    private ImageView mMarkerChangeView = null;
    private View mCardAnswerBG = null;
    private ImageView mCardAnswerView = null;
    private View mCardAudioAnimBG = null;
    private ImageView mCardAudio1 = null;
    private ImageView mCardAudio2 = null;
    private ImageView mCardAudio3 = null;
    private ImageView mCardAudio4 = null;
    private ImageView mCurrentCardAudio = null;
    /**
     * Assigned from the activity in initView; until then it stays COGNITION, so anything that
     * switches on it earlier behaves as a cognition card.
     */
    private CARD_TYPE mCardType = CARD_TYPE.COGNITION; // default is cognition
    /**
     * Written by setFaceRecordParentView and read by getMinTop; while it is still zero, getMinTop
     * treats half the screen height as blank space.
     */
    private int mDragHeight = 0; // the height of face record parent view
    /**
     * Loaded from a dimension resource only for COGNITION cards; other types leave it at zero.
     */
    private int mCognitionHeadHegiht = 0;

    @Override
    protected void initView(View rootView) {
        // The parent sets up the shared views first; everything after this call only hides,
        // relabels or looks up card-specific views.
        super.initView(rootView);

        // update marker change view
        mMarkerChangeView = (ImageView) rootView.findViewById(R.id.iv_marker_change);
        mMarkerChangeView.setOnClickListener(this);
        mMarkerChangeView.setVisibility(View.VISIBLE);
        if (mShareView != null) {
            mShareView.setVisibility(View.GONE);
        }

        // Builds a title prefix from the part of the book name that follows the first match of the
        // R.string.zhi text, skipping one character at that index and appending a dash. If the
        // name is empty or the text is not found, the prefix stays empty.
        String subBookName = mContext.getBookName();
        String bookName = "";
        if (!TextUtils.isEmpty(subBookName)) {
            int curPosition = subBookName.indexOf(mContext.getString(R.string.zhi));
            if (curPosition >= 0) {
                bookName = subBookName.substring(curPosition + 1) + "—";
            }
        }
        // update title
        mCardType = ((FlashCardsActivity) mContext).getCardType();
        if (mContext instanceof FlashCardsActivity && mBookNameView != null) {
            switch (mCardType) {
                // Cognition cards keep the marker-change button but hide both the default
                // operation bar and the offline footer; the head height loaded here is used later
                // by getMinTop.
                case COGNITION:
                    // reading_log_name
                    reading_log_name = COGNITION_READING_LOG_NAME;
                    // cognition's head height
                    mCognitionHeadHegiht = (int) getResources().getDimension(R.dimen.card_cognition_head_height);
                    // clear marker
                    if (mCustomMarkers != null) {
                        mCustomMarkers.clear();
                    }
                    mBookNameView.setText(bookName + getResources().getString(R.string.zhiguan_renzhi));
                    mMarkerChangeView.setVisibility(View.VISIBLE);
                    if (mDefaultOperationView != null) {
                        mDefaultOperationView.setVisibility(View.GONE);
                    }
                    if (mOfflineFooterView != null) {
                        mOfflineFooterView.setVisibility(View.GONE);
                    }
                    break;
                // Listen and look cards clear custom markers and hide the whole footer area and
                // the marker-change button; they differ only in log name and title.
                case LISTEN:
                    // reading_log_name
                    reading_log_name = LISTEN_READING_LOG_NAME;
                    // clear marker
                    if (mCustomMarkers != null) {
                        mCustomMarkers.clear();
                    }
                    // hide footer view
                    if (mDefaultOperationView != null) {
                        mDefaultOperationView.setVisibility(View.GONE);
                    }
                    if (mCustomOperationView != null) {
                        mCustomOperationView.setVisibility(View.GONE);
                    }
                    if (mOfflineFooterParentView != null) {
                        mOfflineFooterParentView.setVisibility(View.GONE);
                    }
                    mBookNameView.setText(bookName + getResources().getString(R.string.tingsheng_shitu));
                    mMarkerChangeView.setVisibility(View.GONE);
                    break;
                case LOOK:
                    // reading_log_name
                    reading_log_name = LOOK_READING_LOG_NAME;
                    // clear marker
                    if (mCustomMarkers != null) {
                        mCustomMarkers.clear();
                    }
                    // hide footer view
                    if (mDefaultOperationView != null) {
                        mDefaultOperationView.setVisibility(View.GONE);
                    }
                    if (mCustomOperationView != null) {
                        mCustomOperationView.setVisibility(View.GONE);
                    }
                    if (mOfflineFooterParentView != null) {
                        mOfflineFooterParentView.setVisibility(View.GONE);
                    }
                    mBookNameView.setText(bookName + getResources().getString(R.string.kantu_shitu));
                    mMarkerChangeView.setVisibility(View.GONE);
                    break;
                // Baike leaves the custom markers and the parent's footer views as they are.
                case BAIKE:
                    // reading_log_name
                    reading_log_name = BAIKE_READING_LOG_NAME;
                    mBookNameView.setText(bookName + getResources().getString(R.string.baike));
                    mMarkerChangeView.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // update background
        View fNormalBookView = rootView.findViewById(R.id.fl_normal_book);
        if (fNormalBookView != null) {
            fNormalBookView.setBackgroundResource(R.color.white);
        }
        // hide share for normal book tips
        mShareBalloonView.setVisibility(View.GONE);
        // AR answer for book card
        mCardAnswerBG = rootView.findViewById(R.id.card_answer_bg);
        mCardAnswerBG.setOnClickListener(this);
        mCardAnswerBG.setVisibility(View.GONE);
        mCardAnswerView = (ImageView) rootView.findViewById(R.id.iv_card_answer);
        // audio animation background for card
        mCardAudioAnimBG = rootView.findViewById(R.id.fl_card_audio_anim_bg);
        // All four audio icons are looked up for every type. setFaceRecordParentView positions two
        // of them for cognition and four for listen, and setCardAudioAnim animates one by index.
        mCardAudio1 = (ImageView) rootView.findViewById(R.id.iv_card_audio_1);
        mCardAudio2 = (ImageView) rootView.findViewById(R.id.iv_card_audio_2);
        mCardAudio3 = (ImageView) rootView.findViewById(R.id.iv_card_audio_3);
        mCardAudio4 = (ImageView) rootView.findViewById(R.id.iv_card_audio_4);

        // hide
        if (mExploreView != null) {
            mExploreView.setVisibility(View.GONE);
        }
        if (mReadThroughView != null) {
            mReadThroughView.setVisibility(View.GONE);
            ll_read_through.setVisibility(View.GONE);
        }
        if (mArrawView != null) {
            mArrawView.setVisibility(View.GONE);
        }
        if (mBookNameView != null) {
            mBookNameView.setClickable(false);
        }
    }

    @Override
    protected void setRubbishLayout(int footerHeight) {
        // Cognition, listen and look cards never show the offline footer, so footerHeight is
        // ignored for them; only baike gets the parent's layout.
        switch (mCardType) {
            case COGNITION:
            case LISTEN:
            case LOOK:
                // 识图识字&听声识图
                mOfflineFooterParentView.setVisibility(View.GONE);
                break;
            case BAIKE:
                super.setRubbishLayout(footerHeight);
                break;
        }
    }

    /**
     * just live for wiki
     */
    @Override
    protected void responseContentViewClick() {
        // Content-view clicks are passed to the parent only for baike; the other card types ignore
        // them.
        switch (mCardType) {
            case BAIKE:
                super.responseContentViewClick();
                break;

        }
    }

    /**
     * show answer for card book
     *
     * @param pos
     */
    public void showAnswerBG(ImagePosition pos) {
        // Without a known drag area the card slots can't be scaled, so the method shows nothing,
        // not even the answer background.
        if (mMaxDragSize == null) {
            return;
        }
        if (mCardAnswerView != null) {
            // Cognition and baike cards keep whatever background the answer image already had.
            if (mCardType == CARD_TYPE.LOOK) {
                mCardAnswerView.setBackgroundResource(R.drawable.icon_card_look);
            } else if (mCardType == CARD_TYPE.LISTEN) {
                mCardAnswerView.setBackgroundResource(R.drawable.icon_card_listen);
            }

            // A null position hides only the answer image parent; the answer background below is
            // still made visible.
            if (pos == null) {
                mCardAnswerParentView.setVisibility(View.GONE);
            } else {
                mCardAnswerParentView.setVisibility(View.VISIBLE);
                // 重新设置真实的位置
                if (mCardType == CARD_TYPE.LOOK) {
                    // 看图卡片，真实的卡片比例
                    setRealCardLookImagePosition(pos);
                } else {
                    // 听声卡片，真实的卡片比例
                    setRealCardListenImagePosition(pos);
                }

                // The slot method has already overwritten pos in place, so these margins and sizes
                // describe the snapped slot, not the raw touch point. The cast requires
                // FrameLayout params.
                LayoutParams contentParams = (LayoutParams) mCardAnswerView.getLayoutParams();
                contentParams.width = pos.getWidth();
                contentParams.height = pos.getHeight();
                contentParams.leftMargin = (int) pos.getPosX();
                contentParams.topMargin = (int) pos.getPosY();
                mCardAnswerView.setLayoutParams(contentParams);
            }
        }
        if (mCardAnswerBG != null) {
            mCardAnswerBG.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置的位置为看图卡每张答案卡的位置
     */
    private void setRealCardLookImagePosition(ImagePosition pos) {
        // Picks one full-width row from the touch's vertical position: positions above 65%, 75%
        // and 85% of the drag height map to rows 1 to 3, and anything lower maps to row 4. For
        // example, with maxHeight 1000 and posY 700, the check against 650 fails and the check
        // against 750 passes, so the slot becomes y 686, height 123, x at 0.075 of the width and
        // width at 0.85 of the width.
        int maxWidth = mMaxDragSize.getWidth();
        int maxHeight = mMaxDragSize.getHeight();
        if (pos != null) {
            if (pos.getPosY() < (maxHeight * 0.65)) {
                // 1
                pos.setPosX((int) (0.075f * maxWidth));
                pos.setPosY((int) (0.593f * maxHeight));
                pos.setWidth((int) (0.85f * maxWidth));
                pos.setHeight((int) (0.123f * maxHeight));
            } else if (pos.getPosY() < (maxHeight * 0.75)) {
                // 2
                pos.setPosX((int) (0.075f * maxWidth));
                pos.setPosY((int) (0.686f * maxHeight));
                pos.setWidth((int) (0.85f * maxWidth));
                pos.setHeight((int) (0.123f * maxHeight));
            } else if (pos.getPosY() < (maxHeight * 0.85)) {
                // 3
                pos.setPosX((int) (0.075f * maxWidth));
                pos.setPosY((int) (0.781f * maxHeight));
                pos.setWidth((int) (0.85f * maxWidth));
                pos.setHeight((int) (0.123f * maxHeight));
            } else {
                // 4
                pos.setPosX((int) (0.075f * maxWidth));
                pos.setPosY((int) (0.875f * maxHeight));
                pos.setWidth((int) (0.85f * maxWidth));
                pos.setHeight((int) (0.123f * maxHeight));
            }
        }
    }

    /**
     * 设置的位置为听声卡每张答案卡的位置
     */
    private void setRealCardListenImagePosition(ImagePosition pos) {
        // Splits the drag area into a 2×2 grid at its integer-divided centre and snaps to the
        // quadrant holding the touch. For example, an 800×1000 area with a touch at (500, 300)
        // gives 500 ≥ 400 and 300 < 500, so slot 3 becomes x 396, y 223, 400 wide and 286 high.
        int maxWidth = mMaxDragSize.getWidth();
        int maxHeight = mMaxDragSize.getHeight();
        if (pos != null) {
            if (pos.getPosX() < (maxWidth/2)) {
                if (pos.getPosY() < (maxHeight/2)) {
                    // 1
                    pos.setPosX((int) (0f * maxWidth));
                    pos.setPosY((int) (0.223f * maxHeight));
                    pos.setWidth((int) (0.501f * maxWidth));
                    pos.setHeight((int) (0.286f * maxHeight));
                } else {
                    // 2
                    pos.setPosX((int) (0f * maxWidth));
                    pos.setPosY((int) (0.564f * maxHeight));
                    pos.setWidth((int) (0.501f * maxWidth));
                    pos.setHeight((int) (0.286f * maxHeight));
                }
            } else {
                if (pos.getPosY() < (maxHeight/2)) {
                    // 3
                    pos.setPosX((int) (0.495f * maxWidth));
                    pos.setPosY((int) (0.223f * maxHeight));
                    pos.setWidth((int) (0.501f * maxWidth));
                    pos.setHeight((int) (0.286f * maxHeight));
                } else {
                    // 4
                    pos.setPosX((int) (0.495f * maxWidth));
                    pos.setPosY((int) (0.564f * maxHeight));
                    pos.setWidth((int) (0.501f * maxWidth));
                    pos.setHeight((int) (0.286f * maxHeight));
                }
            }
        }
    }

    /**
     * hide answer for card book
     */
    public void hideAnswerBG() {
        // Hides only the background; the answer image parent keeps whatever visibility it last
        // had.
        if (mCardAnswerBG != null) {
            mCardAnswerBG.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setChangeMarkerURL() {
        // Looks up the saved replacement-marker path for the current marker page and drops it if
        // the file is not on disk, so mChangeMarkerURL ends up as either an existing file path or
        // null.
        if (mContext instanceof FlashCardsActivity) {
            // get config.json path
            String cfgPath = ((FlashCardsActivity) mContext).getChangeMarkerPath();
            mChangeMarkerURL = JSONBuild.getInstance().getChangeMarkerURL(cfgPath, getMarkerPageIndexByMarkerIndex());
            // check whether the file exist
            if (!FileOperator.isFileExist(mChangeMarkerURL)) {
                mChangeMarkerURL = null;
            }
            // enable btn
            if (!mMarkerChangeView.isEnabled()) {
                mMarkerChangeView.setAlpha(1.0f);
                mMarkerChangeView.setEnabled(true);
            }
            // With no replacement, the content view returns to its own marker and the button shows
            // the change state. Otherwise the button shows the reset state, so the next click
            // removes the replacement.
            if (TextUtils.isEmpty(mChangeMarkerURL)) {
                // default background
                mContentView.resetChangeMarker();
                mMarkerChangeView.setBackgroundResource(R.drawable.select_btn_change_marker);
            } else {
                mMarkerChangeView.setBackgroundResource(R.drawable.select_btn_change_marker_reset);
            }
        }
    }

    /**
     * dims and disables the visible change marker view on an added page
     */
    public void setMarkerChangeViewInAddedPage() {
        // Acts only while the button is visible, so card types that hid it in initView are left
        // untouched. Full alpha comes back through setChangeMarkerURL, resetChangeMarker or
        // changeContentView.
        if (mMarkerChangeView != null && mMarkerChangeView.getVisibility() == View.VISIBLE) {
            mMarkerChangeView.setAlpha(0.3f);
            mMarkerChangeView.setEnabled(false);

            mMarkerChangeView.setBackgroundResource(R.drawable.select_btn_change_marker);
        }
    }

    /**
     * shows the card audio animation background for cognition and listen cards
     */
    @Override
    public void resetButtonViews() {
        super.resetButtonViews();

        // start animation
        CARD_TYPE type = ((FlashCardsActivity) mContext).getCardType();
        if (type == CARD_TYPE.COGNITION || type == CARD_TYPE.LISTEN) {
            if (mCardAudioAnimBG != null) {
                mCardAudioAnimBG.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * hides the card audio animation background with the button views
     */
    @Override
    protected void removeButtonViews() {
        super.removeButtonViews();

        // Hidden for every card type, undoing what resetButtonViews shows.
        if (mCardAudioAnimBG != null) {
            mCardAudioAnimBG.setVisibility(View.GONE);
        }
    }

    /**
     * reset change marker
     */
    private void resetChangeMarker() {
        if (mContext instanceof FlashCardsActivity) {
            // get config.json path
            String cfgPath = ((FlashCardsActivity) mContext).getChangeMarkerPath();
            // The UI is reset only when the config entry is actually removed; if removal fails,
            // the button and content view keep their changed state.
            if (JSONBuild.getInstance().removeChangeMarker(cfgPath, getMarkerPageIndexByMarkerIndex())) {
                // enable btn
                if (!mMarkerChangeView.isEnabled()) {
                    mMarkerChangeView.setAlpha(1.0f);
                    mMarkerChangeView.setEnabled(true);
                }
                // default background
                mMarkerChangeView.setBackgroundResource(R.drawable.select_btn_change_marker);
                // reset image view
                resetChangeContentView();
            }
        }
    }

    /**
     * clears mChangeMarkerURL and the changed marker of the content view
     */
    protected void resetChangeContentView() {
        // With the URL cleared, the next click on the marker button starts a capture instead of a
        // reset.
        mChangeMarkerURL = null;
        mContentView.resetChangeMarker();
    }

    /**
     * Stores the new replacement path, draws that image onto the content view with corners rounded
     * at radius 15, and switches the button to its reset state. An empty path changes nothing; if
     * the bitmap fails to load, the path is still stored and the button still switches.
     */
    public void changeContentView(String mirrorPath) {
        // check whether the path is empty
        if (!TextUtils.isEmpty(mirrorPath)) {
            mChangeMarkerURL = mirrorPath;
            // load image
            Bitmap bitmap = ARUtil.getInstance().createChangedImage(mChangeMarkerURL);
            if (bitmap != null) {
                // rounded corner
                bitmap = MethodUtil.getInstance().getRoundedCornerBitmap(bitmap, 15f);
                mContentView.setChangeMarker(bitmap);
            }
            // enable btn
            if (!mMarkerChangeView.isEnabled()) {
                mMarkerChangeView.setAlpha(1.0f);
                mMarkerChangeView.setEnabled(true);
            }
            mMarkerChangeView.setBackgroundResource(R.drawable.select_btn_change_marker_reset);
        }
    }

    @Override
    public void onClick(View v) {
        // Stops the card-book timer before anything else and then lets the parent handle the view;
        // only the marker button gets extra handling here.
        if (v == null) {
            return;
        }
        if (mContext instanceof FlashCardsActivity) {
            // 停止卡片书 timer
            ((FlashCardsActivity) mContext).stopCardBookTimer();
        }
        super.onClick(v);

        int i_clicked = v.getId();
        if (i_clicked == R.id.iv_marker_change) {
            // If a replacement is stored, this click removes it; otherwise the press is logged,
            // the activity state is reset and the change-marker capture animation starts.
            if (!TextUtils.isEmpty(mChangeMarkerURL)) {
                // reset
                resetChangeMarker();
            } else {
                // camera change marker
                DataStatistics.getInstance(mContext).pressChangeMarker();
                mContext.resetState();
                mContext.showAddImageAnim(IMAGE_ANIM_TYPE.CHANGE_MARKER);
            }
        }
    }

    @Override
    public void setFaceRecordParentView(LayoutParams params) {
        // The audio layer takes the same params as the face record parent, and the icons are
        // placed at fixed fractions of it. For example, a 1000×1600 listen area puts icons at x
        // 388 and 886 and at y 408 and 956.
        super.setFaceRecordParentView(params);

        int parentWidth = params.width;
        int parentHeight = params.height;
        // Kept so that getMinTop can compute the blank band around the drag area.
        mDragHeight = parentHeight;

        if (mCardAudioAnimBG != null) {
            mCardAudioAnimBG.setLayoutParams(params);

            CARD_TYPE type = ((FlashCardsActivity) mContext).getCardType();
            // Cognition uses two icons in one column, 18% across the area.
            if (type == CARD_TYPE.COGNITION) {
                LayoutParams audio1Params = (LayoutParams) mCardAudio1.getLayoutParams();
                audio1Params.leftMargin = (int) (0.18f * parentWidth);
                audio1Params.topMargin = (int) (0.706f * parentHeight);
                mCardAudio1.setLayoutParams(audio1Params);
                mCardAudio1.setVisibility(View.VISIBLE);

                LayoutParams audio2Params = (LayoutParams) mCardAudio2.getLayoutParams();
                audio2Params.leftMargin = audio1Params.leftMargin;
                audio2Params.topMargin = (int) (0.826f * parentHeight);
                mCardAudio2.setLayoutParams(audio2Params);
                mCardAudio2.setVisibility(View.VISIBLE);
            } else if (type == CARD_TYPE.LISTEN) {
                // Listen arranges four icons in a 2×2 grid: icons 1 and 3 share a column, icons 1
                // and 2 share a row, and icon 4 takes the remaining corner.
                LayoutParams audio1Params = (LayoutParams) mCardAudio1.getLayoutParams();
                audio1Params.leftMargin = (int) (0.388f * parentWidth);
                audio1Params.topMargin = (int) (0.255f * parentHeight);
                mCardAudio1.setLayoutParams(audio1Params);
                mCardAudio1.setVisibility(View.VISIBLE);

                LayoutParams audio2Params = (LayoutParams) mCardAudio2.getLayoutParams();
                audio2Params.leftMargin = (int) (0.886f * parentWidth);
                audio2Params.topMargin = audio1Params.topMargin;
                mCardAudio2.setLayoutParams(audio2Params);
                mCardAudio2.setVisibility(View.VISIBLE);

                LayoutParams audio3Params = (LayoutParams) mCardAudio3.getLayoutParams();
                audio3Params.leftMargin = audio1Params.leftMargin;
                audio3Params.topMargin = (int) (0.598f * parentHeight);
                mCardAudio3.setLayoutParams(audio3Params);
                mCardAudio3.setVisibility(View.VISIBLE);

                LayoutParams audio4Params = (LayoutParams) mCardAudio4.getLayoutParams();
                audio4Params.leftMargin = audio2Params.leftMargin;
                audio4Params.topMargin = audio3Params.topMargin;
                mCardAudio4.setLayoutParams(audio4Params);
                mCardAudio4.setVisibility(View.VISIBLE);
            }
        }
        // The content view is resized even when the audio layer is missing.
        if (mContentView != null) {
            mContentView.setSize(parentWidth, parentHeight);
        }
    }

    public void setCardAudioAnim(int index) {
        // Indices outside 0 to 3 are ignored. The chosen icon is stored so stopPlayCardAnim can
        // restore it, and any previously animated icon is not reset here.
        if (index < 0 || index > 3) {
            return;
        }

        switch (index) {
            case 0:
                mCurrentCardAudio = mCardAudio1;
                break;
            case 1:
                mCurrentCardAudio = mCardAudio2;
                break;
            case 2:
                mCurrentCardAudio = mCardAudio3;
                break;
            case 3:
                mCurrentCardAudio = mCardAudio4;
                break;
        }
        mCurrentCardAudio.setBackgroundResource(R.drawable.animation_card_audio);
        ARUtil.getInstance().startAnimDrawable(mCurrentCardAudio);
    }

    @Override
    protected int getMinTop() {
        // For cognition cards, returns how far the head region reaches past the blank band above a
        // vertically centred drag area. For example, a 1920 screen with a 1600 drag height leaves
        // a 160 band, so a head of 200 gives 40. In every other case the result is 0.
        if (mCardType == CARD_TYPE.COGNITION) {
            if (mScreenHeight > mDragHeight) {
                int blank_height = (mScreenHeight - mDragHeight) / 2;
                if (mCognitionHeadHegiht > blank_height) {
                    return (mCognitionHeadHegiht - blank_height);
                }
            }
        }
        return 0;
    }

    public void stopPlayCardAnim() {
        if (mCurrentCardAudio != null) {
            // Restores the static icon and clears the reference, so repeated calls do nothing.
            mCurrentCardAudio.setBackgroundResource(R.drawable.btn_card_audio);
            mCurrentCardAudio = null;
        }
    }
}
