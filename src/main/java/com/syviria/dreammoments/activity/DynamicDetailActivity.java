/*
 * Loads one post by id and shows it as a header above its comments, all in one list. onCreate
 * builds the header and adapters, registers on the bus, and starts two independent requests. The
 * detail request fills mDynamic and the comment list and reveals the header. The avatar request
 * fills the praise row and is sent again after each praise change. The comment adapter shares
 * mCommentList, so clicks, server callbacks and bus events change that list in place and then
 * redraw the counts through showCounts.
 */
package com.syviria.dreammoments.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.syviria.dreambook.activity.BookDetailActivity;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.ImageLoadUtils;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.dialog.ImageViewDialog;
import com.syviria.dreambook.view.dialog.MessageComment;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.adapter.DynamicAvatarAdapter;
import com.syviria.dreammoments.adapter.DynamicCommentAdapter;
import com.syviria.dreammoments.adapter.NineGridImageViewAdapter;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.DynamicAvatar;
import com.syviria.dreammoments.model.DynamicComment;
import com.syviria.dreammoments.util.DynamicServerUtil;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.dreammoments.util.SquareTransform;
import com.syviria.dreammoments.view.widget.NineGridImageView;
import com.syviria.dreammoments.view.widget.PartialClickTextView;
import com.syviria.wondar.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dynamic (moments post) with its comments ("dynamicId" extra). Its praise can be toggled, the
 * avatars of who praised it open the praise list, and comments and replies are written through
 * MessageComment, which posts each new comment on OttoBus.
 */
public class DynamicDetailActivity extends AppCompatActivity implements View.OnClickListener,
        DynamicCommentAdapter.MyItemClickListener, NineGridImageView.ItemSpec,
        DynamicServerUtil.IDynamicPraise, DynamicServerUtil.ICancelDynamicPraise, DynamicServerUtil.IErrorCode {

    /**
     * Sent as the "transmit_or_publish_code" extra when the forward button opens
     * PublishDynamicActivity with this post.
     */
    private static final int TRANSMIT_CODE = 100;
    /**
     * Post id from the "dynamicId" extra, 0 when the extra is missing; it goes into every request
     * URL and filters the comments arriving on the bus.
     */
    private long mDynamicID;
    /**
     * Logged-in user id, read once at creation; it is encrypted into each uid query and compared
     * with a comment's author to decide whether deletion is offered.
     */
    private int mUserId;
    /**
     * Null until the detail response parses; onClick and onNewComment return early while it is
     * null, and the praise callbacks update it in place.
     */
    private Dynamic mDynamic;
    /**
     * The same list instance is handed to the comment adapter, so it is only changed in place and
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<DynamicComment> mCommentList = new ArrayList<>();
    /**
     * Shared with the avatar adapter in the same way; each avatar response clears and refills it.
     */
    private List<DynamicAvatar> mAvatarList = new ArrayList<>();
    private DynamicCommentAdapter mCommentAdapter;
    private DynamicAvatarAdapter mAvatarAdapter;
    private DynamicServerUtil mDynamicServerUtil = new DynamicServerUtil();
    /**
     * The comment being answered; MessageComment reads it for the reply's source fields.
     */
    private DynamicComment mItemDynamicComment;
    /**
     * A new popup is built for every comment tap; its reply, delete and cancel buttons dismiss it
     * through onClick.
     */
    private PopupWindow mCommentPopup;

    private XRecyclerView mXrvComment;
    private View mHeader;
    private View mNoDynamic;
    /**
     * Bottom-bar praise icon, switched between the green and gray drawables by showCounts.
     */
    private ImageView mIvZan;
    /**
     * Both comment labels show the same number, the size of mCommentList, not the post's
     * commentNum.
     */
    private TextView mTvOutsideComment;
    private TextView mTvInsideComment;
    /**
     * Visible only while the comment list is empty.
     */
    private TextView mTvNoComment;
    private TextView mTvZanCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail_layout);
        mDynamicID = getIntent().getLongExtra("dynamicId", 0);
        mUserId = MXRDBManager.getInstance(this).getLoginUserID();
        // Registration lets onNewComment receive comments posted by MessageComment; onDestroy
        // undoes it.
        OttoBus.getInstance().register(this);
        // Views and adapters must exist before the requests start, because both responses write
        // into them.
        initView();
        // The two requests run independently, so avatars may arrive before the post; the header
        // stays hidden until the detail response reveals it.
        getDynamicDetail();
        getPraiseAvatars();
    }

    private void initView() {
        mXrvComment = (XRecyclerView) findViewById(R.id.xrv_comment);
        mXrvComment.setLayoutManager(new LinearLayoutManager(this));
        // Paging is off, because the whole comment list arrives in the single detail response.
        mXrvComment.setPullRefreshEnabled(false);
        mXrvComment.setLoadingMoreEnabled(false);
        mNoDynamic = findViewById(R.id.rl_no_dynamic);
        mIvZan = (ImageView) findViewById(R.id.iv_dynamic_zan);
        mTvOutsideComment = (TextView) findViewById(R.id.tv_outside_comment);
        // Bottom-bar comment, praise and forward actions; onClick requires a login for these and a
        // loaded post for every click.
        findViewById(R.id.rl_dynamic_comment).setOnClickListener(this);
        findViewById(R.id.rl_dynamic_zan).setOnClickListener(this);
        findViewById(R.id.rl_dynamic_transmit).setOnClickListener(this);

        // The header is the post itself followed by the praise avatars and the comment count.
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView layout params are used because the header becomes an item of the comment
        // list.
        header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against the header without attaching keeps the layout's own size attributes;
        // the view is then added explicitly.
        header.addView(inflater.inflate(R.layout.dreammoments_dynamic_content_item, header, false));
        View praiseView = inflater.inflate(R.layout.activity_dynamic_detail_header_layout, header, false);
        header.addView(praiseView);
        mHeader = header;
        mTvInsideComment = (TextView) praiseView.findViewById(R.id.tv_inside_comment);
        mTvNoComment = (TextView) praiseView.findViewById(R.id.tv_no_comment);
        mTvZanCount = (TextView) praiseView.findViewById(R.id.tv_zan_count);
        // Tapping the praise row opens the full praise list, which onClick allows without a login.
        praiseView.findViewById(R.id.ll_zan).setOnClickListener(this);
        RecyclerView rvAvatar = (RecyclerView) praiseView.findViewById(R.id.rv_avatar);
        rvAvatar.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAvatarAdapter = new DynamicAvatarAdapter(this, mAvatarList);
        rvAvatar.setAdapter(mAvatarAdapter);
        // Hidden until showDynamic has data to put in it.
        mHeader.setVisibility(View.GONE);
        // The header takes an adapter position ahead of the comments, which onMyItemClick
        // subtracts.
        mXrvComment.addHeaderView(mHeader);

        mCommentAdapter = new DynamicCommentAdapter(this, mCommentList);
        mCommentAdapter.setOnMyItemClickListener(this);
        mXrvComment.setAdapter(mCommentAdapter);
    }

    private String encryptedUserId() {
        // The Cryption output is Base64-encoded, and any carriage returns or line feeds are
        // removed so the value stays on one line inside the URL query.
        return Base64.encode(Cryption.encryption(String.valueOf(mUserId), true)).replace("\r", "").replace("\n", "");
    }

    /**
     * The dynamic comes with its comment list; an error (e.g. deleted) shows the no-dynamic view.
     */
    private void getDynamicDetail() {
        // Only this request checks the network first; when offline, the header stays hidden and
        // the no-dynamic view is not shown.
        if (!MethodUtil.getInstance().checkNetwork(this)) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The URL is the base followed by the id and the encrypted uid; for example, id 42 gives
        // the base plus "42?uid=" plus the encoded user id.
        MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_DYNAMIC_PRAISE_LIST + mDynamicID + "?uid=" + encryptedUserId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An error response, such as for a removed post, shows the no-dynamic view
                        // and leaves mDynamic null, so later clicks stay ignored.
                        if (ResponseHelper.isErrorResponse(response)) {
                            mNoDynamic.setVisibility(View.VISIBLE);
                            return;
                        }
                        try {
                            // The Body field holds encrypted text that decrypts to the JSON of the
                            // post, including its comments.
                            JSONObject body = new JSONObject(Cryption.decryption(response.optString("Body")));
                            mDynamic = OperateJsonObject.getDynamicFromJsonObject(body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that does not parse leaves the screen as it was, with the
                            // header still hidden.
                            return;
                        }
                        mNoDynamic.setVisibility(View.GONE);
                        // Cleared first, so the list holds exactly the comments of this response.
                        mCommentList.clear();
                        mCommentList.addAll(mDynamic.getDynamicCommentList());
                        mCommentAdapter.notifyDataSetChanged();
                        // showDynamic runs last so that showCounts sees the freshly copied
                        // comments.
                        showDynamic();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MxrRequest.timeOutError(DynamicDetailActivity.this, error);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * The first users who praised the dynamic, as a row of avatars.
     */
    private void getPraiseAvatars() {
        // Requests page 1 with rows=7, the number of avatars the row asks the server for.
        MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_DYNAMIC_PRAISE_LIST + mDynamicID + "/praises?uid=" + encryptedUserId() + "&page=1&rows=7", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Errors here are silent, and the avatar row keeps its previous contents.
                        if (ResponseHelper.isErrorResponse(response)) {
                            return;
                        }
                        try {
                            JSONObject body = new JSONObject(Cryption.decryption(response.optString("Body")));
                            JSONArray array = body.optJSONArray("list");
                            // Clearing before refilling lets the refetch after a praise change
                            // replace the row instead of appending to it.
                            mAvatarList.clear();
                            // A missing list array leaves the row empty.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject jo = array.optJSONObject(i);
                                DynamicAvatar avatar = new DynamicAvatar();
                                avatar.setUserID(jo.optInt("userId"));
                                avatar.setUsername(JSONObjectHelper.optString(jo, "userName"));
                                avatar.setAvatar(JSONObjectHelper.optString(jo, "userLogo"));
                                avatar.setCreateTime(JSONObjectHelper.optString(jo, "createTime"));
                                mAvatarList.add(avatar);
                            }
                            mAvatarAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network failures for the avatar row are also ignored.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    private void showDynamic() {
        // Runs only after mDynamic is parsed, so every getter below reads server data.
        mHeader.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(this, mDynamic.getUserLogo(), mDynamic.getUserId(), (ImageView) mHeader.findViewById(R.id.iv_avatar));
        ((TextView) mHeader.findViewById(R.id.tv_account)).setText(mDynamic.getUserName());
        ((TextView) mHeader.findViewById(R.id.tv_time)).setText(MethodUtil.getInstance().dealTime(mDynamic.getCreateTime()));
        // The header reuses the feed item layout; these parts of it have no role on this screen
        // and are hidden on every call.
        int[] hidden = {R.id.iv_edit_list, R.id.tv_dynamic_type, R.id.tv_join_qa, R.id.tv_good_select,
                R.id.tv_dynamic_isdelete, R.id.ll_zone_info, R.id.ll_transpond_zone_info, R.id.ll_transpond_book_info};
        for (int id : hidden) {
            mHeader.findViewById(id).setVisibility(View.GONE);
        }
        PartialClickTextView content = (PartialClickTextView) mHeader.findViewById(R.id.ptv_dynamic_content);
        NineGridImageView dynamicPic = (NineGridImageView) mHeader.findViewById(R.id.ngi_dynamic_pic);
        NineGridImageView transpondPic = (NineGridImageView) mHeader.findViewById(R.id.ngi_transpond_pic);
        // A forward (action 2) shows its own words, with the source post below it.
        boolean forward = mDynamic.getAction() == 2;
        mHeader.findViewById(R.id.ll_dynamic_transpond).setVisibility(forward ? View.VISIBLE : View.GONE);
        if (forward) {
            // For a forward, the post's own words are the forwarding remark, while contentWord
            // holds the source text, shown after srcUserName and a full-width colon.
            content.setText(mDynamic.getRetransmissionWord());
            ((PartialClickTextView) mHeader.findViewById(R.id.ptv_transpond_content))
                    .setText(mDynamic.getSrcUserName() + "：" + mDynamic.getContentWord());
        } else {
            content.setText(mDynamic.getContentWord());
        }
        // Pictures belong to the source block of a forward and to the post itself otherwise; both
        // grids start hidden so that only the chosen one can show.
        NineGridImageView pictures = forward ? transpondPic : dynamicPic;
        dynamicPic.setVisibility(View.GONE);
        transpondPic.setVisibility(View.GONE);
        // An empty or missing picture string leaves both grids hidden.
        if (!TextUtils.isEmpty(mDynamic.getContentPic())) {
            pictures.setVisibility(View.VISIBLE);
            pictures.setAdapter(this, mPictureAdapter);
            // contentPic is comma-separated, so "a.jpg,b.jpg" becomes two cells; copying into an
            // ArrayList gives the grid a resizable list instead of the fixed-size Arrays.asList
            // view.
            pictures.setImagesData(new ArrayList<>(Arrays.asList(mDynamic.getContentPic().split(","))));
        }

        View bookInfo = mHeader.findViewById(R.id.ll_book_info);
        // The book block appears only when a book name is present, and only then does it get the
        // click that opens BookDetailActivity.
        if (TextUtils.isEmpty(mDynamic.getContentBookName())) {
            bookInfo.setVisibility(View.GONE);
        } else {
            // The star level is halved for the star widget, so a level of 7 fills 3.5 stars.
            bookInfo.setVisibility(View.VISIBLE);
            bookInfo.setOnClickListener(this);
            ((TextView) mHeader.findViewById(R.id.tv_bookname)).setText(mDynamic.getContentBookName());
            ImageView cover = (ImageView) mHeader.findViewById(R.id.iv_book_cover);
            if (TextUtils.isEmpty(mDynamic.getContentBookLogo())) {
                // Without a cover URL, the default cover is set directly instead of starting a
                // load.
                cover.setImageResource(R.drawable.book_defalt);
            } else {
                Picasso.with(this).load(mDynamic.getContentBookLogo()).placeholder(R.drawable.book_defalt)
                        .error(R.drawable.book_defalt).transform(new SquareTransform()).into(cover);
            }
            ((StarView) mHeader.findViewById(R.id.sv_dynamic_heart)).setStarFillCount(this, mDynamic.getContentBookStarlevel() / 2f);
        }
        showCounts();
    }

    /**
     * Redraws the praise icon and count from mDynamic and both comment labels from the list size,
     * so it must follow every change to either; for example, one new comment on a post with 3
     * makes both labels read 4.
     */
    private void showCounts() {
        mIvZan.setImageResource(mDynamic.isHasPraised() ? R.drawable.dianzan_green_sel : R.drawable.dianzan_gray_sel);
        mTvZanCount.setText(String.valueOf(mDynamic.getPraiseNum()));
        String comments = String.valueOf(mCommentList.size());
        mTvInsideComment.setText(comments);
        mTvOutsideComment.setText(comments);
        mTvNoComment.setVisibility(mCommentList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Initialized when the activity is constructed, before onCreate, so showDynamic can always
     * hand it to a grid; each cell loads its path cropped square.
     */
    private final NineGridImageViewAdapter<String> mPictureAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String path) {
            Picasso.with(context).load(path).placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                    .transform(new SquareTransform()).into(imageView);
        }

        @Override
        public void onItemImageClick(Context context, int index, List<String> list, ImageView imageView) {
            // The dialog gets the tapped cell's path, taken from list by index.
            new ImageViewDialog(context, list.get(index), 0, 0).show();
        }
    };

    /**
     * Cell size reports from the picture grid are not used here.
     */
    @Override
    public void onItemSpec(int sizeW, int sizeH) {
    }

    @Override
    public void onClick(View v) {
        // Until the post loads, every click is ignored, including those on the bottom bar.
        if (mDynamic == null) {
            return;
        }
        int id = v.getId();
        // Opening the book or the praise list works without a login; every branch after the login
        // check needs one.
        if (id == R.id.ll_book_info) {
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtra("bookGUID", mDynamic.getContentBookId());
            startActivity(intent);
        } else if (id == R.id.ll_zan) {
            Intent intent = new Intent(this, DynamicPraiseActivity.class);
            intent.putExtra("dynamicId", mDynamicID);
            startActivity(intent);
        } else if (!MethodUtil.getInstance().isUserLogin(this)) {
            MethodUtil.getInstance().goLogin(this);
        } else if (id == R.id.rl_dynamic_comment) {
            showCommentDialog(5, null);
        } else if (id == R.id.rl_dynamic_zan) {
            // The current hasPraised state picks cancel or praise; the outcome arrives through the
            // praise callbacks further down.
            if (mDynamic.isHasPraised()) {
                mDynamicServerUtil.cancelDynamicPraise(this, this, mDynamicID);
            } else {
                mDynamicServerUtil.dynamicPraise(this, this, mDynamicID);
            }
        } else if (id == R.id.rl_dynamic_transmit) {
            Intent intent = new Intent(this, PublishDynamicActivity.class);
            intent.putExtra("transmit_or_publish_code", TRANSMIT_CODE);
            // The whole post travels to the publish screen as a Parcelable extra.
            intent.putExtra("dynamic", mDynamic);
            startActivity(intent);
        } else if (id == R.id.btn_comment_reply) {
            mCommentPopup.dismiss();
            showCommentDialog(6, mItemDynamicComment);
        } else if (id == R.id.btn_comment_delete) {
            mCommentPopup.dismiss();
            deleteComment(mItemDynamicComment);
        } else if (id == R.id.btn_comment_cancel) {
            mCommentPopup.dismiss();
        }
    }

    /**
     * Type 5 comments on the dynamic, type 6 answers the given comment.
     */
    private void showCommentDialog(int commentType, DynamicComment replied) {
        MessageComment messageComment = MessageComment.newInstance();
        Bundle args = new Bundle();
        args.putLong("dynamic_id", mDynamicID);
        args.putInt("commentType", commentType);
        // Only a reply carries the answered comment's id, as text, and its author's name.
        if (replied != null) {
            args.putString("conentId", String.valueOf(replied.getCommentID()));
            args.putString("replyedUserName", replied.getUsername());
        }
        messageComment.setArguments(args);
        messageComment.show(getSupportFragmentManager(), "comment");
    }

    /**
     * A tap on a comment offers to answer it, or to delete it when it is the user's own.
     */
    @Override
    public void onMyItemClick(View itemView, View view, int layoutPosition) {
        // The list's refresh header and the post header come before the comments.
        int index = layoutPosition - 2;
        // With the two leading rows, layoutPosition 2 is comment 0; positions 0 and 1, positions
        // past the list end, and taps on a comment's praise icon are not handled here.
        if (index < 0 || index >= mCommentList.size() || view.getId() == R.id.iv_comment_zan) {
            return;
        }
        if (!MethodUtil.getInstance().isUserLogin(this)) {
            MethodUtil.getInstance().goLogin(this);
            return;
        }
        // Kept so that the popup buttons and getItemDynamicComment refer to the tapped comment.
        mItemDynamicComment = mCommentList.get(index);
        View popupView = LayoutInflater.from(this).inflate(R.layout.dreammoments_dynamic_comment_popup_layout, null);
        popupView.findViewById(R.id.ll_comment_inform).setVisibility(View.GONE);
        // Delete is offered only on the user's own comments.
        popupView.findViewById(R.id.ll_comment_delete).setVisibility(
                mItemDynamicComment.getUserID() == mUserId ? View.VISIBLE : View.GONE);
        popupView.findViewById(R.id.btn_comment_reply).setOnClickListener(this);
        popupView.findViewById(R.id.btn_comment_delete).setOnClickListener(this);
        popupView.findViewById(R.id.btn_comment_cancel).setOnClickListener(this);
        // Full-screen and focusable, so the popup takes input focus while it is shown.
        mCommentPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mCommentPopup.showAtLocation(mXrvComment, android.view.Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onMyPartialClick(String clickedText) {
    }

    private void deleteComment(final DynamicComment comment) {
        // The comment id is encrypted the same way as the user id in encryptedUserId, then
        // formatted with the post id into the delete URL pattern.
        String encryptedId = Base64.encode(Cryption.encryption(String.valueOf(comment.getCommentID()), true)).replace("\r", "").replace("\n", "");
        MxrRequest request = new MxrRequest(Request.Method.DELETE, String.format(URLS.DELETE_DYNAMIC_COMMENT, mDynamicID, encryptedId), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, DynamicDetailActivity.this)) {
                            return;
                        }
                        // The list and counts change only after the server accepts the delete.
                        mCommentList.remove(comment);
                        mCommentAdapter.notifyDataSetChanged();
                        showCounts();
                        Toast.makeText(DynamicDetailActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DynamicDetailActivity.this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * A comment or reply written in MessageComment for this dynamic goes to the top of the list.
     */
    @Subscribe
    public void onNewComment(DynamicComment comment) {
        // Comments for another post are skipped, as are any that arrive before the post has
        // loaded.
        if (comment.getDynamicID() != mDynamicID || mDynamic == null) {
            return;
        }
        // Inserted at index 0, so the newest comment appears directly under the header.
        mCommentList.add(0, comment);
        mCommentAdapter.notifyDataSetChanged();
        showCounts();
    }

    public DynamicComment getItemDynamicComment() {
        return mItemDynamicComment;
    }

    @Override
    public void onDynamicPraiseSuccess() {
        // The count changes locally by one instead of reloading the post, and the avatar row is
        // requested again to reflect the change.
        mDynamic.setHasPraised(true);
        mDynamic.setPraiseNum(mDynamic.getPraiseNum() + 1);
        showCounts();
        getPraiseAvatars();
    }

    @Override
    public void onDynamicPraiseFailed() {
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelDynamicPraiseSuccess() {
        mDynamic.setHasPraised(false);
        // Clamped at zero, so a count of 0 stays 0 instead of showing -1.
        mDynamic.setPraiseNum(Math.max(0, mDynamic.getPraiseNum() - 1));
        showCounts();
        getPraiseAvatars();
    }

    @Override
    public void onCancelDynamicPraiseFailed() {
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A missing post and a deleted source both switch to the no-dynamic view.
     */
    @Override
    public void onNotFoundData(int errorCode) {
        mNoDynamic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSrcDynamicDeleted(int errorCode) {
        mNoDynamic.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOthersError(int errorCode) {
        // Any other error code only shows a toast.
        Toast.makeText(this, R.string.server_request_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInformError(String reason) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering comments to a destroyed activity.
        OttoBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
