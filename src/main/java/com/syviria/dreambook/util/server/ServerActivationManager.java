/*
 * Handles book activation against the server. Each public call builds a string-array argument
 * list, sends it through ConnectServerFacade, parses the JSON reply and reports the outcome
 * through one of the listener interfaces declared below. The activation and state replies are read
 * in the same way: an HResult code (-1 when absent), a ResultMessage and a ResultData array. An
 * empty reply, a JSON error or a rejected code leads to the failure callback. Every method except
 * the synchronous checkBookActivatedState overload starts a new Thread per call and invokes its
 * listener on that thread, not the caller's. Per-book outcomes travel in BookActivation objects
 * whose states are compared with the ActivationState constants.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.util.MXRDebug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerActivationManager {

    /**
     * Created lazily by the first getInstance call and then reused for the rest of the process.
     */
    private static ServerActivationManager sServerActivationManager;
    public final int ACCESS_COMPLETED = 0;

    private ServerActivationManager() {
    }

    public static ServerActivationManager getInstance() {
        if (sServerActivationManager == null) {
            sServerActivationManager = new ServerActivationManager();
        }

        return sServerActivationManager;
    }

    /**
     * Older activation call that also sends the user ID. Per-book states come from each element's
     * HResult, and activation codes are copied back from the request. The completed callback
     * always reports a reward of 0.
     */
    @Deprecated
    public void activateBook(final int userID, final String deviceID, final ArrayList<BookActivation> arrayList, final IServerActivateBookListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strUserId = String.valueOf(userID);
                String strDeviceID = deviceID;

                /**
                 * bookGUID,bookActivationCode;
                 * */
                StringBuffer stringBuffer = new StringBuffer();
                // Builds one "guid,code;" pair per book, e.g. books g1/c1 and g2/c2 give
                // "g1,c1;g2,c2;". A null list sends an empty string.
                if (arrayList != null) {
                    for (BookActivation bookActivation : arrayList) {
                        stringBuffer.append(new StringBuffer().append(bookActivation.getBookGUID()).append(",").append(bookActivation.getActivationCode()).append(";"));
                    }
                }

                String jsonString = null;
                // This message is what the failure callback receives when the server returns
                // nothing.
                String strResultMessage = "json is null";
                JSONObject jsonObject;
                ArrayList<BookActivation> bookActivations = null;
                boolean isCompleted = false;
                // Blocks this worker thread until the server answers.
                jsonString = ConnectServerFacade.getInstance().requestServerForActivation("ActivateBook", new String[]{strUserId, strDeviceID, stringBuffer.toString()});
                if (!TextUtils.isEmpty(jsonString)) {
                    MXRDebug.print(jsonString);
                    try {
                        jsonObject = new JSONObject(jsonString);

                        int hResult = jsonObject.optInt("HResult", -1);
                        strResultMessage = jsonObject.optString("ResultMessage");
                        // Any non-negative code counts as success, and ResultData must then exist.
                        // getJSONArray throws if it is missing, which ends in the failure
                        // callback.
                        if (hResult >= 0) {
                            bookActivations = new ArrayList<BookActivation>();
                            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);

                                BookActivation activation = new BookActivation();
                                activation.setUserID(userID);
                                activation.setDeviceID(deviceID);
                                activation.setBookGUID(jsonObject.optString("BookGuid"));
                                // An element without its own HResult is recorded as 201000, the
                                // ActivationState.INACTIVE value.
                                activation.setActivatState(jsonObject.optInt("HResult", 201000));

                                bookActivations.add(activation);
                            }
                            // 将请求中的激活码回填到对应的返回结果
                            if (arrayList != null) {
                                // Copies each requested book's code onto the first result with the
                                // same GUID. If the reply repeats a GUID, only the first copy
                                // receives the code, and books the server did not return are
                                // skipped.
                                for(int i = 0 ;i<arrayList.size();i++){
                                    for(int j=0;j<bookActivations.size();j++){
                                        if(bookActivations.get(j).getBookGUID().equals(arrayList.get(i).getBookGUID())){
                                            bookActivations.get(j).setActivationCode(arrayList.get(i).getActivationCode());
                                            break;
                                        }
                                    }
                                }
                            }
                            isCompleted = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Only a parsed, non-negative reply reaches the completed callback. Every other
                // path reports strResultMessage instead.
                if (isCompleted) {
                    if (listener != null) {
                        listener.onAccessActivateBookCompleted(bookActivations, 0);
                    }
                } else {
                    if (listener != null) {
                        listener.onAccessActivateBookFailed(strResultMessage);
                    }
                }
            }
        }).start();
    }

    /**
     * Current activation call, sent without a user ID. Each ResultData object adds one
     * BookActivation for the requested book plus one per GUID in its unlockBooksList. The
     * rewardCoinNum values are summed and passed to the completed callback.
     */
    public void activateBook(final String deviceID, final ArrayList<BookActivation> arrayList, final IServerActivateBookListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strDeviceID = deviceID;

                /**
                 * bookGUID,bookActivationCode;
                 * */
                StringBuffer stringBuffer = new StringBuffer();
                if (arrayList != null) {
                    for (BookActivation bookActivation : arrayList) {
                        stringBuffer.append(new StringBuffer().append(bookActivation.getBookGUID()).append(",").append(bookActivation.getActivationCode()).append(";"));
                    }
                }

                String jsonString = null;
                String strResultMessage = "json is null";
                JSONObject jsonObject;
                ArrayList<BookActivation> bookActivations = null;
                boolean isCompleted = false;
                // The argument array holds two entries, device ID and pair string, where the
                // deprecated call sends three.
                jsonString = ConnectServerFacade.getInstance().requestServerForActivation("ActivateBook", new String[]{strDeviceID, stringBuffer.toString()});
                // Running total across all ResultData elements. For example, elements carrying "5"
                // and "3" give 8.
                int rewardCoinNum = 0;
                if (!TextUtils.isEmpty(jsonString)) {
                    MXRDebug.print(jsonString);
                    try {
                        jsonObject = new JSONObject(jsonString);

                        int hResult = jsonObject.optInt("HResult", -1);
                        strResultMessage = jsonObject.optString("ResultMessage");
                        if (hResult >= 0) {
                            bookActivations = new ArrayList<BookActivation>();
                            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // optJSONObject returns null for a non-object element. Parsing
                                // then stops, but the books read so far are still reported as a
                                // success.
                                jsonObject = jsonArray.optJSONObject(i);
                                if ( jsonObject == null ) {
                                    // 元素不是对象时停止解析
                                    break;
                                }

                                BookActivation activation = new BookActivation();
                                activation.setDeviceID(deviceID);
                                activation.setBookGUID(jsonObject.optString("bookGuid"));
                                // Here the state arrives as a string under lowercase keys. Text
                                // that is not a number throws NumberFormatException, and that
                                // exception discards the whole reply.
                                activation.setActivatState(Integer.parseInt(jsonObject.optString("result", String.valueOf(201000))));
                                bookActivations.add(activation);

                                // Each extra GUID is recorded as already activated and carries no
                                // activation code. Empty entries are skipped.
                                JSONArray bookList = jsonObject.optJSONArray("unlockBooksList");
                                if (bookList != null) {
                                    for (int j = 0; j < bookList.length(); j++) {
                                        final String bookGUID = bookList.optString(j);
                                        if (!TextUtils.isEmpty(bookGUID)) {
                                            BookActivation bookActivation = new BookActivation();
                                            bookActivation.setDeviceID(deviceID);
                                            bookActivation.setBookGUID(bookGUID);
                                            bookActivation.setActivatState(ActivationState.ACTIVATED);

                                            bookActivations.add(bookActivation);
                                        }
                                    }
                                }
                                rewardCoinNum = rewardCoinNum + Integer.parseInt(jsonObject.optString("rewardCoinNum", "0"));
                            }
                            isCompleted = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (isCompleted) {
                    if (listener != null) {
                        listener.onAccessActivateBookCompleted(bookActivations, rewardCoinNum);
                    }
                } else {
                    if (listener != null) {
                        listener.onAccessActivateBookFailed(strResultMessage);
                    }
                }
            }
        }).start();
    }

    /**
     * Asynchronously asks the server whether bookGUID is activated when moving from oldDeviceID to
     * deviceId. Only the ACTIVATED and INACTIVE states reach the completed callback.
     */
    public void checkBookActivatedState(final int userID, final String oldDeviceID, final String deviceId, final String bookGUID, final IServerCheckBookActivatedStateListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String JSON_STRING = null;
                JSONObject jsonObject;
                String strResultMessage = "json is null";
                JSON_STRING = ConnectServerFacade.getInstance().requestServerForActivation("CheckBookActivatedState", new String[]{String.valueOf(userID), oldDeviceID, deviceId, bookGUID});
                BookActivation bookActivation = new BookActivation();
                boolean isCompleted = false;
                int completeStatus = 0;
                if (!TextUtils.isEmpty(JSON_STRING)) {
                    MXRDebug.print(JSON_STRING);
                    try {
                        jsonObject = new JSONObject(JSON_STRING);

                        int result = jsonObject.optInt("HResult", -1);
                        strResultMessage = jsonObject.optString("ResultMessage");
                        // The raw code is kept so that it can be checked against ActivationState
                        // after parsing.
                        completeStatus = result;
                        if (result >= 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                            // Each element overwrites the activation code, so only the last
                            // element's activationCode is kept.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                bookActivation.setActivationCode(jsonObject.optString("activationCode"));
                            }
                            isCompleted = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (isCompleted) {
                    // A non-negative code other than these two, such as BINDED (201004), is
                    // reported as a failure with the server's message.
                    if (completeStatus == ActivationState.ACTIVATED || completeStatus == ActivationState.INACTIVE) {
                        bookActivation.setUserID(userID);
                        // The result is tagged with the new device ID, not oldDeviceID.
                        bookActivation.setDeviceID(deviceId);
                        bookActivation.setBookGUID(bookGUID);
                        bookActivation.setActivatState(completeStatus);

                        if (listener != null) {
                            listener.onAccessBookActivatedStateCompleted(bookActivation);
                        }
                    } else {
                        if (listener != null) {
                            listener.onAccessBookActivatedStateFailed(strResultMessage);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAccessBookActivatedStateFailed(strResultMessage);
                    }
                }
            }
        }).start();
    }

    /**
     * Synchronous form of the state check. It blocks the calling thread on the network request and
     * returns null on an empty reply, a JSON error or any state other than ACTIVATED or INACTIVE,
     * so callers cannot learn why it failed.
     */
    public BookActivation checkBookActivatedState(final int userID, final String oldDeviceId, final String newDeviceId, final String bookGUID) {
        String JSON_STRING = null;
        JSONObject jsonObject;
        JSON_STRING = ConnectServerFacade.getInstance().requestServerForActivation("CheckBookActivatedState",
                new String[]{String.valueOf(userID), oldDeviceId, newDeviceId, bookGUID});
        BookActivation bookActivation = new BookActivation();
        boolean isCompleted = false;
        int completeStatus = 0;
        if (!TextUtils.isEmpty(JSON_STRING)) {
            MXRDebug.print(JSON_STRING);
            try {
                jsonObject = new JSONObject(JSON_STRING);

                int result = jsonObject.optInt("HResult", -1);
                completeStatus = result;
                if (result >= 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        bookActivation.setActivationCode(jsonObject.optString("activationCode"));
                    }
                    isCompleted = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isCompleted) {
            if (completeStatus == ActivationState.ACTIVATED || completeStatus == ActivationState.INACTIVE) {
                bookActivation.setUserID(userID);
                bookActivation.setDeviceID(newDeviceId);
                bookActivation.setBookGUID(bookGUID);
                bookActivation.setActivatState(completeStatus);
                return bookActivation;
            }
        }
        return null;
    }

    /**
     * Fetches where the activation code is shown for a book. The call goes through requestServer
     * rather than the activation endpoint, and it succeeds only when HResult is exactly 0.
     */
    public void getActivationAppearance(final IServerActivationAppearanceListener listener, final String bookGUID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString;
                JSONObject jsonObject;
                String strResultMessage = "json is null";
                String strActivationApperance = null;
                boolean isCompleted = false;
                int completeStatus = 0;

                jsonString = ConnectServerFacade.getInstance().requestServer("GetActivationOfPosition", new String[]{bookGUID});
                if (!TextUtils.isEmpty(jsonString)) {
                    MXRDebug.print(jsonString);
                    try {
                        jsonObject = new JSONObject(jsonString);

                        int result = jsonObject.optInt("HResult", -1);
                        strResultMessage = jsonObject.optString("ResultMessage");
                        completeStatus = result;
                        if (result == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                            // Only the last element's activationPosition survives. An empty
                            // ResultData still completes, with a null appearance.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);

                                strActivationApperance = jsonObject.optString("activationPosition");
                            }
                            isCompleted = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (isCompleted) {
                    if (listener != null) {
                        listener.onAccessActivationAppearanceCompleted(strActivationApperance);
                    }

                } else {
                    // completeStatus is the server's code when one was read. After an empty reply
                    // it stays 0 while the message is "json is null".
                    if (listener != null) {
                        listener.onAccessActivationAppearanceFailed(completeStatus, strResultMessage);
                    }
                }
            }
        }).start();
    }

    /**
     * Callbacks for both activateBook calls. They run on the worker thread that made the request.
     */
    public interface IServerActivateBookListener {
        void onAccessActivateBookCompleted(ArrayList<BookActivation> bookActivations, int rewardCoinNum);

        void onAccessActivateBookFailed(String strResultMessage);
    }

    /**
     * Callbacks for the asynchronous state check. The completed callback carries only the
     * ACTIVATED or INACTIVE states.
     */
    public interface IServerCheckBookActivatedStateListener {
        void onAccessBookActivatedStateCompleted(BookActivation bookActivation);

        void onAccessBookActivatedStateFailed(String strMessage);
    }

    /**
     * Callbacks for getActivationAppearance. The failure callback carries the server's code along
     * with its message.
     */
    public interface IServerActivationAppearanceListener {
        void onAccessActivationAppearanceCompleted(String apperance);

        void onAccessActivationAppearanceFailed(int completeStatus, String errMessage);
    }

    /**
     * Server result codes compared against the HResult and per-book result values. COMPLETED and
     * ACTIVATED share the value 0, and NONE matches the -1 used when HResult is absent.
     */
    public class ActivationState {
        public static final int NONE = -1;
        public static final int COMPLETED = 0;
        public static final int ACTIVATED = 0;//已激活
        public static final int INACTIVE = 201000;//未激活

        public static final int NOT_MATCH = 201001;//激活码不匹配
        public static final int TRANSFINITE_NUM = 201002;//激活码使用次数超限
        public static final int NEED_LOGIN = 201003;//试图在未登陆的状态下激活
        public static final int BINDED = 201004;//已经绑定
    }

}
