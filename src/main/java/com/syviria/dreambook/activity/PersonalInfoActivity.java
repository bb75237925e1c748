/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, age, grade, phone or
 * email, interest labels, and logout. At start the views are filled from the local user database.
 * Server calls then refresh them in a chain (grade list, then the user's profile), writing back to
 * the database and redrawing. Gender, age and grade are picked from one shared bottom popup list,
 * whose mode is in mType and whose pending choice is in mContent; the complete button sends that
 * choice, and the success callback updates database, preferences and views through
 * changEditContent, keyed by mEditType. Avatar changes go from camera or gallery, through an
 * optional crop activity, to ImageUpload, whose complete callback posts the final image URL.
 */
package com.syviria.dreambook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.common.manages.UserCacheManage;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.adapter.MyGradeAdapter;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BusLoadShelfBooks;
import com.syviria.dreambook.model.ChildLabel;
import com.syviria.dreambook.model.Grade;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.DataStatistics;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.GetTemporaryId;
import com.syviria.dreambook.util.GoogleNewLogin;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.RequestHelper;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.upload.ImageUpload;
import com.syviria.dreambook.view.dialog.EditNickNameDialog;
import com.syviria.dreambook.view.dialog.MyReadingGrade;
import com.syviria.dreambook.view.widget.PopupWindowCtrlView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

/**
 * Desc: 个人信息页面
 */
public class PersonalInfoActivity extends ToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ImageUpload.ImageUploadListener {
    /**
     * Mode keys stored in mType; they choose which list the shared popup shows and which request
     * the complete button sends.
     */
    private static final String AVATAR_TYPE = "AvatarType";
    private static final String GENDER_TYPE = "GenderType";
    private static final String AGE_TYPE = "AgeType";
    private static final String GRADE_TYPE = "GradeType";
    private File mCurrentPhotoFile;
    private String mIconPath;
    private ImageView mImgView;
    private View mImgParentView;
    private View mNickNameParentView;
    private TextView mNickNameView;
    private View mGenderParentView;
    private View mAgeParentView;
    private TextView mGenderView;
    private TextView mAgeView;
    private View mPhoneNumParentView;
    private TextView mPhoneNumView;
    private View mEmailParentView;
    private TextView mEmailView;
    private ImageView mNoBindView;
    private ImageView mRightView;
    /**
     * Time of the last accepted click, used by onClick to drop any click that follows within 800
     * ms.
     */
    private long mCurrentTime = 0;
    private View mAttentionParentView;
    private TextView mLabelTextView1;
    private MyGradeAdapter mGradeAdapter;
    private ListView mGradeListView;
    private TextView mCompleteTextView;
    /**
     * Mode of the popup currently or last shown; set by showPopupWindow and read by onItemClick
     * and the complete handler, so it stays null until a popup has been opened.
     */
    private String mType;
    /**
     * Pending choice in the popup. setTextClickable(false) clears it to an empty string, so every
     * disable or dismiss discards the choice.
     */
    private String mContent;
    /**
     * Request codes for onActivityResult; the crop activity uses the literal code 3, which falls
     * between these values.
     */
    private final int REQUEST_CODE_FOR_CAMERA = 1;
    private final int REQUEST_CODE_FOR_GALLERY = 2;
    private final int REQUEST_CODE_FOR_MY_ATTENTION = 4;
    private final int RESET_PASSWORD_SUCCESS = 5;
    private final int REQUEST_CODE_FOR_MY_LABEL = 6;
    // 编辑类型，0：不修改，1：昵称，2：性别，3：年龄，4：电话，5：年级
    private int mEditType = 0;
    private TextView mGradeView;
    private View mGradeParentView;
    /**
     * The popup's root view and its inner panel; the root doubles as the tap-to-close area and the
     * panel is what slides in and out.
     */
    private View mListParentPopupView;
    private View mListChildPopupView;
    private PopupWindow mPopupWindow;
    private Handler mHandler = new Handler();
    private List<ChildLabel> mMyLabelList;
    private int mAccountSource = 0;// 帐号来源 0自己,11facebook,13google
    private ImageView mAccountTypeView, mScreenBlack;
    private View mCurrentAccountView, mParentAvatarView, mInformationParentView, mMyLevelView;
    private TextView mCurrentNickName;
    private TextView mTvLogout;
    /**
     * Age as stored in preferences, either a plain number string or "15+"; passed as the
     * preselected value when the age popup opens.
     */
    private String mUserAge;
    private TextView mMylevelText;
    /**
     * Level shown as "LV" plus this number, computed in onCreate from the launching intent.
     */
    private int currentLevel = 0;
    private Dialog mToastDialog;
    private String mGradeType;//年级下拉框类型
    /**
     * Backing lists for the popup in grade, age and gender mode; onItemClick indexes into
     * whichever one matches mType, so the list for that mode must be built before an item can be
     * tapped.
     */
    private ArrayList<Grade> mGradeList;//后台返回年级
    private ArrayList<Grade> mAgeList;
    private ArrayList<Grade> mGenderList;
    /**
     * Id of the tapped popup item; only grade ids from the server carry meaning, since every age
     * and gender entry is built with id 1.
     */
    private int mGradeID;
    /**
     * Index of the preselected value in the current list, or -1 when none; positions above 0
     * scroll the list to the row before it.
     */
    private int mPosition = -1;
    private String mAge;
    private int mUserId;
    /**
     * Storage key of the most recent avatar upload, in the form userIcon/<userId>_<millis>.
     */
    private String mKey;
    /**
     * Dialog currently shown for nickname editing; dismissDialog closes it before another is
     * created, so only one is open at a time.
     */
    private Dialog mCurrentDialog;

    /**
     * Google 登录
     */
    public GoogleNewLogin mGoogleNewLogin;
    /**
     * Target of the crop activity's output, set by startPhotoZoomNew and read back in the crop
     * result when no bitmap extra is returned.
     */
    Uri uritempFile;
    private View view;

    public String getSelectedGrade() {
        return mSelectedGrade;
    }

    /**
     * Records the grade found in the server profile and, when it is not empty, also makes it the
     * pending popup choice, so the complete button would resend it.
     */
    public void setSelectedGrade(String selectedGrade) {
        this.mSelectedGrade = selectedGrade;
        if (!TextUtils.isEmpty(selectedGrade)) {
            mContent = selectedGrade;
        }
    }

    // 被选中的年级
    private String mSelectedGrade;

    /**
     * Scrolls the popup list so that the given row is at the top.
     */
    public void setPosition(int position) {
        mGradeListView.setSelection(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_layout);
        // The intent value is raised by one up to a cap of 5: 0 becomes LV1, 3 becomes LV4, 4 and
        // 5 both show LV5, and values above 5 pass through unchanged.
        currentLevel = getIntent().getIntExtra("currentLevel", 0);
        if (currentLevel < 5) {
            currentLevel++;
        }
        // Registers on the event bus before the views load; onDestroy unregisters, and the logout
        // path posts to this bus.
        OttoBus.getInstance().register(this);
        // Binds the views, fills them from the database and starts the grade and label requests.
        initView();
        initImageUpload();
        mGoogleNewLogin = new GoogleNewLogin(this);
    }

    /**
     * Builds the age or gender list for the popup, attaches a new adapter that marks accountType
     * as chosen, and scrolls to the preselected row. Any other addType, such as the avatar key,
     * builds no list and only reuses the last mPosition.
     */
    private void initData(String addType, String accountType) {

        // Sixteen entries: the numbers 1 to 15 each followed by the year text, then a last entry
        // of "15", the year text and "+". All use id 1, so only the text tells them apart.
        if (AGE_TYPE.equals(addType)) {
            mAgeList = new ArrayList<Grade>();
            mAgeList.add(new Grade(1, 1 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 2 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 3 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 4 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 5 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 6 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 7 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 8 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 9 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 10 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 11 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 12 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 13 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 14 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, 15 + getResources().getString(R.string.year)));
            mAgeList.add(new Grade(1, "15" + getResources().getString(R.string.year) + "+"));
            mGradeAdapter = new MyGradeAdapter(this, mAgeList, accountType);
            mGradeListView.setAdapter(mGradeAdapter);
            // The match relies on Grade equality with the displayed text; with no match indexOf
            // gives -1 and no scrolling occurs. For example, a match at index 4 scrolls to row 3.
            mPosition = mAgeList.indexOf(new Grade(1, accountType));
        } else if (GENDER_TYPE.equals(addType)) {
            mGenderList = new ArrayList<Grade>();
            mGenderList.add(new Grade(1, getResources().getString(R.string.man)));
            mGenderList.add(new Grade(1, getResources().getString(R.string.woman)));
            mGradeAdapter = new MyGradeAdapter(this, mGenderList, accountType);
            mGradeListView.setAdapter(mGradeAdapter);
            mPosition = mGenderList.indexOf(new Grade(1, accountType));
        }
        // Scrolling to one row above the match keeps the chosen row just below the top rather than
        // at the edge; a match at index 0 needs no scroll.
        if (mPosition > 0) {
            setPosition(mPosition - 1);
        }

    }

    /**
     * Creates the uploader for the userIcon prefix and registers this activity for its progress
     * and complete callbacks before starting it; onDestroy unregisters.
     */
    private void initImageUpload() {
        mImageUpload = new ImageUpload("userIcon");
        mImageUpload.registerListener(this);
        mImageUpload.start();
    }

    private ImageUpload mImageUpload;
    private View mMyLabelView;

    private void initView() {
        view = findViewById(R.id.line);
        // The user id, and the device id looked up with it, are read once here and reused by later
        // requests and by the level dialog.
        mUserId = MXRDBManager.getInstance(this).getLoginUserID();
        mDeviceID = DBUserManager.getInstance().getDeviceId(this, String.valueOf(mUserId));
        // The popup layout is inflated once and reused by every showPopupWindow call; its list and
        // complete button get this activity as listener.
        mListParentPopupView = LayoutInflater.from(this).inflate(R.layout.grade_listview, null, false);
        mListChildPopupView = mListParentPopupView.findViewById(R.id.ll_listView_view);
        mListParentPopupView.findViewById(R.id.fl_edit).setOnClickListener(this);
        mGradeListView = (ListView) mListParentPopupView.findViewById(R.id.lv_grade);
        mGradeListView.setOnItemClickListener(this);
        mCompleteTextView = (TextView) mListParentPopupView.findViewById(R.id.tv_complete);
        // The toolbar back arrow returns RESULT_OK to the caller, the same as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Fixed file the camera writes the captured photo to; its path becomes mIconPath after a
        // capture.
        mCurrentPhotoFile = new File(MXRConstant.PHOTO_TAKE_NAME);
        mImgParentView = findViewById(R.id.ll_img);
        mImgView = (ImageView) findViewById(R.id.civ_img);
        mNickNameParentView = findViewById(R.id.ll_edit_nickname);
        mNickNameView = (TextView) findViewById(R.id.tv_edit_nickname);
        mGenderParentView = findViewById(R.id.ll_edit_gender);
        mGenderView = (TextView) findViewById(R.id.tv_edit_gender);
        mAgeParentView = findViewById(R.id.ll_edit_age);
        mAgeView = (TextView) findViewById(R.id.tv_age);
        mPhoneNumParentView = findViewById(R.id.fl_edit_phonenum);
        mPhoneNumView = (TextView) findViewById(R.id.tv_edit_phonenum);
        mNoBindView = (ImageView) findViewById(R.id.iv_no_bind);
        mRightView = (ImageView) findViewById(R.id.iv_right);
        mEmailParentView = findViewById(R.id.fl_edit_email);
        mEmailView = (TextView) findViewById(R.id.tv_edit_email);
        mGradeParentView = findViewById(R.id.ll_edit_grade);
        mGradeView = (TextView) findViewById(R.id.tv_edit_grade);
        mAttentionParentView = findViewById(R.id.ll_edit_attention);
        mLabelTextView1 = (TextView) findViewById(R.id.tv_edit_attention1);
        mMylevelText = (TextView) findViewById(R.id.text_my_level);
        mMylevelText.setText("LV" + currentLevel);
        mMyLabelView = findViewById(R.id.ll_label);
        mInformationParentView = findViewById(R.id.ll_edit_information);
        mMyLevelView = findViewById(R.id.ll_my_level);
        mTvLogout = (TextView) findViewById(R.id.tv_logout);
        //点击弹出内容区域在布局中
        mListParentPopupView.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        mImgParentView.setOnClickListener(this);
        mNickNameParentView.setOnClickListener(this);
        mGenderParentView.setOnClickListener(this);
        mAgeParentView.setOnClickListener(this);
        mCompleteTextView.setOnClickListener(this);
        mPhoneNumParentView.setOnClickListener(this);
        mEmailParentView.setOnClickListener(this);
        mGradeParentView.setOnClickListener(this);
        mAttentionParentView.setOnClickListener(this);
        mInformationParentView.setOnClickListener(this);
        mMyLevelView.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mCurrentAccountView = findViewById(R.id.fl_current_account);
        mAccountTypeView = (ImageView) findViewById(R.id.iv_account_type);
        mCurrentNickName = (TextView) findViewById(R.id.tv_current_nick_name);
        // 黑色背景
        mScreenBlack = (ImageView) findViewById(R.id.iv_screen_background);
        mScreenBlack.setOnClickListener(this);
        // 头像区域
        mParentAvatarView = findViewById(R.id.ll_parent_avatar);
        // Disables the complete button and clears mContent before any popup exists.
        setTextClickable(false);
        // Local data is shown first; the grade and label requests that follow overwrite the views
        // when their responses arrive.
        saveAndSetUserInfo();
        getGradeName();
        getMyLabelFromServer();
        //隐藏一些功能条目的入口
        mGradeParentView.setVisibility(View.GONE);
        mAttentionParentView.setVisibility(View.GONE);
        mMyLevelView.setVisibility(View.GONE);


    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    @Override
    public void onClick(View v) {
        // Debounce: a click within 800 ms of the last accepted one is dropped without resetting
        // the clock. With an accepted click at 1000 ms, a click at 1500 is ignored and one at 1900
        // is accepted.
        long time = System.currentTimeMillis() - mCurrentTime;
        if (time < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        if(v == null){
            return;
        }
        switch (v.getId()) {
            case R.id.ll_img:
                showPhotoDialog(AVATAR_TYPE, "");
                break;
            case R.id.ll_edit_gender:
                // mEditType records which field is being edited, so that changEditContent, called
                // after the server accepts a change, knows which view to update.
                mEditType = 2;
                // Stored gender 0 means female and any other value means male, matching
                // initUserInfo.
                int mGender = MXRDBManager.getInstance(PersonalInfoActivity.this).getLoginUserGender();
                if (mGender == 0) {
                    mGenderType = MXRConstant.GENDER_TYPE_ENUM.FEMALE;
                } else {
                    mGenderType = MXRConstant.GENDER_TYPE_ENUM.MALE;
                }
                // The current label text is passed as the preselected value, so it must equal an
                // entry of the gender list to be highlighted.
                showPopupWindow(GENDER_TYPE, mListParentPopupView, mListChildPopupView, getTextContent(mGenderView));
                break;
            case R.id.ll_edit_age:
                mEditType = 3;
                // Age uses the raw stored value, such as "7" or "15+", rather than the displayed
                // text.
                showPopupWindow(AGE_TYPE, mListParentPopupView, mListChildPopupView, mUserAge);
                break;
            case R.id.ll_edit_nickname:
                mEditType = 1;

                showEditNickNameDialog(mNickNameView.getText().toString());
                break;
            case R.id.ll_edit_grade:
                mEditType = 5;
                // 掉后台获取年级设置默认
                mGradeType = MXRDBManager.getInstance(PersonalInfoActivity.this).getLoginUserGrade();
                showPopupWindow(GRADE_TYPE, mListParentPopupView, mListChildPopupView, getTextContent(mGradeView));

                break;
            case R.id.ll_edit_attention:
                DataStatistics.getInstance(this).changeUserAttention();
                goEditMyLabelActivity();
                break;
            case R.id.tv_logout:
                // Logout asks for confirmation in a dialog that cannot be cancelled; the positive
                // button first obtains a new temporary user id and only then logs out locally.
                MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(false)
                        .content(getResources().getString(R.string.logout_account_message))
                        .positiveText(getResources().getString(R.string.quit))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                GetTemporaryId.getUserID(PersonalInfoActivity.this, new GetTemporaryId.TemporaryListener() {
                                    @Override
                                    public void onDetailSuccess(int id) {
                                        MXRDBManager manager = MXRDBManager.getInstance(PersonalInfoActivity.this);
                                        // The age is read before logoutBy so that it can be
                                        // written back to preferences and the database afterwards,
                                        // carrying it over to the temporary user.
                                        String age = manager.getLoginAge();
                                        manager.updateUserId(id);
                                        manager.logoutBy();
                                        UserCacheManage.get().setUserId(id);
                                        // The cache gets the new id and a fresh request header, so
                                        // later requests run as the temporary user.
                                        UserCacheManage.get().setHeaderKey(RequestHelper.getHeaderStr());
                                        MainApplication.getInstance().identify("" + id);
                                        // Signs out of the external sign-in session only when it
                                        // still has a current user.
                                        if (mGoogleNewLogin != null && mGoogleNewLogin.mAuth.getCurrentUser() != null) {
                                            mGoogleNewLogin.mAuth.signOut();
                                            mGoogleNewLogin.mGoogleSignInClient.signOut();
                                        }
                                        PreferenceKit.putString(PersonalInfoActivity.this, "user_age", age);
                                        MXRDBManager.getInstance(PersonalInfoActivity.this).updateUserAge(age);
                                        // Posting BusLoadShelfBooks tells subscribers to reload
                                        // shelf books for the new user before this screen closes.
                                        OttoBus.getInstance().post(new BusLoadShelfBooks());
                                        finish();
                                    }

                                    @Override
                                    public void onDetailFailed() {

                                    }
                                });

                            }
                        }).negativeText(getResources().getString(R.string.cancel_message))
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            // Cancel, the dismiss text and the dark background each close the popup.
            case R.id.btn_cancel:
                dismissPopupWindow();
                break;
            case R.id.tv_dismiss:
                dismissPopupWindow();
                break;
            case R.id.iv_screen_background:
                dismissPopupWindow();
                break;
            case R.id.ll_my_level:
                DataStatistics.getInstance(this).myLevel();
                goMyGrade();
                break;
            case R.id.tv_complete:
                // Sends the pending choice for the current mode. mContent is non-empty only after
                // a list tap or a preselected value, since the button is disabled otherwise.
                if (mType.equals(AGE_TYPE)) {
                    // Removes the year_old text from the choice before passing it to changeAge.
                    String age = mContent.replace(PersonalInfoActivity.this.getString(R.string.year_old), "");
                    changeAge(age);
                } else if (mType.equals(GRADE_TYPE)) {
                    changeGradeName(mGradeID, mContent);
                } else if (mType.equals(GENDER_TYPE)) {
                    // Text equal to the woman string sends 0; any other text, including the man
                    // string, sends 1.
                    if (getResources().getString(R.string.woman).equals(mContent)) {
                        changeGender(0);
                    } else {
                        changeGender(1);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the reading level dialog for this user and device.
     */
    public void goMyGrade() {
        MyReadingGrade myReadingGrade = MyReadingGrade.newInstance(mUserId, mDeviceID);
        myReadingGrade.setmContext(this);
        myReadingGrade.show(getSupportFragmentManager(), "myGrade");
    }

    private void goEditMyAttentionActivity() {
        Intent intent = new Intent(this, EditMyAttentionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_MY_ATTENTION);
    }

    private void goEditMyLabelActivity() {
        Intent intent = new Intent(this, EditMyLabelActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FOR_MY_LABEL);
    }

    /**
     * Queues the avatar file for upload under a new key. If the crop output small.jpg exists on
     * external storage, that file is uploaded in place of iconUrl. For user 42 at time 1000 ms the
     * key is userIcon/42_1000.
     */
    private void uploadAvatarIcon(String iconUrl) {
        mKey = "userIcon" + "/" + mUserId + "_" + System.currentTimeMillis();
        File newFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        if (newFile.exists())
        {
            mImageUpload.add(Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg", mKey);
        } else {
            mImageUpload.add(iconUrl, mKey);
        }
    }

    /**
     * Handles only RESULT_OK results; other results go straight to the superclass call at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            switch (requestCode) {
                case REQUEST_CODE_FOR_CAMERA:
                    DataStatistics.getInstance(this).changeUserHeadImage();
                    // 把照片存储路径赋值给全局变量
                    mIconPath = mCurrentPhotoFile.getAbsolutePath();
                    // 调用zoom方法裁剪图片
                    if (!startPhotoZoomNew(this, Uri.fromFile(mCurrentPhotoFile))) {
                        // Reached only when no crop activity could be started: the camera's small
                        // bitmap in the data extra, if there is one, is shown, and the full photo
                        // file is uploaded.
                        if (data != null) {
                            bitmap = data.getParcelableExtra("data");
                            if (bitmap != null) {
                                mImgView.setImageBitmap(bitmap);
                                uploadAvatarIcon(mIconPath);
                            }
                        }
                    }

                    break;
                case REQUEST_CODE_FOR_GALLERY:
                    DataStatistics.getInstance(this).changeUserHeadImage();
                    if (data != null) {
                        // The image selector returns its picks under select_result; in single mode
                        // only the first path is used.
                        List<String> paths = data.getStringArrayListExtra("select_result");
                        if (paths == null || paths.size() == 0) {
                            Toast.makeText(this, getString(R.string.resource_path_not_found), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String path = paths.get(0);
                        mIconPath = path;
                        // Cropping is tried first; the direct decoding below runs only when no
                        // crop activity exists.
                        if (!startPhotoZoomNew(this, Uri.fromFile(new File(path)))) {
                            // Decodes the file directly when its name ends in jpg or png and it
                            // exists; other files are neither shown nor uploaded.
                            if (!TextUtils.isEmpty(path) && (path.endsWith("jpg") || path.endsWith("png")) && new File(path).exists()) {
                                bitmap = ARUtil.getInstance().createChangedImage(path);
                                if (bitmap != null) {
                                    // A stored orientation of 90, 180 or 270 degrees is undone by
                                    // rotating the bitmap by that angle; any other value leaves it
                                    // as it is.
                                    int type = ARUtil.getInstance().getImageOrientation(path);

                                    switch (type) {
                                        case 270:
                                            bitmap = ARUtil.getInstance().rotate(bitmap, 270);
                                            break;
                                        case 180:
                                            bitmap = ARUtil.getInstance().rotate(bitmap, 180);
                                            break;
                                        case 90:
                                            bitmap = ARUtil.getInstance().rotate(bitmap, 90);
                                            break;
                                        default:
                                            break;

                                    }
                                }
                                mImgView.setImageBitmap(bitmap);
                                uploadAvatarIcon(mIconPath);
                            }
                        }

                    }
                    break;
                // Result of the crop started by startPhotoZoomNew with code 3. The bitmap extra is
                // used when present; otherwise the image is decoded from uritempFile, and a failed
                // read leaves nothing shown or uploaded.
                case 3:
                    if (data != null) {
                        bitmap = data.getParcelableExtra("data");
                        if (bitmap != null) {
                            mImgView.setImageBitmap(bitmap);
                            // mIconPath still holds the source photo path, but uploadAvatarIcon
                            // prefers the crop output file when it exists.
                            uploadAvatarIcon(mIconPath);
                        } else {
                            InputStream in = null;
                            try {
                                in = getContentResolver().openInputStream(uritempFile);
                                bitmap = BitmapFactory.decodeStream(in);
                            } catch (Exception e) {

                            } finally {
                                // The stream is closed in finally whether decoding succeeded or
                                // threw.
                                if (in != null) {
                                    try {
                                        in.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            if (bitmap != null) {
                                mImgView.setImageBitmap(bitmap);
                                uploadAvatarIcon(mIconPath);
                            }
                        }
                    }
                    break;
                // EditMyLabelActivity returns the chosen labels under list; their count is shown
                // and their attention ids are sent in one request.
                case REQUEST_CODE_FOR_MY_LABEL:
                    List<ChildLabel> list = (List<ChildLabel>) data.getSerializableExtra("list");
                    showMyAttention(list);
                    Integer[] key = new Integer[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        key[i] = ((ChildLabel) list.get(i)).getAttentionId();
                    }
                    addMyLabelTag(key);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Starts the system crop action on uri with a 1:1 ratio and a 300 by 300 output, written as
     * JPEG to small.jpg on external storage. Returns true only when the activity started; it
     * returns false for a null uri or when no app handles the action, which lets callers fall back
     * to the uncropped image.
     */
    public boolean startPhotoZoomNew(Activity activity, Uri uri) {
        boolean flag = false;
        if (uri == null) {
            return false;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The output location is kept in uritempFile for the crop result branch.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(intent, 3);
            flag = true;
        } catch (ActivityNotFoundException e) {
        }
        return flag;
    }

    /**
     * Loads the stored avatar via Picasso, with the default icon as placeholder and on error; an
     * empty path, or the values register or login, show the default icon without loading.
     */
    private void initAvatarImage() {
        String imgPath = MXRDBManager.getInstance(this).getLoginUserImgPath();
        if (!TextUtils.isEmpty(imgPath)) {
            if (!imgPath.equals("register") && !imgPath.equals("login")) {
                Picasso.with(this).load(imgPath).placeholder(R.drawable.snaplearn_icon).error(R.drawable.snaplearn_icon)
                        .into(mImgView);
            } else {
                mImgView.setImageResource(R.drawable.snaplearn_icon);
            }
        } else {
            mImgView.setImageResource(R.drawable.snaplearn_icon);
        }
    }

    /**
     * Acts only while the popup is showing: hides the dark background and disables the complete
     * button, which also clears mContent.
     */
    private void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mScreenBlack.setVisibility(View.GONE);
            setTextClickable(false);
        }
    }

    // 设置textview是否可点击
    private void setTextClickable(boolean isClick) {
        if (isClick) {
            mCompleteTextView.setClickable(true);
            // Alpha 0.8 marks the enabled state and 0.4 the disabled one.
            mCompleteTextView.setAlpha(0.8f);
        } else {
            // Disabling also discards the pending choice, so callers that enable the button must
            // set mContent afterwards, as showPopupWindow does.
            mContent = "";
            mCompleteTextView.setClickable(false);
            mCompleteTextView.setAlpha(0.4f);
        }
    }

    private void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    /**
     * Replaces any open dialog with a nickname editor seeded with the current nickname text.
     */
    private void showEditNickNameDialog(final String accountType) {
        dismissDialog();
        mCurrentDialog = new EditNickNameDialog(this, accountType);
        mCurrentDialog.show();
    }

    /**
     * Both age helpers need mContent shaped like "3-6": min parses the part before the first '-',
     * giving 3, and max parses the part after it, giving 6. Without a '-', getMinAge throws, while
     * getMaxAge parses the whole string.
     */
    public int getMinAge() {
        int indexValue = mContent.indexOf("-");
        return Integer.parseInt(mContent.substring(0, indexValue));
    }

    public int getMaxAge() {
        int indexValue = mContent.indexOf("-");
        return Integer.parseInt(mContent.substring(indexValue + 1));
    }

    /**
     * Opens the shared popup in the given mode. accountType is the current value; when present it
     * enables the complete button and becomes the pending choice, so pressing complete without
     * tapping resends it.
     */
    private void showPopupWindow(String type, View parentView, final View childView, String accountType) {
        mType = type;
        if (TextUtils.isEmpty(accountType)) {
            setTextClickable(false);
        } else {
            setTextClickable(true);
            mContent = accountType;
        }
        //加载数据  用户选择的年级
        if (GRADE_TYPE.equals(type)) {
            // Grade mode reloads the grade list from the server, so the list fills in after the
            // popup appears; age and gender lists are built at once.
            getGradeName();
        } else {
            initData(type, accountType);
        }
        // A new popup is created on every call around the same reused layout view.
        mPopupWindow = new PopupWindowCtrlView(this, parentView);
        childView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        mPopupWindow.showAtLocation((View) findViewById(R.id.ll_parent_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Any dismiss, including by the back key or a tap elsewhere, disables the complete button
        // and clears the choice.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextClickable(false);
            }
        });
        // Tapping the root area outside the panel plays the slide-out animation and dismisses 200
        // ms later so the animation can run; this replaces any earlier listener on the root view.
        parentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                childView.startAnimation(AnimationUtils.loadAnimation(
                        PersonalInfoActivity.this, R.anim.push_bottom_out));
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPopupWindow.dismiss();

                    }
                }, 200);

            }
        });
    }

    /**
     * Resets the complete button, then offers camera or gallery. Camera writes to
     * mCurrentPhotoFile under code 1; gallery opens the single-pick image selector without its
     * camera tile under code 2. A missing activity is only logged.
     */
    private void showPhotoDialog(String type, String accountType) {
        setTextClickable(false);
        initData(type, accountType);
        String[] stringItems = {
                getResources().getString(R.string.camera_get),
                getResources().getString(R.string.gallery_get)
        };
        MaterialDialogUtil.getDialogCtrlView(this).getBuilder().cancelable(true)
                .canceledOnTouchOutside(true).items(stringItems)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int position, CharSequence text) {
                        if (position == 0) {
                            try {
                                // 访问摄像头
                                Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
                                // 启动活动
                                startActivityForResult(intentPhoto, REQUEST_CODE_FOR_CAMERA);
                            } catch (ActivityNotFoundException e) {
                                Log.e("DreamBook", "IMAGE_CAPTURE ActivityNotFoundException error");
                            }
                        } else if (position == 1) {
                            try {
                                MultiImageSelector.create()
                                        .showCamera(false) // 是否显示相机
                                        .single() // 单选模式
                                        .origin(new ArrayList<String>()) // 默认已选择图片
                                        .start(PersonalInfoActivity.this, REQUEST_CODE_FOR_GALLERY);


                            } catch (ActivityNotFoundException e) {
                                Log.e("DreamBook", "Intent.ACTION_GET_CONTENT ActivityNotFoundException error");
                            }
                        }
                    }
                }).show();
    }

    /**
     * Applies a value the server has accepted to the view that mEditType names and records a
     * statistics event; 0 or any other unknown type does nothing.
     */
    public void changEditContent(String content) {
        switch (mEditType) {
            case 1:
                DataStatistics.getInstance(this).changeUserNickName();
                mNickNameView.setText(content);
                // For accounts whose source is not 0, the account header shows the nickname, so it
                // is updated too.
                if (mAccountSource != 0) {
                    mCurrentNickName.setText(content);
                }
                break;
            case 2:
                DataStatistics.getInstance(this).changeUserGender();
                mGenderView.setText(content);
                break;
            case 3:
                DataStatistics.getInstance(this).changeUserAge();
                mUserAge = content;
                // "15+" is shown as 15, the year text, then "+"; any other value is shown as
                // itself followed by the year text, so "7" shows as 7 plus the year text.
                if ("15+".equals(mUserAge)) {
                    mAgeView.setText("15" + getString(R.string.year) + "+");
                } else {
                    mAgeView.setText(mUserAge + getString(R.string.year));
                }
                break;
            case 4:
                DataStatistics.getInstance(this).bindPhone();
                mPhoneNumView.setText(content);
                // Once a phone is bound, its row is locked and the row's arrow and unbound marker
                // are hidden.
                mPhoneNumParentView.setClickable(false);
                mRightView.setVisibility(View.INVISIBLE);
                mNoBindView.setVisibility(View.GONE);
                break;
            case 5:
                DataStatistics.getInstance(this).changeUserGrade();
                mGradeView.setText(content);
                break;
            default:
                break;

        }
    }

    /**
     * Returns RESULT_OK, like the toolbar arrow, and closes any open popup before finishing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        dismissPopupWindow();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Empty messages are skipped; the shown dialog is kept so that dismissToastDialog can close
     * it.
     */
    public void showToastDialog(String mMessageInfo) {
        if (!TextUtils.isEmpty(mMessageInfo)) {
            mToastDialog = MethodUtil.getInstance().showToast(this, mMessageInfo);
        }
    }

    public void dismissToastDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    /**
     * Posts the chosen attention ids as attentionList in a body built by encryptionBody. The
     * response is only checked for errors and nothing is updated locally.
     */
    private void addMyLabelTag(final Integer[] key) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.HANDLE_LABELS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("attentionList", key);
                return encryptionBody(params);

            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Fetches the user's profile, with the user id encrypted and Base64-encoded into the URL, and
     * matches its userGrade against list to find the grade name. Called from getGradeName once the
     * grade list has arrived.
     */
    private void getMyGrade(final List<Grade> list) {
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_MY_GRADE + Base64.encode(Cryption.encryption(String.valueOf(mUserId), true)), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Responses that arrive while mVisible is false are ignored.
                        if (!mVisible) {
                            return;
                        }
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        }
                        String body = Cryption.decryption(response.optString("Body"));
                        mMyLabelList = new ArrayList<ChildLabel>();
                        User user=new User();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int gradeId = jsonObject.optInt("userGrade");
                            user.setUserID(jsonObject.optInt("userID"));
                            jsonObject.optString("userFullName");
                            user.setName(jsonObject.optString("userNickName"));
                            user.setGender(jsonObject.optInt("userSex"));
                            jsonObject.optString("userBirthday");
                            user.setAccount(jsonObject.optString("userPhone"));
                            response.optInt("userLevel");
                            // Age is not taken from the response; the database write below uses
                            // mUserAge.
                            user.setAge(mAge);

                            String attention = jsonObject.optString("attention");
                            JSONArray array = new JSONArray(attention);
                            // Each grade whose id equals userGrade sets the grade text, the saved
                            // grade id and the selected grade.
                            for (Grade mgrade : list) {
                                if (gradeId == mgrade.getGradeID()) {
                                    mGradeView.setText(mgrade.getGradeName());
                                    user.setGrade(mgrade.getGradeName());
                                    ARUtil.getInstance().saveGradeID(PersonalInfoActivity.this, gradeId, mUserId);
                                    setSelectedGrade(mgrade.getGradeName());
                                }
                            }
                            // 信息同步到数据库
                            MXRDBManager.getInstance(PersonalInfoActivity.this).updateUserNickName(user.getName());
                            MXRDBManager.getInstance(PersonalInfoActivity.this).updateUserGenderAndAgeAndGrade(user.getGender(), mUserAge, user.getGrade());
                            // Re-reading the database refreshes all profile views with the synced
                            // values.
                            saveAndSetUserInfo();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Reads the stored user and refreshes the avatar and the profile views; a missing user leaves
     * the text views untouched.
     */
    private void saveAndSetUserInfo() {

        User user = MXRDBManager.getInstance(PersonalInfoActivity.this).getUserIfExist();

        initAvatarImage();
        initUserInfo(user);
    }

    /**
     * Fills the profile views from a user record, treating the literal string "null" as empty.
     * Source 0 is an own account, either phone or email; other sources hide the phone and email
     * rows and show an account icon.
     */
    private void initUserInfo(User mUserInfo) {
        if (mUserInfo != null) {
            String name = mUserInfo.getName();
            if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
                mNickNameView.setText(name);
            }

            // Gender 0 shows the female label; every other value shows male.
            if (mUserInfo.getGender() == 0) {
                mGenderType = MXRConstant.GENDER_TYPE_ENUM.FEMALE;
                mGenderView.setText(R.string.login_female);
            } else {
                mGenderType = MXRConstant.GENDER_TYPE_ENUM.MALE;
                mGenderView.setText(R.string.login_male);
            }

            // Age comes from preferences rather than from the user record.
            mUserAge = PreferenceKit.getString(this, "user_age");
            mAccountSource = mUserInfo.getAccountSource();
            if ("15+".equals(mUserAge)) {
                mAgeView.setText("15" + getString(R.string.year) + "+");
            } else {
                mAgeView.setText(mUserAge + getString(R.string.year));
            }

            if (mAccountSource == 0) {
                String account = mUserInfo.getAccount();
                try {
                    // A digits-only account is treated as a phone number: it is shown, the email
                    // row and divider are hidden, and the phone row is locked.
                    if (!TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account) && !"null".equals(account)) {
                        mPhoneNumView.setText(mUserInfo.getAccount());
                        mEmailParentView.setVisibility(View.GONE);
                        mPhoneNumParentView.setClickable(false);
                        mRightView.setVisibility(View.INVISIBLE);
                        mNoBindView.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        // Masks the fourth to seventh digits: "12345678901" shows as
                        // "123****8901". The account needs at least 11 characters; a shorter one
                        // makes substring throw, and the catch below skips the remaining updates.
                        mCurrentNickName.setText(account.substring(0, 3) + "****" + account.substring(7, 11));
                        mAccountTypeView.setVisibility(View.GONE);
                    } else {
                        mCurrentNickName.setText(account.substring(0, 1) + "****" + account.substring(account.indexOf("@"), account.length()));
                        mAccountTypeView.setVisibility(View.GONE);
                        mEmailView.setText(mUserInfo.getAccount());

                        // A phone bound to an email account is shown, and the phone row is locked.
                        String bindPhone = mUserInfo.getBindPhone();
                        if (!TextUtils.isEmpty(bindPhone) && !"null".equals(bindPhone)) {
                            mNoBindView.setVisibility(View.GONE);
                            mPhoneNumView.setText(mUserInfo.getBindPhone());
                            mRightView.setVisibility(View.INVISIBLE);
                            mPhoneNumParentView.setClickable(false);

                        }
                    }
                } catch (Exception e) {

                }
            } else {
                mPhoneNumParentView.setVisibility(View.GONE);
                mEmailParentView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                // Sources 11 and 13 each set their own account icon; any other source keeps the
                // icon from the layout.
                if (mUserInfo.getAccountSource() == 11) {
                    mAccountTypeView.setImageResource(R.drawable.icon_facebook);
                } else if (mUserInfo.getAccountSource() == 13) {
                    mAccountTypeView.setImageResource(R.drawable.icon_profile_google);
                }
                mCurrentNickName.setText(mUserInfo.getName());
            }
        }
    }

    private String mDeviceID = null;
    private MXRConstant.GENDER_TYPE_ENUM mGenderType = MXRConstant.GENDER_TYPE_ENUM.MALE;


    /**
     * Loads all grades from the server, rebuilds the popup list in grade mode with the current
     * grade text marked and scrolled to, then chains into getMyGrade. With no network a toast
     * dialog is shown and neither request runs.
     */
    public void getGradeName() {
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            showToastDialog(getString(R.string.network_error));
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_GRADE, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!mVisible) {
                            return;
                        }
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        }
                        String jsonString = Cryption
                                .decryption(response.optString("Body"));
                        // A fresh list replaces the old one on each response, so onItemClick
                        // indexes the latest grades.
                        mGradeList = new ArrayList<Grade>();
                        try {
                            JSONArray array = new JSONArray(jsonString);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Grade grade = new Grade();
                                grade.setGradeID(jsonObject.optInt("gradeID"));
                                grade.setGradeName(jsonObject.optString("gradeName"));
                                mGradeList.add(grade);
                            }
                            mGradeAdapter = new MyGradeAdapter(PersonalInfoActivity.this, mGradeList, getTextContent(mGradeView));
                            // 设置选中状态
                            mGradeListView.setAdapter(mGradeAdapter);
                            mPosition = mGradeList.indexOf(new Grade(1, getTextContent(mGradeView)));
                            if (mPosition > 0) {
                                setPosition(mPosition - 1);
                            }
                            getMyGrade(mGradeList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Shows the please_choose text for an empty list, otherwise the count, for example num_label
     * formatted with 3 for three labels.
     */
    private void showMyAttention(List<ChildLabel> list) {
        if (list.size() == 0 || list == null) {
            mLabelTextView1.setText(R.string.please_choose_t);
            mLabelTextView1.setVisibility(View.VISIBLE);
        } else {
            mLabelTextView1.setText(String.valueOf(getResources().getString(R.string.num_label, list.size())));
            mLabelTextView1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the uploaded avatar URL on the server under logo and shows a toast on success.
     */
    private void updateInfo(final String iconUrl) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.CHANGE_AVATAR_ICON, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!mVisible) {
                            return;
                        }
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        }
                        Toast.makeText(PersonalInfoActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("logo", iconUrl);
                return encryptionBody(params);
            }
        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Posts the new grade id with the user id, which is read from the database when the body is
     * built. On success the database, the saved grade id and the grade view are updated and the
     * popup closes; on error the popup stays open.
     */
    public void changeGradeName(final int gradeId, final String gradeName) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.CHANGE_GRADE, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!mVisible) {
                            return;
                        }
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        }
                        MXRDBManager.getInstance(PersonalInfoActivity.this).updateUserGrade(gradeName);
                        ARUtil.getInstance().saveGradeID(PersonalInfoActivity.this, gradeId, mUserId);
                        changEditContent(gradeName);
                        Toast.makeText(PersonalInfoActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                        dismissPopupWindow();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                int userId = MXRDBManager.getInstance(PersonalInfoActivity.this).getLoginUserID();
                params.put("userID", userId);
                params.put("gradeID", gradeId);
                return encryptionBody(params);

            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Saves the age. "15+" is sent as 16, while the original text is stored locally; "7" is both
     * sent and stored as 7. The network is checked before any request is built.
     */
    public void changeAge(final String userAge) {
        if (ConnectServerFacade.getInstance().checkNetwork(this) == null) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }

        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.SAVE_AGE, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!mVisible) {
                            return;
                        }
                        if (ResponseHelper.isErrorResponse(response,
                                PersonalInfoActivity.this)) {
                            // Server errors show the header's error message and leave the popup
                            // open.
                            ResponseHeader responseHeader = ResponseHelper
                                    .getResponseHeader(response);
                            MethodUtil.getInstance().showToast(PersonalInfoActivity.this, responseHeader.getErrMsg());
                            return;
                        }
                        MXRDBManager.getInstance(PersonalInfoActivity.this).updateUserAge(userAge);
                        PreferenceKit.putString(PersonalInfoActivity.this, "user_age", userAge);
                        changEditContent(userAge);
                        Toast.makeText(PersonalInfoActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                        dismissPopupWindow();
                        //用户修改年龄后换个广告
                        Intent intent = new Intent();
                        intent.setAction("refresh_banner");
                        sendBroadcast(intent);
                        // Along with the refresh_banner broadcast, removes the .file_advert file
                        // and sets the adv_click flag to false.
                        FileKit.remove(PersonalInfoActivity.this, ".file_advert");
                        PreferenceKit.putBoolean(PersonalInfoActivity.this, "adv_click", false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                String age = userAge;
                if (userAge.equals("15+")) {
                    age = "16";
                }
                params.put("age", age);
                return encryptionBody(params);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Posts sex 0 or 1 with the user id as a string. On success the gender view shows the woman
     * text for 0 or the man text for 1 and the database is updated; the toast and the dismiss run
     * only after a non-error response.
     */
    public void changeGender(final int checkGender) {
        MxrRequest request = new MxrRequest(Request.Method.POST, URLS.USER_URL + "/update/sex", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (!mVisible) {
                            return;
                        }
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        } else {
                            if (checkGender == 0) {
                                changEditContent(PersonalInfoActivity.this.getResources().getString(R.string.woman));
                            } else {
                                changEditContent(PersonalInfoActivity.this.getResources().getString(R.string.man));
                            }
                            MXRDBManager.getInstance(PersonalInfoActivity.this).updateUserGender(checkGender);
                        }
                        Toast.makeText(PersonalInfoActivity.this, R.string.revise_success, Toast.LENGTH_SHORT).show();
                        dismissPopupWindow();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                int userId = MXRDBManager.getInstance(PersonalInfoActivity.this).getLoginUserID();
                params.put("userId", String.valueOf(userId));
                params.put("sex", checkGender);
                return encryptionBody(params);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Loads the user's labels as attentionId and attentionName pairs and shows their count in the
     * attention row.
     */
    private void getMyLabelFromServer() {
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_MY_LABEL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (ResponseHelper.isErrorResponse(response, PersonalInfoActivity.this)) {
                            return;
                        }
                        String body = Cryption.decryption(response.optString("Body"));
                        List<ChildLabel> list = new ArrayList<ChildLabel>();
                        try {
                            JSONArray array = new JSONArray(body);
                            for (int i = 0; i < array.length(); i++) {
                                ChildLabel childLabel = new ChildLabel();

                                int attentionId = array.optJSONObject(i).optInt("attentionId");
                                String attentionName = array.optJSONObject(i).optString("attentionName");

                                childLabel.setAttentionId(attentionId);
                                childLabel.setAttentionName(attentionName);

                                list.add(childLabel);
                            }
                            showMyAttention(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print("error");
                    }
                });

        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Unregisters from the uploader and the event bus, then closes any toast dialog still showing.
     */
    @Override
    protected void onDestroy() {
        mImageUpload.unregisterListener(this);
        OttoBus.getInstance().unregister(this);
        super.onDestroy();
        dismissToastDialog();
    }

    /**
     * 获取TextView的字符串
     */
    private String getTextContent(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Stores the tapped entry of the current mode's list in mGradeID and mContent, marks it in the
     * adapter, and enables the complete button when the text is not empty. position indexes
     * straight into that list, so the adapter must be backed by the same list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_grade:
                if (mType.equals(GRADE_TYPE)) {
                    mGradeID = mGradeList.get(position).getGradeID();
                    mContent = mGradeList.get(position).getGradeName();
                } else if (mType.equals(AGE_TYPE)) {
                    mGradeID = mAgeList.get(position).getGradeID();
                    mContent = mAgeList.get(position).getGradeName();
                } else if (mType.equals(GENDER_TYPE)) {
                    mGradeID = mGenderList.get(position).getGradeID();
                    mContent = mGenderList.get(position).getGradeName();
                }
                mGradeAdapter.setContent(mContent);
                mGradeAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(mContent)) {
                    setTextClickable(true);
                }
                break;
        }
    }

    /**
     * Upload progress is not displayed.
     */
    @Override
    public void progress(String key, double percent) {

    }

    /**
     * Called by ImageUpload when an upload ends. Only on success is the public URL,
     * AVATAR_IMAGE_URL plus key, sent to the server and stored locally; a failure changes nothing
     * here, though the new image is already on screen.
     */
    @Override
    public void complete(String key, boolean success) {
        if (success) {
            updateInfo(MXRConstant.AVATAR_IMAGE_URL + key);
            MXRDBManager.getInstance(this).updateUserImagePath(MXRConstant.AVATAR_IMAGE_URL + key);
        }
    }

}
