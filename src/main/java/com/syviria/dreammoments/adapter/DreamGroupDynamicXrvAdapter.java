/*
 * Feeds a RecyclerView with a list of Dynamic posts. Each post becomes a card with author, time,
 * text, a nine-cell picture grid, an optional book or zone panel, counters and up to two preview
 * comments, and one footer row can follow the last card. Card clicks and taps on clickable
 * substrings of the text go to MyItemClickListener with the row's layout position. One shared
 * NineGridImageViewAdapter loads grid pictures with Picasso at the cell size last stored by
 * onItemSpec, and it opens LetterImageShowDialog when a picture is tapped. The footer row is
 * counted only after setHasNextPage(false), and setOnMyItemClickListener must run before rows are
 * created, because each holder keeps the listener it was built with.
 */
package com.syviria.dreammoments.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.util.DefaultDrawableUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.dialog.LetterImageShowDialog;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.DynamicComment;
import com.syviria.dreammoments.util.SquareTransform;
import com.syviria.dreammoments.view.widget.NineGridImageView;
import com.syviria.dreammoments.view.widget.PartialClickTextView;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements NineGridImageView.ItemSpec, and each grid is given this adapter through setAdapter.
 * The grid can therefore report its cell size to onItemSpec, and that size is later used to
 * request scaled pictures.
 */
public class DreamGroupDynamicXrvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NineGridImageView.ItemSpec {

    /**
     * Holds the reference passed to the constructor, so removals made by deleteItemData change the
     * caller's list too. The Dynamic at index i is bound to adapter position i.
     */
    private final List<Dynamic> mList;

    /**
     * Read only when a MyHolder is created. Holders built earlier keep whatever listener, possibly
     * null, was set at that moment.
     */
    private MyItemClickListener mMyItemClickListener;
    private final Context mContext;

    private final int TYPE_ITEM = 0;  //普通Item View
    private final int TYPE_FOOT = 1;  //底部FootView
    /**
     * Starts true, which keeps the footer out of getItemCount. setHasNextPage(false) makes the
     * count include one extra row after the last post.
     */
    private boolean mHasNextPage = true;

    /**
     * A single instance shared by the picture grids of every row. It reads mItemWidth and
     * mItemHeight each time it loads an image.
     */
    private final NineGridImageViewAdapter<String> mNgiAdapter;

    /**
     * Cell size last passed to onItemSpec. Both stay 0 until the first call, and every grid writes
     * into this same pair.
     */
    private int mItemWidth, mItemHeight;

    /**
     * Holds the footer row's loading panel and no-more panel. Binding only changes them when there
     * is no next page.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public final ViewGroup noMoreView;

        public final ViewGroup loadingView;

        public FooterViewHolder(final View view) {
            super(view);

            loadingView = (ViewGroup) view.findViewById(R.id.rl_loading);
            noMoreView = (ViewGroup) view.findViewById(R.id.rl_noMore);

        }
    }

    /**
     * 继承 RecyclerView.ViewHolder 自定义一个ViewHolder
     */
    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Views of one post card, looked up once so that binding does not search the view tree
         * again. The transpond views show the source post's content for action 2 posts; the others
         * show the poster's own content.
         */
        private final TextView mTvBookName;
        private final RoundedImageView mIvBookCover;
        private final LinearLayout mLlBookInfo;
        private final TextView mTvTranspondBookName;
        private final RoundedImageView mIvTranspondBookCover;
        private final LinearLayout mLlTranspondBookInfo;
        private final LinearLayout mLlDynamicTranspond;
        private final NineGridImageView mNgiTranspondPic;
        private final PartialClickTextView mPtvTranspondContent;
        private final NineGridImageView mNgiDynamicPic;
        private final PartialClickTextView mPtvDynamicContent;
        private final TextView mTvJoinQa;
        private final ImageView mIvEditList;
        private final TextView mTvDynamicType;
        private final TextView mTvTime;
        private final TextView mTvAccount;

        private final LinearLayout mLlLike;
        private final LinearLayout mLlComment;
        private final LinearLayout mLlTransmit;
        private final ImageView mIvLike;
        private final ImageView mIvComment;
        private final ImageView mIvTransmit;
        private final TextView mTvLike;
        private final TextView mTvComment;
        private final TextView mTvTransmit;
        private final ImageView mIvAvatar;
        private final TextView mTvDynamicIsDelete;
        private final LinearLayout mLlDreamGroupDynamic;
        private final StarView mSvDynamicHeart;
        private final StarView mSvTranspondHeart;
        private final LinearLayout mLlTranspondZoneInfo;
        private final RoundedImageView mRivTranspondZoneCover;
        private final TextView mTvTranspondZoneName;
        private final LinearLayout mLlZoneInfo;
        private final RoundedImageView mRivZoneCover;
        private final TextView mTvZoneName;


        /**
         * Preview area for up to two comments. Each preview has a user name, an optional reply
         * marker with the replied-to name, and the comment text.
         */
        private final LinearLayout mLlHotComment;
        private final LinearLayout mLlCommentFirst;
        private final TextView mTvFirstUsername;
        private final TextView mTvFirstReply;
        private final TextView mTvFirstOldName;
        private final TextView mTvFirstContent;
        private final LinearLayout mLlCommentSecond;
        private final TextView mTvSecondUsername;
        private final TextView mTvSecondReply;
        private final TextView mTvSecondOldName;
        private final TextView mTvSecondContent;
        private final TextView mTvGoodSelect;
        /**
         * Captured at creation and never refreshed, so a later setOnMyItemClickListener call does
         * not reach this holder.
         */
        private final MyItemClickListener mListener;

        public MyHolder(View itemView, MyItemClickListener listener) {
            super(itemView);
            mListener = listener;

            mTvBookName = (TextView) itemView.findViewById(R.id.tv_bookname);
            mIvBookCover = (RoundedImageView) itemView.findViewById(R.id.iv_book_cover);
            mLlBookInfo = (LinearLayout) itemView.findViewById(R.id.ll_book_info);
            mTvTranspondBookName = (TextView) itemView.findViewById(R.id.tv_transpond_bookname);
            mIvTranspondBookCover = (RoundedImageView) itemView.findViewById(R.id.iv_transpond_book_cover);
            mLlTranspondBookInfo = (LinearLayout) itemView.findViewById(R.id.ll_transpond_book_info);
            mLlDynamicTranspond = (LinearLayout) itemView.findViewById(R.id.ll_dynamic_transpond);
            mNgiTranspondPic = (NineGridImageView) itemView.findViewById(R.id.ngi_transpond_pic);
            mPtvTranspondContent = (PartialClickTextView) itemView.findViewById(R.id.ptv_transpond_content);
            mNgiDynamicPic = (NineGridImageView) itemView.findViewById(R.id.ngi_dynamic_pic);
            mPtvDynamicContent = (PartialClickTextView) itemView.findViewById(R.id.ptv_dynamic_content);
            mTvJoinQa = (TextView) itemView.findViewById(R.id.tv_join_qa);
            mIvEditList = (ImageView) itemView.findViewById(R.id.iv_edit_list);
            mTvDynamicType = (TextView) itemView.findViewById(R.id.tv_dynamic_type);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAccount = (TextView) itemView.findViewById(R.id.tv_account);

            mLlLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
            mLlComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            mLlTransmit = (LinearLayout) itemView.findViewById(R.id.ll_transmit);
            mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
            mIvComment = (ImageView) itemView.findViewById(R.id.iv_comment);
            mIvTransmit = (ImageView) itemView.findViewById(R.id.iv_transmit);
            mTvLike = (TextView) itemView.findViewById(R.id.tv_like);
            mTvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            mTvTransmit = (TextView) itemView.findViewById(R.id.tv_transmit);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mTvDynamicIsDelete = (TextView) itemView.findViewById(R.id.tv_dynamic_isdelete);
            mLlDreamGroupDynamic = (LinearLayout) itemView.findViewById(R.id.ll_dream_group_dynamic);
            mSvDynamicHeart = (StarView) itemView.findViewById(R.id.sv_dynamic_heart);
            mSvTranspondHeart = (StarView) itemView.findViewById(R.id.sv_transpond_heart);
            mLlTranspondZoneInfo = (LinearLayout) itemView.findViewById(R.id.ll_transpond_zone_info);
            mRivTranspondZoneCover = (RoundedImageView) itemView.findViewById(R.id.riv_transpond_zone_cover);
            mTvTranspondZoneName = (TextView) itemView.findViewById(R.id.tv_transpond_zone_name);
            mLlZoneInfo = (LinearLayout) itemView.findViewById(R.id.ll_zone_info);
            mRivZoneCover = (RoundedImageView) itemView.findViewById(R.id.riv_zone_cover);
            mTvZoneName = (TextView) itemView.findViewById(R.id.tv_zone_name);


            mLlHotComment = (LinearLayout) itemView.findViewById(R.id.ll_hot_comment);
            mLlCommentFirst = (LinearLayout) itemView.findViewById(R.id.ll_comment_first);
            mTvFirstUsername = (TextView) itemView.findViewById(R.id.tv_first_username);
            mTvFirstReply = (TextView) itemView.findViewById(R.id.tv_first_reply);
            mTvFirstOldName = (TextView) itemView.findViewById(R.id.tv_first_oldname);
            mTvFirstContent = (TextView) itemView.findViewById(R.id.tv_first_content);
            mLlCommentSecond = (LinearLayout) itemView.findViewById(R.id.ll_comment_second);
            mTvSecondUsername = (TextView) itemView.findViewById(R.id.tv_second_username);
            mTvSecondReply = (TextView) itemView.findViewById(R.id.tv_second_reply);
            mTvSecondOldName = (TextView) itemView.findViewById(R.id.tv_second_oldname);
            mTvSecondContent = (TextView) itemView.findViewById(R.id.tv_second_content);
            mTvGoodSelect = (TextView) itemView.findViewById(R.id.tv_good_select);


            // One onClick serves all these views. The host tells them apart through the view
            // argument it receives, for example by its id.
            mLlLike.setOnClickListener(this);
            mLlComment.setOnClickListener(this);
            mLlTransmit.setOnClickListener(this);
            mLlTranspondBookInfo.setOnClickListener(this);
            mLlBookInfo.setOnClickListener(this);
            mLlTranspondZoneInfo.setOnClickListener(this);
            mLlZoneInfo.setOnClickListener(this);

            mIvEditList.setOnClickListener(this);
            mLlDreamGroupDynamic.setOnClickListener(this);

            mTvJoinQa.setOnClickListener(this);


            // A tap on a clickable substring goes to onMyPartialTextViewClick with that substring,
            // not to onClick. The transpond text below is wired the same way.
            mPtvDynamicContent.setOnPartialClickListener(new PartialClickTextView.PartialClickListener() {
                @Override
                public void onMyClick(String clickableString) {
                    if (null != mListener) {
                        mListener.onMyPartialTextViewClick(itemView, mPtvDynamicContent, getLayoutPosition(), clickableString);
                    }
                }
            });


            mPtvTranspondContent.setOnPartialClickListener(new PartialClickTextView.PartialClickListener() {
                @Override
                public void onMyClick(String clickableString) {
                    if (null != mListener) {
                        mListener.onMyPartialTextViewClick(itemView, mPtvTranspondContent, getLayoutPosition(), clickableString);
                    }
                }
            });

        }


        /**
         * Passes the card root, the clicked child and getLayoutPosition, the row's index in the
         * current layout. Nothing happens when the holder was built without a listener.
         */
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onMyItemClick(itemView, v, getLayoutPosition());
            }
        }
    }


    /**
     * The grid adapter is built before mContext is assigned. Its callbacks read mContext only when
     * they run, and that is after the constructor has finished.
     */
    public DreamGroupDynamicXrvAdapter(List<Dynamic> list, Context context) {
        mNgiAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String s) {
                // Strings containing "http:" or "https:" are loaded as remote URLs, and anything
                // else is treated as a local file path. Both branches pass the current cell size
                // to breviaryImagePath, which is 0 by 0 before onItemSpec has run. Picasso is
                // taken from mContext, not from the context argument.
                if (s.contains("http:") || s.contains("https:")) {
                    // Only remote pictures are decoded as RGB_565, which uses two bytes per pixel
                    // instead of four.
                    Picasso.with(mContext).load(MethodUtil.getInstance().breviaryImagePath(s, mItemWidth, mItemHeight))
                            .config(Bitmap.Config.RGB_565)
                            .placeholder(R.drawable.default_pic)
                            .error(R.drawable.default_pic)
                            .transform(new CropSquareTransformation())
                            .into(imageView);
                } else {
                    // Local paths are wrapped in a File. No bitmap config is set here, so
                    // Picasso's default applies.
                    Picasso.with(mContext).load(new File(MethodUtil.getInstance().breviaryImagePath(s, mItemWidth, mItemHeight)))
                            .error(R.drawable.default_pic)
                            .placeholder(R.drawable.default_pic)
                            .transform(new CropSquareTransformation())
                            .into(imageView);
                }
            }

            // Copies the grid's list into an array for the dialog bundle, then computes the centre
            // of the tapped cell on screen. Example: a 200 by 200 cell whose top-left corner is at
            // screen position (100, 400) gives targetX 200 and targetY 500.
            @Override
            public void onItemImageClick(Context context, int index, List<String> list, ImageView imageView) {
                String[] strings = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    strings[i] = list.get(i);
                }

                // The tapped cell's own width and height go to the dialog together with its centre
                // point.
                int width = imageView.getWidth();
                int height = imageView.getHeight();
                int[] location = new int[2];
                imageView.getLocationOnScreen(location);
                int targetX = location[0] + imageView.getWidth() / 2;
                int targetY = location[1] + imageView.getHeight() / 2;

                showImageDialog(targetX, targetY, width, height, strings, index);
            }
        };

        mList = list;
        mContext = context;
    }

    /**
     * The footer sits at index mList.size(), one past the last post. That index exists only when
     * getItemCount adds the extra row: with 10 posts and no next page the count is 11, and
     * position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == mList.size()) {
            return TYPE_FOOT;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        if (viewType == TYPE_FOOT) {
            View foot = LayoutInflater.from(mContext).inflate(R.layout.search_foot_item, parent, false);
            // Replaces the inflated layout params so that the footer spans the full width and
            // wraps its height.
            foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(foot);
        } else {


            // The new holder captures mMyItemClickListener as it is at this moment.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dream_group_dynamic_item, parent, false);
            //将创建的View注册点击事件
            return new MyHolder(view, mMyItemClickListener);
        }
    }

    /**
     * Holders are reused across rows, so binding first resets sections and then shows only what
     * this post needs. Action 1 fills the poster's own picture grid, book or zone panel and text.
     * Action 2 fills the transpond versions of these and puts the retransmission word in the main
     * text view.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Any other holder is a FooterViewHolder and takes the else branch at the end.
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;

            myHolder.mTvAccount.setText(mList.get(position).getUserName());
            myHolder.mTvTime.setText(MethodUtil.getInstance().dealTime(mList.get(position).getCreateTime()));
            ImageLoadUtils.loadImage(mContext, mList.get(position).getUserLogo(), mList.get(position).getUserId(), myHolder.mIvAvatar);

            // A srcStatus of 1 shows the deleted notice. For action 2 it also hides the transpond
            // block, and further down it disables forwarding.
            if (mList.get(position).getSrcStatus() == 1) {
                myHolder.mTvDynamicIsDelete.setVisibility(View.VISIBLE);
            } else {
                myHolder.mTvDynamicIsDelete.setVisibility(View.GONE);
            }

            // Only actions 1 and 2 are handled, and the type label is cleared in both.
            if (mList.get(position).getAction() == 1) {
                myHolder.mLlDynamicTranspond.setVisibility(View.GONE);
                myHolder.mTvDynamicType.setText("");
            } else if (mList.get(position).getAction() == 2) {
                // When a forwarded post's source has srcStatus 1, the transpond block stays
                // hidden, although its pictures and panels are still bound below.
                if(mList.get(position).getSrcStatus()==1) {
                    myHolder.mLlDynamicTranspond.setVisibility(View.GONE);
                }else {
                    myHolder.mLlDynamicTranspond.setVisibility(View.VISIBLE);
                }
                myHolder.mTvDynamicType.setText("");
            }

            // 先初始化
            myHolder.mNgiTranspondPic.setVisibility(View.GONE);
            // Without this reset, a reused holder would keep the grids and panels of the post it
            // showed before. The branches below only turn sections on, never off.
            myHolder.mNgiDynamicPic.setVisibility(View.GONE);

            myHolder.mLlBookInfo.setVisibility(View.GONE);
            myHolder.mLlTranspondBookInfo.setVisibility(View.GONE);

            myHolder.mLlZoneInfo.setVisibility(View.GONE);
            myHolder.mLlTranspondZoneInfo.setVisibility(View.GONE);

            if (TextUtils.isEmpty(mList.get(position).getContentPic())) {
                myHolder.mNgiTranspondPic.setVisibility(View.GONE);
                myHolder.mNgiDynamicPic.setVisibility(View.GONE);
            } else {
                List<String> tempStrings = new ArrayList<>();
                // contentPic is a comma-separated list, so "a.jpg,b.jpg" yields two grid cells.
                // split drops trailing empty strings but keeps empty ones in the middle.
                Collections.addAll(tempStrings, mList.get(position).getContentPic().split(","));
                if (mList.get(position).getAction() == 1) {
                    myHolder.mNgiDynamicPic.setVisibility(View.VISIBLE);

                    //配置图片
                    myHolder.mNgiDynamicPic.setAdapter(this, mNgiAdapter);
                    // Because this adapter was passed as the ItemSpec just before, the grid can
                    // report its cell size to onItemSpec.
                    myHolder.mNgiDynamicPic.setImagesData(tempStrings);

                    // A layout hint applies only when there is exactly one picture. "H", "V" or
                    // "S" is passed on to the grid, and any other value sets nothing.
                    if (tempStrings.size() == 1 && !TextUtils.isEmpty(mList.get(position).getContentPicType())) {
                        if ("H".equals(mList.get(position).getContentPicType())) {
                            myHolder.mNgiDynamicPic.setSingleImageType("H");
                        } else if ("V".equals(mList.get(position).getContentPicType())) {
                            myHolder.mNgiDynamicPic.setSingleImageType("V");
                        } else if ("S".equals(mList.get(position).getContentPicType())) {
                            myHolder.mNgiDynamicPic.setSingleImageType("S");
                        }
                    }

                } else if (mList.get(position).getAction() == 2) {
                    myHolder.mNgiTranspondPic.setVisibility(View.VISIBLE);
                    //配置图片
                    myHolder.mNgiTranspondPic.setAdapter(this, mNgiAdapter);
                    myHolder.mNgiTranspondPic.setImagesData(tempStrings);

                    // Same single-picture hint for the transpond grid. There is no empty check
                    // here, but equals on a constant string is false for null, so a null type sets
                    // nothing.
                    if (tempStrings.size() == 1) {
                        if ("H".equals(mList.get(position).getContentPicType())) {
                            myHolder.mNgiTranspondPic.setSingleImageType("H");
                        } else if ("V".equals(mList.get(position).getContentPicType())) {
                            myHolder.mNgiTranspondPic.setSingleImageType("V");
                        } else if ("S".equals(mList.get(position).getContentPicType())) {
                            myHolder.mNgiTranspondPic.setSingleImageType("S");
                        }
                    }
                }
            }

            // bookContentType 1 attaches a book panel and 2 attaches a zone panel. Either panel is
            // shown only when its name is non-empty; the empty-name branches repeat the hiding
            // already done by the reset.
            if (mList.get(position).getBookContentType() == 1) {
                if (TextUtils.isEmpty(mList.get(position).getContentBookName())) {
                    myHolder.mLlBookInfo.setVisibility(View.GONE);
                    myHolder.mLlTranspondBookInfo.setVisibility(View.GONE);
                } else if (mList.get(position).getAction() == 1) {
                    myHolder.mLlBookInfo.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mList.get(position).getContentBookLogo())) {
                        // Without a logo, the default cover is loaded directly. With a logo, that
                        // same drawable serves as placeholder and as error image.
                        Picasso.with(mContext).load(R.drawable.book_defalt)
                                .transform(new SquareTransform())
                                .into(myHolder.mIvBookCover);
                    } else {
                        Picasso.with(mContext).load(mList.get(position).getContentBookLogo())
                                .placeholder(R.drawable.book_defalt)
                                .error(R.drawable.book_defalt)
                                .transform(new SquareTransform())
                                .into(myHolder.mIvBookCover);
                    }
                    myHolder.mTvBookName.setText(mList.get(position).getContentBookName());
                    // The level is cast to float before halving, so a star level of 7 fills 3.5
                    // stars rather than the 3 that integer division would give.
                    myHolder.mSvDynamicHeart.setStarFillCount(mContext, (float) mList.get(position).getContentBookStarlevel() / 2);

                } else if (mList.get(position).getAction() == 2) {
                    myHolder.mLlTranspondBookInfo.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(mList.get(position).getContentBookLogo())) {
                        Picasso.with(mContext).load(R.drawable.book_defalt)
                                .transform(new SquareTransform())
                                .into(myHolder.mIvTranspondBookCover);
                    } else {
                        Picasso.with(mContext).load(mList.get(position).getContentBookLogo())
                                .placeholder(R.drawable.book_defalt)
                                .error(R.drawable.book_defalt)
                                .transform(new SquareTransform())
                                .into(myHolder.mIvTranspondBookCover);
                    }

                    myHolder.mTvTranspondBookName.setText(mList.get(position).getContentBookName());
                    // Same halving for the transpond star view; for example, 10 becomes 5.0.
                    myHolder.mSvTranspondHeart.setStarFillCount(mContext, (float) mList.get(position).getContentBookStarlevel() / 2);
                }
            } else if (mList.get(position).getBookContentType() == 2) {
                if (TextUtils.isEmpty(mList.get(position).getContentZoneName())) {
                    myHolder.mLlZoneInfo.setVisibility(View.GONE);
                    myHolder.mLlTranspondZoneInfo.setVisibility(View.GONE);
                } else if (mList.get(position).getAction() == 1) {
                    myHolder.mLlZoneInfo.setVisibility(View.VISIBLE);
                    // An empty zone cover shows the disabled-cover drawable. When a cover URL is
                    // loaded, that drawable is also the placeholder and the error image.
                    if (TextUtils.isEmpty(mList.get(position).getContentZoneCover()))
                        myHolder.mRivZoneCover.setImageDrawable(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable());
                    else {
                        Picasso.with(mContext).load(mList.get(position).getContentZoneCover())
                                .placeholder(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
                                .error(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
                                .into(myHolder.mRivZoneCover);
                    }
                    myHolder.mTvZoneName.setText(mList.get(position).getContentZoneName());

                } else if (mList.get(position).getAction() == 2) {
                    myHolder.mLlTranspondZoneInfo.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mList.get(position).getContentZoneCover()))
                        myHolder.mRivTranspondZoneCover.setImageDrawable(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable());
                    else {
                        Picasso.with(mContext).load(mList.get(position).getContentZoneCover())
                                .placeholder(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
                                .error(DefaultDrawableUtil.getInstance(mContext).getDisableCoverDrawable())
                                .into(myHolder.mRivTranspondZoneCover);
                    }

                    myHolder.mTvTranspondZoneName.setText(mList.get(position).getContentZoneName());
                }
            }

            // For action 1, the main text shows contentWord together with the post's topic names,
            // and it is hidden when the word is empty.
            if (mList.get(position).getAction() == 1) {
                if (TextUtils.isEmpty(mList.get(position).getContentWord())) {
                    myHolder.mPtvDynamicContent.setVisibility(View.GONE);
                } else {
                    myHolder.mPtvDynamicContent.setVisibility(View.VISIBLE);
                    myHolder.mPtvDynamicContent.setTopicList(mList.get(position).getTopicNames());
                    myHolder.mPtvDynamicContent.setText(mList.get(position).getContentWord());
                }
            } else if (mList.get(position).getAction() == 2) {
                // For action 2, the transpond block always shows "srcUserName : contentWord", and
                // the main text view shows the retransmission word instead.
                myHolder.mPtvTranspondContent.setVisibility(View.VISIBLE);
                SpannableStringBuilder styleText = new SpannableStringBuilder(mList.get(position).getSrcUserName() + " : " + mList.get(position).getContentWord());
                // Only the source user name is coloured. The span runs from index 0 to the name's
                // length, so in "Ann : hi" it colours "Ann".
                styleText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_topic_or_name)), 0, mList.get(position).getSrcUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                myHolder.mPtvTranspondContent.setText(styleText);

                if (TextUtils.isEmpty(mList.get(position).getRetransmissionWord())) {
                    myHolder.mPtvDynamicContent.setVisibility(View.GONE);
                } else {
                    myHolder.mPtvDynamicContent.setVisibility(View.VISIBLE);
                    myHolder.mPtvDynamicContent.setTopicList(mList.get(position).getTopicNames());
                    myHolder.mPtvDynamicContent.setText(mList.get(position).getRetransmissionWord());
                }
            }

            // Counters show nothing at 0, the plus_999 string above 999, and the plain number
            // otherwise. For example, 42 gives "42" and 1000 gives the plus_999 text. The comment
            // and retransmission counts below follow the same rule.
            int likeNum = mList.get(position).getPraiseNum();
            if(likeNum==0){
                myHolder.mTvLike.setText("");
            }else if(likeNum > 999){
                myHolder.mTvLike.setText(R.string.plus_999);
            }else {
                myHolder.mTvLike.setText(String.valueOf(likeNum));
            }

            // hasPraised is checked first, so a liked post shows the green icon even when
            // isNotUpLoad is true.
            if (mList.get(position).isHasPraised()) {
                myHolder.mIvLike.setImageResource(R.drawable.dianzan_green_sel);
            } else if(mList.get(position).isNotUpLoad()){
                myHolder.mIvLike.setImageResource(R.drawable.dianzan_no);
            }else {
                myHolder.mIvLike.setImageResource(R.drawable.dianzan_gray_sel);
            }

            int commentNum = mList.get(position).getCommentNum();
            if(commentNum==0){
                myHolder.mTvComment.setText("");
            }else if(commentNum > 999){
                myHolder.mTvComment.setText(R.string.plus_999);
            }else {
                myHolder.mTvComment.setText(String.valueOf(commentNum));
            }

            int updateNum = mList.get(position).getRetransmissionNum();
            if(updateNum==0){
                myHolder.mTvTransmit.setText("");
            }else if(updateNum > 999){
                myHolder.mTvTransmit.setText(R.string.plus_999);
            }else {
                myHolder.mTvTransmit.setText(String.valueOf(updateNum));
            }

            // When isNotUpLoad is true, the like, comment and forward buttons and the whole card
            // are disabled and greyed, and disabled views do not deliver clicks to onClick.
            // Otherwise forwarding alone stays disabled while the source has srcStatus 1. Both
            // branches set every enabled flag, because a reused holder may carry the opposite
            // state.
            if(mList.get(position).isNotUpLoad()){
                myHolder.mLlLike.setEnabled(false);
                myHolder.mTvLike.setTextColor(ContextCompat.getColor(mContext,R.color.share_app_text_color));

                myHolder.mLlComment.setEnabled(false);
                myHolder.mIvComment.setImageResource(R.drawable.pinglun_no);
                myHolder.mTvComment.setTextColor(ContextCompat.getColor(mContext,R.color.share_app_text_color));
                myHolder.mLlTransmit.setEnabled(false);
                myHolder.mIvTransmit.setImageResource(R.drawable.zhuanfa_no);
                myHolder.mTvTransmit.setTextColor(ContextCompat.getColor(mContext,R.color.share_app_text_color));
                myHolder.mLlDreamGroupDynamic.setEnabled(false);
            }else{
                myHolder.mLlLike.setEnabled(true);
                myHolder.mTvLike.setTextColor(ContextCompat.getColor(mContext,R.color.text_assistant_color));

                myHolder.mLlComment.setEnabled(true);
                myHolder.mIvComment.setImageResource(R.drawable.pinglun_small_sel);
                myHolder.mTvComment.setTextColor(ContextCompat.getColor(mContext,R.color.text_assistant_color));
                if(mList.get(position).getSrcStatus() == 1){
                    myHolder.mLlTransmit.setEnabled(false);
                    myHolder.mIvTransmit.setImageResource(R.drawable.zhuanfa_no);
                    myHolder.mTvTransmit.setTextColor(ContextCompat.getColor(mContext,R.color.share_app_text_color));
                }else{
                    myHolder.mLlTransmit.setEnabled(true);
                    myHolder.mIvTransmit.setImageResource(R.drawable.zhuanfa_small_sel);
                    myHolder.mTvTransmit.setTextColor(ContextCompat.getColor(mContext,R.color.text_assistant_color));
                }
                myHolder.mLlDreamGroupDynamic.setEnabled(true);
            }

            // At most the first two comments are previewed. A null list leaves the preview area as
            // this holder last had it, and an empty list hides it.
            ArrayList<DynamicComment> dynamicCommentList = mList.get(position).getDynamicCommentList();
            if (dynamicCommentList != null) {
                if (dynamicCommentList.size() == 0) {
                    myHolder.mLlHotComment.setVisibility(View.GONE);
                } else if (dynamicCommentList.size() == 1) {
                    myHolder.mLlHotComment.setVisibility(View.VISIBLE);
                    myHolder.mLlCommentFirst.setVisibility(View.VISIBLE);
                    myHolder.mLlCommentSecond.setVisibility(View.GONE);
                    DynamicComment firstComment = dynamicCommentList.get(0);
                    // A topSort of 1 colours the first comment's name and text red; any other
                    // value uses dream_gray.
                    if (firstComment.getTopSort() == 1) {
                        // An empty srcUsername hides the reply marker and the replied-to name. A
                        // non-empty one shows both, with that name filled in.
                        if (TextUtils.isEmpty(firstComment.getSrcUsername())) {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.GONE);
                            myHolder.mTvFirstOldName.setVisibility(View.GONE);
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                        } else {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setText(firstComment.getSrcUsername());
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                        }
                    } else {
                        if (TextUtils.isEmpty(firstComment.getSrcUsername())) {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.GONE);
                            myHolder.mTvFirstOldName.setVisibility(View.GONE);
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                        } else {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setText(firstComment.getSrcUsername());
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                        }
                    }
                } else if (dynamicCommentList.size() >= 2) {
                    myHolder.mLlHotComment.setVisibility(View.VISIBLE);
                    myHolder.mLlCommentFirst.setVisibility(View.VISIBLE);
                    myHolder.mLlCommentSecond.setVisibility(View.VISIBLE);
                    DynamicComment firstComment = dynamicCommentList.get(0);
                    if (firstComment.getTopSort() == 1) {
                        if (TextUtils.isEmpty(firstComment.getSrcUsername())) {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.GONE);
                            myHolder.mTvFirstOldName.setVisibility(View.GONE);
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                        } else {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setText(firstComment.getSrcUsername());
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                        }
                    } else {
                        if (TextUtils.isEmpty(firstComment.getSrcUsername())) {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.GONE);
                            myHolder.mTvFirstOldName.setVisibility(View.GONE);
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                        } else {
                            myHolder.mTvFirstUsername.setText(firstComment.getUsername());
                            myHolder.mTvFirstReply.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setVisibility(View.VISIBLE);
                            myHolder.mTvFirstOldName.setText(firstComment.getSrcUsername());
                            myHolder.mTvFirstContent.setText(firstComment.getContent());
                            myHolder.mTvFirstUsername.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                            myHolder.mTvFirstContent.setTextColor(ContextCompat.getColor(mContext,R.color.dream_gray));
                        }
                    }
                    // The second comment gets the same reply-marker handling as the first, but its
                    // text colours are not set here.
                    DynamicComment secondComment = dynamicCommentList.get(1);
                    if (TextUtils.isEmpty(secondComment.getSrcUsername())) {
                        myHolder.mTvSecondUsername.setText(secondComment.getUsername());
                        myHolder.mTvSecondReply.setVisibility(View.GONE);
                        myHolder.mTvSecondOldName.setVisibility(View.GONE);
                        myHolder.mTvSecondContent.setText(secondComment.getContent());
                    } else {
                        myHolder.mTvSecondUsername.setText(secondComment.getUsername());
                        myHolder.mTvSecondReply.setVisibility(View.VISIBLE);
                        myHolder.mTvSecondOldName.setVisibility(View.VISIBLE);
                        myHolder.mTvSecondOldName.setText(secondComment.getSrcUsername());
                        myHolder.mTvSecondContent.setText(secondComment.getContent());
                    }
                }
            }


            // An isSort of 1 shows the good-select badge, and any other value hides it.
            if (mList.get(position).getIsSort() == 1) {
                myHolder.mTvGoodSelect.setVisibility(View.VISIBLE);
            } else {
                myHolder.mTvGoodSelect.setVisibility(View.GONE);
            }

            // A publisher of 1 hides the edit icon, and every other value shows it.
            if (mList.get(position).getPublisher() == 1) {
                myHolder.mIvEditList.setVisibility(View.GONE);
            } else {
                myHolder.mIvEditList.setVisibility(View.VISIBLE);
            }

            // A qaId of 0 hides the join link, and any non-zero id shows it.
            if (mList.get(position).getQaId() == 0) {
                myHolder.mTvJoinQa.setVisibility(View.GONE);
            } else {
                myHolder.mTvJoinQa.setVisibility(View.VISIBLE);
            }

        } else {
            // getItemCount counts the footer only when there is no next page, so binding in that
            // state hides the loading panel and shows the no-more panel.
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (!mHasNextPage) {
                footerHolder.loadingView.setVisibility(View.GONE);
                footerHolder.noMoreView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales a decoded picture down when it is wider than maxWidth or taller than maxHeight,
     * keeping its aspect ratio. Pictures within both limits pass through unchanged.
     */
    private class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // Both limits are read from dimension resources on every call and truncated to whole
            // pixels.
            int maxWidth = (int) mContext.getResources().getDimension(R.dimen.login_register_530);
            int maxHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_1200);

            // A zero-sized bitmap is returned as is, which also keeps the ratio divisions below
            // from dividing by zero.
            if (source.getWidth() == 0 || source.getHeight() == 0) {
                return source;
            }

            if (source.getHeight() > maxHeight || source.getWidth() > maxWidth) {

                double aspectRatio;
                int targetWidth, targetHeight;
                Bitmap result;
                // Landscape example with limits 500 wide and 1000 high: a 2000 by 1000 bitmap has
                // ratio 2.0 and becomes 500 by 250.
                if (source.getWidth() > source.getHeight()) {//if image is landscape then limit to target width
                    aspectRatio = (double) source.getWidth() / (double) source.getHeight();
                    if (source.getWidth() > maxWidth) {
                        targetWidth = maxWidth;
                        targetHeight = (int) (targetWidth / aspectRatio);
                    } else {
                        targetHeight = source.getHeight();
                        targetWidth = source.getWidth();
                    }
                } else {//if image is portrait mode then limit to target height
                    aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    if (source.getHeight() > maxHeight) {
                        targetHeight = maxHeight;
                        targetWidth = (int) (targetHeight / aspectRatio);
                    } else {
                        targetHeight = source.getHeight();
                        targetWidth = source.getWidth();
                    }
                    // Catches portrait bitmaps that are still wider than maxWidth after the height
                    // cap and rescales them from the width.
                    if (targetWidth > maxWidth) {
                        targetWidth = maxWidth;
                        targetHeight = (int) (targetWidth * aspectRatio);
                    }
                }

                // Truncation can reach 0 for extreme ratios; for example, a 5000 by 1 strip
                // limited to 500 wide gets height 0. The source is kept in that case, because
                // createScaledBitmap rejects zero sizes.
                if (targetHeight == 0 || targetWidth == 0) {
                    return source;
                }

                // With filter false, scaling does no bilinear smoothing. Picasso's Transformation
                // contract requires the source to be recycled whenever a different bitmap is
                // returned.
                result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;


            }
            return source;
        }

        /**
         * Picasso uses this key when caching transformed results. Here it is a fixed string that
         * does not include the size limits.
         */
        @Override
        public String key() {
            return "desiredWidth desiredHeight";
        }
    }

    /**
     * 九宫格点击图片放大Dialog提示框
     *
     * @param targetX
     * @param targetY
     * @param width
     */
    private void showImageDialog(int targetX, int targetY, int width, int height, String[] strings, int position) {
        // mContext must be an Activity, since the cast throws ClassCastException otherwise. The
        // dialog is shown through the platform FragmentManager under the tag "imageDialog". The
        // bundle carries every picture string, the tapped index, and the tapped cell's centre and
        // size.
        LetterImageShowDialog imageDialog = new LetterImageShowDialog();
        Bundle data = new Bundle();
        data.putStringArray("urls", strings);
        data.putInt("initPosition", position);

        data.putInt("targetX", targetX);
        data.putInt("targetY", targetY);
        data.putInt("width", width);
        data.putInt("height", height);
        imageDialog.setArguments(data);
        imageDialog.show(((Activity) mContext).getFragmentManager(), "imageDialog");
    }


    /**
     * The footer is counted only once there is no next page, so while more pages exist the list
     * holds posts alone. A null list yields 0 rows.
     */
    @Override
    public int getItemCount() {
        if (!mHasNextPage)
            return mList != null ? mList.size() + 1 : 0;
        else
            return mList != null ? mList.size() : 0;
    }


    /**
     * onMyItemClick gets the card root and the clicked child for plain clicks.
     * onMyPartialTextViewClick gets the tapped text view and the substring that was tapped.
     */
    public interface MyItemClickListener {
        void onMyItemClick(View itemContentView, View view, int position);

        void onMyPartialTextViewClick(View itemContentView, View view, int position, String clickableString);
    }


    /**
     * Affects only holders created after this call, so it must be set before rows are inflated.
     */
    public void setOnMyItemClickListener(MyItemClickListener itemClickListener) {
        this.mMyItemClickListener = itemClickListener;
    }


    /**
     * 删除Item（列表带头部，刷新位置偏移2）
     *
     * @param position 要删除的位置
     */
    public void deleteItemData(int position) {
        /**
         * 获取List列表删除数据
         */
        if (position < mList.size()) {
            // Indexes at or past the list size are ignored; a negative index reaches remove, which
            // throws. Example: removing index 3 is announced as adapter position 5.
            mList.remove(position);
            /**
             * 刷新列表
             */
            notifyItemRemoved(position + 2);
        }
    }

    /**
     * 删除Item
     *
     * @param position 要删除的位置
     */
    public void deleteItemDataNoHead(int position) {
        /**
         * 获取List列表删除数据
         */
        if (position < mList.size()) {
            // Same bounds check as deleteItemData, with an offset of 1: removing index 3 is
            // announced as adapter position 4.
            mList.remove(position);
            /**
             * 刷新列表
             */
            notifyItemRemoved(position + 1);
        }
    }

    @Override
    public void onItemSpec(int itemWidth, int itemHeight) {
        // Stores the cell size passed in, replacing the previous values for all grids. The new
        // size is used from the next image load onward.
        mItemWidth = itemWidth;
        mItemHeight = itemHeight;

    }

    public void setHasNextPage(boolean hasNextPage) {
        // Only stores the flag and calls no notify method, so the footer row appears or disappears
        // when the host next refreshes the adapter.
        mHasNextPage = hasNextPage;
    }
}
