/*
 * Grants one free "color egg" book per day from a configured list. The encrypted config is read
 * through ARUtil and decrypted to a JSON array, and a stored index picks the next entry if nothing
 * was claimed today. If that book is already in the local database, the index is advanced and a
 * sticky broadcast is sent. Otherwise an AsyncTask fetches the book's details, builds a Book and
 * queues it with MXRDownloadManager. Only then are the day marked as claimed and the index
 * advanced.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syviria.dreambook.R;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 首次登陆应用，奖励彩蛋
 **/
public class RewardColorEggUtil {

    public static RewardColorEggUtil mRewardColorEggUtil = null;

    private RewardColorEggUtil() {
    }

    public static RewardColorEggUtil getInstance() {
        if (mRewardColorEggUtil == null) {
            mRewardColorEggUtil = new RewardColorEggUtil();
        }
        return mRewardColorEggUtil;
    }

    /**
     * 第一次启动 每天给用户发放彩蛋
     * 1、判断当天是否还有彩蛋可以发放
     * 2、下载彩蛋
     */
    public void rewardColorEggsFirstStartApp(Context context) {

        //获取配置
        String colorEggsConfig = ARUtil.getInstance().getColorEggsConfig(context);
        // With no stored config there is nothing to grant.
        if (TextUtils.isEmpty(colorEggsConfig)) {
            return;
        }
        String decryption = Cryption.decryption(colorEggsConfig);
        //判断当前免费彩蛋最大记录条数
        int index = ARUtil.getInstance().getFreeColorEggIndex(context);
        try {
            JSONArray jsonArray = new JSONArray(decryption);
            //判断当前是否已经获取彩蛋
            if (!ARUtil.getInstance().hasGetColorEggToday(context) && index < jsonArray.length()) {
                //下载当前彩蛋
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                //获取guid
                String eggGuid = jsonObject.optString("eggGuid");
                String fileList = jsonObject.optString("fileList");

                // An egg already in the database is not downloaded again: the index moves past it
                // and the broadcast carries the get_color_egg_msg text, while today's claimed flag
                // is left as it is.
                if (MXRDBManager.getInstance(context).isBookExist(eggGuid)) {//此彩蛋存在
                    ARUtil.getInstance().saveFreeColorEggIndex(context, index + 1);
                    notifyGetColorEggToday(context, context.getResources().getString(R.string.get_color_egg_msg));
                } else {
                    downloadRewardColorEgg(context, eggGuid, fileList, index);
                }
            }
        } catch (JSONException e) {
            // A config that does not decrypt to a JSON array is only logged.
            e.printStackTrace();
        }
    }

    //当前获取了彩蛋通知彩蛋列表更新
    private void notifyGetColorEggToday(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction("action_get_color_egg");
        intent.putExtra("msg", msg);
        // Being sticky, the last "action_get_color_egg" intent is also delivered to receivers
        // registered after it was sent.
        context.sendStickyBroadcast(intent);
    }

    //下载当前彩蛋
    private void downloadRewardColorEgg(Context context, String bookGuid, String fileList, int currentFreeColorEggIndex) {
        DownloadRewardColorEggTask task = new DownloadRewardColorEggTask(context, bookGuid, fileList, currentFreeColorEggIndex);
        task.execute();
    }

    /**
     * Builds the egg's Book off the main thread, then queues its download in onPostExecute; the
     * saved index becomes currentFreeColorEggIndex + 1 only when a Book was built.
     */
    private class DownloadRewardColorEggTask extends AsyncTask<Void, Void, Book> {

        private Context mContext;
        private int currentFreeColorEggIndex = 0;
        private String json = "";
        private String bookGuid;
        private String bookFileList;
        /**
         * Set from the detail callback and read right after getBookDetail returns.
         */
        private Book bookDetail = null;

        public DownloadRewardColorEggTask(Context context, String bookGuid, String fileList, int currentFreeColorEggIndex) {
            this.mContext = context;
            this.bookGuid = bookGuid;
            this.bookFileList = fileList;
            this.currentFreeColorEggIndex = currentFreeColorEggIndex;
        }

        @Override
        protected Book doInBackground(Void... params) {
            if (!TextUtils.isEmpty(bookGuid)) {
                // A Book is returned only if onDetailSuccess has filled bookDetail by the time
                // this call returns; the trailing true is passed through to BookDetailUtils.
                BookDetailUtils.getBookDetail(bookGuid, new BookDetailUtils.BookDetail() {

                    @Override
                    public void onDetailSuccess(Book book) {
                        if (book != null) {
                            bookDetail = book;
                        }
                    }

                    @Override
                    public void onDetailFailed(VolleyError error) {
                        error.printStackTrace();
                    }
                }, true);

                // Cover, type, name and create date come from the fetched detail; the GUID and
                // file list come from the config entry.
                if (bookDetail != null) {
                    Book book = new Book();
                    book.setGUID(bookGuid);
                    book.setFileListURL(bookFileList);
                    book.setCoverImagePath(bookDetail.getCoverImagePath());
                    book.setBookType(bookDetail.getBookType());
                    book.setBookName(bookDetail.getBookName());
                    // Every egg gets the same fixed tag list and book list id.
                    book.setBookTagList("14");
                    book.setBookListID("248");

                    // Load state 0 and unlock type 1 are also the same for every egg.
                    book.setLoadState(0);
                    book.setUnlockType(1);
                    book.setCreateDate(bookDetail.getCreateDate());
                    return book;
                }
            }
            // An empty GUID or a missing detail returns null; onPostExecute then changes nothing,
            // so the same index is tried on the next call.
            return null;
        }

        @Override
        protected void onPostExecute(Book book) {
            super.onPostExecute(book);
            if (book != null) {
                //下载当前书籍
                MXRDownloadManager.getInstance(mContext).ctrlAddItemToFlow(book, false, 0);

                // The item is added to the flow first, so the pause below can find it by GUID; off
                // Wi-Fi the download stays queued but paused.
                if (ConnectServerFacade.getInstance().checkNetwork(mContext).getType() != ConnectivityManager.TYPE_WIFI) {  //如果是非wifi状态下
                    MXRDownloadManager.getInstance(mContext).ctrlDownloadToPause(book.getGUID(), false);
                }
                //标记当前为已经领取彩蛋状态
                ARUtil.getInstance().setHasGetColorEggTodayTrue(mContext);
                //保存免费彩蛋List Index
                ARUtil.getInstance().saveFreeColorEggIndex(mContext, currentFreeColorEggIndex + 1);
                //通知更新彩蛋列表
                notifyGetColorEggToday(mContext, "");
            }
        }
    }
}
