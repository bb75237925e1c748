// Stand-in for MobTech SMSSDK (cn.smssdk, not served): no SMS is sent. Both calls report
// RESULT_COMPLETE to every registered EventHandler, on the main thread; whether the code a user
// typed is right is decided by the app's backend, to which the caller hands it on.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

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

    public static void getVerificationCode(String country, String phone) {
        // false: the number was not verified without a code.
        report(EVENT_GET_VERIFICATION_CODE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        report(EVENT_SUBMIT_VERIFICATION_CODE, data);
    }

    private static void report(final int event, final Object data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : sHandlers) {
                    handler.afterEvent(event, RESULT_COMPLETE, data);
                }
            }
        });
    }
}
