/*
 * Base activity for result screens that download, share and unlock books and navigate to other
 * screens. onCreate registers a receiver for the download-failure broadcast and this activity as a
 * download listener, and onDestroy undoes both. A book is downloaded from the local database
 * record when one exists, or else from details fetched from the server. Progress for the book held
 * in mBook goes to the database and to the onDownloadProgress hook. Sharing fetches and decrypts
 * book details, fills a StoreBook and posts it to mxrHandler, which builds and shares an image.
 * Paid analysis first asks the server to deduct coins and then calls showAnalysis.
 */
package com.syviria.react;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.activity.ExamActivity;
import com.syviria.dreambook.activity.LoginActivity;
import com.syviria.dreambook.activity.PKSearchActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IDownloadListener;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.BookDetailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MaterialDialogUtil;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.PreferenceKit;
import com.syviria.dreambook.util.StringKit;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreambook.util.share.ShareUtil;
import com.syviria.dreambook.util.unlock.UnlockBook;
import com.syviria.dreambook.view.dialog.CoinToMxzDialog;
import com.syviria.dreambook.view.dialog.GatherGoldDialog;
import com.syviria.dreambook.view.dialog.MyDialog;
import com.syviria.dreammoments.util.JSONObjectHelper;
import com.syviria.react.model.PkResult;
import com.syviria.wondar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseReactActivity extends AppCompatActivity implements IDownloadListener, BookDetailUtils.BookDetail {
        /**
         * Request code used by goToLoginPage with startActivityForResult; onActivityResult only
         * forwards to super.
         */
        public static final int LOGIN_CODE = 1;
        /**
         * Message codes for mxrHandler: getBookDetails picks GET_BOOKE when a screenshot url is
         * given and GET_PASS when the url is null.
         */
        private static final int GET_BOOKE = 2;
        private static final int GET_PASS = 3;
        //防止按钮连续点击时间限制
        public static final int MIN_CLICK_DELAY_TIME = 1100;
        private CoinToMxzDialog mCoinToMxzDialog;
        private MXRHandler mHandler = null;
        /**
         * Time of the last call to downloadBookWithGUID that got past the debounce; starting at 0
         * lets the first call through.
         */
        private long lastClickTime = 0;
        /**
         * Book whose progress onDownLoading reports; set by downloadBookWithGUID, even to null
         * when the book is not stored locally, and by onDetailSuccess.
         */
        Book mBook;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The same instance is unregistered in onDestroy, so it must be kept in this field.
            receiver = new FailBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(".download_fail");
            // Priority only affects ordered broadcasts, where this receiver runs before lower
            // ones.
            intentFilter.setPriority(Integer.MAX_VALUE);
            registerReceiver(receiver, intentFilter);
            // onDestroy unregisters by passing this activity's toString() as the key.
            MXRDownloadManager.getInstance(this).registerDownloadListener(this);

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        protected void onResume() {
            super.onResume();
        }


        @Override
        protected void onPause() {
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            // Clears this preference flag on every destroy, whatever set it.
            PreferenceKit.putBoolean(this, ".share_no_upload_img", false);
            if(mHandler != null){
                // Passing null removes all queued callbacks and messages before the reference is
                // dropped.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            MXRDownloadManager.getInstance(this).unregisterDownloadListener(BaseReactActivity.this.toString());
            // Pairs with registerReceiver in onCreate; Android throws IllegalArgumentException for
            // a receiver that is not registered.
            unregisterReceiver(receiver);
            super.onDestroy();

        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
        }

        public void goToLoginPage() {
            Intent intent = new Intent(this, LoginActivity.class);
            // The login result comes back with request code LOGIN_CODE.
            intent.putExtra("type", 1);
            startActivityForResult(intent, LOGIN_CODE);
        }

        /**
         * Hook for subclasses; showBuyAnalysis calls it when analysis is free or the coin
         * deduction succeeds.
         */
        protected void showAnalysis(PkResult pkResult){

        }

        public void closeMissionComplete() {
            // The caller gets RESULT_OK here, while tryAgain and the other plain finish methods
            // leave the default cancelled result.
            setResult(RESULT_OK);
            finish();
        }

        public void tryAgain() {
            finish();
        }

        public void analysisCloseBtnClicked() {
            finish();
        }

        public void goToQAExerciseViewController(int qaId) {
            // Opens the exam only when checkNetAndLogin returns true.
            if (MethodUtil.getInstance().checkNetAndLogin(this)) {
                Intent intent = new Intent(this, ExamActivity.class);
                intent.putExtra("qaId", qaId);
                startActivity(intent);
            }
        }

        public void analysisShareBtnClicked(String url, String bookGuid, String bookId) {
            StoreBook book = new StoreBook();
            // The id is stored as the qaId; Integer.parseInt throws NumberFormatException for null
            // or non-numeric text.
            book.setQaId(Integer.parseInt(bookId));
            // A null url makes getBookDetails choose the pass share; a non-null url makes it
            // choose the screenshot share.
            getBookDetails(url, bookGuid, book);
        }

        public void dismiss() {
            finish();
        }

        public void downloadBookWithGUID(String bookGuid) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Debounce: with lastClickTime 10000, a call at 10900 differs by 900 and is ignored; a
            // call at 11200 differs by 1200, is accepted and becomes the new lastClickTime.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                // The time is recorded even when the GUID turns out empty.
                lastClickTime = currentTime;
                try {
                    if (StringKit.isNotEmpty(bookGuid)) {
                        // A local record is tried first, so the server is queried only for books
                        // not in the database.
                        Book book = MXRDBManager.getInstance(this).getBook(bookGuid);
                        mBook = book;
                        if (book != null) {
                            mUnlockBook = new UnlockBook(BaseReactActivity.this, book);
                            mUnlockBook.unLockAndDownload(21);
                        } else {
                            // The server result comes back to this activity through
                            // onDetailSuccess or onDetailFailed.
                            BookDetailUtils.getBookDetail(bookGuid, BaseReactActivity.this, false);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }



        @Override
        public void onDetailSuccess(Book book) {
            if (book != null) {
                mBook = book;
                // Server details are converted to a StoreBook before unlocking, while the local
                // path passes the Book as is.
                StoreBook storeBook = ConversionUtils.bookToStoreBook(book);
                mUnlockBook = new UnlockBook(BaseReactActivity.this, storeBook);
                mUnlockBook.unLockAndDownload(21);
            }
        }

        @Override
        public void onDetailFailed(VolleyError error) {
            Toast.makeText(this, getString(R.string.get_book_detail_fail), Toast.LENGTH_SHORT).show();
        }

        private void refreshBook(Book book) {

        }

        @Override
        public void onUpdateQueueView() {
            // Books come in ascending orderIndex; books with load state 3 are skipped and each
            // other one goes to refreshBook.
            List<Book> books = MXRDBManager.getInstance(this).getAllBooks("orderIndex asc");
            if (books == null || books.size() == 0) {
                return;
            }

            for (int i = 0; i < books.size(); i++) {
                Book book = books.get(i);
                if (book.getLoadState() == 3) {
                    continue;
                }
                refreshBook(book);
            }
        }

        @Override
        public void onDownloadSuccessful(LoadInfor download) {

        }

        @Override
        public void onDownLoading(LoadInfor download) {
            if (download == null) {
                return;
            }

            // Only updates for the book in mBook are handled; every other GUID is ignored.
            if (mBook != null && mBook.getGUID().equals(download.getBookGUID())) {
                long cache = DownloadHelper.getInstance().getCachedProgressData(download.getBookGUID());
                // When the size is 0, any positive cached count is clamped to 0 and skipped below,
                // so the division never sees a zero size.
                if (cache > download.getBookSize()) {//缓存大于实际大小乱了。。。
                    cache = download.getBookSize();
                }
                // A zero cached count sends no update at all, not even 0 percent.
                if (cache != 0) {
                    // Example: 750 cached of 1000 gives 75.0; the cap of 99.9 keeps this path from
                    // ever reporting 100.
                    float downloadProgress = (float) (cache * 100.0f / download.getBookSize());
                    if (downloadProgress > 99.9f) {
                        downloadProgress = 99.9f;
                    }

                    // The database stores a percentage from 0 to 99.9.
                    MXRDBManager.getInstance(BaseReactActivity.this).updateDownloadPercentForBook(download.getBookGUID(), downloadProgress);

                    // The hook gets a fraction instead: 75.0 becomes 0.75.
                    BaseReactActivity.this.onDownloadProgress(downloadProgress / 100);

                }
            }

        }
        public void onDownloadProgress(double progress) {

        }

        public void onDownloadSuccess() {

        }

        //接收下载失败广播
        private FailBroadcastReceiver receiver;

        /**
         * Reacts only to the download-failure action carrying a non-empty guid extra.
         */
        private class FailBroadcastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (".download_fail".equals(intent.getAction())) {
                   if( StringKit.isNotEmpty(intent.getStringExtra("guid"))){

                   }
                }
            }
        }

        private MyDialog dialog;
        private UnlockBook mUnlockBook;


        /**
         * Static nested class, so it holds no implicit reference to the activity, only the soft
         * reference below.
         */
        private static class MXRHandler extends Handler {
            /**
             * 用软引用持有Activity，避免Handler阻止Activity被回收
             */
            private SoftReference<Activity> mSRActivity = null;

            public MXRHandler(Activity activity) {
                mSRActivity = new SoftReference<Activity>(activity);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Returns early once the activity has been collected.
                Activity activity = mSRActivity != null ? mSRActivity.get() : null;
                if (activity == null) {
                    return;
                }
            }
        }


        /**
         * Created when the activity is constructed, so the no-argument Handler uses the looper of
         * that thread; getBookDetails posts the filled StoreBook here.
         */
        private Handler mxrHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                StoreBook storeBook ;
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // getBookDetails always stores the book under "mStoreBook".
                storeBook = (StoreBook) bundle.getSerializable("mStoreBook");
                switch (msg.what) {
                    case GET_BOOKE://生成截图
                        try {
                            String path = null;
                            String imgPath = null;
                            if (bundle.get("shotImgPath") != null) {
                                imgPath = bundle.getString("shotImgPath");
                                if (imgPath.contains("file:///storage/sdcard0")) {
                                    path = imgPath.replace("file:///storage/sdcard0",
                                            Environment.getExternalStorageDirectory().getPath());
                                } else {
                                    // Otherwise only the last segment is kept: "/x/y/shot.png"
                                    // becomes the cache directory plus "/shot.png"; with no slash,
                                    // substring(-1) throws and the catch below ends the share.
                                    String substring = imgPath.substring(imgPath.lastIndexOf("/"), imgPath.length());//分享带缓存的picath
                                    path = getCacheDir().getPath() + substring;
                                }
                            }
                            // Without a shotImgPath, path stays null, FileInputStream throws
                            // NullPointerException and nothing is shared.
                            Bitmap shotImgPath = BitmapFactory.decodeStream(new FileInputStream(path));

                            // The screenshot is joined with a 500 by 500 bitmap generated from a
                            // fixed link.
                            Bitmap combinImage = MethodUtil.getInstance().combineImages(shotImgPath,
                                    MethodUtil.getInstance().generateBitmap("https://a.app.qq.com/o/simple.jsp?pkgname=com.syviria.dreambook", 500, 500), null, BaseReactActivity.this);

                            // Missing parent directories are created, and each share overwrites
                            // the same output file.
                            File file = new File(MXRConstant.EXAM_WORNG_OUT);
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }

                            FileOutputStream fos = new FileOutputStream(file);
                            combinImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            storeBook.setBookDesc(getString(R.string.worng_share));
                            // Shares the combined file, with the original screenshot path passed
                            // as well.
                            ShareUtil.getInstance().shareExam(BaseReactActivity.this, storeBook, MXRConstant.EXAM_WORNG_OUT, "", MXRConstant.SHARE_TITLE, "", path, null,"worng");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case GET_PASS:
                        // The pass share uses fixed image constants and needs no screenshot.
                        storeBook.setBookDesc(getString(R.string.pass_share_text_two));
                        ShareUtil.getInstance().shareExam(BaseReactActivity.this, storeBook, MXRConstant.PASS_THROUGH_OUT, "", MXRConstant.SHARE_TITLE, "", MXRConstant.PASS_THROUGH_DREAM, null,"pass");
                        break;
                }
            }
        }
    };
        private void getBookDetails(final String url,final String bookGuid,final StoreBook storeBook) {
        // GET request with the GUID appended to the detail URL; the reply goes to one of the two
        // listeners below.
        MxrRequest request = new MxrRequest(Request.Method.GET, URLS.GET_BOOK_DETAIL + bookGuid, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // Error replies are handled by ResponseHelper and stop processing here.
                if (ResponseHelper.isErrorResponse(jsonObject, BaseReactActivity.this)) {
                    return;
                }
                String body = jsonObject
                        .optString("Body");
                if (TextUtils.isEmpty(body)) {
                    return;
                }
                // The Body field is encrypted, and decryption yields the book JSON text.
                String json = Cryption.decryption(body);
                JSONObject bookJson;
                try {
                    bookJson = new JSONObject(json);
                    String bookGUID = JSONObjectHelper.optString(
                            bookJson, "bookGUID");
                    storeBook.setSdkShareType(1);
                    String bookCreateDate = JSONObjectHelper.optString(
                            bookJson, "bookCreateTime");
                    storeBook.setCreateDate(bookCreateDate);
                    String bookCoverImagePath = JSONObjectHelper
                            .optString(bookJson, "bookCoverURL");
                    storeBook.setCoverImagePath(bookCoverImagePath);
                    // The icon name is the encoded cover URL followed by a date string built from
                    // the creation time.
                    String imageName = MethodUtil.getInstance()
                            .encode(bookCoverImagePath)
                            + ARUtil.getInstance().getDateString(
                            bookCreateDate);
                    storeBook.setBookIconRealPath(imageName);
                    storeBook.setBookDesc(JSONObjectHelper.optString(
                            bookJson, "bookDESC"));
                    storeBook.setBookName(JSONObjectHelper.optString(
                            bookJson, "bookName"));
                    storeBook.setGUID(bookGUID);

                    int bookStar = bookJson.optInt("bookStar");
                    storeBook.setStars(bookStar);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mStoreBook",storeBook);
                    final Message msg = Message.obtain();
                    // The url given to analysisShareBtnClicked decides which share mxrHandler
                    // performs.
                    if (url != null) {
                        bundle.putString("shotImgPath",url);
                        msg.what = GET_BOOKE;
                        msg.setData(bundle);
                        mxrHandler.sendMessage(msg);
                    } else {
                        msg.what = GET_PASS;
                        msg.setData(bundle);
                        mxrHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, so nothing is shared.
                MXRDebug.print("error");
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }


        public void pkAgain() {
            startActivity(new Intent(this, PKSearchActivity.class));
            // Opens a new search and closes this result screen.
            finish();
        }

        public void pkAgain(String tagModel) {
            Intent intent = new Intent(this, PKSearchActivity.class);
            // The tag goes to the search screen as the "name" extra.
            intent.putExtra("name", tagModel);
            startActivity(intent);
            finish();
        }

        public void closePKResult() {
            finish();
        }

        public void earnMXB(int earn) {
            // The dialog is created once and reused on later calls.
            if (mCoinToMxzDialog == null) {
                mCoinToMxzDialog = CoinToMxzDialog.newInstance();
            }
            mCoinToMxzDialog.show(getSupportFragmentManager(), "coinToMxzDialog");
        }

        public void showMXBAnimation(int value) {
            try {
                // The gold dialog's text is formatted with value; any exception while showing it
                // is caught and dropped.
                new GatherGoldDialog(this, getString(R.string.get_mxb_sucess, value)).show();
            } catch (Exception e) {
            }
        }

        public void showBuyAnalysis(boolean isAnalysisFree, PkResult pkResult) {
            // Free analysis skips the server request.
            if (isAnalysisFree) {
                //不用接口
                showAnalysis(pkResult);
                return;
            }
            // POST with the question id as the paInfoId query value; pkResult and its question
            // model must be non-null.
            MxrRequest mxrRequest = new MxrRequest(Request.Method.POST, URLS.BASIC_URL + "/qa/pk/analysis/mxb/deduct?paInfoId=" + pkResult.getPkQuestionLibModel().getQaId(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Header holds JSON text that is parsed again; ErrCode 0 means the deduction
                    // went through.
                    String header = response.optString("Header");
                    JSONObject headerJson;
                    try {
                        headerJson = new JSONObject(header);
                        int errorCode = headerJson.getInt("ErrCode");
                        if (errorCode == 0) {
                            showAnalysis(pkResult);//有权限 直接显示分析结果
                        } else {
                            // Any non-zero code shows a dialog saying the user has too few coins,
                            // with cancel and confirm buttons.
                            MaterialDialog.Builder builder = MaterialDialogUtil.getDialogBuilder(BaseReactActivity.this);
                            builder.content("您的梦想币不足，请充值");
                            builder.negativeText("取消");
                            builder.positiveText("确定");
                            builder.callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    // Confirm opens the coin dialog through earnMXB.
                                    earnMXB(pkResult.getSubmitResult().getIsNeedMxbAnalysisNum());
                                }
                            });
                            builder.build().show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are logged with the endpoint path, and the analysis is not shown.
                    MXRDebug.printServerError(error, URLS.BASIC_URL + "/qa/pk/analysis/mxb/deduct");
                }
            });
            VolleyManager.getInstance().addRequest(mxrRequest);
        }


    }
