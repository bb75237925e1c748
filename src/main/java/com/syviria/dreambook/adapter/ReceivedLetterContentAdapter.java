/*
 * Feeds a chat-style list of letters into the hosting activity, drawing each row from the first
 * reply content of a LetterContent. getItemViewType maps the incoming flag and message type to
 * eight layouts, and getView inflates a layout once, caches its views in a holder stored as the
 * view tag, then binds time, avatar and content on every call. Clicks all return to this adapter:
 * onClick dispatches on view id and reads data from view tags set during binding. Links inside
 * text go through the inner Clickable spans. mCurrentTime is shared by onClick and Clickable as an
 * 800 ms click guard, and mHasDialog links long presses to the next link tap.
 */
package com.syviria.dreambook.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.LetterPushContentActivity;
import com.syviria.dreambook.activity.MessagePushContentActivity;
import com.syviria.dreambook.activity.SearchActivity;
import com.syviria.dreambook.model.BaseReplyContent;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookReplyContent;
import com.syviria.dreambook.model.ImageReplyContent;
import com.syviria.dreambook.model.LetterContent;
import com.syviria.dreambook.model.MessageInfo;
import com.syviria.dreambook.model.MutableMediaReplyContent;
import com.syviria.dreambook.model.MyLink;
import com.syviria.dreambook.model.SingleMediaReplyContent;
import com.syviria.dreambook.model.TextReplyContent;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.UrlHelper;
import com.syviria.dreambook.view.dialog.LetterImageShowDialog;
import com.syviria.dreambook.view.widget.BubbleView;
import com.syviria.dreambook.view.widget.CircleImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance is registered as the click listener on every clickable row view, so onClick tells
 * rows apart only by view id and by the tags getView put on the view.
 */
public class ReceivedLetterContentAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Kept as the concrete activity type because getWindowManager, getFragmentManager, getString
     * and startActivity are all called on it.
     */
    private LetterPushContentActivity mContext;
    /**
     * Held by reference and read live by getCount, getItem and getView. Every entry must have a
     * non-empty reply content list, since element 0 is read without a check.
     */
    private List<LetterContent> mLetterContentLists;
    private LayoutInflater mInflater;
    /**
     * The login user id, name, account type and device id are read once in the constructor. They
     * are used to build URLs in openWebPage and for the click statistics in onClick, so a later
     * login change is not picked up by an existing adapter.
     */
    private int mUserId = 0;
    private int mUserType = 0;
    private String mUserName;
    private String mDeviceId;
    /**
     * A single placeholder drawable built from getTempBitmap in the constructor and shared by
     * every remote image load in getView.
     */
    private Drawable mTempDrawable;
    /**
     * Time of the last accepted click. onClick and Clickable.onClick both drop a click that comes
     * within 800 ms of it. Starting at 0 means the first click is always accepted.
     */
    private long mCurrentTime = 0;
    /**
     * Set to true by the context-menu listeners on text rows when a long press opens a menu.
     * Clickable.onClick then spends the next tap only on resetting it to false instead of
     * following the link.
     */
    private boolean mHasDialog = false; // 长按时contentView中有弹出的dialog时不能进入下面的链接

    /**
     * Screen size passed in by the activity. It is used for the scale ratios in onClick and for
     * the placeholder size in getTempBitmap. Both must be assigned before getTempBitmap runs, and
     * the width must be non-zero because it is a divisor there.
     */
    private int mWindowWidth;
    private int mWindowHeight;

    private String mCurrentDate;
    /**
     * Book titles longer than 20 characters are cut to 20 and given "..." by limitTextNum.
     */
    private static final int BOOK_NAME_MAX = 20;

    /**
     * Lets the activity set or clear the long-press flag from outside, for example after it
     * dismisses its own menu.
     */
    public void setmHasDialog(boolean mHasDialog) {
        this.mHasDialog = mHasDialog;
    }

    /**
     * Holder for the text layouts used by view types 0, 1 and 6.
     */
    static class TextViewholder extends ViewHolder {
        public TextView mTvContent;
    }

    /**
     * Holder for image rows (types 2 and 7). mBvContent also carries the row position as its tag,
     * which showImageDialog reads back.
     */
    static class ImageViewHolder extends ViewHolder {
        public BubbleView mBvContent;
        public ImageView mIvLoading;
        public TextView mTvProgress;
    }

    /**
     * Holder for book rows (type 3), which have three fixed book slots. getView shows as many
     * slots as there are MessageInfo entries, from one to three.
     */
    static class BookViewHolder extends ViewHolder {
        public TextView mTvBookDesc;
        public View mBookParentView;

        public RelativeLayout mRlBookOne;
        public ImageView mIvBookCoverOne;
        public TextView mTvBookNameOne; // 书名
        public StarView mRbStarGradeOne; // 分值

        public RelativeLayout mRlBookTwo;
        public ImageView mIvBookCoverTwo;
        public TextView mTvBookNameTwo; // 书名
        public StarView mRbStarGradeTwo; // 分值

        public RelativeLayout mRlBookThree;
        public ImageView mIvBookCoverThree;
        public TextView mTvBookNameThree; // 书名
        public StarView mRbStarGradeThree; // 分值

        public RelativeLayout mRlShowDetails;
    }


    /**
     * Holder for single-media rows (type 4). mRlSingle is the clickable card and gets several
     * keyed tags that openWebPage reads.
     */
    static class SingleMediaViewHolder extends ViewHolder{
        public RelativeLayout mRlSingle;
        public TextView mTvMediaDesc;
        public ImageView mIvMediaCover;
        public RelativeLayout mRlShowDetails;
    }

    /**
     * Base holder with the avatar and send-time views that every layout is expected to contain.
     * mIsComMsg is copied when the view is inflated and is not updated when the view is reused.
     */
    static class ViewHolder {

        public CircleImageView mLetterSenderLogo;
        public TextView mTvSendTime;
        public boolean mIsComMsg = true;

    }

    /**
     * The order matters: mContext must be set before getString and the database lookups, and the
     * window size must be stored before getTempBitmap is called at the end.
     */
    public ReceivedLetterContentAdapter(LetterPushContentActivity context,
                                        List<LetterContent> letterContentLists, int windowWidth, int windowHeight) {
        this.mContext = context;
        this.mLetterContentLists = letterContentLists;
        this.mWindowWidth = windowWidth;
        this.mWindowHeight = windowHeight;
        this.mInflater = LayoutInflater.from(context);
        // The date pattern comes from a string resource, so the formatted text follows the app's
        // localisation.
        mCurrentDate = new SimpleDateFormat(mContext.getString(R.string.year_text)).format(new Date());
        MXRDBManager mxrdbManager = MXRDBManager.getInstance(mContext);
        mUserId = mxrdbManager.getLoginUserID();
        mUserName = mxrdbManager.getLoginUserName();
        mUserType = mxrdbManager.getLoginAccountType();
        // The device id is looked up with the login user id converted to a string, so a user id of
        // 0 is looked up as "0".
        mDeviceId = DBUserManager.getInstance().getDeviceId(context, String.valueOf(mUserId));
        // A Resources object built on the current display metrics gives the placeholder
        // BitmapDrawable the screen density, so Picasso draws it at the intended pixel size.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Resources res = new Resources(context.getAssets(), dm, null);
        mTempDrawable = new BitmapDrawable(res, getTempBitmap());

    }

    @Override
    public int getCount() {
        // One row per letter; the list is not filtered.
        return mLetterContentLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLetterContentLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when letters are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns (0 to 7).
        // ListView requires every type to be below this count in order to recycle views per type.
        return 8;
    }

    /**
     * Only the first reply content decides the layout. Incoming letters map text, linkText, image,
     * book, singleMedia and mutableMedia to 0–5, and any other type falls back to 0. Outgoing
     * letters support only text (6) and image (7), so an outgoing "book" reply is shown as text
     * type 6.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        LetterContent letterContent = mLetterContentLists.get(position);
        boolean isComMsg = letterContent.getIsComMsg();
        // An empty reply content list throws here, because element 0 is read without a size check.
        String strMessageType = letterContent.getReplyContent().get(0).getmMessageType();
        if (isComMsg) {
            if ("text".equals(strMessageType)) {
                type = 0;
            } else if ("linkText".equals(strMessageType)) {
                type = 1;
            } else if ("image".equals(strMessageType)) {
                type = 2;
            } else if ("book".equals(strMessageType)) {
                type = 3;
            } else if ("singleMedia".equals(strMessageType)) {
                type = 4;
            } else if ("mutableMedia".equals(strMessageType)) {
                type = 5;
            }else{
                type = 0;
            }
        } else {
            if ("text".equals(strMessageType)) {
                type = 6;
            } else if ("image".equals(strMessageType)) {
                type = 7;
            } else {
                type = 6;
            }
        }
        return type;
    }

    /**
     * Builds or reuses the row view, then binds it in three steps: send time, sender avatar
     * (outgoing rows only) and type-specific content. Views that need click handling get this
     * adapter as listener and their click data as tags.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LetterContent letterContent = mLetterContentLists.get(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;
        TextViewholder textViewholder = null;
        ImageViewHolder imageViewholder = null;
        BookViewHolder bookViewHolder = null;
        SingleMediaViewHolder singleMediaViewHolder = null;
        // A fresh view is inflated only when ListView has nothing of this type to recycle.
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        if (convertView == null) {
            switch (type) {
                case 0:
                    textViewholder = new TextViewholder();
                    convertView = mInflater
                            .inflate(R.layout.activity_letter_item_left_text, null);
                    textViewholder.mTvContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    holder = textViewholder;
                    break;
                case 1:
                    textViewholder = new TextViewholder();
                    convertView = mInflater
                            .inflate(R.layout.activity_letter_item_left_text, null);
                    textViewholder.mTvContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    holder = textViewholder;
                    break;
                case 2:
                    imageViewholder = new ImageViewHolder();
                    convertView = mInflater
                            .inflate(R.layout.activity_letter_item_left_image, null);
                    imageViewholder.mBvContent = (BubbleView) convertView
                            .findViewById(R.id.iv_chatcontent);
                    imageViewholder.mIvLoading = (ImageView) convertView.findViewById(R.id.iv_loading);
                    imageViewholder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
                    holder = imageViewholder;
                    break;
                case 3:
                    bookViewHolder = new BookViewHolder();
                    convertView = mInflater.inflate(R.layout.activity_letter_item_left_book, null);
                    bookViewHolder.mTvBookDesc = (TextView) convertView.findViewById(R.id.tv_book_desc);
                    bookViewHolder.mBookParentView = convertView.findViewById(R.id.rl_book_parent);
                    bookViewHolder.mRlBookOne = (RelativeLayout) convertView.findViewById(R.id.rl_book_one);
                    bookViewHolder.mIvBookCoverOne = (ImageView) convertView
                            .findViewById(R.id.iv_book_cover_one);
                    bookViewHolder.mTvBookNameOne = (TextView) convertView
                            .findViewById(R.id.tv_book_name_one);
                    bookViewHolder.mRbStarGradeOne = (StarView) convertView
                            .findViewById(R.id.rb_star_grade_one);
                    bookViewHolder.mRlBookTwo = (RelativeLayout) convertView.findViewById(R.id.rl_book_two);
                    bookViewHolder.mIvBookCoverTwo = (ImageView) convertView
                            .findViewById(R.id.iv_book_cover_two);
                    bookViewHolder.mTvBookNameTwo = (TextView) convertView
                            .findViewById(R.id.tv_book_name_two);
                    bookViewHolder.mRbStarGradeTwo = (StarView) convertView
                            .findViewById(R.id.rb_star_grade_two);
                    bookViewHolder.mRlBookThree = (RelativeLayout) convertView
                            .findViewById(R.id.rl_book_three);
                    bookViewHolder.mIvBookCoverThree = (ImageView) convertView
                            .findViewById(R.id.iv_book_cover_three);
                    bookViewHolder.mTvBookNameThree = (TextView) convertView
                            .findViewById(R.id.tv_book_name_three);
                    bookViewHolder.mRbStarGradeThree = (StarView) convertView
                            .findViewById(R.id.rb_star_grade_three);
                    bookViewHolder.mRlShowDetails = (RelativeLayout) convertView.findViewById(R.id.rl_show_details);

                    holder = bookViewHolder;
                    break;
                case 4:
                    // Here the view is inflated before the holder is created; the order does not
                    // matter because findViewById runs only after both exist.
                    convertView = mInflater.inflate(R.layout.activity_letter_item_left_single_media, null);
                    singleMediaViewHolder = new SingleMediaViewHolder();
                    singleMediaViewHolder.mRlSingle = (RelativeLayout) convertView.findViewById(R.id.rl_single_media);
                    singleMediaViewHolder.mTvMediaDesc = (TextView) convertView.findViewById(R.id.tv_media_desc);
                    singleMediaViewHolder.mIvMediaCover = (ImageView) convertView.findViewById(R.id.iv_media_cover);
                    singleMediaViewHolder.mRlShowDetails = (RelativeLayout) convertView.findViewById(R.id.rl_show_details);
                    holder = singleMediaViewHolder;
                    break;
                case 5:
                    convertView = mInflater.inflate(R.layout.activity_letter_item_left_mutable_media, null);
                    // Mutable-media rows get a plain base holder, so only the shared avatar and
                    // time views are found for them.
                    holder = new ViewHolder();
                    break;
                case 6:
                    textViewholder = new TextViewholder();
                    convertView = mInflater
                            .inflate(R.layout.activity_letter_item_right_text, null);
                    textViewholder.mTvContent = (TextView) convertView
                            .findViewById(R.id.tv_chatcontent);
                    holder = textViewholder;
                    break;
                case 7:
                    imageViewholder = new ImageViewHolder();
                    convertView = mInflater
                            .inflate(R.layout.activity_letter_item_right_image, null);
                    imageViewholder.mBvContent = (BubbleView) convertView
                            .findViewById(R.id.iv_chatcontent);
                    imageViewholder.mIvLoading = (ImageView) convertView.findViewById(R.id.iv_loading);
                    imageViewholder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
                    holder = imageViewholder;
                    break;
            }
            // Runs for every type, so every layout must contain iv_userhead and tv_sendtime.
            // Otherwise these fields stay null and setText below throws.
            holder.mLetterSenderLogo = (CircleImageView) convertView
                    .findViewById(R.id.iv_userhead);

            holder.mTvSendTime = (TextView) convertView
                    .findViewById(R.id.tv_sendtime);
            holder.mIsComMsg = letterContent.getIsComMsg();
            convertView.setTag(holder);
        } else {
            // ListView hands back only views of the same view type, so the holder in the tag
            // matches the cast done later in the binding switch.
            holder = (ViewHolder) convertView.getTag();
        }

		/*消息发送日期*/
        String dateStr = "";
        // Reply times are expected in the pattern "yyyy-MM-dd HH:mm:ss". When parsing fails, the
        // exception is printed and the raw string is shown unchanged.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateStr = letterContent.getReplyTime();
        // A null time is also turned into an empty label, because "".equals(null) is false and the
        // second test then catches it.
        if ("".equals(dateStr) || dateStr == null) {
            dateStr = "";
        } else {
            try {
                long timeMillions = simpleDate.parse(dateStr).getTime();
                // The parsed milliseconds go to MethodUtil.dealTime, and whatever text it returns
                // is shown as the send time.
                dateStr = MethodUtil.getInstance().dealTime(timeMillions);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.mTvSendTime.setText(dateStr);

		/*消息发送者logo*/
        if (type == 6 || type == 7) {
            if (letterContent.getReplierIcon() != null
                    && letterContent.getReplierIcon().length() >= 3) {
                Picasso
                        .with(mContext)
                        .load(letterContent.getReplierIcon())
                        .resize(90, 90)
                        .placeholder(R.drawable.message_user_default)
                        .error(R.drawable.message_user_default).centerInside()
                        .into(holder.mLetterSenderLogo);
            }
        }

        // The cast in each case is valid only because getItemViewType chose the type from the same
        // first reply content that is cast here.
        switch (type) {
            case 0:
            case 6:
                TextReplyContent textReplyContent = (TextReplyContent) letterContent.getReplyContent().get(0);
                textViewholder = (TextViewholder) holder;
                String messageText = textReplyContent.getmMessageContent();
                Pattern patternWebUrl = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*");
                Matcher matcherWebUrl = patternWebUrl.matcher(messageText);
                // Only outgoing text (type 6) is turned into clickable links. Incoming plain text
                // (type 0) is shown as it is, even when it contains something the pattern matches.
                if (matcherWebUrl.find() && type == 6) {
                    // For type 6 the incoming flag is false, so parseLinkText takes its
                    // URL-pattern branch rather than the marker-parsing branch.
                    parseLinkText(messageText, textViewholder.mTvContent, letterContent.getIsComMsg());
                } else {
                    textViewholder.mTvContent.setText(messageText);
                }
                // A long press that opens the context menu sets mHasDialog, so lifting the finger
                // on a link does not also open it. The listener is replaced on every bind.
                textViewholder.mTvContent.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v,
                                                    ContextMenu.ContextMenuInfo menuInfo) {
                        mHasDialog = true;

                    }
                });

                break;
            case 1:
                // Incoming linkText rows always go through parseLinkText with the flag true, so
                // their content is parsed for [LINK-S] markers rather than plain URLs.
                TextReplyContent linkTextTypeContent = (TextReplyContent) letterContent.getReplyContent().get(0);
                textViewholder = (TextViewholder) holder;
                parseLinkText(linkTextTypeContent.getmMessageContent(), textViewholder.mTvContent,
                        letterContent.getIsComMsg());
                textViewholder.mTvContent.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v,
                                                    ContextMenu.ContextMenuInfo menuInfo) {
                        mHasDialog = true;

                    }
                });
                break;
            case 2:
            case 7:
                ImageReplyContent imageReplyContent = (ImageReplyContent) letterContent.getReplyContent().get(0);
                // The path is treated as a local file unless it contains "http:" or "https:".
                // Paths shorter than 3 characters skip all image binding and listener setup below.
                final String strImagePath = imageReplyContent.getmMessageContent();
                imageViewholder = (ImageViewHolder) holder;
                // The row position is stored on the image view so showImageDialog can find which
                // image in the list was tapped.
                imageViewholder.mBvContent.setTag(position);
                if (strImagePath != null
                        && strImagePath.length() >= 3) {
                    if (!strImagePath.contains("http:")
                            && !strImagePath.contains("https:")) {
                        // Cancels any Picasso request still tied to this recycled view, so a late
                        // remote image cannot overwrite the local bitmap set next.
                        Picasso.with(mContext).cancelRequest(imageViewholder.mBvContent);
                        // convertToBitmap decodes the file synchronously on the calling thread. A
                        // null result leaves the view's current image in place.
                        Bitmap tempBitmap = convertToBitmap(strImagePath);
                        if (tempBitmap != null) {
                            imageViewholder.mBvContent.setImageBitmap(tempBitmap);
                        }
                    } else {

                        // Outgoing image URLs (type 7) get "-scale.w.200" appended, while incoming
                        // ones load as they are. mTempDrawable is shown until the load finishes,
                        // and CropSquareTransformation scales the result.
                        Picasso.with(mContext)
                                .load(strImagePath + ((type == 7) ? "-scale.w.200" : "")).placeholder(mTempDrawable)
                                .transform(new CropSquareTransformation())
                                .into(imageViewholder.mBvContent);

                    }
                    // While the letter's progress is below 100 and the view already has a
                    // drawable, the loading icon and a percentage such as "42%" are shown. At 100
                    // or with no drawable, the overlay is hidden.
                    if (letterContent.getProgress() < 100 && imageViewholder.mBvContent.getDrawable() != null) {
                        imageViewholder.mIvLoading.setVisibility(View.VISIBLE);
                        imageViewholder.mTvProgress.setVisibility(View.VISIBLE);
                        imageViewholder.mTvProgress.setText(letterContent.getProgress() + "%");
                        imageViewholder.mBvContent.setmLoading(true);
                    } else {
                        imageViewholder.mIvLoading.setVisibility(View.GONE);
                        imageViewholder.mTvProgress.setVisibility(View.GONE);
                        imageViewholder.mBvContent.setmLoading(false);
                        imageViewholder.mBvContent.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v,
                                                            ContextMenu.ContextMenuInfo menuInfo) {

                            }
                        });
                    }
                    // Tapping the image reaches onClick's iv_chatcontent case. Registering even an
                    // empty context-menu listener makes the view long-clickable in the Android
                    // framework.
                    imageViewholder.mBvContent.setOnClickListener(this);
                    imageViewholder.mBvContent.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v,
                                                        ContextMenu.ContextMenuInfo menuInfo) {

                        }
                    });
                }
                break;
            case 3:
                // Book rows combine a description, which opens a keyword search, with up to three
                // book slots, each of which opens that book's detail page.
                final BookReplyContent bookTypeContent = (BookReplyContent) letterContent.getReplyContent().get(0);
                bookViewHolder = (BookViewHolder) holder;
                // The description is capped at 140 characters plus "..." by limitTextNum.
                bookViewHolder.mTvBookDesc.setText(limitTextNum(bookTypeContent.getmMessageContent(), 140));
                List<MessageInfo> messageInfos = bookTypeContent.getmMessageInfo();
                // Only list sizes 1, 2 and 3 change slot visibility and content. "Show details" is
                // hidden for a single book and shown for two or three.
                int size = messageInfos.size();

                if (size == 1) {
                    bookViewHolder.mRlBookOne.setVisibility(View.VISIBLE);
                    bookViewHolder.mRlBookTwo.setVisibility(View.GONE);
                    bookViewHolder.mRlBookThree.setVisibility(View.GONE);
                    bookViewHolder.mRlShowDetails.setVisibility(View.GONE);

                    bookViewHolder.mTvBookNameOne.setText(limitTextNum(messageInfos.get(0).getmDescription(), BOOK_NAME_MAX));
                    // The grade is halved before it reaches the star view. For example, a grade of
                    // 7 fills 3.5 stars.
                    bookViewHolder.mRbStarGradeOne.setStarFillCount(mContext, messageInfos.get(0).getmStarGrade() / 2f);
                    initImageView(bookViewHolder.mIvBookCoverOne, messageInfos.get(0).getmImageUrl());
                    bookViewHolder.mRlBookOne.setOnClickListener(this);
                    // The tag holds the book's click content, which onClick passes to
                    // BookDetailUtils.getBookDetail for this slot.
                    bookViewHolder.mRlBookOne.setTag(messageInfos.get(0).getmImageClickContent());


                    bookViewHolder.mTvBookDesc
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });
                    bookViewHolder.mRlBookOne
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });


                } else if (size == 2) {
                    bookViewHolder.mRlBookOne.setVisibility(View.VISIBLE);
                    bookViewHolder.mRlBookTwo.setVisibility(View.VISIBLE);
                    bookViewHolder.mRlBookThree.setVisibility(View.GONE);
                    bookViewHolder.mRlShowDetails.setVisibility(View.VISIBLE);

                    bookViewHolder.mTvBookNameOne.setText(limitTextNum(messageInfos.get(0).getmDescription(), BOOK_NAME_MAX));
                    bookViewHolder.mRbStarGradeOne.setStarFillCount(mContext, messageInfos.get(0).getmStarGrade() / 2f);
                    bookViewHolder.mTvBookNameTwo.setText(limitTextNum(messageInfos.get(1).getmDescription(), BOOK_NAME_MAX));
                    bookViewHolder.mRbStarGradeTwo.setStarFillCount(mContext, messageInfos.get(1).getmStarGrade() / 2f);

                    initImageView(bookViewHolder.mIvBookCoverOne, messageInfos.get(0).getmImageUrl());
                    initImageView(bookViewHolder.mIvBookCoverTwo, messageInfos.get(1).getmImageUrl());
                    bookViewHolder.mRlBookOne.setOnClickListener(this);
                    bookViewHolder.mRlBookTwo.setOnClickListener(this);
                    bookViewHolder.mRlBookOne.setTag(messageInfos.get(0).getmImageClickContent());
                    bookViewHolder.mRlBookTwo.setTag(messageInfos.get(1).getmImageClickContent());

                    bookViewHolder.mTvBookDesc
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });
                    bookViewHolder.mRlBookOne
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });
                    bookViewHolder.mRlBookTwo
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });


                } else if (size == 3) {
                    bookViewHolder.mRlBookOne.setVisibility(View.VISIBLE);
                    bookViewHolder.mRlBookTwo.setVisibility(View.VISIBLE);
                    bookViewHolder.mRlBookThree.setVisibility(View.VISIBLE);
                    bookViewHolder.mRlShowDetails.setVisibility(View.VISIBLE);
                    bookViewHolder.mTvBookNameOne.setText(limitTextNum(messageInfos.get(0).getmDescription(), BOOK_NAME_MAX));
                    bookViewHolder.mRbStarGradeOne.setStarFillCount(mContext, messageInfos.get(0).getmStarGrade() / 2f);
                    bookViewHolder.mTvBookNameTwo.setText(limitTextNum(messageInfos.get(1).getmDescription(), BOOK_NAME_MAX));
                    bookViewHolder.mRbStarGradeTwo.setStarFillCount(mContext, messageInfos.get(1).getmStarGrade() / 2f);
                    bookViewHolder.mTvBookNameThree.setText(limitTextNum(messageInfos.get(2).getmDescription(), BOOK_NAME_MAX));
                    bookViewHolder.mRbStarGradeThree.setStarFillCount(mContext, messageInfos.get(2).getmStarGrade() / 2f);
                    initImageView(bookViewHolder.mIvBookCoverOne, messageInfos.get(0).getmImageUrl());
                    initImageView(bookViewHolder.mIvBookCoverTwo, messageInfos.get(1).getmImageUrl());
                    initImageView(bookViewHolder.mIvBookCoverThree, messageInfos.get(2).getmImageUrl());
                    bookViewHolder.mRlBookOne.setOnClickListener(this);
                    bookViewHolder.mRlBookTwo.setOnClickListener(this);
                    bookViewHolder.mRlBookThree.setOnClickListener(this);
                    bookViewHolder.mRlBookOne.setTag(messageInfos.get(0).getmImageClickContent());
                    bookViewHolder.mRlBookTwo.setTag(messageInfos.get(1).getmImageClickContent());
                    bookViewHolder.mRlBookThree.setTag(messageInfos.get(2).getmImageClickContent());
                    bookViewHolder.mTvBookDesc
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });
                    bookViewHolder.mRlBookOne
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });
                    bookViewHolder.mRlBookTwo
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });
                    bookViewHolder.mRlBookThree
                            .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                                @Override
                                public void onCreateContextMenu(ContextMenu menu, View v,
                                                                ContextMenu.ContextMenuInfo menuInfo) {

                                }
                            });

                }

                // Both the description and the "show details" area carry the message keyword as
                // their tag and open SearchActivity in onClick.
                bookViewHolder.mTvBookDesc.setOnClickListener(this);
                bookViewHolder.mRlShowDetails.setOnClickListener(this);
                bookViewHolder.mTvBookDesc.setTag(bookTypeContent.getmMessageKeyword());
                bookViewHolder.mRlShowDetails.setTag(bookTypeContent.getmMessageKeyword());
                // Gives the whole book card a context-menu listener, which also makes it
                // long-clickable.
                bookViewHolder.mBookParentView
                        .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v,
                                                            ContextMenu.ContextMenuInfo menuInfo) {

                            }
                        });

                break;
            case 4:
                // Single-media rows show a cover and caption. Tapping the card goes through
                // onClick to openWebPage with the click-through URL.
                final SingleMediaReplyContent multimediaTypeContent = (SingleMediaReplyContent) letterContent
                        .getReplyContent().get(0);
                singleMediaViewHolder = (SingleMediaViewHolder) holder;
                singleMediaViewHolder.mTvMediaDesc.setText(multimediaTypeContent.getmImageExplanation());
                initImageView(singleMediaViewHolder.mIvMediaCover, multimediaTypeContent.getmMessageContent());
                // The cover URL is stored on the cover view so openWebPage can find it through
                // findViewById and pass it as the share image.
                singleMediaViewHolder.mIvMediaCover.setTag(multimediaTypeContent.getmMessageContent());
                singleMediaViewHolder.mRlSingle.setOnClickListener(this);
                // The plain tag holds the click-through URL, which onClick reads and rejects when
                // it is blank.
                singleMediaViewHolder.mRlSingle.setTag(multimediaTypeContent.getmImageClickContent());
                singleMediaViewHolder.mRlSingle
                        .setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v,
                                                            ContextMenu.ContextMenuInfo menuInfo) {

                            }
                        });

                // The keyed tags carry the message id, name, message type and comment flag.
                // onClick needs external_id to be non-null, since it unboxes it to int, and
                // openWebPage copies the others into the intent.
                singleMediaViewHolder.mRlSingle.setTag(R.id.external_id, letterContent.getMessageID());
                singleMediaViewHolder.mRlSingle.setTag(R.id.external_name, "");
                singleMediaViewHolder.mRlSingle.setTag(R.id.external_type,letterContent.getReplyContent().get(0).getmMessageType() );
                singleMediaViewHolder.mRlSingle.setTag(R.id.iscancomment,letterContent.getCanComment());
                break;
            case 5:
                final MutableMediaReplyContent multiTitleContent = (MutableMediaReplyContent) letterContent
                        .getReplyContent().get(0);
                break;
        }
        return convertView;
    }

    /**
     * Returns the first i characters plus "...", or the text unchanged when it has at most i
     * characters. For example, ("abcdef", 3) gives "abc...". A null text throws.
     */
    private String limitTextNum(String mMessageContent, int i) {
        if (mMessageContent.length() > i) {
            return mMessageContent.substring(0, i) + "...";
        } else {
            return mMessageContent;
        }
    }

    /**
     * Loads a cover through Picasso with CropSquareTransformation and the launcher icon on error.
     * URLs that are null or shorter than 3 characters leave the view as it is, with no
     * placeholder.
     */
    private void initImageView(ImageView imageView, String url) {
        if (url != null
                && url.length() >= 3) {
            Picasso
                    .with(mContext)
                    .load(url).transform(new CropSquareTransformation())
                    .error(R.drawable.ic_launcher).into(imageView);
        }
    }

    /**
     * Dispatches on view id. The same ids appear in the left and right layouts, so both sides
     * share these cases.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chatcontent:

                // The cast requires the view's current drawable to be a BitmapDrawable.
                ImageView imageView = (ImageView) v;
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                // Each ratio says how much the image would need to grow to fill that screen side.
                // For a 1080x1920 window and a 200x400 image, widthRatio is 5.4 and heightRatio is
                // 4.8, so the smaller factor, 4.8, is applied to both sides.
                float widthRatio = (float) mWindowWidth / (float) imageWidth;
                float heightRatio = (float) mWindowHeight / (float) imageHeight;

                // Matrix对象用来压缩和转动图片
                Matrix matrix = new Matrix(); // 创建操作图片用的Matrix对象

                // 按较小的比例等比缩放
                if (widthRatio > heightRatio) {
                    matrix.postScale(heightRatio, heightRatio); // 长和宽放大缩小的比例
                } else {
                    matrix.postScale(widthRatio, widthRatio); // 长和宽放大缩小的比例
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true); // 产生缩放后的Bitmap对象
                // The screen position of the tapped view's centre goes to the dialog as
                // targetX/targetY, together with the original bitmap size.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                showImageDialog(v, location[0]+v.getWidth()/2, location[1]+v.getHeight()/2, imageWidth, imageHeight);
                break;

            case R.id.rl_book_one:
            case R.id.rl_book_two:
            case R.id.rl_book_three:

                // Drops taps within 800 ms of the last accepted one. For example, after a tap at
                // t=1000 ms, a tap at 1500 is ignored and one at 1900 is accepted. The timestamp
                // is shared with link spans, so any recent click also blocks these.
                if (System.currentTimeMillis() - mCurrentTime < 800) {
                    return;
                }
                mCurrentTime = System.currentTimeMillis();
                // The tag is the slot's click content set in getView. An empty value does nothing.
                final String bookContent = (String) v.getTag();

                if (StringKit.isEmpty(bookContent)) {
                    return;
                }

                // The detail lookup calls back later. On success with a book, BookDetailActivity
                // opens with the book's GUID and source type 15; a null book or a failure does
                // nothing.
                BookDetailUtils.getBookDetail(bookContent, new BookDetailUtils.BookDetail() {
                    @Override
                    public void onDetailSuccess(Book book) {
                        if (book == null) {
                            return;
                        }
                        Intent bookDetailIntent = new Intent(mContext, BookDetailActivity.class);
                        bookDetailIntent.putExtra("bookGUID", book.getGUID());
                        bookDetailIntent.putExtra("download_source_type", 15);
                        mContext.startActivity(bookDetailIntent);
                    }

                    @Override
                    public void onDetailFailed(VolleyError error) {

                    }
                }, false);
                break;
            case R.id.rl_show_details:
            case R.id.tv_book_desc:

                if (System.currentTimeMillis() - mCurrentTime < 800) {
                    return;
                }
                mCurrentTime = System.currentTimeMillis();
                // The keyword tag set in getView becomes the searchKey extra.
                String bookKeywords = (String) v.getTag();
                Intent bookKeywordsIntent = new Intent(mContext, SearchActivity.class);
                bookKeywordsIntent.putExtra("searchKey",
                        bookKeywords);
                mContext.startActivity(bookKeywordsIntent);

                break;

            case R.id.rl_single_media:
                if (System.currentTimeMillis() - mCurrentTime < 800) {
                    return;
                }
                mCurrentTime = System.currentTimeMillis();
                // The plain tag is the click-through URL. The keyed external_id tag is unboxed to
                // int, so it must have been set, as getView does for single-media rows.
                String webPath = (String) v.getTag();
                final int msgID = (int) v.getTag(R.id.external_id);

                if (webPath == null || "".equals(webPath.trim())) {
                    return;
                }

                //统计点击次数
                MXRDataCollect.getInstance().addStatisticsLink(msgID,
                        0,
                        0,
                        mUserId,
                        "",
                        -1,
                        com.syviria.collection.util.MethodUtil.getInstance().timestamp2Date(System.currentTimeMillis()));
                // The two-argument overload always asks openWebPage to add user parameters.
                openWebPage(webPath,v);

                break;


        }
    }

    /**
     * Shortcut used by row clicks; it always adds user info.
     */
    private void openWebPage(String webPath, View externalV){
        openWebPage(webPath, externalV, true);
    }

    /**
     * Builds the intent for MessagePushContentActivity from the URL and from optional tags on
     * externalV. Blank URLs are ignored.
     */
    private void openWebPage(String webPath, View externalV, boolean addUserInfo){
        if (webPath == null || "".equals(webPath.trim())) {
            return;
        }
        Intent intentWeb = new Intent(mContext, MessagePushContentActivity.class);
        intentWeb.putExtra("mCurrentPage", 4);
        intentWeb.putExtra("mTitleName", mContext.getString(R.string.xiao_meng_message));// 标题名字
        // Each keyed tag is copied into the intent only when present. Single-media rows carry all
        // of them, while link text views usually carry only R.id.external, set by Clickable.
        Object externalId = externalV.getTag(R.id.external_id);
        if(externalId != null){
            intentWeb.putExtra("externalId", (int) externalId);
        }

        Object typeNotice = externalV.getTag(R.id.external_type);
        if(typeNotice != null){
            intentWeb.putExtra("typeNotice", (String) typeNotice);
        }

        Object iscancomment = externalV.getTag(R.id.iscancomment);
        if(externalId != null){
            intentWeb.putExtra("isCanComment",(int)iscancomment);
        }


        // For URLs containing "toNotiWeb", the text after the first "para=" is decrypted and sent
        // as mMsgId, so such URLs must contain "para=". All other URLs send "-1".
        if (webPath.contains("toNotiWeb")) {
            intentWeb.putExtra("mMsgId", Cryption.decryption(webPath.split("para=")[1]));
        } else {
            intentWeb.putExtra("mMsgId", "-1");
        }
        // 没有协议头时补上http://
        if(!webPath.contains("http://")&&!webPath.contains("https:")&&!webPath.contains("ftp:")){
            webPath = "http://"+webPath;
        }
        String messageUrl = webPath;
        // User parameters are added only when the URL already has a query string and is on the
        // app's own server, and then "&user_id=" is appended after getFinalUrl. Otherwise, or when
        // addUserInfo is false, the URL is left unchanged.
        if (addUserInfo && messageUrl.contains("?") && UrlHelper.isAppServer(messageUrl)) {
            messageUrl = ConnectServerFacade.getInstance().getFinalUrl(messageUrl, mUserId, mDeviceId, mUserType, mUserName);
            messageUrl += "&user_id=" + mUserId;
        } else {
            messageUrl = webPath;
        }

        // UrlHelper.addVersionAndType is applied to the final URL on both branches above.
        intentWeb.putExtra("MessageUrl", UrlHelper.addVersionAndType(mContext, messageUrl));

        if(externalV != null){
            // findViewById searches externalV and its children. For a single-media card it finds
            // the cover and caption and supplies the share image URL and title; for a link
            // TextView both are normally null and are skipped.
            View imageCover = externalV.findViewById(R.id.iv_media_cover);
            TextView mediaDesc = (TextView) externalV.findViewById(R.id.tv_media_desc);
            if(imageCover != null){
                intentWeb.putExtra("shareBitmapUrl", (String) imageCover.getTag());
            }
            if(mediaDesc != null){
                intentWeb.putExtra("shareTitle",mediaDesc.getText().toString());
            }

            // R.id.external is set to true by Clickable before calling here, so link taps pass
            // externalWeb=true and row taps do not pass it.
            Object external = externalV.getTag(R.id.external);
            if(external!= null){
                intentWeb.putExtra("externalWeb", (boolean)external);
            }
        }

        // The activity is always started once the URL is non-blank; none of the optional extras
        // are required.
        mContext.startActivity(intentWeb);
    }

    // 图片的点击事件，显示图片的Dialog
    public void showImageDialog(View v, int centerX, int centerY, int imageWidth, int imageHeight) {
        // The position comes from the tag getView put on the image view.
        int position = (int) v.getTag();
        // 所有发图片的path
        StringBuilder sbPaths = new StringBuilder();
        int index = 0;
        int positionImage = 0;
        // Collects the path of every row whose first reply is "image", incoming or outgoing, in
        // list order. index counts only image rows, so positionImage is the tapped image's place
        // among images. For example, with rows [text, image, text, image] and a tap on position 3,
        // positionImage is 1.
        for (int i = 0; i < mLetterContentLists.size(); i++) {
            LetterContent letterContent = mLetterContentLists.get(i);
            BaseReplyContent baseReplyContent = letterContent.getReplyContent().get(0);
            if (baseReplyContent.getmMessageType().equals("image")) {
                ImageReplyContent imageReplyContent = (ImageReplyContent) baseReplyContent;
                final String strImagePath = imageReplyContent.getmMessageContent();
                // Paths are comma-joined, and the comma is left out only when the image is the
                // list's last row. String.split drops trailing empty strings, so a trailing comma
                // adds no entry, but a path that itself contains a comma would be split in two.
                if (i != (mLetterContentLists.size() - 1)) {
                    sbPaths.append(strImagePath + ",");
                } else {
                    sbPaths.append(strImagePath);
                }
                if (i == position) {
                    positionImage = index;
                }
                index++;
            }

        }
        // 所有发图片的path
        String strPaths = sbPaths.toString();


        // 获取pathArray的数组
        String[] pathArray = strPaths.split(",");
        // The bundle keys urls, initPosition, targetX, targetY, width and height are the arguments
        // LetterImageShowDialog is given.
        Bundle b = new Bundle();
        b.putStringArray("urls", pathArray);
        b.putInt("initPosition", positionImage);
        b.putInt("targetX", centerX);
        b.putInt("targetY", centerY);
        b.putInt("width", imageWidth);
        b.putInt("height", imageHeight);

        LetterImageShowDialog letterImageShowDialog = new LetterImageShowDialog();
        letterImageShowDialog.setArguments(b);
        // The dialog is shown through the activity's fragment manager under the tag "imageDialog".
        letterImageShowDialog.show(mContext.getFragmentManager(), "imageDialog");

    }


    /**
     * Starts the rotate animation only when the view is GONE, so calling it again on a visible
     * view does not restart the animation.
     */
    private void startLoadingAni(View v) {
        if (v != null && v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
            Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotateloading);
            v.startAnimation(rotateAnimation);
        }
    }

    /**
     * Stops the animation only when the view is VISIBLE, mirroring startLoadingAni.
     */
    private void stopLoadingAni(View v) {
        if (v != null && v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            v.clearAnimation();
        }
    }

    // 解析文本中的链接并设置为可点击
    private void parseLinkText(String content, TextView textView, Boolean isComMsg) {
        // Builds the link list first and the spans afterwards. Incoming content is stripped of its
        // markers, and each link's start offset is measured in the stripped text. Outgoing content
        // keeps its text, and each URL match becomes a web link.
        List<MyLink> links = new ArrayList<MyLink>();
        if (isComMsg) {
            // 链接以[LINK-S]...[LINK-E]包裹，内含[TEXT-S]、[TYPE-S]、[FUN-S]字段
            String[] segments = content.split("\\[LINK-S\\]|\\[LINK-E\\]");
            // For example, "Read
            // [LINK-S][TEXT-S]here[TEXT-E][TYPE-S]book[TYPE-E][FUN-S]abc[FUN-E][LINK-E] now"
            // splits into "Read ", the link segment and " now". displayText becomes "Read here
            // now", with a book link at offset 5, length 4, parameter "abc".
            String displayText = "";
            for (int i = 0; i < segments.length; i++) {
                // Segments without [TEXT-S] are plain text, including any marker-free text between
                // links.
                if (segments[i].contains("[TEXT-S]")) {
                    String[] textParts = segments[i].split("\\[TEXT-S\\]|\\[TEXT-E\\]");
                    String linkText;
                    if (textParts.length >= 2) {
                        linkText = textParts[1];
                    } else {
                        linkText = "";
                    }
                    // When no [TYPE-S] field is present, the link type defaults to "web". A
                    // missing [FUN-S] field gives an empty parameter.
                    String linkType = segments[i].split("\\[TYPE-S\\]|\\[TYPE-E\\]").length >= 2
                            ? segments[i].split("\\[TYPE-S\\]|\\[TYPE-E\\]")[1] : "web";
                    String[] funParts = segments[i].split("\\[FUN-S\\]|\\[FUN-E\\]");
                    String linkPara = funParts.length >= 2 ? funParts[1] : "";
                    // The start offset is taken before the link text is appended, so it points at
                    // where the link text begins in displayText.
                    links.add(new MyLink(linkText, linkType, linkPara, displayText.length()));
                    displayText = displayText + linkText;
                } else {
                    displayText = displayText + segments[i];
                }
            }
            content = displayText;
        } else {
            // Outgoing text uses the same URL pattern as getView. Each match's text doubles as its
            // target, and its start offset is the match position in the unchanged content.
            Matcher matcherWebUrl = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*")
                    .matcher(content);
            while (matcherWebUrl.find()) {
                links.add(new MyLink(matcherWebUrl.group(0), "web", matcherWebUrl.group(0), matcherWebUrl.start()));
            }
        }
        // Only "web" and "book" links get spans; any other type leaves its text shown without a
        // span.
        SpannableString spannableString = new SpannableString(content);
        for (int i = 0; i < links.size(); i++) {
            MyLink link = links.get(i);
            if (link.getType().equals("web")) {
                Clickable webClickable = new Clickable(Clickable.WEB, link.getContent());
                // Web links in incoming messages get user parameters appended in openWebPage,
                // while links in outgoing messages do not.
                webClickable.mAddUserInfo = isComMsg;
                spannableString.setSpan(webClickable, link.getStartPosition(),
                        link.getStartPosition() + link.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (link.getType().equals("book")) {
                spannableString.setSpan(new Clickable(Clickable.BOOK, link.getContent()), link.getStartPosition(),
                        link.getStartPosition() + link.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // ClickableSpan taps are delivered only when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * A non-static inner span, so it shares mCurrentTime and mHasDialog with the adapter and calls
     * its openWebPage.
     */
    class Clickable extends ClickableSpan {

        public static final int WEB = 0;
        public static final int BOOK = 1;

        private int mType;
        private String mPara;
        /**
         * Defaults to true; parseLinkText overrides it only for web spans, setting it from the
         * incoming flag.
         */
        private boolean mAddUserInfo = true;

        public Clickable(int type, String para) {
            this.mType = type;
            this.mPara = para;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the default link drawing from the superclass and then forces the colour to
            // blue.
            ds.setColor(Color.BLUE);
        }


        @Override
        public void onClick(View widget) {
            // The same 800 ms guard as onClick, using the shared timestamp.
            if (System.currentTimeMillis() - mCurrentTime < 800) {
                return;
            }
            mCurrentTime = System.currentTimeMillis();
            // If a long press has just opened a context menu, this tap only clears the flag. The
            // next tap follows the link.
            if (!mHasDialog) {
                if (mType == WEB) {

                    if (mPara == null || "".equals(mPara.trim())) {
                        return;
                    }

                    // Marking the widget makes openWebPage send externalWeb=true. The tag then
                    // stays on that TextView.
                    widget.setTag(R.id.external,true);
                    openWebPage(mPara,widget,mAddUserInfo);

                } else if (mType == BOOK) {
                    // For book links the span parameter is the lookup key. Success opens
                    // BookDetailActivity with source type 15, as the book slots do, and failure is
                    // silent.
                    BookDetailUtils.getBookDetail(mPara, new BookDetailUtils.BookDetail() {
                        @Override
                        public void onDetailSuccess(Book book) {
                            if (book == null) {
                                return;
                            }
                            Intent bookDetailIntent = new Intent(mContext, BookDetailActivity.class);
                            bookDetailIntent.putExtra("bookGUID", book.getGUID());
                            bookDetailIntent.putExtra("download_source_type", 15);
                            mContext.startActivity(bookDetailIntent);
                        }

                        @Override
                        public void onDetailFailed(VolleyError error) {

                        }
                    }, false);
                }

            } else {
                mHasDialog = false;
            }
        }
    }

    /**
     * @param path
     * @describe 根据路径创建bitmap,对创建的bitmap对象进行对象缩小，防止消耗过多的内存
     */
    public Bitmap convertToBitmap(String path) {
        // 创建一个bitmap的引用。这里不会给bitmap分配空间存储数据的
        Bitmap bitmap = null;
        // 对创建bitmap对象的参数进行编码操作
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 解码位图的时候将这个值设为true，这样在解码图片的时候不会给bitmap对象分配空间，但是可以得到这张图片的参数
        opt.inJustDecodeBounds = true;
        // 选择一个色彩最好的
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 对位图进行解码
        BitmapFactory.decodeFile(path, opt);
        // 获取原位图的宽度和高度
        int widthBmp = opt.outWidth;
        // These are the original pixel sizes read by the bounds-only decode. They are needed later
        // as ratio denominators, and opt.outWidth/outHeight keep them after the working values
        // change.
        int heightBmp = opt.outHeight;
        // 这里一定要将其设置回false，因为之前我们将其设置成了true
        opt.inJustDecodeBounds = false;
        // 为bitmap分配空间
        WeakReference<Bitmap> mWeakBitmap = new WeakReference<Bitmap>(
                BitmapFactory.decodeFile(path, opt));
        // The full-size decode is held only through a weak reference. A missing or undecodable
        // file gives null, and then no bitmap is returned.
        if (mWeakBitmap.get() == null) {
            return null;
        }
        // Takes a strong reference to the decoded bitmap at its own size, so it stays reachable
        // for the scaling below.
        bitmap = Bitmap.createScaledBitmap(mWeakBitmap.get(), widthBmp, heightBmp, true);
        // 短边缩放到100dp，长边等比缩放
        if (widthBmp > heightBmp) {
            // For example, an 800x600 image at density 2 gives a 100 dp height of 200 px, and a
            // width of 800*200/600 = 266 after integer division.
            heightBmp = DensityUtil.dip2px(mContext, 100);
            // opt.outHeight is used because heightBmp has just been overwritten with the target
            // size.
            widthBmp = (widthBmp * heightBmp / opt.outHeight);
        } else {
            widthBmp = DensityUtil.dip2px(mContext, 100);
            heightBmp = (heightBmp * widthBmp / opt.outWidth);
        }
        // Scales without filtering to the size computed above.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, widthBmp, heightBmp,
                false);
        // 如果bitmap和新生成的newNum不是同一个对象的话，要回收bitmap
        if (scaledBitmap != bitmap) {
            // 弃用bitmap的存储空间
            bitmap.recycle();
            // The intermediate bitmap is recycled only when scaling produced a new object;
            // otherwise it is the returned bitmap itself.
            bitmap = null;
        }
        return scaledBitmap;
    }

    /**
     * Despite its name, this scales the image so its shorter side is 100 dp, keeping the aspect
     * ratio, and does no cropping. A 300x600 source at density 3 becomes 300x600, since the width
     * becomes 300 and the height 600*300/300.
     */
    public class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            // Logs the source size before scaling, under the tag "image_1".
            Log.d("image_1", "width" + width + "height" + height);
            if (width > height) {
                height = DensityUtil.dip2px(mContext, 100);
                // Uses source.getHeight() because height has already been replaced by the target
                // size.
                width = (width * height / source.getHeight());
            } else {
                width = DensityUtil.dip2px(mContext, 100);
                height = (height * width / source.getWidth());
            }
            // Under Picasso's Transformation contract, the source must be recycled when a
            // different bitmap is returned, which the following check does.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, width, height,
                    false);
            // 如果bitmap和新生成的newNum不是同一个对象的话，要回收bitmap
            if (scaledBitmap != source) {
                // 弃用bitmap的存储空间
                source.recycle();
            }
            // Falls back to the source if scaling returned null.
            if (scaledBitmap == null) {
                return source;
            } else {
                return scaledBitmap;

            }
        }


        @Override
        public String key() {
            // Picasso includes this key in its cache key. It is constant because the
            // transformation has no parameters apart from the shared context's density.
            return "square()";
        }
    }

    private Bitmap getTempBitmap(){
        // Multiplying before dividing keeps the precision of the integer arithmetic. For example,
        // density 3 on a 1080x1920 window gives 300*1920/1080 = 533, so the placeholder is a blank
        // 533x533 bitmap.
        int height = DensityUtil.dip2px(mContext, 100)*mWindowHeight/mWindowWidth;
        int width = height;
        // A fully transparent ARGB_8888 bitmap, used only to reserve space while remote images
        // load.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

}
