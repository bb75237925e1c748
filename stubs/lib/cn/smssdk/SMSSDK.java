// Stand-in for MobTech SMSSDK (cn.smssdk, not served): no SMS is sent. The code is issued and
// checked by the app's backend (URLS.SERVER): getVerificationCode asks /core/sms/code for the
// number, submitVerificationCode hands the typed code to /core/sms/check. Each result goes to every
// registered EventHandler on the main thread: RESULT_COMPLETE when the backend answers ErrCode 0,
// else RESULT_ERROR with a Throwable whose message is {"status":ErrCode,"detail":ErrMsg}.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import com.syviria.dreambook.constant.URLS;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        sHandlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void unregisterAllEventHandler() {
        sHandlers.clear();
    }

    /**
     * The country argument is ignored and only the number goes to the backend, whereas the real
     * SMSSDK sends the code to that country's number.
     */
    public static void getVerificationCode(String country, String phone) {
        // on success, false: the number was not verified without a code
        ask(EVENT_GET_VERIFICATION_CODE, "/core/sms/code", phone, null, Boolean.FALSE);
    }

    /**
     * The country only comes back in the success map; the backend check sees just the number and
     * the typed code.
     */
    public static void submitVerificationCode(String country, String phone, String code) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        ask(EVENT_SUBMIT_VERIFICATION_CODE, "/core/sms/check", phone, code, data);
    }

    private static void ask(final int event, final String path, final String phone, final String code, final Object done) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object data;
                int result;
                try {
                    JSONObject body = new JSONObject().put("phone", phone);
                    if (code != null) {
                        body.put("code", code);
                    }
                    JSONObject header = post(URLS.SERVER + path, body.toString()).getJSONObject("Header");
                    result = header.optInt("ErrCode") == 0 ? RESULT_COMPLETE : RESULT_ERROR;
                    data = result == RESULT_COMPLETE ? done : new Throwable(new JSONObject()
                            .put("status", header.optInt("ErrCode")).put("detail", header.optString("ErrMsg")).toString());
                } catch (Exception e) {
                    result = RESULT_ERROR;
                    data = e;
                }
                report(event, result, data);
            }
        }, "smssdk").start();
    }

    private static JSONObject post(String address, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
        } finally {
            c.disconnect();
        }
        return new JSONObject(answer.toString("UTF-8"));
    }

    private static void report(final int event, final int result, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : sHandlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
