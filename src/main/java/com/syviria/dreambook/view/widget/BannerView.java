/*
 * Shows promotional banners as an auto-advancing gallery with page dots, or a single placeholder
 * image when there are none. setBanner installs the list and one click handler. That handler
 * records statistics for the tapped banner, then opens a screen chosen by the banner's type: a
 * tagged book list, a book handed to the registered ItemCallBack, a topic page, a search, a web
 * page or a quiz. While the view is attached to a window, a Handler moves the gallery on by one
 * item every five seconds and stops at the last item.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.syviria.collection.MXRDataCollect;
import com.syviria.collection.util.MethodUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.BrainWarActivity;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.adapter.BannerAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.BannerWebDialog;
import com.syviria.dreammoments.activity.TopicPageActivity;

import java.util.List;

public class BannerView extends FrameLayout implements View.OnClickListener {

    /**
     * Interval in milliseconds between automatic page changes, which is also the delay before the
     * first change.
     */
    private final int TIME = 5 * 1000;
    private List<PressBanner> mPressBannerList = null;

    private View mGalleryParent = null;
    private GuideGallery mGuideGallery = null;
    private PageControlView mPageControl = null;
    private View mBannerView = null;

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The inflated layout is added as this FrameLayout's child, and the four views below are
        // looked up from it once.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, null);
        addView(parent);

        mGalleryParent = parent.findViewById(R.id.fl_gallery_parent);
        mGuideGallery = (GuideGallery) parent.findViewById(R.id.image_wall_gallery);
        mPageControl = (PageControlView) parent.findViewById(R.id.page_control);
        mBannerView = parent.findViewById(R.id.iv_banner);

        // onClick is empty, so tapping the placeholder does nothing.
        mBannerView.setOnClickListener(this);
    }

    public void setBanner(List<PressBanner> pressBannerList) {
        // A null or empty list only shows the placeholder and leaves any earlier list in
        // mPressBannerList, so isEmptyData then reports on the last non-empty list.
        if (pressBannerList != null && pressBannerList.size() > 0) {
            mPressBannerList = pressBannerList;

            // Page dots are cleared here and rebuilt by bindGalleryViewGroup once the new adapter
            // is in place.
            mPageControl.removeAllViews();

            mBannerView.setVisibility(GONE);
            mGalleryParent.setVisibility(VISIBLE);
            BannerAdapter adapter = new BannerAdapter(mPressBannerList, getContext());
            mGuideGallery.setAdapter(adapter);
            mGuideGallery.setSelection(0);
            mGuideGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is taken modulo the list size, so with three banners a position
                    // of 7 maps to index 1.
                    PressBanner banner = mPressBannerList.get(position % mPressBannerList.size());
                    // Banners of type FAIL are ignored completely, with no statistics and no
                    // navigation.
                    if(banner.getBannerType() == MXRConstant.BANNER_TYPE.FAIL){
                        return;
                    }

                    /**
                     * 精选页banner点击统计。
                     */
                    DataStatistics.getInstance(getContext()).pressBannerButton(banner.getBannerID());

                    // 横幅内容
                    String url = banner.getBannerContent();
                    // 统计数据
                    if (banner != null) {
                        // The click is recorded three ways: the press-banner counter, a server
                        // call with the device id and banner id, and a collection entry, whose
                        // Integer.parseInt throws unless the banner id is numeric.
                        String userId = String.valueOf(MXRDBManager.getInstance(getContext()).getLoginUserID());
                        String deviceId = DBUserManager.getInstance().getDeviceId(getContext(), userId);
                        ConnectServerFacade.getInstance().collectBannerClickData(
                                new String[]{deviceId, banner.getBannerID()});

                        MXRDataCollect.getInstance().addStatisticsLink(Integer.parseInt(banner.getBannerID()), 2, 0, MXRDBManager.getInstance(getContext()).getLoginUserID(), "", -1, MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
                    }

                    switch (banner.getBannerType()) {
                        case SPECIAL_TOPIC:
                            Intent tagsIntent = new Intent(getContext(), BooksActivity.class);
                            // For a special topic the banner content is parsed as the numeric tag
                            // id.
                            tagsIntent.putExtra("tagId", Integer.parseInt(url));
                            tagsIntent.putExtra("message_center_param", "letter");
                            tagsIntent.putExtra("download_source_type", 6);
                            getContext().startActivity(tagsIntent);
                            break;
                        case BANNER:
                            if (!TextUtils.isEmpty(banner.getBannerContent())) {
                                StoreBook book = new StoreBook();
                                book.setGUID(banner.getBannerContent());
                                // Only the GUID is filled in; the ItemCallBack registered through
                                // addOnItemListener receives the book with code 11 and decides
                                // what to open.
                                mItemClickListner.onItemClick(book, 11);
                            }
                            break;
                        case TOPIC:
                            Intent topicIntent = new Intent(getContext(), TopicPageActivity.class);
                            topicIntent.putExtra("topicName", banner.getBannerContent());
                            getContext().startActivity(topicIntent);
                            break;
                        case SEARCH: // 搜索
                            Intent searchIntent = new Intent(getContext(),
                                    SearchActivity.class);
                            searchIntent.putExtra("pressID", "-1");
                            searchIntent.putExtra("searchKey", url);
                            getContext().startActivity(searchIntent);
                            break;
                        case UN_KNOW:
                        case WEB: // 网页
                            if (getContext() instanceof FragmentActivity) {
                                FragmentActivity activity = (FragmentActivity) getContext();

                                // The user id, version and type parameters are added before the
                                // message id is read, so the id is taken from the final URL.
                                String MessageUrl = UrlHelper.addUserId(activity, UrlHelper.addVersionAndType(activity, url));
                                String MessageID = "'";
                                try {
                                    // The value after para=, up to the next ampersand or the end,
                                    // goes to Cryption.decryption as the message id; for a URL
                                    // ending in para=abc&x=1 it receives abc. Any exception keeps
                                    // the default id.
                                    int start = MessageUrl.indexOf("para=");
                                    if (start != -1) {
                                        String para = MessageUrl.substring(start + "para=".length());
                                        int index = para.indexOf("&");
                                        MessageID = Cryption.decryption(para.substring(0, index == -1 ? para.length() : index));
                                    }
                                } catch (Exception e) {
                                    // 非标url过滤
                                }
                                Intent intentWeb = new Intent(getContext(), MessagePushContentActivity.class);
                                intentWeb.putExtra("mCurrentPage", 4);
                                intentWeb.putExtra("mTitleName", "详情");
                                intentWeb.putExtra("comeFrom", "just_url");
                                intentWeb.putExtra("mMsgId", MessageID);
                                intentWeb.putExtra("MessageUrl", MessageUrl);
                                getContext().startActivity(intentWeb);
                            } else {
                                // Without a FragmentActivity context, the URL without the added
                                // parameters is shown in a dialog.
                                new BannerWebDialog(getContext(), url).show();
                            }
                            break;
                        case QA:
                            // Content "0" opens the general quiz screen; any other content is a
                            // quiz id, and ExamActivity opens only after the network and login
                            // check passes.
                            if ("0".equals(banner.getBannerContent())) {
                                Intent intent = new Intent(getContext(), BrainWarActivity.class);
                                getContext().startActivity(intent);
                            } else {
                                if (com.syviria.dreambook.util.MethodUtil.getInstance().checkNetAndLogin(getContext())) {
                                    Intent intent = new Intent(getContext(), ExamActivity.class);
                                    intent.putExtra("qaId", Integer.parseInt(banner.getBannerContent()));
                                    getContext().startActivity(intent);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            mPageControl.bindGalleryViewGroup(mGuideGallery, pressBannerList.size());
        } else {
            mBannerView.setVisibility(VISIBLE);
            mGalleryParent.setVisibility(GONE);
        }
    }

    public boolean isEmptyData(){
        return (mPressBannerList == null || mPressBannerList.isEmpty());
    }

    // The auto-advance loop runs while the view is attached, whether or not a banner list is set.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves a single pending tick when the view is attached again.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // handleMessage always schedules the next tick, so only removing the messages here stops
        // the loop after the view leaves the window.
        mHandler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
    }

    public interface ItemCallBack {
        void onItemClick(StoreBook book, int what);
    }

    private ItemCallBack mItemClickListner;

    public void addOnItemListener(ItemCallBack callBack) {
        // Only one callback is held, and a later call replaces the earlier one.
        mItemClickListner = callBack;
    }

    // 定时切换到下一张横幅
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mGuideGallery == null) {
                return;
            }

            // Rescheduled before the adapter and bounds checks, so the loop keeps ticking without
            // an adapter and at the last item.
            mHandler.sendEmptyMessageDelayed(0, TIME);
            if (mGuideGallery.getAdapter() != null) {
                // The gallery stays at the last item and does not wrap to the first.
                int item = mGuideGallery.getSelectedItemPosition();
                // For example, with five items and item 4 selected, nextItem is 5, which equals
                // the count, so the selection stays at 4.
                int nextItem = item + 1;
                int max = mGuideGallery.getAdapter().getCount();
                if (nextItem >= max) {
                    return;
                }
                mGuideGallery.setSelection(nextItem);
            }
        }
    };
}
