/*
 * Shows one letter conversation in a RecyclerView and routes taps on its rows. getItemViewType
 * turns each LetterContent's direction and the message type of its first reply content into a code
 * from 0 to 7. onCreateViewHolder inflates the layout and holder for that code, and
 * onBindViewHolder fills them and attaches a new MyOnClickListener that remembers the bound
 * position. Linked text becomes Clickable spans through parseLinkText, and both the spans and the
 * listener open pages through openWebPage. The spans and most listener cases share one 800 ms
 * debounce timestamp, mCurrentTime, and a static mHasDialog flag lets a long press on text cancel
 * the span click that follows it.
 */
package com.syviria.dreambook.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.activity.BooksActivity;
import com.syviria.dreambook.activity.BrainWarActivity;
import com.syviria.dreambook.activity.ExamActivity;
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
import com.syviria.dreambook.view.widget.RecyclerViewImplementsContextMenu;
import com.syviria.dreambook.view.widget.StarView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor casts its context to LetterPushContentActivity, and showImageDialog does the
 * same, so the adapter works only inside that activity.
 */
public class ReceiveLetterContentAdapter extends RecyclerView.Adapter<ReceiveLetterContentAdapter.MyViewHolder> {

    /**
     * Replaced on every bind, so this field holds the listener for whichever position was bound
     * last, while each view keeps the instance it was given at its own bind.
     */
    public MyOnClickListener myOnClickListener;
    public RecyclerViewImplementsContextMenu recyclerView;
    /**
     * The login user id, account type, name and device id are read once in the constructor and
     * later feed getFinalUrl and the link statistics. A later login change is not picked up.
     */
    private int mUserId = 0;
    private int mUserType = 0;
    private String mUserName;
    private String mDeviceId;
    private Context mContext;
    private List<LetterContent> mLetterContentLists;
    /**
     * The window size is used only by getTempBitmap, to size the placeholder for remote images.
     */
    private int mWindowWidth;
    private int mWindowHeight;
    private MXRDBManager mManager;
    /**
     * An empty bitmap drawable, built once, shown as Picasso's placeholder while a remote chat
     * image loads, so the bubble has a fixed size before the image arrives.
     */
    private Drawable mTempDrawable;

    /**
     * Base holder with the send time, the sender avatar and the unread marker. View type 5 uses it
     * without a subclass, so only these shared fields are bound for that type.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        public CircleImageView mLetterSenderLogo;
        public TextView mTvSendTime;
        /**
         * findViewById returns null when the inflated layout has no view with this id, which is
         * why binding checks for null before using it.
         */
        public ImageView mRedIcon;
        public boolean mIsComMsg = true;


        public MyViewHolder(View view) {
            super(view);
            mTvSendTime = (TextView) view.findViewById(R.id.tv_sendtime);
            mLetterSenderLogo = (CircleImageView) view.findViewById(R.id.iv_userhead);
            mRedIcon = (ImageView) view.findViewById(R.id.iv_red_letter);
        }

        /**
         * Returns false in every case, so a long press that reaches this base handler is not
         * consumed and the system goes on with its default handling.
         */
        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            }
            return false;
        }
    }

    /**
     * Holder for text rows, used for view types 0, 1 and 6 and for the fallback layout.
     */
    static class TextViewholder extends MyViewHolder {
        public TextView mTvContent;

        public TextViewholder(View view) {
            super(view);
            mTvContent = (TextView) view.findViewById(R.id.tv_chatcontent);
            initListener();
        }

        private void initListener() {
            mTvContent.setOnLongClickListener(this);
        }

        /**
         * Consumes the long press on the text and opens the item's context menu. It first sets the
         * static mHasDialog flag, because the same gesture can also reach a Clickable span in the
         * text.
         */
        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            }
            if (v.getId() == R.id.tv_chatcontent) {
                // Clickable.onClick sees this flag, skips one link click and clears the flag, so
                // releasing a long press on a link does not also open the link.
                mHasDialog = true;
                itemView.showContextMenu();//显示上下文菜单
            }
            return true;

        }
    }

    /**
     * Holder for image rows, view types 2 and 7. The loading icon and the percentage text show
     * progress while an image is still being sent.
     */
    static class ImageViewHolder extends MyViewHolder {
        public BubbleView mBvContent;
        public ImageView mIvLoading;
        public TextView mTvProgress;

        public ImageViewHolder(View view) {
            super(view);
            mBvContent = (BubbleView) view.findViewById(R.id.iv_chatcontent);
            mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
            mTvProgress = (TextView) view.findViewById(R.id.tv_progress);
            initListener();
        }

        private void initListener() {
            mBvContent.setOnLongClickListener(this);
        }

        /**
         * A long press on the bubble opens the context menu. Unlike the text holder, it does not
         * set mHasDialog, because an image row has no spans to cancel.
         */
        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            }
            if (v.getId() == R.id.iv_chatcontent) {
                itemView.showContextMenu();//显示上下文菜单
            }
            return true;

        }
    }

    /**
     * Holder for book rows with three fixed book slots. onBindViewHolder shows one, two or three
     * of them to match the number of books in the message.
     */
    static class BookViewHolder extends MyViewHolder {
        public TextView mTvBookDesc;
        public RelativeLayout mRlBookOne;
        public RelativeLayout mRlBookTwo;
        public RelativeLayout mRlBookThree;
        public RelativeLayout mRlShowDetails;
        public ImageView mIvBookCoverOne;
        public ImageView mIvBookCoverTwo;
        public ImageView mIvBookCoverThree;
        public TextView mTvBookNameOne;
        public TextView mTvBookNameTwo;
        public TextView mTvBookNameThree;
        public StarView mRbStarGradeOne;
        public StarView mRbStarGradeTwo;
        public StarView mRbStarGradeThree;
        public View mBookParentView;


        public BookViewHolder(View view) {
            super(view);
            mTvBookDesc = (TextView) view.findViewById(R.id.tv_book_desc);
            mBookParentView = view.findViewById(R.id.rl_book_parent);
            mRlBookOne = (RelativeLayout) view.findViewById(R.id.rl_book_one);
            mIvBookCoverOne = (ImageView) view.findViewById(R.id.iv_book_cover_one);
            mTvBookNameOne = (TextView) view.findViewById(R.id.tv_book_name_one);
            mRbStarGradeOne = (StarView) view.findViewById(R.id.rb_star_grade_one);

            mRlBookTwo = (RelativeLayout) view.findViewById(R.id.rl_book_two);
            mIvBookCoverTwo = (ImageView) view.findViewById(R.id.iv_book_cover_two);
            mTvBookNameTwo = (TextView) view.findViewById(R.id.tv_book_name_two);
            mRbStarGradeTwo = (StarView) view.findViewById(R.id.rb_star_grade_two);

            mRlBookThree = (RelativeLayout) view.findViewById(R.id.rl_book_three);
            mIvBookCoverThree = (ImageView) view.findViewById(R.id.iv_book_cover_three);
            mTvBookNameThree = (TextView) view.findViewById(R.id.tv_book_name_three);
            mRbStarGradeThree = (StarView) view.findViewById(R.id.rb_star_grade_three);

            mRlShowDetails = (RelativeLayout) view.findViewById(R.id.rl_show_details);

            initListener();
        }

        private void initListener() {
            mTvBookDesc.setOnLongClickListener(this);
            mBookParentView.setOnLongClickListener(this);
            mRlBookOne.setOnLongClickListener(this);
            mRlBookTwo.setOnLongClickListener(this);
            mRlBookThree.setOnLongClickListener(this);
        }


        /**
         * A long press on the description, the container or any book slot opens the item's context
         * menu and is always consumed.
         */
        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            }
            switch (v.getId()) {
                case R.id.tv_book_desc:
                case R.id.rl_book_parent:
                case R.id.rl_book_one:
                case R.id.rl_book_two:
                case R.id.rl_book_three:
                    itemView.showContextMenu();//显示上下文菜单
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Holder for single-media rows, view type 4. The whole rl_single_media block is the target for
     * both taps and long presses.
     */
    static class SingleMediaViewHolder extends MyViewHolder {
        public TextView mTvMediaDesc;
        public ImageView mIvMediaCover;
        public RelativeLayout mRlShowDetails;
        public RelativeLayout mRlSingle;

        public SingleMediaViewHolder(View view) {
            super(view);
            mRlSingle = (RelativeLayout) view.findViewById(R.id.rl_single_media);
            mTvMediaDesc = (TextView) view.findViewById(R.id.tv_media_desc);
            mIvMediaCover = (ImageView) view.findViewById(R.id.iv_media_cover);
            mRlShowDetails = (RelativeLayout) view.findViewById(R.id.rl_show_details);
            initListener();
        }

        private void initListener() {
            mRlSingle.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (v == null) {
                return false;
            }
            if (v.getId() == R.id.rl_single_media) {
                itemView.showContextMenu();//显示上下文菜单
            }
            return true;
        }
    }


    /**
     * Needs the LetterPushContentActivity context and the window size. The login data is read here
     * and not refreshed, so a new adapter is needed after an account change.
     */
    public ReceiveLetterContentAdapter(Context context, List<LetterContent> letterContentLists,
                                       int windowWidth, int windowHeight) {
        this.mContext = context;
        this.mLetterContentLists = letterContentLists;
        this.mWindowWidth = windowWidth;
        this.mWindowHeight = windowHeight;
        mManager = MXRDBManager.getInstance(mContext);
        mUserId = mManager.getLoginUserID();
        mUserName = mManager.getLoginUserName();
        mUserType = mManager.getLoginAccountType();
        // The device id is looked up for the login user id turned into a string, and it is later
        // sent with the user data in getFinalUrl.
        mDeviceId = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(mUserId));
        DisplayMetrics metrics = new DisplayMetrics();
        // Throws ClassCastException when the context is any other Activity or a plain Context.
        WindowManager windowManager = ((LetterPushContentActivity) (mContext)).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(metrics);//获取屏幕分辨率

        // A Resources object built with the screen's DisplayMetrics gives the BitmapDrawable the
        // display's density, so the placeholder is not rescaled with a default density.
        Resources resources = new Resources(context.getAssets(), metrics, null);
        mTempDrawable = new BitmapDrawable(resources, getTempBitmap());
    }

    public void setRecyclerView(RecyclerViewImplementsContextMenu recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Codes 0 and 1 share the left text layout, 6 uses the right text layout, 2 and 7 the left and
     * right image layouts, 3 the book layout and 4 the single-media layout. Any unknown code falls
     * back to the left text row.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_text, parent, false);
                viewHolder = new TextViewholder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_text, parent, false);
                viewHolder = new TextViewholder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_image, parent, false);
                viewHolder = new ImageViewHolder(view);
                break;
            case 3:
                //书籍

                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_book, parent, false);
                viewHolder = new BookViewHolder(view);
                break;
            case 4:
                //文章

                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_single_media, parent, false);
                viewHolder = new SingleMediaViewHolder(view);
                break;
            // Type 5 is inflated with the base MyViewHolder, so any binding of its own would need
            // a new holder class and a matching case in onBindViewHolder.
            case 5:
                //文章标题、书籍、文章（视频）复合，没有对应的 ViewHolder

                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_mutable_media, parent, false);
                viewHolder = new MyViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_right_text, parent, false);
                viewHolder = new TextViewholder(view);
                break;
            case 7:
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_right_image, parent, false);
                viewHolder = new ImageViewHolder(view);

                break;
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.activity_letter_item_left_text, parent, false);
                viewHolder = new TextViewholder(view);

                break;
        }
        return viewHolder;
    }


    /**
     * Fills the row at this position. Each branch casts the holder to the subclass that
     * onCreateViewHolder made for the same code, so the two switches must be kept in step.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A new listener is made on every bind so that a click can mark this exact position read
        // and refresh it afterwards.
        myOnClickListener = new MyOnClickListener(position);
        LetterContent item = mLetterContentLists.get(position);

        // The code is computed again from the item and not taken from the holder, so it must match
        // the code used when the holder was created.
        int viewType = getItemViewType(position);


        // 发表时间
        if (item != null) {
            // The reply time is reformatted by dealMessageCenterTime. If that throws
            // ParseException, the raw string is shown, and an empty or null time is set as it is.
            String showTime = item.getReplyTime();
            if (!TextUtils.isEmpty(showTime)) {
                try {
                    showTime = MethodUtil.getInstance().dealMessageCenterTime(showTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            holder.mTvSendTime.setText(showTime);
            //是否获取其他人的头像
            if (viewType == 6 || viewType == 7) {
                // Only sent rows, codes 6 and 7, load an avatar, from the replier icon, resized to
                // 90 by 90 pixels. Received rows keep the avatar their layout gives them.
                String replierIcon = item.getReplierIcon();
                if (!TextUtils.isEmpty(replierIcon)) {
                    Picasso.with(mContext).load(replierIcon).resize(90, 90)
                            .placeholder(R.drawable.message_user_default)
                            .error(R.drawable.message_user_default)
                            .centerInside()
                            .into(holder.mLetterSenderLogo);
                }
            }

            //未读标识处理
            if (holder.mRedIcon != null) {
                // A read status of 2 hides the marker and any other value shows it. A click
                // through MyOnClickListener sets the status to 2.
                if (item.getReadStatus() != 2) {
                    holder.mRedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.mRedIcon.setVisibility(View.GONE);
                }
            }
            switch (viewType) {
                //文本
                case 0:
                // Only the first reply content is read, and it is cast to TextReplyContent, so a
                // message of type "text" must carry that class.
                case 6:
                    TextViewholder holderText = ((TextViewholder) holder);
                    TextReplyContent contentInfo = (TextReplyContent) item.getReplyContent().get(0);
                    String content = contentInfo.getmMessageContent();
                    Pattern pattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*");
                    Matcher matcher = pattern.matcher(content);
                    boolean find = matcher.find();
                    // Only sent text (code 6) that contains an address is turned into links, and
                    // for code 6 isComMsg is false, so parseLinkText takes its pattern branch.
                    // Received plain text (code 0) is shown as it is, even when it contains an
                    // address.
                    if (find && viewType == 6) {
                        parseLinkText(content, holderText.mTvContent, item.getIsComMsg());
                    } else {
                        holderText.mTvContent.setText(content);
                    }
                    break;
                //带链接的文本
                case 1:
                    // Received "linkText" always goes through parseLinkText with isComMsg true, so
                    // its [LINK-S] style markers are parsed into clickable spans.
                    TextReplyContent contentInfoText = (TextReplyContent) item.getReplyContent().get(0);
                    TextViewholder holderTextNo = ((TextViewholder) holder);
                    parseLinkText(contentInfoText.getmMessageContent(), holderTextNo.mTvContent, item.getIsComMsg());
                    break;
                //图片
                case 2:
                case 7:
                    // The image content is either a remote URL or a local file path, and the check
                    // below decides which.
                    String url = ((ImageReplyContent) item.getReplyContent().get(0)).getmMessageContent();
                    ImageViewHolder holdimg = ((ImageViewHolder) holder);
                    // The position tag is read back by showImageDialog to find which image the
                    // user tapped.
                    holdimg.mBvContent.setTag(position);
                    if (!TextUtils.isEmpty(url)) {
                        // Any URL containing "http:" or "https:" goes to Picasso with the square
                        // placeholder. For sent images (code 7) the suffix "-scale.w.200" is added
                        // to the requested URL.
                        if (url.contains("http:") || url.contains("https:")) {
                            Picasso.with(mContext)
                                    .load(url + (getItemViewType(position) == 7 ? "-scale.w.200" : ""))
                                    .placeholder(mTempDrawable)
                                    .transform(new CropSquareTransformation())
                                    .into(holdimg.mBvContent);
                        } else {
                            // Cancels any Picasso request still pending for this recycled view, so
                            // a late remote image from an earlier binding cannot replace the local
                            // bitmap.
                            Picasso.with(mContext).cancelRequest(holdimg.mBvContent);
                            // Decodes the local file on the calling thread. A missing or
                            // unreadable file gives null, and the bubble then keeps whatever
                            // drawable it already had.
                            Bitmap bitmap = convertToBitmap(url);//本地图片

                            if (bitmap != null) {
                                holdimg.mBvContent.setImageBitmap(bitmap);

                            }
                        }

                        // The overlay is shown only while progress is below 100 and the bubble
                        // already has a drawable. Progress 40 shows "40%", and 100 or more hides
                        // the overlay.
                        int progress = item.getProgress();
                        if (progress < 100 && holdimg.mBvContent.getDrawable() != null) {
                            holdimg.mIvLoading.setVisibility(View.VISIBLE);
                            holdimg.mTvProgress.setVisibility(View.VISIBLE);
                            holdimg.mTvProgress.setText(progress + "%");
                            holdimg.mBvContent.setmLoading(true);
                        } else {
                            holdimg.mIvLoading.setVisibility(View.GONE);
                            holdimg.mTvProgress.setVisibility(View.GONE);
                            holdimg.mBvContent.setmLoading(false);
                        }
                        // The image can be opened full screen only when its URL is not empty,
                        // because the listener is attached inside this check.
                        holdimg.mBvContent.setOnClickListener(myOnClickListener);
                    }
                    break;
                // 书籍
                case 3:
                    BookReplyContent contentInfobook = (BookReplyContent) item.getReplyContent().get(0);
                    BookViewHolder bookview = ((BookViewHolder) holder);
                    // The description is cut to 140 characters with "..." added, so a longer text
                    // shows 143 characters.
                    bookview.mTvBookDesc.setText(limitTextNum(contentInfobook.getmMessageContent(), 140));
                    List<MessageInfo> messageInfos = contentInfobook.getmMessageInfo();
                    // Clears any description click left by an earlier binding of this recycled
                    // holder. Only the three-book case attaches it again.
                    bookview.mTvBookDesc.setOnClickListener(null);
                    // Only one, two or three books are handled. With any other count no slot's
                    // visibility, text or tag is changed.
                    if (messageInfos.size() == 1) {
                        bookview.mRlBookOne.setVisibility(View.VISIBLE);
                        bookview.mRlBookTwo.setVisibility(View.GONE);
                        bookview.mRlBookThree.setVisibility(View.GONE);
                        bookview.mRlShowDetails.setVisibility(View.GONE);

                        bookview.mTvBookNameOne.setText(limitTextNum(messageInfos.get(0).getmDescription(), BOOK_NAME_MAX));
                        // The grade is halved before it is shown as stars, so a grade of 7 fills
                        // 3.5 stars.
                        bookview.mRbStarGradeOne.setStarFillCount(mContext, messageInfos.get(0).getmStarGrade() / 2.0f);


                        initImageView(bookview.mIvBookCoverOne, messageInfos.get(0).getmImageUrl());
                        bookview.mRlBookOne.setOnClickListener(myOnClickListener);

                        // The slot's tag holds the click content that MyOnClickListener passes to
                        // BookDetailUtils.getBookDetail for this book.
                        bookview.mRlBookOne.setTag(messageInfos.get(0).getmImageClickContent());
                    } else if (messageInfos.size() == 2) {
                        bookview.mRlBookOne.setVisibility(View.VISIBLE);
                        bookview.mRlBookTwo.setVisibility(View.VISIBLE);
                        bookview.mRlBookThree.setVisibility(View.GONE);
                        // With two books the "show details" button becomes visible and is tagged
                        // with the message keyword, which the listener uses to open a search.
                        bookview.mRlShowDetails.setVisibility(View.VISIBLE);


                        bookview.mTvBookNameOne.setText(limitTextNum(messageInfos.get(0).getmDescription(), BOOK_NAME_MAX));
                        bookview.mRbStarGradeOne.setStarFillCount(mContext, messageInfos.get(0).getmStarGrade() / 2.0f);
                        bookview.mTvBookNameTwo.setText(limitTextNum(messageInfos.get(1).getmDescription(), BOOK_NAME_MAX));
                        bookview.mRbStarGradeTwo.setStarFillCount(mContext, messageInfos.get(1).getmStarGrade() / 2.0f);

                        initImageView(bookview.mIvBookCoverOne, messageInfos.get(0).getmImageUrl());
                        initImageView(bookview.mIvBookCoverTwo, messageInfos.get(1).getmImageUrl());
                        bookview.mRlBookOne.setOnClickListener(myOnClickListener);
                        bookview.mRlBookTwo.setOnClickListener(myOnClickListener);
                        bookview.mRlShowDetails.setOnClickListener(myOnClickListener);
                        bookview.mRlShowDetails.setTag(contentInfobook.getmMessageKeyword());

                        bookview.mRlBookOne.setTag(messageInfos.get(0).getmImageClickContent());
                        bookview.mRlBookTwo.setTag(messageInfos.get(1).getmImageClickContent());

                    } else if (messageInfos.size() == 3) {
                        // With three books, both the description and the details button open the
                        // search with the message keyword.
                        bookview.mRlBookOne.setVisibility(View.VISIBLE);
                        bookview.mRlBookTwo.setVisibility(View.VISIBLE);
                        bookview.mRlBookThree.setVisibility(View.VISIBLE);
                        bookview.mRlShowDetails.setVisibility(View.VISIBLE);
                        bookview.mTvBookNameOne.setText(limitTextNum(messageInfos.get(0).getmDescription(), BOOK_NAME_MAX));
                        bookview.mRbStarGradeOne.setStarFillCount(mContext, messageInfos.get(0).getmStarGrade() / 2.0f);
                        bookview.mTvBookNameTwo.setText(limitTextNum(messageInfos.get(1).getmDescription(), BOOK_NAME_MAX));
                        bookview.mRbStarGradeTwo.setStarFillCount(mContext, messageInfos.get(1).getmStarGrade() / 2.0f);
                        bookview.mTvBookNameThree.setText(limitTextNum(messageInfos.get(2).getmDescription(), BOOK_NAME_MAX));
                        bookview.mRbStarGradeThree.setStarFillCount(mContext, messageInfos.get(2).getmStarGrade() / 2.0f);

                        initImageView(bookview.mIvBookCoverOne, messageInfos.get(0).getmImageUrl());
                        initImageView(bookview.mIvBookCoverTwo, messageInfos.get(1).getmImageUrl());
                        initImageView(bookview.mIvBookCoverThree, messageInfos.get(2).getmImageUrl());
                        bookview.mRlBookOne.setOnClickListener(myOnClickListener);
                        bookview.mRlBookTwo.setOnClickListener(myOnClickListener);
                        bookview.mRlBookThree.setOnClickListener(myOnClickListener);

                        bookview.mRlBookOne.setTag(messageInfos.get(0).getmImageClickContent());
                        bookview.mRlBookTwo.setTag(messageInfos.get(1).getmImageClickContent());
                        bookview.mRlBookThree.setTag(messageInfos.get(2).getmImageClickContent());
                        //点击描述与更多按钮进入搜索页面
                        bookview.mTvBookDesc.setOnClickListener(myOnClickListener);
                        bookview.mRlShowDetails.setOnClickListener(myOnClickListener);
                        bookview.mTvBookDesc.setTag(contentInfobook.getmMessageKeyword());
                        bookview.mRlShowDetails.setTag(contentInfobook.getmMessageKeyword());
                    }
                    break;
                //文章
                case 4:
                    // Single-media rows use the message content as the cover image URL and the
                    // image click content as the link to open.
                    SingleMediaReplyContent contentInfoSingle = (SingleMediaReplyContent) item.getReplyContent().get(0);
                    SingleMediaViewHolder singleview = ((SingleMediaViewHolder) holder);
                    singleview.mTvMediaDesc.setText(contentInfoSingle.getmImageExplanation());

                    initImageView(singleview.mIvMediaCover, contentInfoSingle.getmMessageContent());
                    // The cover URL is also stored as the cover view's tag, and openWebPage sends
                    // it on as "shareBitmapUrl".
                    singleview.mIvMediaCover.setTag(contentInfoSingle.getmMessageContent());
                    singleview.mRlSingle.setOnClickListener(myOnClickListener);
                    // The plain tag holds the URL that the listener's fallback branch opens. The
                    // keyed tags below carry values that openWebPage copies into its intent.
                    singleview.mRlSingle.setTag(contentInfoSingle.getmImageClickContent());
                    // The message id is read back with an int cast by the listener and with an
                    // Integer cast by openWebPage, so getMessageID must give an integer.
                    singleview.mRlSingle.setTag(R.id.external_id, item.getMessageID());
                    singleview.mRlSingle.setTag(R.id.external_name, "");
                    singleview.mRlSingle.setTag(R.id.external_type, item.getReplyContent().get(0).getmMessageType());
                    // openWebPage casts this tag to Integer whenever the external id tag is
                    // present, so both are set together here.
                    singleview.mRlSingle.setTag(R.id.iscancomment, item.getCanComment());
                    //上面黑条标题
                    singleview.mRlSingle.setTag(R.id.topicName, item.getTopicName());
                    //点击跳转类型
                    singleview.mRlSingle.setTag(R.id.imageClickType, item.getImageClickType());
                    //点击跳转内容
                    singleview.mRlSingle.setTag(R.id.imageClickContent, item.getImageClickContent());
                    break;
                // 标题 文章 书籍的复合
                case 5:
                    MutableMediaReplyContent contentInfomutable = (MutableMediaReplyContent) item.getReplyContent().get(0);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * A null list counts as empty, so the view shows no rows and never calls the other methods.
     */
    @Override
    public int getItemCount() {
        if (mLetterContentLists == null) {
            return 0;
        } else {
            return mLetterContentLists.size();
        }
    }


    /**
     * Index of the tapped image among all image URLs. getImageUrls sets it, and showImageDialog
     * sends it as "initPosition".
     */
    private int clickPicPos = 0;

    /**
     * Received messages map "text" to 0, "linkText" to 1, "image" to 2, "book" to 3, "singleMedia"
     * to 4 and "mutableMedia" to 5, and anything else to 0. Sent messages map "image" to 7 and
     * everything else to 6.
     */
    @Override
    public int getItemViewType(int position) {
        LetterContent letterContent = mLetterContentLists.get(position);
        // 接收还是发送
        boolean isComMsg = letterContent.getIsComMsg();
        // Only the first reply content decides the type, so every item needs at least one, or
        // get(0) throws.
        String style = letterContent.getReplyContent().get(0).getmMessageType();
        // 收到
        if (isComMsg) {
            if ("text".equals(style)) {
                return 0;
            } else if ("linkText".equals(style)) {
                return 1;
            } else if ("image".equals(style)) {
                return 2;
            } else if ("book".equals(style)) {
                return 3;
            } else if ("singleMedia".equals(style)) {
                return 4;
            } else if ("mutableMedia".equals(style)) {
                return 5;
            } else {
                return 0;
            }
        } else {      // 发送
            if ("text".equals(style)) {
                return 6;
            } else if ("image".equals(style)) {
                return 7;
            } else {
                return 6;
            }
        }

    }

    /**
     * Makes a square bitmap whose side is 100 dp in pixels times the window's height over its
     * width. If 100 dp is 300 px on a 1080 by 1920 window, the side is 300 times 1920 divided by
     * 1080, which is 533 in integer division.
     */
    private Bitmap getTempBitmap() {
        // A window width of zero would throw ArithmeticException here.
        int height = DensityUtil.dip2px(mContext, 100) * mWindowHeight / mWindowWidth;
        return Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
    }


    /**
     * Book names longer than 20 characters are shown as their first 20 characters plus "...".
     */
    private static final int BOOK_NAME_MAX = 20;
    /**
     * The time of the last click that was let through. Clickable.onClick and the listener's book,
     * search and single-media cases read and update it, so any of those taps within 800 ms of the
     * last one, in any row, is ignored.
     */
    private long mCurrentTime = 0;

    /**
     * Static, so the flag is shared by every adapter instance and by the static holder classes.
     */
    private static boolean mHasDialog = false;


    /**
     * Sets the shared static flag, so the change applies to every adapter instance.
     */
    public void setmHasDialog(boolean mHasDialog) {
        ReceiveLetterContentAdapter.mHasDialog = mHasDialog;
    }

    /**
     * Turns content into a SpannableString with clickable ranges and sets it on the TextView.
     * Received text carries marker-delimited links, while sent text is scanned with the address
     * pattern.
     */
    private void parseLinkText(String content, TextView textView, Boolean isComMsg) {

        SpannableString spannableString = null;
        Pattern pattern = null;
        List<MyLink> linkList = new ArrayList<>();
        // 以[LINK-S]、[LINK-E]分隔
        if (isComMsg) {
            // The string that is shown is rebuilt piece by piece here. Each link's start is this
            // string's length at the moment the link is reached.
            String currentStr = "";
            // Splitting "Hi
            // [LINK-S][TEXT-S]here[TEXT-E][TYPE-S]book[TYPE-E][FUN-S]g1[FUN-E][LINK-E]!" gives "Hi
            // ", the link piece and "!". This yields the text "Hi here!" with a book link over
            // characters 3 to 7 whose target is "g1".
            String[] linkArray = content.split("\\[LINK-S\\]|\\[LINK-E\\]");
            for (int i = 0; i < linkArray.length; i++) {
                String tempStr = linkArray[i];
                // A piece counts as a link only when it contains [TEXT-S]. Every other piece,
                // including stray marker text, is added to the shown string unchanged.
                if (tempStr.contains("[TEXT-S]")) {
                    String text = "";
                    String[] firstStr = tempStr.split("\\[TEXT-S\\]|\\[TEXT-E\\]");
                    // In each split the wanted value is element 1. String.split drops trailing
                    // empty strings, so a value that ends the piece still gives two elements, and
                    // a missing marker leaves the default.
                    if (firstStr.length >= 2) {
                        text = firstStr[1];
                    }
                    String type = "web";
                    String[] typeStr = tempStr.split("\\[TYPE-S\\]|\\[TYPE-E\\]");
                    if (typeStr.length >= 2) {
                        type = typeStr[1];
                    }
                    String url = "";
                    // The FUN value becomes the link target: a URL for web links, or the value
                    // that BookDetailUtils.getBookDetail looks up for book links.
                    String[] funStr = tempStr.split("\\[FUN-S\\]|\\[FUN-E\\]");
                    if (funStr.length >= 2) {
                        url = funStr[1];
                    }
                    // The link records where its text starts in the rebuilt string, so the span
                    // covers exactly the text shown for it.
                    linkList.add(new MyLink(text, type, url, currentStr.length()));
                    currentStr += text;
                } else {
                    currentStr += tempStr;
                }
            }
            // Received content is replaced by the rebuilt text, so none of the markers are shown.
            content = currentStr;
        } else {
            pattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*");
            Matcher matcher = pattern.matcher(content);

            while (matcher.find()) {
                // For sent text, each match is both the label and the target of a web link, and it
                // starts where it was found, because the content itself is left unchanged.
                linkList.add(new MyLink(matcher.group(0), "web", matcher.group(0), matcher.start()));
            }
        }
        spannableString = new SpannableString(content);

        // Only the types "web" and "book" get spans. A link of any other type keeps its text but
        // cannot be clicked.
        for (int i = 0; i < linkList.size(); i++) {
            MyLink link = (MyLink) linkList.get(i);
            // web
            if (link.getType().equals("web")) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the clickable range from growing when text is
                // inserted at either edge.
                spannableString.setSpan(
                        new Clickable(Clickable.WEB, link.getContent()),
                        link.getStartPosition(),
                        link.getStartPosition() + link.getText().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (link.getType().equals("book")) {
                // book
                spannableString.setSpan(
                        new Clickable(Clickable.BOOK, link.getContent()),
                        link.getStartPosition(),
                        link.getStartPosition() + link.getText().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * An inner class, so each span can reach the adapter's context, the shared debounce timestamp
     * and openWebPage.
     */
    class Clickable extends ClickableSpan {
        public static final int WEB = 0;
        public static final int BOOK = 1;
        private int mType = WEB;
        private String mPara;

        public Clickable(int type, String content) {
            mType = type;
            mPara = content;
        }


        /**
         * ClickableSpan's default styling is applied first, including the underline, and then the
         * text color is set to blue.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
        }


        /**
         * Ignores a tap within 800 ms of the last click that was let through. A tap that ends a
         * long press on the text only clears mHasDialog and does nothing else.
         */
        @Override
        public void onClick(final View widget) {
            if (System.currentTimeMillis() - mCurrentTime < 800) {
                return;
            }
            mCurrentTime = System.currentTimeMillis();
            if (!mHasDialog) {
                if (mType == WEB) {
                    if (mPara == null || "".equals(mPara.trim()))
                        return;
                    // Marks the TextView as an external link so that openWebPage adds
                    // externalWeb=true. The tag stays on the view after the click.
                    widget.setTag(R.id.external, true);
                    openWebPage(mPara, widget);
                } else if (mType == BOOK) {
                    // Looks up the book from the span's value. A non-null result opens
                    // BookDetailActivity with the book's GUID, while a failure or a null book does
                    // nothing.
                    BookDetailUtils.getBookDetail(mPara, new BookDetailUtils.BookDetail() {
                        @Override
                        public void onDetailSuccess(Book book) {
                            if (book == null) {
                                return;
                            }
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("bookGUID", book.getGUID());
                            intent.putExtra("download_source_type", 15);
                            mContext.startActivity(intent);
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

    // 跳转网页
    private void openWebPage(String url, View v) {
        // Starts MessagePushContentActivity for the URL, with the extras found in v's keyed tags
        // and child views. An empty URL returns before anything is built.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(mContext, MessagePushContentActivity.class);
        intent.putExtra("comfrom", 0);
        intent.putExtra("mCurrentPage", 4);
        intent.putExtra("mTitleName", mContext.getString(R.string.xiao_meng_message));
        // Each keyed tag is optional and copied only when present. v is used without a null check
        // here, so callers must pass a real view.
        Object topicName = v.getTag(R.id.topicName);
        if (topicName != null) {
            intent.putExtra("topicName", (String) topicName);
        }

        Object externalIdTag = v.getTag(R.id.external_id);
        if (externalIdTag != null) {
            // The id tag must be an Integer, and any other type throws ClassCastException here.
            int externalId = (Integer) externalIdTag;
            intent.putExtra("externalId", externalId);
        }
        Object externalTypeTag = v.getTag(R.id.external_type);
        if (externalTypeTag != null) {
            intent.putExtra("typeNotice", (String) externalTypeTag);
        }

        // The comment flag is copied only when the external id tag is present. The single-media
        // bind sets both tags together.
        Object externalCommentId = v.getTag(R.id.iscancomment);
        if (externalIdTag != null) {
            int isCanComment = (Integer) externalCommentId;
            intent.putExtra("isCanComment", isCanComment);
        }


        // For a URL containing "toNotiWeb", the text after the first "para=" goes through
        // Cryption.decryption and is sent as mMsgId, and other URLs send "-1". Such a URL must
        // contain "para=", or index 1 of the split throws.
        if (url.contains("toNotiWeb")) {
            intent.putExtra("mMsgId", Cryption.decryption(url.split("para=")[1]));
        } else {
            intent.putExtra("mMsgId", "-1");
        }

        //修复url
        if (!(url.contains("http://") || url.contains("https:") || url.contains("ftp:"))) {
            url = "http://" + url;
        }
        String lastUrl = url;
        // Only URLs that have a query string and point at the app server are rewritten by
        // getFinalUrl with the user data, with "&user_id=" and the id added after. Every URL then
        // goes through addVersionAndType.
        if (url.contains("?") && UrlHelper.isAppServer(url)) {
            lastUrl = ConnectServerFacade.getInstance().getFinalUrl(url, mUserId, mDeviceId, mUserType, mUserName)
                    + "&user_id=" + mUserId;
        }
        intent.putExtra("MessageUrl", UrlHelper.addVersionAndType(mContext, lastUrl));
        //图片分享部分
        if (v != null) {
            // findViewById searches only v and its descendants, so the share image and title are
            // added only when those views are inside the clicked view.
            View imageViewCover = v.findViewById(R.id.iv_media_cover);
            TextView textViewDesc = (TextView) v.findViewById(R.id.tv_media_desc);

            if (imageViewCover != null) {
                intent.putExtra("shareBitmapUrl", (String) imageViewCover.getTag());
            }
            if (textViewDesc != null) {
                intent.putExtra("shareTitle", textViewDesc.getText().toString());
            }

            // This is set to true only by Clickable.onClick, so it is absent for single-media
            // clicks unless that view was also used as a span's widget.
            Object externalWeb = v.getTag(R.id.external);
            if (externalWeb != null) {
                intent.putExtra("externalWeb", (Boolean) externalWeb);
            }
        }

        mContext.startActivity(intent);


    }


    /**
     * Returns null when the file is missing or cannot be decoded. Otherwise it scales the image so
     * its shorter side is 100 dp, keeping the aspect ratio.
     */
    public Bitmap convertToBitmap(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        // The first decode with inJustDecodeBounds reads only the width and height, without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 设置解码参数
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        options.inJustDecodeBounds = false;
        // The full image is then decoded, and the strong reference taken from the WeakReference
        // below keeps the bitmap alive while it is used.
        WeakReference<Bitmap> mBitmapWR = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, options));
        if (mBitmapWR.get() == null) {
            return null;
        }
        Bitmap mBitmap = mBitmapWR.get();
        mBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);
        Bitmap squaredBitmap;
        // If 100 dp is 300 px, an 800 by 600 image becomes 400 by 300, and a 600 by 800 image
        // becomes 300 by 400.
        if (width > height) {
            int actualSquareHeight = DensityUtil.dip2px(mContext, 100);// 短边统一为 100dp

            int actualSquareWidth = width * actualSquareHeight / height;
            squaredBitmap = Bitmap.createScaledBitmap(mBitmap, actualSquareWidth,
                    actualSquareHeight, false);
        } else {
            int actualSquareWidth = DensityUtil.dip2px(mContext, 100);
            int actualSquareHeight = height * actualSquareWidth / width;
            squaredBitmap = Bitmap.createScaledBitmap(mBitmap, actualSquareWidth,
                    actualSquareHeight, false);
        }
        // The full-size bitmap is recycled only when scaling made a new object, so the returned
        // bitmap is never recycled.
        if (squaredBitmap != mBitmap) {
            mBitmap.recycle();
        }
        return squaredBitmap;
    }

    /**
     * Loads a cover with the 100 dp scaling and the launcher icon as the error image. An empty URL
     * starts no request and leaves the view's current image in place.
     */
    private void initImageView(ImageView iv, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mContext).load(url).transform(new CropSquareTransformation())
                    .error(R.drawable.ic_launcher).into(iv);
        }
    }

    /**
     * Keeps the first max characters and adds "...", so a 25-character name with max 20 becomes 23
     * characters. t must not be null.
     */
    private String limitTextNum(String t, int max) {
        if (t.length() > max) {
            t = t.substring(0, max) + "...";
        }
        return t;
    }

    /**
     * Used as a Picasso Transformation and built anew for each request. It needs the adapter's
     * context for the dp conversion.
     */
    public class CropSquareTransformation implements Transformation {

        /**
         * Does not crop. It scales so the shorter side is 100 dp and keeps the aspect ratio, so if
         * 100 dp is 300 px, a 400 by 1000 image becomes 300 by 750.
         */
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();
            Bitmap result;
            Log.d("image_1", "width" + width + "height" + height);
            if (width > height) {
                int actualSquareHeight = DensityUtil.dip2px(mContext, 100);
                int actualSquareWidth = width * actualSquareHeight / height;
                result = Bitmap.createScaledBitmap(source, actualSquareWidth,
                        actualSquareHeight, false);
            } else {
                int actualSquareWidth = DensityUtil.dip2px(mContext, 100);
                int actualSquareHeight = height * actualSquareWidth / width;
                result = Bitmap.createScaledBitmap(source, actualSquareWidth,
                        actualSquareHeight, false);
            }
            // Picasso needs the input bitmap recycled when a transformation returns a different
            // bitmap, and this check keeps the returned one from being recycled.
            if (result != source) {
                source.recycle();
            }
            if (result == null) {
                return source;
            }
            return result;
        }

        /**
         * Picasso includes this key in its cache key, so every instance of the transformation
         * shares cached results for the same URL.
         */
        @Override
        public String key() {
            return "square()";
        }
    }


    /**
     * Opens the full-screen image viewer. It passes every image URL in the conversation, the index
     * of the tapped one, the center of the tapped view on screen and the bitmap's size.
     */
    public void showImageDialog(View v, int x, int y, int width, int height) {
        // The tag is the adapter position set on the bubble at bind time.
        int position = (int) v.getTag();
        String[] imageUrls2 = getImageUrls(position);

        LetterImageShowDialog newFragment = new LetterImageShowDialog();
        Bundle args = new Bundle();
        args.putStringArray("urls", imageUrls2);
        args.putInt("initPosition", clickPicPos);
        args.putInt("targetX", x);
        args.putInt("targetY", y);
        args.putInt("width", width);
        args.putInt("height", height);
        newFragment.setArguments(args);
        newFragment.show(((LetterPushContentActivity) mContext).getFragmentManager(), "imageDialog");
    }

    /**
     * Collects the URL of each item whose first reply content is an image, in list order. It also
     * sets clickPicPos to the number of images before the tapped position.
     */
    private String[] getImageUrls(int currentPosition) {
        StringBuilder urls = new StringBuilder();
        List<String> templists = new ArrayList<>();
        // 得到所有的URL
        for (int i = 0; i < mLetterContentLists.size(); i++) {
            LetterContent item = mLetterContentLists.get(i);
            BaseReplyContent baseReplyContent = item.getReplyContent().get(0);
            if (baseReplyContent.getmMessageType().equals("image")) {
                String url = ((ImageReplyContent) baseReplyContent).getmMessageContent();
                // Only the list's last item gets no comma after it. When that item is not an
                // image, the joined string ends with a comma, which split then drops as a trailing
                // empty string.
                if (i != mLetterContentLists.size() - 1) {
                    urls.append(url + ",");
                } else {
                    urls.append(url);
                }

                // For items text, image A, text, image B, tapping position 3 sets clickPicPos to 1
                // and returns "A" and "B".
                if (currentPosition == i) {
                    clickPicPos = templists.size();
                }
                templists.add(url);
            }

        }
        return urls.toString().split(",");
    }

    /**
     * Each instance holds the position it was bound for. After handling any click that does not
     * return early, it marks that item read and refreshes its row.
     */
    public class MyOnClickListener implements View.OnClickListener {
        public int postion;

        public MyOnClickListener(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // A tap on an image opens the viewer with no debounce, using the displayed
                // bitmap's size. A bubble with no drawable does nothing, and the item is still
                // marked read.
                case R.id.iv_chatcontent:
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) ((ImageView) view)
                            .getDrawable();
                    if (bitmapDrawable == null) {
                        break;
                    }
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // With the view at (100, 400) on screen and a size of 300 by 300, the viewer's
                    // target point is (250, 550).
                    int viewX = location[0] + view.getWidth() / 2;
                    int viewY = location[1] + view.getHeight() / 2;
                    showImageDialog(view, viewX, viewY, width, height);
                    break;
                case R.id.rl_book_one:
                case R.id.rl_book_two:
                case R.id.rl_book_three:
                    // A return here skips the read-status update at the end, while a break still
                    // runs it.
                    if (System.currentTimeMillis() - mCurrentTime < 800) {
                        return;
                    }
                    mCurrentTime = System.currentTimeMillis();
                    String imageClickContent = (String) view.getTag();
                    // An empty click content returns without a lookup and leaves the item's read
                    // status as it was.
                    if (StringKit.isEmpty(imageClickContent)) {
                        return;
                    }
                    // On success the book is opened by GUID, and a failed lookup or a null book
                    // does nothing.
                    BookDetailUtils.getBookDetail(imageClickContent, new BookDetailUtils.BookDetail() {
                        @Override
                        public void onDetailSuccess(Book book) {
                            if (book == null) {
                                return;
                            }
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("bookGUID", book.getGUID());
                            intent.putExtra("download_source_type", 15);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onDetailFailed(VolleyError error) {
                        }
                    }, false);
                    break;
                case R.id.tv_book_desc:
                case R.id.rl_show_details:
                    if (System.currentTimeMillis() - mCurrentTime < 800) {
                        return;
                    }
                    mCurrentTime = System.currentTimeMillis();
                    // The tag is the message keyword set on the description or the details button
                    // at bind time.
                    String searchKey = (String) view.getTag();
                    Intent intent = new Intent(mContext, SearchActivity.class);
                    intent.putExtra("searchKey", searchKey);
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_single_media:
                    if (System.currentTimeMillis() - mCurrentTime < 800) {
                        return;
                    }
                    mCurrentTime = System.currentTimeMillis();
                    // The click type and content tags come from the item's own image-click fields,
                    // not from its reply content.
                    Object tagImageClickType = view.getTag(R.id.imageClickType);
                    Object tagImageClickContent = view.getTag(R.id.imageClickContent);
                    String imageClickType = null;
                    String imageClickParam = null;
                    if (tagImageClickType != null) {
                        imageClickType = (String) tagImageClickType;
                    }
                    if (tagImageClickContent != null) {
                        imageClickParam = (String) tagImageClickContent;
                    }
                    // 专区跳转
                    if (!TextUtils.isEmpty(imageClickType) && "zone".equals(imageClickType)) {
                        // For a "zone" click the param must be a number, or Integer.parseInt
                        // throws NumberFormatException.
                        Intent iZone = new Intent(mContext, BooksActivity.class);
                        iZone.putExtra("tagId", Integer.parseInt(imageClickParam));
                        iZone.putExtra("message_center_param", "letter");
                        iZone.putExtra("download_source_type", 6);
                        mContext.startActivity(iZone);
                    }
                    // 问答跳转
                    else if (!TextUtils.isEmpty(imageClickType) && "qa".equals(imageClickType)) {
                        // 作战
                        if ("0".equals(imageClickParam)) {
                            // For a "qa" click a param of "0" opens BrainWarActivity. Any other
                            // param needs checkNetAndLogin to pass and must be a number for the
                            // exam id.
                            Intent intentBrainWar = new Intent(mContext, BrainWarActivity.class);
                            mContext.startActivity(intentBrainWar);
                        }
                        // 考试
                        else {
                            if (MethodUtil.getInstance().checkNetAndLogin(mContext)) {
                                Intent intentQa = new Intent(mContext, ExamActivity.class);
                                intentQa.putExtra("qaId", Integer.parseInt(imageClickParam));
                                mContext.startActivity(intentQa);
                            }
                        }
                    } else {
                        // In the fallback the plain tag holds the link. The external id tag is
                        // unboxed to an int, so it must be present on this view.
                        String para = (String) view.getTag();
                        int externalID = (int) view.getTag(R.id.external_id);
                        if (para == null || "".equals(para.trim())) {
                            return;
                        } else {
                            // A non-empty link is counted in the statistics with the message id
                            // and current time before the page opens.
                            MXRDataCollect.getInstance().addStatisticsLink(externalID, 0, 0, mUserId, "", -1,
                                    com.syviria.collection.util.MethodUtil.getInstance()
                                            .timestamp2Date(System.currentTimeMillis()));
                            openWebPage(para, view);
                        }
                    }
                    break;
                default:
                    break;
            }
            try {
                // Status 2 hides the unread marker once the row is rebound. Any exception, such as
                // a position that is no longer in the list, is printed and ignored.
                mLetterContentLists.get(postion).setReadStatus(2);
                notifyItemChanged(postion);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
