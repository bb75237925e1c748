/*
 * AR reading screen that switches between a collapsed (offline) and an expanded (online) reading
 * fragment, both held in fields inherited from BaseARActivity. setTabSelection is the switch
 * point: it resets state, hides both fragments, then creates or re-shows the one chosen by
 * mReadType. The first time, the fragment class is picked from mBookType. Public Msg* methods post
 * their work to the UI thread with runOnUiThread and change the current marker index or read mode.
 * onActivityResult applies results from the DIY-book upload and cover-edit screens to the offline
 * fragment.
 */
package com.syviria.dreambook.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.Card4DRocketOnlineReadFragment;
import com.syviria.dreambook.fragment.ColorEggBookOnLineReadFragment;
import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;
import com.syviria.dreambook.fragment.DIYBookOffLineReadFragment;
import com.syviria.dreambook.fragment.EcnuBookOffLineReadFragment;
import com.syviria.dreambook.fragment.HandDrawBookOnLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOffLineReadFragment;
import com.syviria.dreambook.fragment.NormalBookOnLineReadFragment;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookReadingLogUtil;
import com.syviria.dreambook.util.XMLParse;

import java.util.ArrayList;
import java.util.Map;

public class MXRARActivity extends BaseARActivity {


    /**
     * Request codes handled in onActivityResult; the screens they start must be launched with
     * these values for their results to be applied.
     */
    public static final int UP_LOAD = 100;
    public static final int UPDATE_BOOKCOVER = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // LOW_PROFILE dims the system bars instead of hiding them.
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(attrs);

        setContentView(R.layout.activity_ar_layout);
        // init gets null here and the new intent in onNewIntent, so a reused instance
        // re-initialises from the newer intent.
        init(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        init(intent);
    }

    @Override
    public void setPageNavByMarkerIndex(int index) {
        // Markers are loaded from the shared XMLParse instance on first use.
        if (mMarkers == null) {
            mMarkers = XMLParse.getInstance().getMarkers();
        }
        // The index is stored even when out of range; only the page jump is skipped. With 3
        // markers, index 3 or -1 is kept but nothing moves, and a marker without a page also moves
        // nothing.
        this.mCurrentMarkerIndex = index;
        if (mCurrentMarkerIndex >= mMarkers.size() || mCurrentMarkerIndex < 0) {
            return;
        }
        Marker m = mMarkers.get(mCurrentMarkerIndex);
        if (null != m.getPage()) {
            setPageNavByPageIndex(m.getPage().getPageIndex());
        }
    }

    @Override
    public void hideFragments(FragmentTransaction transaction) {
        // Either fragment may not exist yet, so each is hidden only once created.
        if (null != mOnLineReadFragment) {
            transaction.hide(mOnLineReadFragment);
        }
        if (null != mOffLineReadFragment) {
            transaction.hide(mOffLineReadFragment);
        }
    }

    /**
     * 设置折叠状态的fragment
     */
    @Override
    protected void showOffLineReadFragment(FragmentTransaction transaction) {
        // Four of the types share NormalBookOffLineReadFragment; any type not listed leaves the
        // field unset.
        if (mOffLineReadFragment == null) {
            switch (mBookType) {
                case NORMAL_BOOK:
                    mOffLineReadFragment = new NormalBookOffLineReadFragment();
                    break;
                case ECNU_BOOK:
                    mOffLineReadFragment = new EcnuBookOffLineReadFragment();
                    break;
                case DIY_BOOK:
                    mOffLineReadFragment = new DIYBookOffLineReadFragment();
                    break;
                case HAND_DRAW_ACTIVE_BOOK:
                case HAND_DRAW_INACTIVE_BOOK:
                case CARD_DABAIKE:
                case COLOR_EGG_BOOK:
                    mOffLineReadFragment = new NormalBookOffLineReadFragment();
                    break;
                default:
                    break;
            }
            // When mIsSetCurMarkerFromUnity is set, the current marker index is written to
            // reading_log.json in the book folder before the fragment is added.
            if (mIsSetCurMarkerFromUnity) {
                String reading_log_path = getBookPath() + "/" + "reading_log.json";
                BookReadingLogUtil.saveReadIndex(reading_log_path, mCurrentMarkerIndex);
            }
            transaction.add(R.id.content, mOffLineReadFragment);
        } else {
            // An existing fragment is first moved to the current marker index, then shown.
            mOffLineReadFragment.setShowContent(mCurrentMarkerIndex);
            transaction.show(mOffLineReadFragment);
        }

        if (mIsUnityCall) {
            MsgWhenSwitchOnLineToOffline();
        }
        // Leaving the expanded view stops its timer, hides its multi-view when mMultiViewCount is
        // positive and stops audio.
        if (null != mOnLineReadFragment) {
            mOnLineReadFragment.stopTimer();
            if (mMultiViewCount > 0) {
                mOnLineReadFragment.setMultiViewVisible(false);
            }
            stopAudio(true);
        }

    }

    /**
     * 设置展开状态的fragment
     */
    @Override
    protected void showOnLineReadFragment(FragmentTransaction transaction) {
        // Only the first call creates and adds a fragment and builds the opera popup;
        // setTabSelection shows an existing one itself. NORMAL_BOOK and ECNU_BOOK share one class.
        if (mOnLineReadFragment == null) {
            switch (mBookType) {
                case NORMAL_BOOK:
                case ECNU_BOOK:
                    mOnLineReadFragment = new NormalBookOnLineReadFragment();
                    break;
                case HAND_DRAW_ACTIVE_BOOK:
                case HAND_DRAW_INACTIVE_BOOK:
                    mOnLineReadFragment = new HandDrawBookOnLineReadFragment();
                    break;
                case CARD_DABAIKE:
                    mOnLineReadFragment = new Card4DRocketOnlineReadFragment();
                    break;
                case COLOR_EGG_BOOK:
                    mOnLineReadFragment = new ColorEggBookOnLineReadFragment();
                    break;
                case CURRICULUM_SCHEDULE:
                    // Needs mMarkers already loaded, since the marker count is passed to the
                    // fragment.
                    mOnLineReadFragment = CurriculumScheduleReadFragment.newInstance(mBook.getGUID(), mMarkers.size());
                    break;
                default:
                    break;
            }
            transaction.add(R.id.content, mOnLineReadFragment);
            initOperaPopup();
        }
    }

    /**
     *
     * @param b
     * @return true 有展开状态 </br>
     *          false 无展开状态
     */
    private boolean is_3d_custom_model(Book b) {
    // Returns true, meaning an expanded state exists, when the parsed config has no markers, when
    // eggActionType is DE_ACTION_CUSTOMMODEL, or when it is DE_ACTION_3D_MODEL with operatingMode
    // "1"; anything else gives false.
    boolean marker_3d_cutsom_model = false;
    String current_book_path = ARUtil.getInstance().getBookAbsolutePath(b.getGUID());
    // Clearing and reparsing replaces what the shared XMLParse instance holds, the same source
    // setPageNavByMarkerIndex loads markers from.
    XMLParse.getInstance().clearAll();
    XMLParse.getInstance().parse(b.getGUID(), current_book_path, current_book_path + "/others/config.xml");
    // 为空，意味着点阵图没数据，也是有展开状态
    ArrayList<Marker> markers = XMLParse.getInstance().getMarkers();
    if (markers == null || markers.size() == 0) {
        marker_3d_cutsom_model = true;
        return marker_3d_cutsom_model;
    }
    Map m = XMLParse.getInstance().getCustomModelUnityInfo();
    String eggActionType = (String) m.get("eggActionType");
    String oparatingMode = (String) m.get("operatingMode");

    if (eggActionType != null && eggActionType.equals("DE_ACTION_CUSTOMMODEL")) {
        // 根据eggActionType 是否为 "DE_ACTION_CUSTOMMODEL"
        marker_3d_cutsom_model = true;
    } else if (eggActionType != null && eggActionType.equals("DE_ACTION_3D_MODEL")) {
        // 根据operatingMode 是否为 "1"
        if (oparatingMode != null && "1".equals(oparatingMode)) {
            marker_3d_cutsom_model = true;
        }
    }
    return marker_3d_cutsom_model;
}

    @Override
    protected void setTabSelection() {
    	// resetState runs before any transaction is built.
    	resetState();
        
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (mReadType) {
            case ONLINE:
                // On the first switch to ONLINE, mIsUnityCall is set, a loading dialog shown and
                // the root view made INVISIBLE, which keeps its layout space, before the fragment
                // is created.
                if (mOnLineReadFragment == null) {
                    mIsUnityCall = true;
                    showLoadingDialog();
                    mRootView.setVisibility(View.INVISIBLE);
                    showOnLineReadFragment(transaction);
                } else {
                    mOnLineReadFragment.resetView();
                    mOnLineReadFragment.resetHeaderView();
                    // When isClickModel4D is true the existing fragment is only reset and shown,
                    // with no loading dialog or message.
                    if (isClickModel4D() == false) {
                        mOnLineReadFragment.resetUnityCallSucceed();
                        showLoadingDialog();
                        // Without a 360 scene action the book markers are loaded; otherwise the
                        // header views are hidden, the 360 scene shown and canGo360Scene cleared.
                        if (!has360SceneAction) {
                            MsgOnLineAndLoadBookMarker();
                        } else {
                            MsgHideHeadViews();// 隐藏左上角的Home和abcd等头部视图
                            MsgShow360Secne();// 显示
                            canGo360Scene = false;
                        }
                    }
                    transaction.show(mOnLineReadFragment);
                }
                // The online transaction commits at once, even if state has already been saved.
                transaction.commitNowAllowingStateLoss();
                break;
            case OFFLINE:
            default:
                setIsFromExplore(mFromIvExplore);
                // mIsOrientation true means landscape is wanted. If the current orientation
                // differs, the orientation is requested after 200 ms and the transaction committed
                // in the same runnable; otherwise the commit waits 500 ms.
                if (isLandscape() != mIsOrientation) {
                    showOffLineReadFragment(transaction);
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsOrientation) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            transaction.commitNowAllowingStateLoss();
                        }
                    }, 200);
                } else {
                    showOffLineReadFragment(transaction);
                    mRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            transaction.commitNowAllowingStateLoss();
                        }
                    }, 500);
                }
                break;
        }
    }

    /**
     * Linear search by marker ID; an unknown guid returns 0, the first marker. For markers A, B,
     * C, "C" gives 2 and "Z" gives 0.
     */
    private int getIndexByMarkerID(String guid) {
        int i = 0;
        int index = 0;
        while (i < mMarkers.size()) {
            if (guid.equals(mMarkers.get(i).getMarkerID())) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    public void MsgDismissNavigationBar(){
    }

    public void MsgChangePage(final String guid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the index changes; no page navigation happens here.
                mCurrentMarkerIndex = getIndexByMarkerID(guid);
            }
        });
    }

    public void MsgUnityBackStartBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Forces the collapsed view and reruns the full switch.
                mReadType = MXRConstant.READ_TYPE.OFFLINE;
                setTabSelection();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled here; super is called in every case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UP_LOAD:
                    // type defaults to 0, which updates the DIY cover page and book name; any
                    // other value closes the reader.
                    int type = data.getIntExtra("type", 0);
                    if (type == 0) {
                        if (mOffLineReadFragment instanceof DIYBookOffLineReadFragment) {
                            ((DIYBookOffLineReadFragment) mOffLineReadFragment).replacePage("", getDiyBookCoverPath(), true);
                            String bookName = data.getStringExtra("bookName");
                            ((DIYBookOffLineReadFragment) mOffLineReadFragment).setBookName(bookName);
                        }
                    } else {
                        finish();
                    }
                    break;
                case UPDATE_BOOKCOVER:
                    // Requires a DIY offline fragment and non-null data. The cover page is
                    // replaced only when isAlterCover is true, while title and author always
                    // update on both the fragment and the activity.
                    if (mOffLineReadFragment instanceof DIYBookOffLineReadFragment && data != null) {
                        boolean isAlterCover = data.getBooleanExtra("isAlterCover", false);
                        if (isAlterCover) {
                            ((DIYBookOffLineReadFragment) mOffLineReadFragment).replacePage("", getDiyBookCoverPath(), true);
                        }
                        String bookName = data.getStringExtra("bookName");
                        String authorName = data.getStringExtra("bookAuthor");
                        ((DIYBookOffLineReadFragment) mOffLineReadFragment).setBookName(bookName);
                        setBookName(bookName);
                        setAuthorName(authorName);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void MsgPlayKnowledageVideo(final String videoPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A read event is recorded for the book before playing; the video and web view
                // callbacks differ only in the last code passed.
                MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 3);
                showVideo(videoPath);
            }
        });
    }

    @Override
    public void MsgPlayKnowledageWebview(final String webViewPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MXRDataCollect.getInstance().readHotStart("", mBook.getGUID(), 0, 5);
                showWebsite(webViewPath);
            }
        });
    }

    @Override
    public void finish() {
        // A landscape reader requests portrait before closing.
        if (mIsOrientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.finish();
    }
}
