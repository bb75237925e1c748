package com.syviria.dreambook.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.syviria.common.utils.DensityUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.activity.FlashCardsActivity;
import com.syviria.dreambook.activity.RecommendDialogActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.BaseEvent;
import com.syviria.dreambook.model.BookMarker;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.Vector2D;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BitmapFillet;
import com.syviria.dreambook.util.DIYUtils;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.ReadTimeUtils;
import com.syviria.dreambook.view.widget.CommentContentView;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public abstract class OffLineReadFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener,View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener,
        ZoomableViewGroup.ZoomCallable,IAudioListener,SeekBar.OnSeekBarChangeListener {

    protected BaseARActivity mContext = null;
    protected List<CustomBitmap> mPhotos = null;
    protected List<BookMarker> bookMarkerList = null;
    protected List<BookMarker> addBookMarkerList = null;
    private Size mMarkerSize = null;
    protected Size mMaxDragSize = null;
    protected LinearLayout mPhotosLL = null;
    protected FrameLayout mDefaultParentView = null;
    protected FrameLayout mCustomParentView = null;
    protected CustomViewSwitcher mContentView = null;
    protected TextView mCurrentPhotoView = null;
    protected ViewGroup mCurrentThumbnailView = null;
    private int mPhotoHeight = 0;
    protected int mPhotosHSVPerWidth = 0;
    protected int mCurrentImageIndex = 0;
    private int mPortrait;
    protected int mAngle;
    protected boolean mContinueReadEnabled;
    protected boolean mIsReadThroughEnabled;
    protected HashMap<String, BaseEvent> mEvents;
    public GucButtonAnimator mGucButtonAnimator;
    private List<Button3D> mNewUgcButtons;
    private boolean isDiyBook;
    private CommentContentView mCommentContentView;
    private ImageView mContinueRead1View;
    private ReadTimeUtils mReadTimeUtils;
    private boolean mTestFlag;
    private int recommendCurrentPos;
    // 推荐书籍
    private List<StoreBook> recommendBookList;
    private int animButton;

    /**
     * An added page index of 0 means the base page itself.
     */
    protected class Pair {
        protected int mPageIndex = 0;
        protected int mAddedPageIndex = 0;
    }

    /**
     * 创建mPhotosLL中每个图片对应的View
     */
    protected View createImageView(CustomBitmap cb) {
        View photoView = LayoutInflater.from(mContext).inflate(R.layout.offline_photo_item, null);
        ImageView iv_content = (ImageView) photoView.findViewById(R.id.iv_photo_content);
        TextView tv_selected = (TextView) photoView.findViewById(R.id.tv_photo_selected);
        ImageView iv_marker = (ImageView) photoView.findViewById(R.id.ah_book_marker);
        FrameLayout fl_photo = (FrameLayout)photoView.findViewById(R.id.fl_photo);
        if (cb.getCardPageIndex() != null) {
            tv_selected.setText(cb.getCardPageIndex());
            tv_selected.setVisibility(View.VISIBLE);
        }
        Bitmap image_bitmap = cb.getBitmap();
        // A page index of "-1" marks the recommendation thumbnail, which shows a fixed icon
        // instead of a page image. Landscape and portrait differ only in which icon is used.
        if(("-1").equals(cb.getPageIndex())) {
            if(mContext.isLandscape()) {
                iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
                int parent_width = DensityUtil.dip2px(mContext,40);
                if(mContext.isOrientation()) {
                    parent_width = DensityUtil.dip2px(mContext,84);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
                if (params != null) {
                    params.width = parent_width;
                    fl_photo.setLayoutParams(params);
                }
                iv_content.setImageBitmap(BitmapFillet.fillet(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.read_recommend_icon_heng), DensityUtil.dip2px(mContext,2), 10));
            } else {
                iv_content.setScaleType(ImageView.ScaleType.FIT_XY);
                int parent_width = DensityUtil.dip2px(mContext,40);
                if(mContext.isOrientation()) {
                    parent_width = DensityUtil.dip2px(mContext,84);
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
                if (params != null) {
                    params.width = parent_width;
                    fl_photo.setLayoutParams(params);
                }
                iv_content.setImageBitmap(BitmapFillet.fillet(BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.read_recommend_icon), DensityUtil.dip2px(mContext,2), 10));
            }
            iv_content.setTag(cb.getMarkerIndex());
            photoView.setTag(cb.getMarkerIndex());
            iv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup currentView = null;
                    // The last child is highlighted only when the strip holds at least as many
                    // children as mPhotos has entries.
                    if(mPhotos.size()-1<mPhotosLL.getChildCount()) {
                        currentView = (ViewGroup)mPhotosLL.getChildAt(mPhotosLL.getChildCount()-1);
                    }
                    if (mCurrentPhotoView != null) {
                        mCurrentPhotoView.setBackgroundResource(R.color.color_special_gray);
                    }
                    if(mCurrentThumbnailView != null) {
                        mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCurrentThumbnailView.getLayoutParams();
                        int margin = DensityUtil.dip2px(mContext,2);
                        params.width -= (margin*2);
                        mCurrentThumbnailView.setLayoutParams(params);
                        mCurrentThumbnailView.setPadding(0,margin,0,margin);
                    }
                    if(currentView!=null && currentView.getChildCount()>0) {
                        mCurrentPhotoView = (TextView) currentView.findViewById(R.id.tv_photo_selected);
                        mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));
                        mCurrentThumbnailView = (ViewGroup)currentView.findViewById(R.id.fl_photo);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mCurrentThumbnailView.getLayoutParams();
                        int margin = DensityUtil.dip2px(mContext,2);
                        params.width += (margin*2);
                        mCurrentThumbnailView.setLayoutParams(params);
                        mCurrentThumbnailView.setPadding(margin,margin,margin,margin);
                        mCurrentThumbnailView.setBackground(getResources().getDrawable(R.drawable.book_thumb_bg));
                    }
                    Intent intent = new Intent(getActivity(), RecommendDialogActivity.class);
                    intent.putExtra("guid", mContext.getGUID());
                    intent.putExtra(".qa_id", mContext.getQaId());
                    intent.putExtra(".recommend_list_position", recommendCurrentPos);
                    if (recommendBookList != null) {
                        intent.putExtra(".recommend_book_list", (Serializable) recommendBookList);
                    }
                    // The dialog receives 0 for landscape and 1 otherwise.
                    intent.putExtra("oriention", mContext.isLandscape()?0:1);
                    // Request code 101 identifies the result coming back from the recommendation
                    // dialog.
                    startActivityForResult(intent, 101);
                }
            });

            tv_selected.setVisibility(View.GONE);
        }

        // With no bitmap, the view keeps only the setup done so far: no size, tag or page click
        // handler.
        if(null == image_bitmap) {
            return photoView;
        }
        if(mContext.isDiyBook()) {
            mPhotosHSVPerWidth = mPhotoHeight*5/7;
            iv_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            float scaleB = mPhotoHeight;
            float scaleA = image_bitmap.getHeight();
            float scale = scaleB / scaleA;
            int parent_width = (int) (image_bitmap.getWidth() * scale);
            if(mPhotosHSVPerWidth==0) {
                mPhotosHSVPerWidth = parent_width;
            }
        }

        int parent_width = DensityUtil.dip2px(mContext,40);
        if(mContext.isOrientation()) {
            parent_width = DensityUtil.dip2px(mContext,84);
        }
        mPhotosHSVPerWidth = parent_width;
        CustomBitmap cb_first = mPhotos.get(0);
        // Only the thumbnail for the first entry of mPhotos gets rounded corners.
        if(cb_first!=null && cb_first.getMarkerIndex() == cb.getMarkerIndex() && cb_first.getPageIndex() == cb.getPageIndex()) {
            image_bitmap = BitmapFillet.fillet(image_bitmap, DensityUtil.dip2px(mContext,2),5);
        }

        iv_content.setImageBitmap(image_bitmap);
        iv_content.getLayoutParams().height = mPhotoHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
        if (params != null) {
            params.width = parent_width;
            fl_photo.setLayoutParams(params);
        }
        // Page indexes that are not all digits (added pages such as "3-1") are tagged with the
        // page index string, and their marker flag is the first entry in addBookMarkerList whose
        // extStr1 matches. Plain pages are tagged with the marker index and look up bookMarkerList
        // by position, and an index out of range hides the marker.
        if(!TextUtils.isDigitsOnly(cb.getPageIndex())) {
            iv_content.setTag(cb.getPageIndex());
            photoView.setTag(cb.getPageIndex());
            if(addBookMarkerList!=null){
                for (BookMarker mark:addBookMarkerList) {
                    if(mark.getExtStr1().equals(cb.getPageIndex())){
                        if(mark.getExtInt1()==1) {
                            iv_marker.setVisibility(View.VISIBLE);
                        }else {
                            iv_marker.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        }else {
            iv_content.setTag(cb.getMarkerIndex());
            photoView.setTag(cb.getMarkerIndex());
            if(bookMarkerList!=null && bookMarkerList.size()>cb.getMarkerIndex()) {
                if(bookMarkerList.get(cb.getMarkerIndex()).getExtInt1()==1) {
                    iv_marker.setVisibility(View.VISIBLE);
                }else {
                    iv_marker.setVisibility(View.GONE);
                }
            }else {
                iv_marker.setVisibility(View.GONE);
            }
        }
        iv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                if(TextUtils.isEmpty(tag)) {
                    return;
                }

                // A digit-only tag switches pages. A tag containing "-" opens an added page. In
                // both cases the title bookmark icon is updated and continuous reading is turned
                // on.
                if (TextUtils.isDigitsOnly(tag)) {
                    if(mPhotos != null && mPhotos.size()>0) {
                        int markerIndex = Integer.parseInt(tag);
                        changePage(markerIndex);

                    }
                } else if(tag.contains("-")) {
                    Pair pair = getPair(tag);

                    clickAddPageImage(pair);
                }
                setTitleBookMarkerIcon(tag);
                mContinueReadEnabled = true;
                mIsReadThroughEnabled = true;
            }
        });

        tv_selected.setTag(cb);

        return photoView;
    }

    /**
     * For flash cards, markIndex is a marker index and is converted to its position in mPhotos. If
     * no entry matches, it is used as a position unchanged, and positions past the end are
     * ignored.
     */
    protected void changePage(int markIndex) {
        int index = markIndex;
        // Stays false unless a page was actually shown or reopened.
        mTestFlag = false;
        if(mContext instanceof FlashCardsActivity) {
            int i = 0;
            for (CustomBitmap cusbitmap:mPhotos) {
                if(cusbitmap.getMarkerIndex() == markIndex){
                    index = i;
                    break;
                }
                i++;
            }
        }
        if(index >= mPhotos.size()) {
            return;
        }
        // Switching pages resets AR state, stops continuous reading and disables the switch
        // animation. If setPageNav fails, the previous index is restored.
        if (mCurrentImageIndex != index) {
            mContext.resetState();
            mContext.stopContinueReadIfNeeded();
            mContentView.setInAnimation(null);
            mContentView.setOutAnimation(null);
            int index1 = mCurrentImageIndex;
            mCurrentImageIndex = index;

            // 去除上一页的高亮标志
            removeCurrentCustomMarker();

            if (setPageNav()) {
                // 对当前页做高亮处理
                setCurrentCustomMarker(mCurrentImageIndex);
                resetButtonViews();
                mTestFlag = true;
            } else {
                mCurrentImageIndex = index1;
            }
        } else {
            // Tapping the current page reopens its base page (added index 0) and restarts the
            // normal read count.
            OffLineReadFragment.Pair pair = new OffLineReadFragment.Pair();
            pair.mPageIndex = getMarkerPageIndexByMarkerIndex();
            pair.mAddedPageIndex = 0;
            clickAddPageImage(pair);
            startCountNormal();
            mTestFlag = true;
        }

    }

    /**
     * Parses "12-3" into page 12 and added page 3. Returns null for an empty tag, for anything
     * other than exactly two parts (for example "12-", because split drops the trailing empty
     * part), for non-digit parts, and for numbers too large for an int.
     */
    protected Pair getPair(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String[] items = tag.split("-");
        if (items == null || items.length != 2) {
            return null;
        }
        if(!TextUtils.isDigitsOnly(items[0]) || !TextUtils.isDigitsOnly(items[1])) {
            return null;
        }
        Pair pair = new Pair();
        try {
            pair.mPageIndex = Integer.parseInt(items[0]);
            pair.mAddedPageIndex = Integer.parseInt(items[1]);
        } catch (NumberFormatException e) {
            pair = null;
        }
        return pair;
    }

    /**
     * One comment view is created lazily and reused for every later call.
     */
    public void showCommentContentView(View viewParent, String content) {
        if (mCommentContentView == null) {
            mCommentContentView = new CommentContentView(mContext);
        }
        mCommentContentView.setContent(content);
        mCommentContentView.show(viewParent);
    }

    public void addView(Button3D b3d, View v, Size size) {
        if (b3d == null || v == null || size == null) {
            return;
        }
        // The frame is 30 px larger than the button in each direction.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size.getWidth() + 30,
                size.getHeight() + 30);

        Vector3D desPostion = b3d.getPosition();
        // The button's X and Z coordinates become the 2D position on the page.
        Vector2D pos = new Vector2D(desPostion.getX(), desPostion.getZ());
        // Without a drag size no margins are set, so the button sits at the parent's top-left
        // corner.
        if (mMaxDragSize != null) {
            pos = ARUtil.getInstance().getDesPosition(mMaxDragSize, mMarkerSize, pos);
            // Centres the button on the mapped point, rounding to the nearest pixel, then clamps
            // it inside mMaxDragSize. Example: drag area 1000x800, size 100x100, mapped point
            // (30.2, 500.6) gives x = 30 - 50 = -20, clamped to 0, and y = 501 - 50 = 451.
            int x = (int) (pos.getX() + 0.5) - size.getWidth() / 2;
            int y = (int) (pos.getY() + 0.5) - size.getHeight() / 2;
            if (x < 0) {
                x = 0;
            } else if (x > mMaxDragSize.getWidth() - size.getWidth()) {
                x = mMaxDragSize.getWidth() - size.getWidth();
            }
            if (y < 0) {
                y = 0;
            } else if (y > mMaxDragSize.getHeight() - size.getHeight()) {
                y = mMaxDragSize.getHeight() - size.getHeight();
            }

            // This offset is applied after clamping, so a button clamped to the left or top edge
            // ends up with negative margins of -10 and -15.
            x -= 10;
            y -= 15;

            params.setMargins(x, y, 0, 0);
        }
        // Each button view carries its parent container and read-time label as tags, and the
        // parent is what gets added to the layout.
        View view = (View)v.getTag(R.id.tag_parent);
        final TextView tv_readtime = (TextView)v.getTag(R.id.tag_readtime);
        // User-made buttons that are not DIY defaults, or any custom button in the user's own DIY
        // book, get long-click and touch handling and go into the custom layer.
        if (b3d.isCustom() && (!b3d.isDiyDefault() || DIYUtils.isMyDiyBook(mContext,mContext.getBook()))) {
            v.setOnLongClickListener(this);
            v.setOnTouchListener(this);
            if (mCustomParentView != null) {
                // When new UGC buttons are pending, the last button already in the custom layer
                // has its background reset according to its action type. Other action types keep
                // their background. The pending list is then emptied, so this happens at most once
                // per batch.
                if (mNewUgcButtons.size()>0) {
                    int count = mCustomParentView.getChildCount();
                    if(count>0) {
                        View child = mCustomParentView.getChildAt(count-1);
                        ImageView free_default_ugc = (ImageView)child.findViewById(R.id.ugc_image);
                        Object element = free_default_ugc.getTag();
                        if (element != null) {
                            Button3D b = (Button3D) element;
                            switch (b.getActionType()) {
                                case DE_ACTION_AUDIO:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_audio);
                                    break;
                                case DE_ACTION_2D_IMAGE:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_image);
                                    break;
                                case DE_ACTION_2D_VIDEO:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_video);
                                    break;
                                case DE_ACTION_WEBSITE:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_link);
                                    break;
                                case DE_ACTION_FACE_RECORD:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_face_record);
                                    break;
                                case DE_ACTION_COMMENT:
                                    free_default_ugc.setBackgroundResource(R.drawable.select_btn_custom_comment);
                                    break;
                            }
                        }
                    }

                    mNewUgcButtons.clear();
                }
                mCustomParentView.addView(view, params);
                mGucButtonAnimator.addView(v);
            }
        } else {
            if (mDefaultParentView != null) {
                mDefaultParentView.addView(view, params);
                int read_time = mReadTimeUtils.getReadTimeById(b3d.getID());
                if(mContext.isNormalBook() && !mContext.isFlashCard() && read_time > 0) {
                    tv_readtime.setText(String.valueOf(read_time));
                    tv_readtime.setVisibility(View.GONE);
                }
            }
            SharedPreferences sp;
            // Only the first default button handled by this fragment checks the preference, and it
            // is animated only if the first button has never been clicked.
            if (animButton == 0 && mContext != null) {
                sp = mContext.getSharedPreferences("first_btn_anim", Context.MODE_MULTI_PROCESS);
                boolean first = sp.getBoolean("has_click_first_btn", false);
                if (!first) {
                    mGucButtonAnimator.addView(v);
                    mGucButtonAnimator.start(v);
                }
                animButton++;
            }
            // Any button with an audio action turns on continuous reading.
            if(ARUtil.getInstance().hasAudioAction(mEvents, b3d)!=null) {
                mContinueReadEnabled = true;
                mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
            }
        }

        if (!(mContext instanceof FlashCardsActivity)){
            // New buttons are rotated to the current screen angle so that they match those already
            // shown.
            if (mAngle != mPortrait) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", mAngle);
                animator.start();
            }
        }

        // Order views are added only for BAIKE cards in flash-card mode, but for every image
        // button in a normal book.
        if (this instanceof CardOffLineReadFragment && mContext instanceof FlashCardsActivity) {
            if (((FlashCardsActivity) mContext).getCardType() == MXRConstant.CARD_TYPE.BAIKE) {
                if (v instanceof ImageView) {
                    addOrderView(b3d, (ImageView) v);
                }
            }
        } else if (this instanceof NormalBookOffLineReadFragment) {
            if (v instanceof ImageView) {
                addOrderView(b3d, (ImageView) v);
            }
            // 360全景场景时禁用探索视图
            if (mContext != null && !mContext.has360SceneAction) {
                if (ARUtil.getInstance().has360SceneAction(mContext.getEvents(), b3d.getID())) {
                    ((NormalBookOffLineReadFragment) this).setExploreViewEnabled(false);
                    mContext.has360SceneAction = true;
                } else {
                    ((NormalBookOffLineReadFragment) this).setExploreViewEnabled(true);
                    mContext.has360SceneAction = false;
                }
            }
        }
    }
}
