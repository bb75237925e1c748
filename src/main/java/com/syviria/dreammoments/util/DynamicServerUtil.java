/*
 * Sends feed-style requests to the server through Volley and hands parsed results back through
 * per-operation callback interfaces. Each public method builds one MxrRequest, usually keyed by
 * the logged-in user id read from MXRDBManager at call time, and queues it on the VolleyManager
 * singleton, then returns before any result exists. Each listener first asks ResponseHelper
 * whether the reply is an error and maps its header code to IErrorCode with that method's ERROR_
 * constant. Otherwise it decrypts the "Body" field and parses it, often into Dynamic or Topic
 * objects through OperateJsonObject. The class holds no mutable state, so calls are independent of
 * each other.
 */
package com.syviria.dreammoments.util;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.syviria.collection.util.Base64;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.ResponseHeader;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.UiUtils;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.model.Dynamic;
import com.syviria.dreammoments.model.Topic;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicServerUtil {
    /**
     * Operation codes passed to IErrorCode so one shared handler can tell which request failed.
     * The values 1 to 13 are distinct, but getTopicData and getTopicDataById both report
     * ERROR_GET_TOPIC_DATA (11), so a handler cannot tell those two apart by code.
     */
    public final static int ERROR_GET_NEW_DYNAMIC_COUNT = 1;
    public final static int ERROR_GET_RECOMMEND_TOPIC = 2;
    public final static int ERROR_GET_DYNAMIC_DATA = 3;
    public final static int ERROR_LOAD_MORE_DYNAMIC = 4;
    public final static int ERROR_DYNAMIC_PRAISE = 5;
    public final static int ERROR_CANCEL_DYNAMIC_PRAISE = 6;
    public final static int ERROR_DELETE_DYNAMIC = 7;
    public final static int ERROR_CANCEL_INTEREST_DYNAMIC = 8;
    public final static int ERROR_INFORM_DYNAMIC = 9;
    public final static int ERROR_REFRESH_TOPIC_DATA = 10;
    public final static int ERROR_GET_TOPIC_DATA = 11;
    public final static int ERROR_LOAD_MORE_TOPIC_DYNAMIC = 12;
    public final static int ERROR_GET_SORT_DYNAMIC = 13;

    /**
     * Receives failures the server reports inside a reply. Transport failures go instead to each
     * operation's own ...Failed method. onNotFoundData is only called for header code 404,
     * onSrcDynamicDeleted only for 600002, and onInformError only from informDynamic.
     * onOthersError covers the remaining codes, but only in methods that route them; several
     * methods drop other codes or never check the header at all.
     */
    public interface IErrorCode {
        public void onNotFoundData(int errorCode);
        public void onSrcDynamicDeleted(int errorCode);
        public void onOthersError(int errorCode);
        public void onInformError(String reason);
    }


    public interface IGetNewDynamicCount {
        public void onGetNewDynamicCountSuccess(int count);
        public void onGetNewDynamicCountFailed();
    }

    /**
     * Asks how many new items exist for the current user since the given timestamp. The result
     * arrives later through callback; a server error is reported only if it is a 404.
     */
    public void getNewDynamicCount(final IGetNewDynamicCount callback, final IErrorCode errorCodeCallback, long timestamp) {

        // The constant is followed directly by the encrypted user id and then "&timestamp=". It
        // must therefore end with an open query parameter so the id becomes that parameter's
        // value.
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.REFRESH_DYNAMIC_COUNT + Cryption.encryptionToStr(str, true)+"&timestamp="+timestamp,
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    // Only a 404 is passed on. Any other error code returns here with neither
                    // callback invoked, so the caller hears nothing.
                    if(header!=null && header.getErrCode()==404) {
                        if(errorCodeCallback!=null) errorCodeCallback.onNotFoundData(ERROR_GET_NEW_DYNAMIC_COUNT);
                    }
                    return;
                }
                // The payload is the decrypted text of the "Body" field. optString yields an empty
                // string when the field is absent, and that is what gets decrypted then.
                String result = Cryption.decryption(response.optString("Body"));
                // A body that does not parse as an integer leaves count at 0 and is still reported
                // as success. For example, "5" reports 5, while "abc" prints a stack trace and
                // reports 0.
                int count = 0;
                try{
                    count = Integer.parseInt(result);
                }catch(Exception e) {
                    e.printStackTrace();
                }
                if(callback!=null) callback.onGetNewDynamicCountSuccess(count);
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on Volley transport failures such as a timeout or no connection. This is
                // separate from the error replies handled in onResponse.
                if(callback!=null) callback.onGetNewDynamicCountFailed();
            }
        });
        // Queueing is the last step; the request is fully built, listeners included, before Volley
        // can run it.
        VolleyManager.getInstance().addRequest(request);

    }


    public interface IGetRecommendTopic {
        public void onGetRecommendTopicSuccess(ArrayList<Topic> list);
        public void onGetRecommendTopicFailed();
    }

    /**
     * Fetches the recommended topics. The URL carries no user id or parameters, unlike most
     * requests here.
     */
    public void getRecommendTopic(final IGetRecommendTopic callback, final IErrorCode errorCodeCallback) {

        final MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_RECOMMEND_TOPIC,
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    // As in getNewDynamicCount, only a 404 reaches errorCodeCallback; other error
                    // codes end silently.
                    if(header!=null && header.getErrCode()==404) {
                        if(errorCodeCallback!=null) errorCodeCallback.onNotFoundData(ERROR_GET_RECOMMEND_TOPIC);
                    }
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                // An empty array still reaches onGetRecommendTopicSuccess, with an empty list,
                // because the success call sits outside the length check.
                ArrayList<Topic> list = new ArrayList<Topic>();
                try {
                    JSONArray array = new JSONArray(result);
                    if(array.length()>0) {
                        for(int i=0;i<array.length();i++) {
                            // optJSONObject returns null for an element that is not a JSON object.
                            // That null is handed to OperateJsonObject unchanged.
                            JSONObject jsonObject = array.optJSONObject(i);
                            Topic topic = OperateJsonObject.getTopicFromJsonObject(jsonObject);
                            list.add(topic);
                        }
                    }
                    // The success call is inside the try block. A body that is not a JSON array
                    // therefore throws before it, and no callback of any kind fires.
                    if(callback!=null) callback.onGetRecommendTopicSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onGetRecommendTopicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);

    }

    public interface IGetDynamicData {
        public void onGetDynamicSuccess(LinkedList<Dynamic> dynamicList, boolean isShowTip);
        public void onGetDynamicFailed();
        public void onGetDynamicNoData();
    }

    /**
     * Loads the first page of the user's feed, asking for at most 30 rows. isShowTip is not used
     * for the request; it is only handed back unchanged on success.
     */
    public void getDynamicData(final IGetDynamicData callback, final IErrorCode errorCodeCallback, final boolean isShowTip) {
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_DYNAMIC_LIST + Cryption.encryptionToStr(str, true) +"&rows=30",
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    if(header!=null && header.getErrCode()==404) {
                        if(errorCodeCallback!=null) errorCodeCallback.onNotFoundData(ERROR_GET_DYNAMIC_DATA);
                    }else{
                        if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_GET_DYNAMIC_DATA);
                    }
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                LinkedList<Dynamic> list = new LinkedList<Dynamic>();
                try {
                    // The decrypted body must be a JSON object whose "list" member is the array of
                    // items.
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.optJSONArray("list");
                    // An empty "list" goes to onGetDynamicNoData instead of success. Callers can
                    // rely on onGetDynamicSuccess always receiving at least one item.
                    if(array.length()>0) {
                        for(int i=0;i<array.length();i++) {
                            // getJSONObject throws when an element is not an object. That abandons
                            // the whole page: the exception is printed and no callback fires.
                            JSONObject jsonObject = array.getJSONObject(i);
                            Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                            list.add(dynamic);
                        }
                        if(callback!=null) callback.onGetDynamicSuccess(list, isShowTip);
                    }else{
                        if(callback!=null) callback.onGetDynamicNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onGetDynamicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface ILoadMoreDynamic {
        public void onLoadMoreDynamicSuccess(LinkedList<Dynamic> dynamicList);
        public void onLoadMoreDynamicFailed();
    }

    /**
     * Fetches the next page of up to 30 feed items. The caller's timestamp is sent as the paging
     * point, in the same query layout as getDynamicData plus "&timestamp=".
     */
    public void loadMoreDynamic(final ILoadMoreDynamic callback, final IErrorCode errorCodeCallback, long timestamp) {
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.LOAD_MORE_DYNAMIC + Cryption.encryptionToStr(str, true) +
                "&timestamp="+timestamp+"&rows=30",
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    if(header!=null && header.getErrCode()==404) {
                        if(errorCodeCallback!=null) errorCodeCallback.onNotFoundData(ERROR_LOAD_MORE_DYNAMIC);
                    }else{
                        if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_LOAD_MORE_DYNAMIC);
                    }
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                LinkedList<Dynamic> list = new LinkedList<Dynamic>();
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.optJSONArray("list");
                    // There is no empty check here, so an empty page still reports success with an
                    // empty list. getDynamicData instead calls a separate no-data callback for
                    // that case.
                    for(int i=0;i<array.length();i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                        list.add(dynamic);
                    }
                    if(callback!=null) callback.onLoadMoreDynamicSuccess(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onLoadMoreDynamicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface IDynamicPraise {
        public void onDynamicPraiseSuccess();
        public void onDynamicPraiseFailed();
    }

    /**
     * Posts a praise for one item. The request carries its data in an encrypted POST body, not in
     * the URL.
     */
    public void dynamicPraise(final IDynamicPraise callback, final IErrorCode errorCodeCallback, final long dynamicID) {
        final MxrRequest request = new MxrRequest(Request.Method.POST, URLS.DYNAMIC_PRAISE_URL, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(ResponseHelper.isErrorResponse(response)) {
                            ResponseHeader header = ResponseHelper.getResponseHeader(response);
                            // Code 600002 goes to onSrcDynamicDeleted; every other error code goes
                            // to onOthersError, each tagged ERROR_DYNAMIC_PRAISE.
                            if(header!=null && header.getErrCode()==600002) {
                                if(errorCodeCallback!=null) errorCodeCallback.onSrcDynamicDeleted(ERROR_DYNAMIC_PRAISE);
                            }else{
                                if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_DYNAMIC_PRAISE);
                            }
                            return;
                        }
                        if(callback!=null) callback.onDynamicPraiseSuccess();
                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback!=null) callback.onDynamicPraiseFailed();
            }
        })
        {
            // Volley calls getBody when it sends the request, not when dynamicPraise runs. The
            // user id, logo and name are therefore read from MXRDBManager at send time.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The map is built fresh on each getBody call. Its keys "userId", "dynamicId",
                // "userLogo" and "userName" are the field names the body is sent with.
                map.put("userId", MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
                map.put("dynamicId", dynamicID);
                map.put("userLogo", MXRDBManager.getInstance(UiUtils.getContext()).getUserIfExist().getImagePath());
                map.put("userName", MXRDBManager.getInstance(UiUtils.getContext()).getUserIfExist().getName());
                // encryptionBody is not declared in DynamicServerUtil, so it comes from
                // MxrRequest's hierarchy. It turns the map into the byte payload that Volley
                // sends.
                return encryptionBody(map);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    public interface ICancelDynamicPraise {
        public void onCancelDynamicPraiseSuccess();
        public void onCancelDynamicPraiseFailed();
    }

    /**
     * Removes a praise with a DELETE. The item id goes in the path before "/unlike", and the user
     * id goes in the uid query parameter.
     */
    public void cancelDynamicPraise(final ICancelDynamicPraise callback, final IErrorCode errorCodeCallback, final long dynamicID) {
        // The uid here is built as Base64.encode over Cryption.encryption, not through
        // encryptionToStr as in the other methods. Switching between the two changes the exact
        // text placed in the URL.
        final MxrRequest request = new MxrRequest(Request.Method.DELETE,
                URLS.CANCEL_DYNAMIC_PRAISE_URL + dynamicID
                        + "/unlike?uid=" + Base64.encode(Cryption.encryption(String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID()), true)),
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    // Error routing matches dynamicPraise: 600002 goes to onSrcDynamicDeleted and
                    // anything else to onOthersError, tagged ERROR_CANCEL_DYNAMIC_PRAISE.
                    if(header!=null && header.getErrCode()==600002) {
                        if(errorCodeCallback!=null) errorCodeCallback.onSrcDynamicDeleted(ERROR_CANCEL_DYNAMIC_PRAISE);
                    }else{
                        if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_CANCEL_DYNAMIC_PRAISE);
                    }
                    return;
                }
                if(callback!=null) callback.onCancelDynamicPraiseSuccess();
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onCancelDynamicPraiseFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);

    }

    public interface IDeleteDynamic {
        public void onDeleteDynamicSuccess();
        public void onDeleteDynamicFailed();
    }

    /**
     * Deletes one item with a DELETE request. String.format fills dynamicID into the
     * URLS.DELETE_DYNAMIC template, and the encrypted user id is appended straight after the
     * formatted text.
     */
    public void deleteDynamic(final IDeleteDynamic callback, final IErrorCode errorCodeCallback, final long dynamicID) {
        // The template needs a format specifier that accepts a long, such as %d or %s. Otherwise
        // String.format throws before any request is created.
        final MxrRequest request = new MxrRequest(Request.Method.DELETE, String.format(URLS.DELETE_DYNAMIC, dynamicID) +
                Cryption.encryptionToStr(String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID()), true),
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    if(header!=null && header.getErrCode()==600002) {
                        if(errorCodeCallback!=null) errorCodeCallback.onSrcDynamicDeleted(ERROR_DELETE_DYNAMIC);
                    }else{
                        if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_DELETE_DYNAMIC);
                    }
                    return;
                }
                if(callback!=null) callback.onDeleteDynamicSuccess();
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onDeleteDynamicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface ICancelInterestDynamic {
        public void onCancelInterestDynamicSuccess();
        public void onCancelInterestDynamicFailed();
    }

    /**
     * Sends a DELETE naming two users, the logged-in one first and then the target userId as tuid.
     * Both ids are encrypted separately with encryptionToStr.
     */
    public void cancelInterestDynamic(final ICancelInterestDynamic callback,final IErrorCode errorCodeCallback, int userId) {
        String str1 = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        String str2 = String.valueOf(userId);
        final MxrRequest request = new MxrRequest(Request.Method.DELETE,
                URLS.NOT_INTEREST_USER_DYNAMIC + Cryption.encryptionToStr(str1, true) +"&tuid="+ Cryption.encryptionToStr(str2, true), null,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The header is not inspected here: any error reply, whatever its code, is
                        // reported as onOthersError with ERROR_CANCEL_INTEREST_DYNAMIC.
                        if(ResponseHelper.isErrorResponse(response)) {
                            if(errorCodeCallback != null) errorCodeCallback.onOthersError(ERROR_CANCEL_INTEREST_DYNAMIC);
                            return;
                        }
                        if(callback!=null) callback.onCancelInterestDynamicSuccess();
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onCancelInterestDynamicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface IInformDynamic {
        public void onInformDynamicSuccess();
        public void onInformDynamicFailed(String reason);
    }

    /**
     * Reports an item with a reason text. The reason is sent in the body and also handed back to
     * whichever callback runs on failure.
     */
    public void informDynamic(final IInformDynamic callback, final IErrorCode errorCodeCallback, final long dynamicID,final String reason) {
        final MxrRequest request = new MxrRequest(Request.Method.POST, URLS.INFORM_DYNAMIC, null,
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if(ResponseHelper.isErrorResponse(response)) {
                            ResponseHeader header = ResponseHelper.getResponseHeader(response);
                            // 600002 goes to onSrcDynamicDeleted as in the other item actions. Any
                            // other error code goes to onInformError, which gets the caller's own
                            // reason string instead of an operation code.
                            if(header!=null && header.getErrCode()==600002) {
                                if(errorCodeCallback!=null) errorCodeCallback.onSrcDynamicDeleted(ERROR_INFORM_DYNAMIC);
                            }else{
                                if(errorCodeCallback!=null)errorCodeCallback.onInformError(reason);
                            }
                            return;
                        }
                        if(callback!=null) callback.onInformDynamicSuccess();
                    }

                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport failure the same reason string comes back, so the caller has the
                // report text without keeping it elsewhere.
                if (callback!=null) callback.onInformDynamicFailed(reason);
            }
        })
        {
            // As with dynamicPraise, the body is built when Volley sends the request, and the user
            // id is read from MXRDBManager at that point.
            @Override
            public byte[] getBody() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("userId", MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
                map.put("reportId", dynamicID);
                map.put("reportReason", reason);
                return encryptionBody(map);
            }

        };
        VolleyManager.getInstance().addRequest(request);
    }

    public interface IRefreshTopicData {
        public void onRefreshTopicSuccess(int total, Topic topic,JSONArray array);
        public void onRefreshTopicFailed();
    }

    /**
     * Fetches up to 30 items of one topic, starting from the caller's timestamp and orderNum.
     * topicId fills the REFRESH_TOPIC_DYNAMIC template through String.format, and the encrypted
     * user id and paging values follow it.
     */
    public void refreshTopicData(final IRefreshTopicData callback, final IErrorCode errorCodeCallback, int topicId, long timestamp, int orderNum) {
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                String.format(URLS.REFRESH_TOPIC_DYNAMIC, topicId)+
                        Cryption.encryptionToStr(str, true) +"&timestamp="+ timestamp
                        +"&orderNum="+orderNum+"&rows=30",null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Any error reply, whatever its code, is reported as onOthersError with
                // ERROR_REFRESH_TOPIC_DATA.
                if(ResponseHelper.isErrorResponse(response)) {
                    if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_REFRESH_TOPIC_DATA);
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt yields 0 when "total" is missing or not numeric, so a total of 0 may
                    // also mean the field was absent.
                    int total = object.optInt("total");
                    JSONObject jsonObject = object.optJSONObject("topic");
                    Topic topic = OperateJsonObject.getTopicFromJsonObject(jsonObject);
                    // The items are handed back as the raw JSONArray found at dynamics.list, not
                    // as Dynamic objects, so the caller does its own conversion.
                    JSONArray array = object.optJSONObject("dynamics").optJSONArray("list");
                    if(callback!=null) callback.onRefreshTopicSuccess(total,topic,array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onRefreshTopicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface IGetTopicData {
        public void onGetTopicSuccess(Topic topic, JSONArray array, boolean hasNext);
        public void onGetTopicFailed();
    }


    /**
     * Looks up a topic by its name and its first 30 items. Both the user id and the name are
     * encrypted into the query string.
     */
    public void getTopicData(final IGetTopicData callback, final IErrorCode errorCodeCallback, final String topicName) {
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_TOPIC_DATA_FROM_NAME_URL +"?uid="+
                        Cryption.encryptionToStr(str, true) + "&name="+Cryption.encryptionToStr(String.valueOf(topicName), true)
                        +"&rows=30",null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    ResponseHeader header = ResponseHelper.getResponseHeader(response);
                    if(header!=null && header.getErrCode()==404) {
                        if(errorCodeCallback!=null) errorCodeCallback.onNotFoundData(ERROR_GET_TOPIC_DATA);
                    }else{
                        if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_GET_TOPIC_DATA);
                    }
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject jsonObject = object.optJSONObject("topic");
                    Topic topic = OperateJsonObject.getTopicFromJsonObject(jsonObject);
                    JSONArray array = object.optJSONObject("dynamics").optJSONArray("list");
                    boolean hasNext = false;
                    // A full page means more may follow. With rows=30 in the request, 30 items
                    // gives hasNext true, while 29 or fewer gives false.
                    if(array.length()>=30) hasNext = true;
                    if(callback!=null) callback.onGetTopicSuccess(topic,array,hasNext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onGetTopicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Same lookup as getTopicData but keyed by topicId, which String.format places into the
     * GET_TOPIC_DATA_FROM_ID_URL template. The encrypted user id is appended after it.
     */
    public void getTopicDataById(final IGetTopicData callback, final IErrorCode errorCodeCallback, String topicId) {
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                String.format(URLS.GET_TOPIC_DATA_FROM_ID_URL, topicId)+
                        Cryption.encryptionToStr(str, true) +"&rows=30",null,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if(ResponseHelper.isErrorResponse(response)) {
                            ResponseHeader header = ResponseHelper.getResponseHeader(response);
                            if(header!=null && header.getErrCode()==404) {
                                if(errorCodeCallback!=null) errorCodeCallback.onNotFoundData(ERROR_GET_TOPIC_DATA);
                            }else{
                                if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_GET_TOPIC_DATA);
                            }
                            return;
                        }
                        String result = Cryption.decryption(response.optString("Body"));
                        try {
                            JSONObject object = new JSONObject(result);
                            JSONObject jsonObject = object.optJSONObject("topic");
                            Topic topic = OperateJsonObject.getTopicFromJsonObject(jsonObject);
                            JSONArray array = object.optJSONObject("dynamics").optJSONArray("list");
                            // The rule matches getTopicData: 30 or more items returned means
                            // hasNext is true.
                            boolean hasNext = false;
                            if(array.length()>=30) hasNext = true;
                            if(callback!=null) callback.onGetTopicSuccess(topic,array,hasNext);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onGetTopicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface ILoadMoreTopicDynamic {
        public void onLoadMoreTopicDynamicSuccess(LinkedList<Dynamic> list, boolean hasNext);
        public void onLoadMoreTopicDynamicFailed();
        public void onLoadMoreTopicDynamicNoData(boolean hasNext);
    }

    /**
     * Fetches a further page of a topic's items using the same URL shape as refreshTopicData, but
     * with the LOAD_MORE_TOPIC_DYNAMIC template.
     */
    public void loadMoreTopicDynamic(final ILoadMoreTopicDynamic callback,final IErrorCode errorCodeCallback, int topicId
            , long timestamp, int orderNum) {
        String str = String.valueOf(MXRDBManager.getInstance(UiUtils.getContext()).getLoginUserID());
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                String.format(URLS.LOAD_MORE_TOPIC_DYNAMIC, topicId)+
                        Cryption.encryptionToStr(str, true) +"&timestamp="+ timestamp
                        +"&orderNum="+orderNum+"&rows=30",null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if(ResponseHelper.isErrorResponse(response)) {
                    // Any error reply is reported as onOthersError with
                    // ERROR_LOAD_MORE_TOPIC_DYNAMIC; the header code is not checked.
                    if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_LOAD_MORE_TOPIC_DYNAMIC);
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray array = object.optJSONObject("dynamics").optJSONArray("list");
                    boolean hasNext = false;
                    // Here hasNext only means the page was not empty, not that it was full. For
                    // example, 3 items gives onLoadMoreTopicDynamicSuccess with hasNext true, and
                    // 0 items gives onLoadMoreTopicDynamicNoData(false).
                    if(array.length()>0) hasNext = true;
                    if(array.length()>0) {
                        LinkedList<Dynamic> list = new LinkedList<Dynamic>();
                        for(int i=0;i<array.length();i++) {
                            // As in getDynamicData, one element that is not an object aborts the
                            // page, and no callback fires.
                            JSONObject jsonObject = array.getJSONObject(i);
                            Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                            list.add(dynamic);
                        }
                        if(callback!=null) callback.onLoadMoreTopicDynamicSuccess(list,hasNext);
                    }else{
                        if(callback!=null) callback.onLoadMoreTopicDynamicNoData(hasNext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onLoadMoreTopicDynamicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface IGetSortDynamic {
        public void onGetSortDynamicSuccess(LinkedList<Dynamic> list);
        public void onGetSortDynamicFailed();
    }

    /**
     * Fetches items filtered by an optional topic and a name. Unlike the other methods, this
     * request carries no user id.
     */
    public void getSortDynamic(final IGetSortDynamic callback,final IErrorCode errorCodeCallback, int topicId, String name) {
        String url = "";
        // A null name becomes "", so URLEncoder always receives a string and the name parameter is
        // always present.
        if(name==null) {
            name = "";
        }
        try {
            // A topicId of -1 or 0 leaves the topic out. For example, topicId 0 with name "a b"
            // gives ?name=a+b, while topicId 7 gives ?topicId=7&name=a+b.
            if(topicId==-1 || topicId==0) {
                url = URLS.GET_SORT_DYNAMIC+"?name="+ URLEncoder.encode(name,"UTF-8");
            }else{
                url = URLS.GET_SORT_DYNAMIC+"?topicId="+topicId+"&name="+URLEncoder.encode(name,"UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // url stays empty only if the encoding step threw. In that case the method returns without
        // queueing anything and without any callback.
        if(TextUtils.isEmpty(url)) return;
        final MxrRequest request = new MxrRequest(Request.Method.GET,url,null,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        if(ResponseHelper.isErrorResponse(response)) {
                            if(errorCodeCallback!=null)errorCodeCallback.onOthersError(ERROR_GET_SORT_DYNAMIC);
                            return;
                        }
                        String result = Cryption.decryption(response.optString("Body"));
                        LinkedList<Dynamic> list = new LinkedList<Dynamic>();
                        try {
                            // This endpoint's decrypted body is a top-level JSON array, not an
                            // object wrapping a "list" field.
                            JSONArray array = new JSONArray(result);
                            if(array.length()>0) {
                                for(int i=0;i<array.length();i++) {
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    Dynamic dynamic = OperateJsonObject.getDynamicFromJsonObject(jsonObject);
                                    list.add(dynamic);
                                }
                            }
                            // Success fires even for an empty array, handing over an empty list.
                            if(callback!=null) callback.onGetSortDynamicSuccess(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if(callback!=null) callback.onGetSortDynamicFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    public interface IGetDreamGroupBanner {
        public void onGetBannerSuccess(int bannerType, String bannerUrl);
        public void onGetBannerFailed();
    }

    /**
     * Fetches banner data. There is no IErrorCode parameter, so error replies are only seen as
     * silence.
     */
    public void getDreamGroupBanner(final IGetDreamGroupBanner callback) {
        final MxrRequest request = new MxrRequest(Request.Method.GET,
                URLS.GET_DREAMGROUP_BANNER,
                null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Error replies return without any callback, not even onGetBannerFailed.
                if(ResponseHelper.isErrorResponse(response)) {
                    return;
                }
                String result = Cryption.decryption(response.optString("Body"));
                try {
                    JSONArray array = new JSONArray(result);
                    // Only the first array element is used. optJSONObject(0) yields null for an
                    // empty array, and then no callback fires.
                    JSONObject json = array.optJSONObject(0);
                    if(json != null){
                        // optInt and optString fall back to 0 and "" when "bannerType" or
                        // "bannerUrl" is missing, and those defaults still reach
                        // onGetBannerSuccess.
                        int bannertype = json.optInt("bannerType");
                        String bannerUrl = json.optString("bannerUrl");
                        callback.onGetBannerSuccess(bannertype,bannerUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport failures reach onGetBannerFailed.
                if(callback!=null) callback.onGetBannerFailed();
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

}
