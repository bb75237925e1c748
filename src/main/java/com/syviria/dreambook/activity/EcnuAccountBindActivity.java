/*
 * Binds an extra account to the logged-in user. The user types an account and a password; the bind
 * button unlocks once both fields have text, and a click sends them to the server on a worker
 * thread. The resulting User comes back through MyHandler to handleMyMessage on the main thread.
 * On success the entered credentials are stored as an authorized AuthUser and application flags
 * are set. The mode passed as KEY_BIND_DOWNLOAD_TYPE then picks a follow-up: open the book detail,
 * queue a cached external book, announce an unlock or re-queue an update, each followed by a
 * delayed navigation call. The intent extras are read before initView, which depends on
 * mStoreBook.
 */
package com.syviria.dreambook.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.R;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.fragment.ShelfPageFragment;
import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.AuthUser;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BusBookUnlocked;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.ToastUtil;
import com.syviria.dreambook.util.db.DBBookUpdateManager;
import com.syviria.dreambook.util.db.DBSerialManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import java.lang.ref.WeakReference;

public class EcnuAccountBindActivity extends ToolbarActivity implements View.OnClickListener {

    private EditText mEditTextAccount;
    private EditText mEditTextPassword;
    private RelativeLayout mButtonAuth;
    private Button mButtonBack;
    private TextView mTextViewContactService;
    /**
     * Bit mask of which fields hold text: bit LOGIN_ACCOUNT (1) for the account and bit
     * LOGIN_PASSWORD (2) for the password; the bind button is enabled only at 3.
     */
    private int mCount = 0;

    /**
     * LOGIN_ACCOUNT and LOGIN_PASSWORD are distinct single bits, so they can be combined in mCount
     * and also tag each TextChangedListener.
     */
    private final int LOGIN_ACCOUNT = 1;
    private final int LOGIN_PASSWORD = 2;
    private final int AUTH_ENABLED = 3;

    private Dialog mToastDialog;
    private Dialog mCurrentDialog;
    private long mCurrentTime = 0;

    /**
     * Set by the caller through the KEY_BIND_DOWNLOAD_TYPE extra (default 0). handleMyMessage runs
     * a follow-up only for 0 to 3; any other value leaves the screen open after a successful bind
     * without saving the AuthUser.
     */
    private int mDownloadType = 0;
    private StoreBook mStoreBook;
    private ProgressBar mProgressbar;//等待层
    private TextView mTvBindBtn;//绑定按钮字样

    /**
     * Bound to the main looper when the activity is constructed, so login results posted from the
     * worker thread in userLogin are handled on the UI thread; MyHandler holds only a weak
     * reference.
     */
    private Handler mHandler = new MyHandler(this);

    private static class MyHandler extends android.os.Handler {

        private final WeakReference<EcnuAccountBindActivity> mActivity;

        public MyHandler(EcnuAccountBindActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null && msg != null) {
                mActivity.get().handleMyMessage(msg);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mDownloadType = intent.getIntExtra("KEY_BIND_DOWNLOAD_TYPE", 0);
            // Stays null when the extra is absent, and every later read of mStoreBook checks it
            // for null first.
            mStoreBook = (StoreBook) intent.getSerializableExtra("storeBook");
        }
        // The extras are read before initView because initView chooses the auth text from
        // mStoreBook's press ID.
        setContentView(R.layout.activity_ecnu_account_bind_layout);
        initView();
        setListener();
    }

    private void handleMyMessage(Message msg) {
        if (msg != null) {
            // obj is the User returned by uploadUserLoginInfo, or null, in which case only the
            // dialogs and the progress bar are cleared.
            final User userCenter = (User) msg.obj;
            dismissDialog();
            dismissToastDialog();
            hideProgressbar();
            if (userCenter != null) {
                // A positive back code counts as failure. Otherwise an account type of 1 marks a
                // successful bind, and any other type falls through to the failure toast at the
                // end.
                if (userCenter.getUserBackCode() > 0) {
                    hideProgressbar();
                    Toast.makeText(EcnuAccountBindActivity.this, R.string.str_bind_failed, Toast.LENGTH_SHORT).show();
                } else if (userCenter.getAccountType() == 1) {
                    // 绑定成功
                    hideProgressbar();
                    ToastUtil.showSuccessToast(getResources().getString(R.string.str_bind_success)).show();
                    // The unlock serial is stored only when the store book carries a non-empty
                    // serial number.
                    if (mStoreBook != null && !TextUtils.isEmpty(mStoreBook.getSerialNum())) {
                        DBSerialManager.getInstance().saveUnlockSerialNum(EcnuAccountBindActivity.this, mStoreBook.getSerialNum());
                    }
                    switch (mDownloadType) {
                        case 0: {
                            saveAuthUser(userCenter);
                            // The delayed steps are posted on the button view so they run on the
                            // UI thread; mode 0 waits 2000 ms and the other modes 1000 ms.
                            // goBookDetailActivity does nothing when mStoreBook is null.
                            mButtonAuth.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goBookDetailActivity();
                                }
                            }, 2000);
                            break;
                        }
                        case 1: {
                            // Mode 1 works on a Book cached in the .file_external_book file, and
                            // that cache entry is removed whether or not the book was newly added.
                            Book externalBook = (Book) FileKit.getObject(EcnuAccountBindActivity.this, ".file_external_book");
                            if (externalBook != null) {
                                if (!MXRDBManager.getInstance(this).isBookExist(externalBook.getGUID())) {
                                    Book book = copyBook(externalBook);
                                    // If the shelf page exists, the copy joins the live download
                                    // flow. Otherwise the flow is closed and the book is saved
                                    // with load state 0 when getDownloadingBooks returns non-null,
                                    // and 2 when it returns null.
                                    if (ShelfPageFragment.sIsCreated) {
                                        MXRDownloadManager.getInstance(EcnuAccountBindActivity.this).ctrlAddItemToFlow(book, false, 0);
                                    } else {
                                        MXRDownloadManager.getInstance(EcnuAccountBindActivity.this).closeDownloadFlow();
                                        if (MXRDBManager.getInstance(this).getDownloadingBooks() != null) {
                                            book.setLoadState(0);
                                        } else {
                                            book.setLoadState(2);
                                        }
                                        MXRDBManager.getInstance(this).saveBook(book);
                                    }
                                }
                                FileKit.remove(this, ".file_external_book");
                            }

                            saveAuthUser(userCenter);
                            mButtonAuth.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goMainActivity();
                                }
                            }, 1000);
                            break;
                        }
                        case 2: {
                            // 广播 书籍已解锁
                            if (mStoreBook != null) {
                                // Announces on the Otto bus that mStoreBook is unlocked, with 0 as
                                // the second argument.
                                OttoBus.getInstance().post(new BusBookUnlocked(mStoreBook, 0));
                            }

                            saveAuthUser(userCenter);
                            mButtonAuth.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goMainActivity();
                                }
                            }, 1000);
                            break;
                        }

                        case 3: {
                            // 更新流程 下载
                            if (mStoreBook != null) {
                                // Mode 3 reads the stored Book for the GUID, marks it as not
                                // needing an update and removes its current download item, passing
                                // true only for load state 3. It then queues the book again.
                                Book book = MXRDBManager.getInstance(this).getBook(mStoreBook.getGUID());
                                DBBookUpdateManager.getInstance().setBookUpdateState(this, mStoreBook.getGUID(), DBBookUpdateManager.STATE_DONT_NEED_UPDATE);
                                if (book.getLoadState() == 3) {
                                    MXRDownloadManager.getInstance(this).ctrlRemoveItem(mStoreBook.getGUID(), true);
                                } else {
                                    MXRDownloadManager.getInstance(this).ctrlRemoveItem(mStoreBook.getGUID(), false);
                                }
                                MXRDownloadManager.getInstance(this).ctrlAddItemToFlow(book, false, 0);
                            }

                            saveAuthUser(userCenter);
                            mButtonAuth.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    goMainActivity();
                                }
                            }, 1000);
                            break;
                        }
                    }
                } else {
                    Toast.makeText(EcnuAccountBindActivity.this, R.string.str_bind_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initView() {
        mTvBindBtn = (TextView) findViewById(R.id.tv_bind_btn);
        mProgressbar = (ProgressBar) findViewById(R.id.loading_progress);
        mTextViewContactService = (TextView) findViewById(R.id.tv_contact_service);
        mEditTextAccount = (EditText) findViewById(R.id.et_auth_account);
        mEditTextPassword = (EditText) findViewById(R.id.et_auth_password);
        mButtonAuth = (RelativeLayout) findViewById(R.id.btn_ecnu_account_bind_auth);
        // Starts disabled at 0.4 alpha; afterTextChanged raises it to 0.8 and enables it once both
        // fields have text.
        mButtonAuth.setEnabled(false);
        mButtonAuth.setAlpha(0.4f);
        // Books from a press whose ID is not the string "1" get the other-press auth text and no
        // contact link; with no store book the layout defaults stay.
        if (mStoreBook != null && !"1".equals(mStoreBook.getPressID())) {
            ((TextView) findViewById(R.id.tv_auth_text)).setText(getString(R.string.auth_other_press_text));
            mTextViewContactService.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mButtonAuth.setOnClickListener(this);
        mTextViewContactService.setOnClickListener(this);
        mEditTextAccount.addTextChangedListener(new TextChangedListener(LOGIN_ACCOUNT));
        mEditTextPassword.addTextChangedListener(new TextChangedListener(LOGIN_PASSWORD));

    }

    class TextChangedListener implements TextWatcher {

        private int mType;

        public TextChangedListener(int type) {
            mType = 0;
            mType = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Trace: typing in the account sets mCount to 1, and typing in the password then makes
            // it 3. Clearing the account subtracts 1 to give 2, which disables the button again.
            switch (mType) {
                case LOGIN_ACCOUNT:
                    if (!TextUtils.isEmpty(s)) {
                        mCount |= LOGIN_ACCOUNT;
                    } else {
                        // Subtracting only when the bit is set keeps a repeated empty callback
                        // from driving mCount negative or clearing the other field's bit.
                        if ((mCount & LOGIN_ACCOUNT) == LOGIN_ACCOUNT) {
                            mCount = mCount - LOGIN_ACCOUNT;
                        }
                    }
                    break;
                case LOGIN_PASSWORD:
                    if (!TextUtils.isEmpty(s)) {
                        mCount |= LOGIN_PASSWORD;
                    } else {
                        if ((mCount & LOGIN_PASSWORD) == LOGIN_PASSWORD) {
                            mCount = mCount - LOGIN_PASSWORD;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged for the same edit, so mCount already reflects the change.
            if (mCount == (LOGIN_ACCOUNT | LOGIN_PASSWORD)) {
                mButtonAuth.setEnabled(true);
                mButtonAuth.setAlpha(0.8f);
            } else {
                mButtonAuth.setEnabled(false);
                mButtonAuth.setAlpha(0.4f);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Debounce: a click within 800 ms of the last accepted click is dropped and does not reset
        // the timer.
        if (System.currentTimeMillis() - mCurrentTime < 800) { // 时间间隔过短的多次点击只执行一次
            return;
        }
        mCurrentTime = System.currentTimeMillis();

        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ecnu_account_bind_auth:
                // showProgressbar also makes the button unclickable, so a second submit cannot
                // start while this request is in flight; hideProgressbar undoes this when a result
                // or a network error arrives.
                showProgressbar();
                // Credentials go to the server as a two-element array, account first and password
                // second.
                userLogin(new String[]{mEditTextAccount.getText().toString(), mEditTextPassword.getText().toString()});
                break;

            case R.id.tv_contact_service: {
                Uri uri = Uri.parse("mailto: service@press.example");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // startActivity throws when no app handles ACTION_SENDTO for a mailto URI, so the
                // exception is caught and only logged.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void userLogin(final String[] loginInfo) {
        // A non-null checkNetwork result means the network is usable. Otherwise the button is
        // restored and a toast dialog with time 1000 reports the error.
        if (ConnectServerFacade.getInstance().checkNetwork(EcnuAccountBindActivity.this) != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread, and the result is always sent to mHandler, even
                    // when it is null.
                    final User user = ConnectServerFacade.getInstance().uploadUserLoginInfo(loginInfo);
                    Message msg = Message.obtain();
                    msg.obj = user;
                    mHandler.sendMessage(msg);
                }
            }).start();
        } else {
            hideProgressbar();
            showToastDialog(getString(R.string.network_error), 1000);
        }
    }

    private void showToastDialogNoSleep(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            dismissDialog();
            // Replaces mCurrentDialog after closing the previous one, so dismissDialog targets the
            // latest dialog.
            mCurrentDialog = MethodUtil.getInstance().showToastNoSleep(EcnuAccountBindActivity.this, toast);
        }
    }

    private void showToastDialog(String toast, int time) {
        if (!TextUtils.isEmpty(toast)) {
            // Kept in mToastDialog, apart from mCurrentDialog, so that handleMyMessage and
            // onDestroy close each one.
            mToastDialog = MethodUtil.getInstance().showToast(EcnuAccountBindActivity.this, toast, time);
        }
    }

    private void dismissDialog() {
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            mCurrentDialog.dismiss();
        }
    }

    private void dismissToastDialog() {
        if (mToastDialog != null && mToastDialog.isShowing()) {
            mToastDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        dismissToastDialog();
        if (mHandler != null) {
            // Drops any login result still queued, so handleMyMessage does not run on a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private void goBookDetailActivity() {
        if (mStoreBook != null) {
            // finish() is called first, so the bind screen does not stay in the back stack behind
            // the detail page.
            finish();
            ARUtil.getInstance().goBookDetailActivity(EcnuAccountBindActivity.this, mStoreBook, 0);

        }
    }

    private void goMainActivity() {
        finish();
    }

    /**
     * Builds the stored record from the server's User plus the account and password as they read
     * in the fields when this is called.
     */
    private AuthUser convertToAuthuser(User user) {
        AuthUser authuser = new AuthUser();
        authuser.setAuthUserID(user.getUserID());
        authuser.setAccount(mEditTextAccount.getText().toString());
        authuser.setPsw(mEditTextPassword.getText().toString());
        authuser.setName(user.getName());
        authuser.setAccountType(user.getAccountType());
        authuser.setGender(user.getGender());
        authuser.setImagePath(user.getImagePath());
        authuser.setServerUrl(user.getServerUrl());
        return authuser;
    }

    /**
     * Copies 20 fields one by one into a fresh Book; anything not listed keeps the value new
     * Book() gives it.
     */
    private Book copyBook(Book book) {
        Book copy = new Book();
        copy.setBookID(book.getBookID());
        copy.setBookName(book.getBookName());
        copy.setBookType(book.getBookType());
        copy.setCoverImagePath(book.getCoverImagePath());
        copy.setDownloadPercent(book.getDownloadPercent());
        copy.setGUID(book.getGUID());
        copy.setHotPoints(book.getHotPoints());
        copy.setID(book.getID());
        copy.setISBN(book.getISBN());
        copy.setLastReadIndex(book.getLastReadIndex());
        copy.setLoadState(book.getLoadState());
        copy.setPath(book.getPath());
        copy.setPressID(book.getPressID());
        copy.setPressName(book.getPressName());
        copy.setReadedHotPoints(book.getReadedHotPoints());
        copy.setReadTime(book.getReadTime());
        copy.setSeries(book.getSeries());
        copy.setSeriesID(book.getSeriesID());
        copy.setSplashImagePath(book.getSplashImagePath());
        copy.setBookSize(book.getBookSize());
        return copy;
    }

    /**
     * Marks the record authorized and ties it to the current login user ID from the database
     * before saving, then sets the application's account type and bind flag.
     */
    private void saveAuthUser(User user) {
        AuthUser authuser = convertToAuthuser(user);
        authuser.setAuthorized(true);
        MXRDBManager db = MXRDBManager.getInstance(EcnuAccountBindActivity.this);
        int userID = db.getLoginUserID();
        authuser.setUserID(userID);
        db.saveAuthUser(authuser);
        ((MainApplication) getApplication()).setAccountType(MXRConstant.ACCOUNT2_TYPE.ECNU_RELATE_ACCOUNT);
        ((MainApplication) getApplication()).setIsBindEcunAccount(true);
    }

    private void hideProgressbar() {
        mProgressbar.setVisibility(View.GONE);
        mTvBindBtn.setText(getResources().getText(R.string.bind_account));
        mButtonAuth.setClickable(true);
    }

    private void showProgressbar() {
        mProgressbar.setVisibility(View.VISIBLE);
        mTvBindBtn.setText(getResources().getText(R.string.bind_account_now));
        mButtonAuth.setClickable(false);
    }
}
