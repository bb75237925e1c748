/*
 * Shows a fixed set of newbie-guide messages as single-media cards in a RecyclerView and opens the
 * linked content when a card is tapped. onBindViewHolder loads the first reply's cover image and
 * stores the click data as tags on the card layout, and the holder's onClick reads those tags back
 * to choose between opening a BooksActivity zone and opening openWebPage. A tap marks the message
 * read, saves the whole list to a per-user file and refreshes the list before it navigates. Login
 * user id, name, account type and device id are read once in the constructor and reused when
 * building web URLs.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syviria.collection.MXRDataCollect;
import com.syviria.collection.util.MethodUtil;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.model.NoviceRootBean;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.List;

/**
* 新手引导精选适配器
*/
public class NoviceBootAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<NoviceRootBean> noviceRootBeanList;
    /**
     * Login id, name, type and device id below are captured once here, so a later login change is
     * not seen by this adapter.
     */
    private MXRDBManager mManager;
    /**
     * Time of the last accepted navigation tap, used for the 800 ms throttle in onClick; 0 lets
     * the first tap through.
     */
    private long mCurrentTime=0;
    private int mUserId=0;
    private String mUserName;
    private int mUserType=0;
    private String mDeviceId;

    public NoviceBootAdapter(Context context,List<NoviceRootBean> noviceRootBeanList){
        this.noviceRootBeanList=noviceRootBeanList;
        this.mContext=context;
        mManager=MXRDBManager.getInstance(context);
        mUserId = mManager.getLoginUserID();
        mUserName = mManager.getLoginUserName();
        mUserType = mManager.getLoginAccountType();
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout's own layout params are not applied by
        // the inflater.
        View view= LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_single_media,null);
        return new SingleMediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoviceRootBean noviceRootBean=noviceRootBeanList.get(position);

        SingleMediaViewHolder singleMediaViewHolder=(SingleMediaViewHolder)holder;

        // isRead 0 shows the unread badge; any other value hides it, and INVISIBLE keeps its space
        // in the layout.
        if (noviceRootBean.getIsRead()==0){
            singleMediaViewHolder.mIvRedLetter.setVisibility(View.VISIBLE);
        }else{
            singleMediaViewHolder.mIvRedLetter.setVisibility(View.INVISIBLE);
        }

        // Only the first reply of each message is shown; this assumes getReplyContent() holds at
        // least one Reply.
        NoviceRootBean.Reply replyContentBean=(NoviceRootBean.Reply) noviceRootBean.getReplyContent().get(0);
        initImageView(singleMediaViewHolder.mIvMediaCover,replyContentBean.getMessageContent());
        // The untagged view tag holds the click content; onClick reads it back with view.getTag()
        // as the URL for non-zone items.
        singleMediaViewHolder.mRlSingle.setTag(replyContentBean.getImageClickContent());
        singleMediaViewHolder.mTvMediaDesc.setText(replyContentBean.getImageExplanation());

        // Stored as the message content id and later cast to int in onClick and openWebPage, so it
        // must be a boxed Integer.
        singleMediaViewHolder.mRlSingle.setTag(R.id.external_id,noviceRootBean.getMessageContentId());

        singleMediaViewHolder.mRlSingle.setTag(R.id.external_name, "");

        singleMediaViewHolder.mRlSingle.setTag(R.id.external_type, replyContentBean.getMessageType());
        // 是否可评论
        singleMediaViewHolder.mRlSingle.setTag(R.id.iscancomment,replyContentBean.getCanComment());
        singleMediaViewHolder.mRlSingle.setTag(R.id.topicName,replyContentBean.getTopicName());

        // Click type and click content are read back in onClick: type "zone" opens BooksActivity
        // with the content parsed as an int tag id.
        singleMediaViewHolder.mRlSingle.setTag(R.id.imageClickType,replyContentBean.getImageClickType());
        singleMediaViewHolder.mRlSingle.setTag(R.id.imageClickContent,replyContentBean.getImageClickContent());
        singleMediaViewHolder.mHeadIcon.setImageResource(R.drawable.snaplearn_icon);

    }

    @Override
    public int getItemCount() {
        if (noviceRootBeanList==null){
            return 0;
        }
        return noviceRootBeanList.size();
    }

    class SingleMediaViewHolder extends ReceiveLetterContentAdapter.MyViewHolder implements View.OnClickListener{
        public RelativeLayout mRlSingle,mRlShowDetails;
        public TextView mTvMediaDesc;
        public ImageView mIvMediaCover,mIvRedLetter;
        public CircleImageView mHeadIcon;
        public SingleMediaViewHolder(View itemView) {
            super(itemView);
            mRlSingle= (RelativeLayout) itemView.findViewById(R.id.rl_single_media);
            mTvMediaDesc= (TextView) itemView.findViewById(R.id.tv_media_desc);
            mIvMediaCover= (ImageView) itemView.findViewById(R.id.iv_media_cover);
            mRlShowDetails= (RelativeLayout) itemView.findViewById(R.id.rl_show_details);
            mIvRedLetter= (ImageView) itemView.findViewById(R.id.iv_red_letter);
            mHeadIcon = (CircleImageView) itemView.findViewById(R.id.iv_userhead);
            mRlSingle.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.rl_single_media){
                    // Read state is set, persisted and redrawn on every tap, before the throttle
                    // check, so even a throttled double tap still marks the item read.
                    noviceRootBeanList.get(getAdapterPosition()).setIsRead(1);
                    FileKit.save(mContext,noviceRootBeanList,".file_novice_root"+mUserId);
                    NoviceBootAdapter.this.notifyDataSetChanged();
                // Taps within 800 ms of the last accepted one are ignored: a tap at 1000 ms
                // accepted, then one at 1500 ms returns here.
                if (System.currentTimeMillis() - mCurrentTime < 800L) {
                    return;
                }
                mCurrentTime = System.currentTimeMillis();

                //处理点击，跳转绘本，先判断点击类型
                 Object imageType = view.getTag(R.id.imageClickType);
                 Object imageClickContent = view.getTag(R.id.imageClickContent);
                String itemType=null;
                String tageId=null;

                if (imageType!=null){
                    itemType=(String)imageType;
                }
                if (imageClickContent!=null){
                    tageId=(String)imageClickContent;
                }

                // A "zone" item needs numeric click content, since Integer.parseInt throws on a
                // null or non-numeric value.
                if (!TextUtils.isEmpty(itemType)&&"zone".equals(itemType)){
                    //专区下载
                    Intent intent1=new Intent(mContext, BooksActivity.class);
                    intent1.putExtra("tagId",Integer.parseInt(tageId));
                    intent1.putExtra("message_center_param", "letter");
                    // Extras tell BooksActivity the launch came from the letter list with download
                    // source type 6.
                    intent1.putExtra("download_source_type", 6);
                    mContext.startActivity(intent1);
                }else {
                    String msgUrl = (String) view.getTag();
                    int messageContentId=(int)view.getTag(R.id.external_id);

                    // A blank or whitespace-only URL neither logs a statistics link nor opens a
                    // page.
                    if (msgUrl != null && !"".equals(msgUrl.trim())){
                        MXRDataCollect.getInstance().addStatisticsLink(
                                messageContentId,0,0,mUserId,"",-1, MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
                        openWebPage(msgUrl,view);
                    }
                }
            }

        }
    }

    /**
     * 打开一个消息的Web页面
     * @param url 此消息的URL字符串
     */
    private void openWebPage(String url,View view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Builds the intent for MessagePushContentActivity from fixed extras, the tags stored in
        // onBindViewHolder and a rewritten URL.
        Intent intent = new Intent(mContext, MessagePushContentActivity.class);
        intent.putExtra("comfrom", 0);
        intent.putExtra("mCurrentPage", 4);
        intent.putExtra("mTitleName", mContext.getString(R.string.novice_boot));
        intent.putExtra("msgType", "100");

        // 设置对外话题名称
        Object topicName = view.getTag(R.id.topicName);
        if (topicName != null) {
            intent.putExtra("topicName", (String) topicName);
        }

        Object externalId = view.getTag(R.id.external_id);
        if (externalId != null) {
            intent.putExtra("externalId", (int) externalId);
        }

        Object typeNotice = view.getTag(R.id.external_type);
        if (typeNotice != null) {
            intent.putExtra("typeNotice", (String) typeNotice);
        }

        Object isCanComment=view.getTag(R.id.iscancomment);
        if (externalId!=null){
            intent.putExtra("isCanComment", (int) isCanComment);
        }

        // 如果URL中是一个通知路径页面
        if (url.contains("toNotiWeb")) {
            final String params = url.split("para=")[1];
            String msgId =Cryption.decryption("DgAAAAlLSTJM");
            intent.putExtra("mMsgId", msgId);
        } else {
            intent.putExtra("mMsgId", "-1");
        }

        // 对没有http头的web路径补全
        if (!url.contains("http://") && !url.contains("https:") && !url.contains("ftp:")) {
            url = "http://" + url;
        }

        // Only URLs that already have a query string go through ConnectServerFacade.getFinalUrl
        // with the user data, then get "&user_id=" plus the id appended, e.g. "...&user_id=42".
        if (url.contains("?")) {
            String longDataUrl = ConnectServerFacade.getInstance().getFinalUrl(url, mUserId,
                    mDeviceId, mUserType, mUserName);
            longDataUrl += "&user_id=" + mUserId;
            url=longDataUrl;
        }

        // Every URL, with or without a query, then gets version and type data added by UrlHelper
        // before being passed as MessageUrl.
        url = UrlHelper.addVersionAndType(mContext, url);
        intent.putExtra("MessageUrl", url);

        if (view != null) {
            View ivBigUrl = view.findViewById(R.id.iv_media_cover);
            TextView ivWebTitle = (TextView) view.findViewById(R.id.tv_media_desc);

            if (ivBigUrl != null) {
                // Share extras come from the clicked card: the cover image view's tag is cast to
                // String and the description text is the share title.
                intent.putExtra("shareBitmapUrl",
                        (String) ivBigUrl.getTag());
            }

            if (ivWebTitle != null) {
                intent.putExtra("shareTitle",
                        ivWebTitle.getText().toString());
            }

            Object shareWhere = view.getTag(R.id.external);
            if (shareWhere != null) {
                intent.putExtra("externalWeb", (boolean) shareWhere);
            }
        }

        mContext.startActivity(intent);
    }

    /**
     * Nothing is loaded for an empty URL, so a recycled holder keeps the previous cover image.
     */
    private void initImageView(ImageView iv,String url){
        if (!TextUtils.isEmpty(url)){
            Picasso.with(mContext).load(url).transform(new CropSquareTransformation()).error(R.drawable.ic_launcher).into(iv);
        }
    }

    /**
     * Scales the bitmap so its shorter side is 100 dp while keeping the aspect ratio, using
     * integer math.
     */
    private class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {

            int view_width = source.getWidth();
            int view_height = source.getHeight();

            int result_width;
            int result_height;

            Log.d("image_1","width"+view_width+"height"+view_height);

            // 根据图片的尺寸进行等比缩放
            if (view_width > view_height) {
                result_height = DensityUtil.dip2px(mContext, 100);
                result_width = result_height * view_width / view_height;
            } else {
                result_width = DensityUtil.dip2px(mContext, 100);
                result_height = result_width * view_height / view_width;
            }

            Bitmap result = Bitmap.createScaledBitmap(source, result_width, result_height, false);
            // The source is recycled only when a new bitmap was made, as Picasso requires once a
            // transformation returns a different bitmap.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }

            if (result == null){
                return source;
            }

            return result;
        }

        @Override
        public String key() {
            // Picasso uses this key to cache transformed results, so every image transformed here
            // shares the "square()" suffix.
            return "square()";
        }
    }
}
