/*
 * Lets a user write a post tied to a topic's bound book or exhibit zone, or forward an existing
 * post, then sends it and closes. The launching intent picks the mode, and initData shapes the
 * screen for it. Images picked through the selector are copied to a temporary cache keyed by
 * mLocalDynamicID, and those cache paths travel with the post. Publishing goes through
 * DynamicUploadHelper and forwarding through a Volley POST; both post their results on OttoBus,
 * and failed sends are added to a cached JSON list of unuploaded posts. Leaving without tapping
 * publish deletes the cached images.
 */
package com.syviria.dreammoments.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.activity.ToolbarNotSlidingActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DefaultDrawableUtil;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MyToastUtil;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.view.widget.RoundedImageView;
import com.syviria.dreambook.view.widget.StarView;
import com.syviria.dreammoments.adapter.GridViewAdapter;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.OttoEvent;
import com.syviria.dreammoments.model.Topic;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.DynamicUploadHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.dreammoments.util.SquareTransform;
import com.syviria.dreammoments.view.widget.BindEditText;
import com.syviria.wondar.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPublishDynamicActivity extends ToolbarNotSlidingActivity implements View.OnClickListener, View.OnTouchListener, BindEditText.DetectContentNumberListener {
    private TextView mTvPublish;
    private BindEditText mBetDynamicInput;
    private RelativeLayout mRlBindBook;
    private RoundedImageView mRivBookCover;
    private TextView mTvBookName;
    private StarView mSvFive;
    private RelativeLayout mRlBindZone;
    private RoundedImageView mRivZoneCover;
    private TextView mTvZoneName;
    private GridView mGvPhoto;
    private List<String> mImagePathList;// 图片地址列表
    private TextView mTvNumber;
    private GridViewAdapter mPhotoAdapter;
    /**
     * Overwritten in initIntent; becomes -1 when the intent lacks the extra, and then neither mode
     * branch runs anywhere.
     */
    private int mPublishType=PUBLISH_CODE; //发布动态或者转发动态
    private List<Dynamic> mUnUploadDynamicList; //待上传的列表
    private Intent mIntent;
    private Dynamic mDynamic; //动态信息
    private Dynamic mTransmitDynamic;
    /**
     * Time of the last click that onClick accepted, used to drop repeat taps within 800 ms.
     */
    private long mCurrentTime;
    /**
     * User id followed by a dashless uppercase UUID; used both as the post's clientUuid and as the
     * key of the temporary image cache.
     */
    private String mLocalDynamicID;
    private User mUser;
    private List<String> mDeleteImageList;//编辑文库取消时要删掉图片
    /**
     * Comma-joined cache paths of the selected images, kept so removePhoto can reuse them.
     */
    private String mImgUrls;
    private InputMethodManager mImm;
    /**
     * Set once publish is tapped; back and up navigation delete cached images only while this is
     * false.
     */
    private boolean isClickPublish;
    public static final int PUBLISH_CODE=101;
    public static final int TRANSMIT_CODE=100;
    private int mCurrentTextNumber;
    /**
     * Maximum number of characters in a post; the counter and the publish button both check
     * against it.
     */
    private static final int  TEXT_CONTENT_LIMIT_NUMBER=140;
    private static final int REQUEST_IMAGE = 1;
    private FrameLayout mFlSelect;
    private Topic mTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the keyboard opens, so the input and counter stay visible above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_bind_publish_dynamic_layout);
        // initIntent must run before initData, which branches on mPublishType and reads mTopic.
        initIntent();
        initView();
        initListener();
        initData();
        // Alpha 0 keeps the primary color unchanged; see calculateStatusColor.
        setColor(this, getResources().getColor(R.color.colorPrimary), 0);
    }

    /**
     * Reads the mode and the topic; the forwarded post itself is read later in initData.
     */
    private void initIntent() {
        mIntent = getIntent();
        mPublishType=mIntent.getIntExtra("transmit_or_publish_code", -1);
        mTopic=(Topic)mIntent.getSerializableExtra("topic");

    }

    private void initView() {
        mTvPublish = (TextView) findViewById(R.id.tv_publish);
        mBetDynamicInput = (BindEditText) findViewById(R.id.bet_dynamic_input);
        //书架的信息
        mRlBindBook = (RelativeLayout) findViewById(R.id.rl_bind_book);
        mRivBookCover = (RoundedImageView) findViewById(R.id.riv_book_cover);
        mTvBookName = (TextView) findViewById(R.id.tv_bookname);
        mSvFive = (StarView) findViewById(R.id.sv_five);
        //展区
        mRlBindZone = (RelativeLayout) findViewById(R.id.rl_bind_zone);
        mRivZoneCover = (RoundedImageView) findViewById(R.id.riv_zone_cover);
        mTvZoneName = (TextView) findViewById(R.id.tv_zone_name);

        mGvPhoto = (GridView) findViewById(R.id.gv_photo);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        mFlSelect = (FrameLayout) findViewById(R.id.fl_select);

    }

    private void initListener() {
        mTvPublish.setOnClickListener(this);
        mGvPhoto.setOnTouchListener(this);
        mBetDynamicInput.setDetectContentNumberListener(this);
        mBetDynamicInput.addMyTextChangedListener();
        // Up navigation hides the keyboard first, then drops the cached images unless publish was
        // tapped, then closes.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyBoard();
                if (!isClickPublish) {
                    removePhoto();
                }
                finish();
            }
        });

    }

    private void initData() {
        UUID uuid = UUID.randomUUID();
        mUser = MXRDBManager.getInstance(BindPublishDynamicActivity.this).getUserIfExist();
        // For user id "42" this gives "42" followed by 32 uppercase hex characters.
        mLocalDynamicID = mUser.getUserID() + uuid.toString().replace("-", "").toUpperCase();
        mImagePathList = new ArrayList<String>();
        mUnUploadDynamicList = new ArrayList<Dynamic>();
        mDeleteImageList = new ArrayList<>();
        // Forward mode hides the image picker and grid, since a forward carries the source post's
        // content instead of new images.
        if (mPublishType==TRANSMIT_CODE){
            mToolbar.setTitle(R.string.str_transmit_title);
            mFlSelect.setVisibility(View.GONE);
            mGvPhoto.setVisibility(View.GONE);
            mTransmitDynamic =mIntent.getParcelableExtra("dynamic");
            if (mTransmitDynamic!=null){
                StringBuilder builder=new StringBuilder();
                if (mTransmitDynamic.getAction()==1){
                    mTransmitDynamic.setContentWord(mTransmitDynamic.getContentWord());
                }else if(mTransmitDynamic.getAction()==2){
                    builder.append("//").append(mTransmitDynamic.getUserName()).append(getString(R.string.str_start_transmit));
                    mBetDynamicInput.setText(builder.toString()+mTransmitDynamic.getRetransmissionWord());
                    mCurrentTextNumber = mBetDynamicInput.getText().length();
                    // The counter shows how many characters remain and turns red once the limit is
                    // passed.
                    if (TEXT_CONTENT_LIMIT_NUMBER - mCurrentTextNumber < 0) {
                        mTvNumber.setTextColor(Color.RED);
                    } else {
                        mTvNumber.setTextColor(UiUtils.getResources().getColor(R.color.edit_hint_color));
                    }
                    mTvNumber.setText(""+(TEXT_CONTENT_LIMIT_NUMBER-mCurrentTextNumber));
                }
                // Operate type 2 marks a forward; publish uses 1.
                mTransmitDynamic.setOperateType(2);
            }
        }else if (mPublishType==PUBLISH_CODE){
            mToolbar.setTitle(R.string.str_publish);
            mGvPhoto.setVisibility(View.VISIBLE);
            // Publish mode dereferences mTopic further down, so the intent must supply a topic in
            // this mode.
            if (mTopic!=null){
                mBetDynamicInput.setTopicContent(mTopic.getName());
            }
            // Measured after the topic text is inserted, so the topic name counts against the
            // limit.
            mCurrentTextNumber = mBetDynamicInput.getText().length();
            mTvNumber.setText(String.valueOf(TEXT_CONTENT_LIMIT_NUMBER - mCurrentTextNumber));
            mPhotoAdapter = new GridViewAdapter(mImagePathList, BindPublishDynamicActivity.this);
            mGvPhoto.setAdapter(mPhotoAdapter);
            // A transparent selector stops the grid from highlighting a pressed cell.
            mGvPhoto.setSelector(new ColorDrawable(0));
            if (mTopic.getBindTopicContent()!=null){
                // Bound content type 1 shows the book card and type 2 shows the zone card; any
                // other value leaves both cards as laid out.
                if (mTopic.getBindTopicContent().getBookContentType()==1){
                    mRlBindBook.setVisibility(View.VISIBLE);
                    mRlBindZone.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(mTopic.getBindTopicContent().getContentBookLogo())){
                        // Logos that start with "http" are loaded as URLs; anything else is
                        // treated as a local file path.
                        if (mTopic.getBindTopicContent().getContentBookLogo().startsWith("http")){
                            Picasso.with(BindPublishDynamicActivity.this).load(mTopic.getBindTopicContent().getContentBookLogo())
                                    .placeholder(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable())
                                    .error(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable())
                                    .transform(new SquareTransform())
                                    .into(mRivBookCover);
                        }else {
                            Picasso.with(BindPublishDynamicActivity.this).load(new File(mTopic.getBindTopicContent().getContentBookLogo()))
                                    .placeholder(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable())
                                    .error(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable())
                                    .transform(new SquareTransform())
                                    .into(mRivBookCover);
                        }
                    }else {
                        mRivBookCover.setImageDrawable(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable());
                    }
                    mTvBookName.setText(mTopic.getBindTopicContent().getContentBookName());
                    // A star level of 0 is shown as a full five stars; other levels are halved, so
                    // level 8 fills 4 stars.
                    if (mTopic.getBindTopicContent().getContentBookStarlevel() == 0){
                        mSvFive.setStarFillCount(BindPublishDynamicActivity.this, 5.0F);
                    } else {
                        mSvFive.setStarFillCount(BindPublishDynamicActivity.this,mTopic.getBindTopicContent().getContentBookStarlevel()/2);
                    }
                }else if (mTopic.getBindTopicContent().getBookContentType()==2){
                    mRlBindBook.setVisibility(View.GONE);
                    mRlBindZone.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mTopic.getBindTopicContent().getContentZoneCover())) {
                        Picasso.with(BindPublishDynamicActivity.this).load(mTopic.getBindTopicContent().getContentZoneCover())
                                .placeholder(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable())
                                .error(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable())
                                .into(mRivZoneCover);
                    } else {
                        mRivZoneCover.setImageDrawable(DefaultDrawableUtil.getInstance(BindPublishDynamicActivity.this).getDisableCoverDrawable());
                    }
                    mTvZoneName.setText(mTopic.getBindTopicContent().getContentZoneName());
                }
            }
        }
    }

    /**
     * Allows up to 9 images with a camera option and passes the current list as already selected,
     * so the result comes back as the whole new selection.
     */
    public void selectImage() {
        MultiImageSelector.create()
                .showCamera(true)
                .showDetail(true)
                .count(9)
                .multi()
                .hasSelectImage(mImagePathList)
                .origin(new ArrayList<String>())
                .start(BindPublishDynamicActivity.this, REQUEST_IMAGE);
    }

    @Override
    public void onClick(View v) {
        // mCurrentTime starts at 0, so the first click always passes; any click less than 800 ms
        // after an accepted one is ignored.
        if ((System.currentTimeMillis() - mCurrentTime) < 800) {
            return;
        }

        mCurrentTime = System.currentTimeMillis();
        if (v == null) return;
        switch (v.getId()) {
            case R.id.tv_publish:
                hideSoftKeyBoard();
                // Set before the length check, so leaving after any publish tap keeps the cached
                // images.
                isClickPublish=true;
                // The trimmed text is checked here as well, because the button is disabled only
                // through onGetContentNumber.
                if (mBetDynamicInput.getText().toString().trim().length() > TEXT_CONTENT_LIMIT_NUMBER) {
                    Toast.makeText(BindPublishDynamicActivity.this, R.string.beyond_word, Toast.LENGTH_SHORT).show();
                } else {
                    publishOrTransmitDynamic();
                }
                break;
        }
    }

    /**
     * 发布动态或者转发动态
     */
    private void publishOrTransmitDynamic() {
        // When the helper returns false, nothing is sent and the screen stays open.
        if (!MaterialDialogUtil.showBindPhoneDialog(BindPublishDynamicActivity.this))
        {
            return;
        }
        if (mPublishType==PUBLISH_CODE){
            mDynamic=new Dynamic();
            mDynamic.setTopicIds(String.valueOf(mTopic.getId()));
            mDynamic.setBookContentType(mTopic.getBindTopicContent().getBookContentType());//1为绑定书架 2为绑定展区
            if (mTopic.getBindTopicContent().getBookContentType()==1){
                mDynamic.setContentBookId(mTopic.getBindTopicContent().getContentBookId());
                mDynamic.setContentBookName(mTopic.getBindTopicContent().getContentBookName());
                mDynamic.setContentBookLogo(mTopic.getBindTopicContent().getContentBookLogo());
                if (mTopic.getBindTopicContent().getContentBookStarlevel()==0){
                    // A missing level of 0 is stored as 10, which matches the five full stars that
                    // initData shows.
                    mDynamic.setContentBookStarlevel(10);
                }else {
                    mDynamic.setContentBookStarlevel(mTopic.getBindTopicContent().getContentBookStarlevel());
                }
            }else if (mTopic.getBindTopicContent().getBookContentType()==2){
                mDynamic.setContentZoneId(mTopic.getBindTopicContent().getContentZoneId());
                mDynamic.setContentZoneName(mTopic.getBindTopicContent().getContentZoneName());
                mDynamic.setContentZoneCover(mTopic.getBindTopicContent().getContentZoneCover());
            }
            mDynamic.setClientUuid(mLocalDynamicID);
            mDynamic.setUserId(mUser.getUserID());
            mDynamic.setUserName(mUser.getName());
            mDynamic.setUserLogo(mUser.getImagePath());
            mDynamic.setContentWord(mBetDynamicInput.getText().toString().trim());
            mDynamic.setCreateTime(System.currentTimeMillis());
            mDynamic.setOperateType(1);//1上传动态，2转发动态
            // Only a single image gets an orientation tag: H for wider, V for taller, S for
            // square. No image or several images give "". Only the file's bounds are decoded.
            if (mImagePathList.size() == 1) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(mImagePathList.get(0), bounds);
                if (bounds.outWidth <= 0) {
                    mDynamic.setContentPicType("");
                } else if (bounds.outWidth > bounds.outHeight) {
                    mDynamic.setContentPicType("H");
                } else if (bounds.outWidth < bounds.outHeight) {
                    mDynamic.setContentPicType("V");
                } else if (bounds.outWidth == bounds.outHeight) {
                    mDynamic.setContentPicType("S");
                }
            } else {
                mDynamic.setContentPicType("");
            }
            // The adapter's list is the one shown in the grid; its paths are turned into cache
            // paths that share this post's mLocalDynamicID.
            List<String> adapterViewList = mPhotoAdapter.getmImagePathList();
            if (adapterViewList.size() > 0) {
                mImgUrls = getContentPicAddress(adapterViewList);
            }
            if (!TextUtils.isEmpty(mImgUrls)) {
                mDynamic.setContentPic(mImgUrls);
            } else {
                mDynamic.setContentPic("");
            }
            mDynamic.setAction(1);
            // On success the returned post goes to the handler for the success toast and a bus
            // post; on failure the local mDynamic is appended to the unuploaded cache before the
            // failure toast.
            DynamicUploadHelper dynamicUploadHelper = new DynamicUploadHelper(new DynamicUploadHelper.DynamicListener() {
                @Override
                public void uploadState(boolean result, Dynamic dynamic) {
                    if (result){
                        Message message = new Message();
                        message.obj=dynamic;
                        message.what=PublishDynamicActivity.PUBLISH_OK;// 发布成功
                        mHandler.handleMessage(message);
                    }else{
                        Message message = new Message();
                        message.what=PublishDynamicActivity.PUBLISH_FAILED;// 发布失败
                        findDataFromSD(mDynamic);
                        mHandler.handleMessage(message);
                    }
                }
            }, true, mTopic.getBindTopicContent().getBookContentType());
            dynamicUploadHelper.sendDynamic(mDynamic);
            // The post is marked not uploaded and posted on the bus as event type 1 right after
            // the send starts, before any result arrives.
            mDynamic.setNotUpLoad(true);
            refreshDynamic(mDynamic,1);
        }else if (mPublishType==TRANSMIT_CODE){
            if (mTransmitDynamic==null){
                mTransmitDynamic=new Dynamic();
            }
            // Action 1 means the forwarded post is an original, so its own id and author become
            // the source; action 2 means it is already a forward, so its existing source is kept
            // and a forward always points back to the first post.
            if (mTransmitDynamic.getAction() == 1) {
                mTransmitDynamic.setSrcId(mTransmitDynamic.getDynamicId());
            }else if (mTransmitDynamic.getAction()==2){
                mTransmitDynamic.setSrcId(mTransmitDynamic.getSrcId());
            }
            if (mTransmitDynamic.getAction() == 1) {
                mTransmitDynamic.setSrcUserId(mTransmitDynamic.getUserId());
                mTransmitDynamic.setSrcUserName(mTransmitDynamic.getUserName());
            }else if (mTransmitDynamic.getAction()==2){
                mTransmitDynamic.setSrcUserId(mTransmitDynamic.getSrcUserId());
                mTransmitDynamic.setSrcUserName(mTransmitDynamic.getSrcUserName());
            }
            // The forwarded post object is reused as the new post: identity, author and time are
            // replaced, and counters are reset so the copy starts at zero.
            mTransmitDynamic.setClientUuid(mLocalDynamicID);
            mTransmitDynamic.setAction(2);
            mTransmitDynamic.setCreateTime(System.currentTimeMillis());
            mTransmitDynamic.setUserName(mUser.getName());
            mTransmitDynamic.setUserLogo(mUser.getImagePath());
            mTransmitDynamic.setUserId(mUser.getUserID());
            mTransmitDynamic.setHasPraised(false);
            mTransmitDynamic.setPraiseNum(0);//点赞人数
            mTransmitDynamic.setOrderNum(0);
            mTransmitDynamic.setDynamicId(0L);
            mTransmitDynamic.setCommentNum(0);
            mTransmitDynamic.setSrcStatus(0);//源动态状态
            mTransmitDynamic.setRetransmissionNum(0);//转发次数
            if (!TextUtils.isEmpty(mBetDynamicInput.getText().toString().trim())){
                mTransmitDynamic.setRetransmissionWord(mBetDynamicInput.getText().toString().trim());
            }else {
                mTransmitDynamic.setRetransmissionWord("");
            }
            // The request is only queued here; marking and posting it on the bus as type 2 happens
            // straight away, not after the response.
            startTransmit(mTransmitDynamic);
            mTransmitDynamic.setNotUpLoad(true);
            refreshDynamic(mTransmitDynamic,2);
        }
        // The activity finishes right after sending, so the callbacks use UiUtils' context and the
        // bus rather than this activity's views.
        finish();
    }

    private void startTransmit(Dynamic dynamic){
        // Without a network the forward is not sent; it is stored in the unuploaded cache and a
        // failure toast is shown.
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            Toast.makeText(UiUtils.getContext(), R.string.public_dynamic_failed, Toast.LENGTH_SHORT).show();
            transmitFail();
            return;
        }
        MxrRequest mxrRequest=new MxrRequest(Request.Method.POST, URLS.FORWARD_DYNAMIC_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (ResponseHelper.isErrorResponse(response,BindPublishDynamicActivity.this)){
                    int errorCode= ResponseHelper.getResponseHeader(response).getErrCode();
                    // Error 600002 is handled apart from other errors: it posts an event with that
                    // code, the post's clientUuid and source id, and the post is not cached for
                    // retry.
                    if (errorCode==600002){
                        OttoEvent ottoEvent=new OttoEvent();
                        ottoEvent.setErrorCode(600002);
                        ottoEvent.setClientUuid(mTransmitDynamic.getClientUuid());
                        ottoEvent.setSrcId(mTransmitDynamic.getSrcId());
                        ottoEvent.setLocalUpload(false);
                        OttoBus.getInstance().post(ottoEvent);
                    }else {
                        transmitFail();
                    }
                }else {
                    // A successful reply carries an encrypted Body; once decrypted and parsed, the
                    // post is put on the bus. A parse failure only skips that post, and the
                    // success toast still shows.
                    String body = JSONObjectHelper.optString(response, "Body");
                    body = Cryption.decryption(body);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body);
                        Dynamic resultDynamic= OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                        if (resultDynamic!=null){
                            OttoBus.getInstance().post(resultDynamic);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast toast = new Toast(UiUtils.getContext());
                    View inflate = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_dynamic_layout, null);
                    TextView tvShareSuccess = (TextView) inflate.findViewById(R.id.tv_share_success);
                    tvShareSuccess.setText(R.string.transmit_dynamic_success);
                    toast.setView(inflate);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    MyToastUtil.showMyToast(toast, 1000);
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                transmitFail();
            }
        }){
            @Override
            public byte[] getBody() {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("contentWord", mTransmitDynamic.getContentWord());
                if (mTransmitDynamic.getBookContentType()==1){
                    hashMap.put("contentBookId", mTransmitDynamic.getContentBookId());
                    hashMap.put("contentBookLogo", mTransmitDynamic.getContentBookLogo());
                    hashMap.put("contentBookName", mTransmitDynamic.getContentBookName());
                    hashMap.put("contentBookStarlevel", mTransmitDynamic.getContentBookStarlevel());
                }else if (mTransmitDynamic.getBookContentType() ==2){
                    hashMap.put("contentZoneId", mTransmitDynamic.getContentZoneId());
                    hashMap.put("contentZoneName", mTransmitDynamic.getContentZoneName());
                    hashMap.put("contentZoneCover", mTransmitDynamic.getContentZoneCover());
                }
                hashMap.put("contentPic", mTransmitDynamic.getContentPic());
                hashMap.put("userId", mUser.getUserID());
                hashMap.put("userName", mUser.getName());
                hashMap.put("userLogo", mUser.getImagePath());
                hashMap.put("clientUuid", mTransmitDynamic.getClientUuid());
                hashMap.put("bookContentType", mTransmitDynamic.getBookContentType());
                hashMap.put("srcId", mTransmitDynamic.getSrcId());
                hashMap.put("srcUserId", mTransmitDynamic.getSrcUserId());
                hashMap.put("srcUserName", mTransmitDynamic.getSrcUserName());
                hashMap.put("retransmissionWord", mTransmitDynamic.getRetransmissionWord());
                return encryptionBody(hashMap);
            }
        };
        VolleyManager.getInstance().addRequest(mxrRequest);
    }

    /**
     * Marks the forward as not uploaded and adds it to the cached list of unuploaded posts.
     */
    private void transmitFail(){
        mTransmitDynamic.setNotUpLoad(true);
        findDataFromSD(mTransmitDynamic);
    }

    /**
     * 删除图片文件夹
     */
    private void removePhoto() {
        // If publish never built mImgUrls, the cache paths are worked out from the selected
        // images; the size check keeps getContentPicAddress from getting an empty list.
        if (TextUtils.isEmpty(mImgUrls) && mImagePathList != null && mImagePathList.size() > 0) {
            mImgUrls = getContentPicAddress(mImagePathList);
        }
        stringtoList(mImgUrls);
        if (mDeleteImageList.size() > 0) {
            String filePath=mDeleteImageList.get(0);
            File file=new File(filePath);
            File parentFile=file.getParentFile();
            for (int i=0;i<mDeleteImageList.size();i++){
                File f=new File(mDeleteImageList.get(i));
                f.delete();
            }
            // The first image's parent folder is deleted after its files; File.delete removes a
            // directory only when it is empty.
            parentFile.delete();
        }
    }
    /**
     * 将字符串转为list
     */
    private void stringtoList(String imgUrls) {
        // Splits on commas and skips empty pieces. Empty input leaves mDeleteImageList as it was
        // instead of clearing it.
        String[] pathList;
        if (!TextUtils.isEmpty(imgUrls)) {
            pathList = imgUrls.split(",");
            mDeleteImageList.clear();
            for (int i = 0; i < pathList.length; i++) {
                if (!TextUtils.isEmpty(pathList[i]))
                    mDeleteImageList.add(pathList[i]);
            }
        }

    }

    /**
     * The upload callback calls handleMessage directly instead of sending a message, so this code
     * runs inside that callback without passing through a message queue.
     */
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PublishDynamicActivity.PUBLISH_OK) {
                Toast toast = new Toast(UiUtils.getContext());
                View inflate = LayoutInflater.from(UiUtils.getContext()).inflate(R.layout.toast_dynamic_layout, null);
                TextView tvShareSuccess = (TextView) inflate.findViewById(R.id.tv_share_success);
                tvShareSuccess.setText(R.string.public_dynamic_success);
                toast.setView(inflate);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                MyToastUtil.showMyToast(toast, 1000);
                Dynamic dynamic = (Dynamic) msg.obj;
                OttoBus.getInstance().post(dynamic);
            } else if (msg.what == PublishDynamicActivity.PUBLISH_FAILED) {
                Toast.makeText(UiUtils.getContext(), R.string.public_dynamic_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The cache file holds {"list":[...]}; its entries are parsed into mUnUploadDynamicList, the
     * given post is appended last, and the whole list is written back.
     */
    private void findDataFromSD(Dynamic dynamic) {
        mUnUploadDynamicList.clear();
        String fromCache = DreamGroupCacheDataUtilOperate.getDataFromCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE);
        JSONObject jsonObject;
        try {
            if (!TextUtils.isEmpty(fromCache)) {
                jsonObject = new JSONObject(fromCache);
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Dynamic dynamic1 = OperateJsonObject.getDynamicFromJsonObject(jsonArray.getJSONObject(i));
                    mUnUploadDynamicList.add(dynamic1);
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Added even when the cache was empty or failed to parse, so the failed post is always
        // saved.
        mUnUploadDynamicList.add(dynamic);
        writerDataToCache();
    }

    private void writerDataToCache() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < mUnUploadDynamicList.size(); i++) {
                // Each Dynamic's toString() output is parsed as a JSON object; the list replaces
                // the whole cache file.
                JSONObject dynamicJSONObject = new JSONObject(mUnUploadDynamicList.get(i).toString());
                jsonArray.put(dynamicJSONObject);
            }
            jsonObject.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DreamGroupCacheDataUtilOperate.writerDataToCache(MXRConstant.UNUPLOAD_DYNAMIC_DATA_FILE, jsonObject.toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_IMAGE:
                if (resultCode == RESULT_OK) {
                    List<String> path = data.getStringArrayListExtra("select_result");
                    // The selector returns the full selection, so the list is replaced rather than
                    // added to; the same list object is kept because the adapter holds a reference
                    // to it.
                    mImagePathList.clear();
                    if (mImagePathList.size() < 9) {
                        if (path != null && path.size() > 0) {
                            mImagePathList.addAll(path);
                        }
                        // Copies the chosen images into the temporary cache under this post's id;
                        // getContentPicAddress later builds the same cache paths.
                        DynamicUploadHelper.saveImageTemp(mImagePathList, mLocalDynamicID);
                    }
                    // The adapter is null in forward mode, so a new one is created and attached
                    // here.
                    if (mPhotoAdapter != null) {
                        mPhotoAdapter.notifyDataSetChanged();
                    } else {
                        mPhotoAdapter = new GridViewAdapter(mImagePathList, BindPublishDynamicActivity.this);
                        if (mGvPhoto != null) mGvPhoto.setAdapter(mPhotoAdapter);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Returning true consumes the touch. A tap that closes an open keyboard does not reach the
        // grid cells; when the keyboard is already closed the grid handles the tap as usual.
        return mImm.hideSoftInputFromWindow(mBetDynamicInput.getWindowToken(), 0);
    }

    @Override
    public void onGetContentNumber(CharSequence s, int start, int before, int count) {
        // Past 140 characters the counter turns red and the publish button is dimmed and made
        // unclickable. Here the counter shows the number of characters typed, not the number left.
        mCurrentTextNumber = s.length();
        if (TEXT_CONTENT_LIMIT_NUMBER - mCurrentTextNumber < 0) {
            mTvNumber.setTextColor(Color.RED);
            mTvPublish.setTextColor(getResources().getColor(R.color.white_7));
            mTvPublish.setClickable(false);
        } else {
            mTvNumber.setTextColor(getResources().getColor(R.color.edit_hint_color));
            mTvPublish.setTextColor(getResources().getColor(R.color.white_100));
            mTvPublish.setClickable(true);
        }
        mTvNumber.setText(String.valueOf(mCurrentTextNumber));

    }

    // 得到动态地址
    private String getContentPicAddress(List<String> imagePathList) {
        // Each image's cache path is followed by a comma, and the last comma is cut off; for paths
        // a and b the result is "A,B", where A and B are their cache paths. Callers pass only
        // non-empty lists.
        StringBuilder imageURLBuilder = new StringBuilder();
        for (int j = 0; j < imagePathList.size(); j++) {
            imageURLBuilder.append(DynamicUploadHelper.getCachePath(imagePathList.get(j), mLocalDynamicID) + ",");
        }
        return imageURLBuilder.toString().substring(0, imageURLBuilder.toString().length() - 1);
    }

    /**
     * Request code 1 marks a new post and 2 a forward; the event carries the post so subscribers
     * can show it before the server replies.
     */
    private void refreshDynamic(Dynamic dynamic, int requestCode) {
        OttoBus ottoBus = OttoBus.getInstance();
        OttoEvent ottoEvent = new OttoEvent();
        ottoEvent.setDynamic(dynamic);
        ottoEvent.setType(requestCode);
        ottoBus.post(ottoEvent);
    }

    private void hideSoftKeyBoard() {
        if (mImm == null) {
            mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        mImm.hideSoftInputFromWindow(mBetDynamicInput.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The same cleanup as up navigation, run after the default back handling has started
        // closing the activity.
        super.onBackPressed();
        if (!isClickPublish) {
            removePhoto();
        }
    }

    private void setColor(Activity activity, int statusColor, int alpha) {
        // Below Lollipop the status bar color is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(calculateStatusColor(statusColor, alpha));
        }
    }

    /**
     * Scales each RGB channel by 1 - alpha/255, rounds it, and forces full opacity. With alpha 0
     * the color is unchanged; with alpha 51 a red of 200 becomes 200 × 0.8 + 0.5 = 160.5, which
     * truncates to 160.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int calculateStatusColor(int color, int alpha) {
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

}
