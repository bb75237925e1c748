/*
 * Uploads report records that are waiting in three local cache files: dynamic reports, dynamic
 * comment reports and comment reply reports. On each broadcast it rebuilds its lists and, when the
 * network is available, starts UploadTask. UploadTask handles the three kinds one after another.
 * For each kind it reads the cache's list array, POSTs every record whose operate type matches,
 * waits on a CountDownLatch until every record is settled, and writes the records that did not
 * succeed back to the same file. The network callbacks and the waiting thread share the success
 * lists, and the latch is what tells the waiting thread that those lists are complete.
 */
package com.syviria.report.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.server.ConnectServerFacade;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.DreamGroupCacheDataUtilOperate;
import com.syviria.dreammoments.util.OperateJsonObject;
import com.syviria.report.constant.ReportConstant;
import com.syviria.report.model.DynamicCommentReport;
import com.syviria.report.model.DynamicReport;
import com.syviria.report.model.ReplyReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadReportDataBroadcastReceiver extends BroadcastReceiver {

    /**
     * Each kind has a pair of lists: the pending list holds what was parsed from its cache file,
     * and the success list gets each report whose request returned a non-error response.
     */
    private List<DynamicReport> mUnUploadDynamicReportList;
    private List<DynamicReport> mUploadSuccessDynamicReportList;

    private List<DynamicCommentReport> mUnUploadDynamicCommentReportList;
    private List<DynamicCommentReport> mUploadSuccessDynamicCommentReportList;

    private List<ReplyReport> mUnUploadCommentReplyReportList;
    private List<ReplyReport> mUploadSuccessCommentReplyReportList;

    @Override
    public void onReceive(Context context, Intent intent) {
        // New lists are made on every broadcast, so records are never carried over between two
        // receives.
        initList();

        NetworkInfo mNetworkInfo = ConnectServerFacade.getInstance().checkNetwork(context);
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            clearList();

            // The prepare methods block on latches until the network callbacks arrive, so they run
            // in doInBackground and not in onReceive.
            new UploadTask().execute();
        } else {
            // When offline, each kind is handled the same way: if both its pending list and its
            // success list have entries, the successes are removed, the rest is written to that
            // kind's cache file under key list, and both lists are emptied.
            if (mUnUploadDynamicReportList == null || mUnUploadDynamicReportList.isEmpty()) {

            } else {
                if (mUploadSuccessDynamicReportList == null || mUploadSuccessDynamicReportList.isEmpty()) {

                } else {
                    mUnUploadDynamicReportList.removeAll(mUploadSuccessDynamicReportList);
                    OperateJsonObject.writerDataToCache(mUnUploadDynamicReportList,
                            ReportConstant.UNUPLOAD_DREAMGROUP_DYNAMIC_REPORT_DATA_FILE, "list");
                    mUnUploadDynamicReportList.clear();
                    mUploadSuccessDynamicReportList.clear();
                }
            }

            if (mUnUploadDynamicCommentReportList == null || mUnUploadDynamicCommentReportList.isEmpty()) {

            } else {
                if (mUploadSuccessDynamicCommentReportList == null || mUploadSuccessDynamicCommentReportList.isEmpty()) {

                } else {
                    mUnUploadDynamicCommentReportList.removeAll(mUploadSuccessDynamicCommentReportList);
                    OperateJsonObject.writerDataToCache(mUnUploadDynamicCommentReportList,
                            ReportConstant.UNUPLOAD_DYNAMICDETAIL_COMMENT_REPORT_DATA_FILE, "list");
                    mUnUploadDynamicCommentReportList.clear();
                    mUploadSuccessDynamicCommentReportList.clear();
                }
            }

            if (mUnUploadCommentReplyReportList == null || mUnUploadCommentReplyReportList.isEmpty()) {

            } else {
                if (mUploadSuccessCommentReplyReportList == null || mUploadSuccessCommentReplyReportList.isEmpty()) {

                } else {
                    mUnUploadCommentReplyReportList.removeAll(mUploadSuccessCommentReplyReportList);
                    OperateJsonObject.writerDataToCache(mUnUploadCommentReplyReportList,
                            ReportConstant.UNUPLOAD_COMMENTREPLY_REPORT_DATA_FILE, "list");
                    mUnUploadCommentReplyReportList.clear();
                    mUploadSuccessCommentReplyReportList.clear();
                }
            }
        }
    }

    /**
     * Dynamic reports take this path: cache file, parsed into pending list, upload, wait, then the
     * cache is rewritten. For example, take 3 cached reports where 2 have a matching operate type,
     * one of those succeeds and one fails. The latch starts at 3, the skipped report takes it to
     * 2, and the two callbacks bring it to 0. The failed report and the skipped report are then
     * written back.
     */
    private void prepareDynamicReportUpload() {
        String dynmaicReportDataStr = DreamGroupCacheDataUtilOperate
                .getDataFromCache(ReportConstant.UNUPLOAD_DREAMGROUP_DYNAMIC_REPORT_DATA_FILE);

        // 解析数据
        JSONObject dynamicReportJsonObject;
        try {
            // If the cached text is not a JSON object, JSONException goes to the outer catch, and
            // nothing is uploaded or rewritten.
            dynamicReportJsonObject = new JSONObject(dynmaicReportDataStr);
            JSONArray dynamicReportJsonArray = dynamicReportJsonObject.optJSONArray("list");
            if (dynamicReportJsonArray != null && dynamicReportJsonArray.length() > 0) {
                for (int i = 0; i < dynamicReportJsonArray.length(); i++) {
                    // Each array element is turned back into a string so that fastjson can map it
                    // onto DynamicReport.
                    DynamicReport dynamicReport = JSON.parseObject(dynamicReportJsonArray.optJSONObject(i).toString(),
                            DynamicReport.class);

                    mUnUploadDynamicReportList.add(dynamicReport);
                }
            }

            if (mUnUploadDynamicReportList != null && !mUnUploadDynamicReportList.isEmpty()) {
                // The latch counts every pending report, not only the uploaded ones, so each
                // report must count down exactly once: either in the skip branch or in one of its
                // request's callbacks.
                CountDownLatch countDownLatch = new CountDownLatch(mUnUploadDynamicReportList.size());
                for (DynamicReport dynamicReport : mUnUploadDynamicReportList) {
                    if (dynamicReport.getOperateType() == ReportConstant.UPLOAD_DREAMGROUP_HOMEPAGE_DYNAMIC_REPORT
                            || dynamicReport.getOperateType() == ReportConstant.UPLOAD_TOPICPAGE_DYNAMIC_REPORT) {
                        uploadDynamicReport(dynamicReport, countDownLatch);
                    } else {
                        // skipped reports must not keep the latch waiting
                        countDownLatch.countDown();
                    }
                }

                try {
                    // An interrupt is only printed, and the code goes on with whatever successes
                    // were recorded up to then.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // CountDownLatch makes every countDown happen-before await returns, so the adds
                // done in the callbacks are visible here before the successes are removed.
                mUnUploadDynamicReportList.removeAll(mUploadSuccessDynamicReportList);
                // The rest goes back under the same list key that was read, so failed and skipped
                // reports are tried again on the next broadcast.
                OperateJsonObject.writerDataToCache(mUnUploadDynamicReportList,
                        ReportConstant.UNUPLOAD_DREAMGROUP_DYNAMIC_REPORT_DATA_FILE, "list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Comment reports use the same read, upload, wait and rewrite steps as
     * prepareDynamicReportUpload, with their own cache file and one accepted operate type.
     */
    private void prepareDynamicCommentReportUpload() {
        String dynmaicCommentReportDataStr = DreamGroupCacheDataUtilOperate
                .getDataFromCache(ReportConstant.UNUPLOAD_DYNAMICDETAIL_COMMENT_REPORT_DATA_FILE);

        // 解析数据
        JSONObject dynamicCommentReportJsonObject;
        try {
            dynamicCommentReportJsonObject = new JSONObject(dynmaicCommentReportDataStr);
            JSONArray dynamicCommentReportJsonArray = dynamicCommentReportJsonObject
                    .optJSONArray("list");
            if (dynamicCommentReportJsonArray != null && dynamicCommentReportJsonArray.length() > 0) {
                for (int i = 0; i < dynamicCommentReportJsonArray.length(); i++) {
                    DynamicCommentReport dynamicCommentReport = JSON.parseObject(dynamicCommentReportJsonArray
                            .optJSONObject(i).toString(), DynamicCommentReport.class);

                    mUnUploadDynamicCommentReportList.add(dynamicCommentReport);
                }
            }

            if (mUnUploadDynamicCommentReportList != null && !mUnUploadDynamicCommentReportList.isEmpty()) {
                CountDownLatch countDownLatch = new CountDownLatch(mUnUploadDynamicCommentReportList.size());
                for (DynamicCommentReport dynamicCommentReport : mUnUploadDynamicCommentReportList) {
                    if (dynamicCommentReport.getOperateType() == ReportConstant.UPLOAD_DYNAMICDETAIL_COMMENT_REPORT) {
                        uploadDynamicCommentReport(dynamicCommentReport, countDownLatch);
                    } else {
                        // skipped reports must not keep the latch waiting
                        countDownLatch.countDown();
                    }
                }

                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mUnUploadDynamicCommentReportList.removeAll(mUploadSuccessDynamicCommentReportList);
                OperateJsonObject.writerDataToCache(mUnUploadDynamicCommentReportList,
                        ReportConstant.UNUPLOAD_DYNAMICDETAIL_COMMENT_REPORT_DATA_FILE, "list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Comment reply reports follow the same steps, with their own cache file and the
     * message-center reply operate type.
     */
    private void prepareCommentReplyReportUpload() {
        String dynmaicCommentReportDataStr = DreamGroupCacheDataUtilOperate
                .getDataFromCache(ReportConstant.UNUPLOAD_COMMENTREPLY_REPORT_DATA_FILE);

        // 解析数据
        JSONObject commentReplyReportJsonObject;
        try {
            commentReplyReportJsonObject = new JSONObject(dynmaicCommentReportDataStr);
            JSONArray commentReplyReportJsonArray = commentReplyReportJsonObject
                    .optJSONArray("list");
            if (commentReplyReportJsonArray != null && commentReplyReportJsonArray.length() > 0) {
                for (int i = 0; i < commentReplyReportJsonArray.length(); i++) {
                    ReplyReport replyReport = JSON.parseObject(commentReplyReportJsonArray.optJSONObject(i).toString(),
                            ReplyReport.class);

                    mUnUploadCommentReplyReportList.add(replyReport);
                }
            }

            if (mUnUploadCommentReplyReportList != null && !mUnUploadCommentReplyReportList.isEmpty()) {
                CountDownLatch countDownLatch = new CountDownLatch(mUnUploadCommentReplyReportList.size());
                for (ReplyReport replyReport : mUnUploadCommentReplyReportList) {
                    if (replyReport.getOperateType() == ReportConstant.UPLOAD_MESSAGECENTER_COMMENT_REPLY_REPORT) {
                        uploadCommentReplyReport(replyReport, countDownLatch);
                    } else {
                        // skipped reports must not keep the latch waiting
                        countDownLatch.countDown();
                    }
                }

                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mUnUploadCommentReplyReportList.removeAll(mUploadSuccessCommentReplyReportList);
                OperateJsonObject.writerDataToCache(mUnUploadCommentReplyReportList,
                        ReportConstant.UNUPLOAD_COMMENTREPLY_REPORT_DATA_FILE, "list");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three prepare calls run one after the other, and each waits for its own latch, so only
     * one kind's requests are in flight at a time.
     */
    public class UploadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            prepareDynamicReportUpload();
            prepareDynamicCommentReportUpload();
            prepareCommentReplyReportUpload();
            return null;
        }
    }

    /**
     * Builds a POST to INFORM_DYNAMIC_COMMENT and queues it through VolleyManager. An error
     * response and a network error both count down without recording anything, and only a
     * non-error response adds the report to the success list.
     */
    private void uploadDynamicCommentReport(final DynamicCommentReport dynamicCommentReport,
            final CountDownLatch countDownLatch) {
        MxrRequest dynamicCommentReportRequest = new MxrRequest(Request.Method.POST, URLS.INFORM_DYNAMIC_COMMENT, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isErrorResponse = ResponseHelper.isErrorResponse(response);
                        if (isErrorResponse) {
                            countDownLatch.countDown();
                        } else {
                            // The report is added before the countdown, so the waiting thread sees
                            // the report once the latch reaches zero.
                            mUploadSuccessDynamicCommentReportList.add(dynamicCommentReport);
                            countDownLatch.countDown();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print(error.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                // The body holds userId, reportId and reportReason from the report, passed through
                // MxrRequest's encryptionBody to make the bytes that are sent.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", dynamicCommentReport.getUserId());
                params.put("reportId", dynamicCommentReport.getReportId());
                params.put("reportReason", dynamicCommentReport.getReportReason());
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(dynamicCommentReportRequest);
    }

    /**
     * This is the same request pattern as uploadDynamicCommentReport, aimed at INFORM_DYNAMIC and
     * recording into the dynamic success list.
     */
    private void uploadDynamicReport(final DynamicReport dynamicReport, final CountDownLatch countDownLatch) {
        MxrRequest dynamicReportRequest = new MxrRequest(Request.Method.POST, URLS.INFORM_DYNAMIC, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isErrorResponse = ResponseHelper.isErrorResponse(response);
                        if (isErrorResponse) {
                            countDownLatch.countDown();
                        } else {
                            mUploadSuccessDynamicReportList.add(dynamicReport);
                            countDownLatch.countDown();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print(error.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("userId", dynamicReport.getUserId());
                params.put("reportId", dynamicReport.getReportId());
                params.put("reportReason", dynamicReport.getReportReason());
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(dynamicReportRequest);
    }

    /**
     * Same pattern again for COMMENT_REPLY_REPORT, except the body carries msgId, userId, repType
     * and repReason.
     */
    private void uploadCommentReplyReport(final ReplyReport replyReport, final CountDownLatch countDownLatch) {
        MxrRequest dynamicReportRequest = new MxrRequest(Request.Method.POST, URLS.COMMENT_REPLY_REPORT, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        boolean isErrorResponse = ResponseHelper.isErrorResponse(response);
                        if (isErrorResponse) {
                            countDownLatch.countDown();
                        } else {
                            mUploadSuccessCommentReplyReportList.add(replyReport);
                            countDownLatch.countDown();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MXRDebug.print(error.getMessage());
                        countDownLatch.countDown();
                    }
                }) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("msgId", replyReport.getMsgId());
                params.put("userId", replyReport.getUserId());
                params.put("repType", replyReport.getRepType());
                params.put("repReason", replyReport.getRepReason());
                return encryptionBody(params);
            }
        };

        VolleyManager.getInstance().addRequest(dynamicReportRequest);
    }

    /**
     * This must run before the network check, because both branches of onReceive and the
     * background task read these fields.
     */
    private void initList() {
        mUnUploadDynamicReportList = new ArrayList<DynamicReport>();
        mUploadSuccessDynamicReportList = new ArrayList<DynamicReport>();

        mUnUploadDynamicCommentReportList = new ArrayList<DynamicCommentReport>();
        mUploadSuccessDynamicCommentReportList = new ArrayList<DynamicCommentReport>();

        mUnUploadCommentReplyReportList = new ArrayList<ReplyReport>();
        mUploadSuccessCommentReplyReportList = new ArrayList<ReplyReport>();
    }

    /**
     * Empties all six lists in place without replacing them, so any code holding these references
     * sees the change.
     */
    private void clearList() {
        mUnUploadDynamicReportList.clear();
        mUploadSuccessDynamicReportList.clear();

        mUnUploadDynamicCommentReportList.clear();
        mUploadSuccessDynamicCommentReportList.clear();

        mUnUploadCommentReplyReportList.clear();
        mUploadSuccessCommentReplyReportList.clear();
    }
}
