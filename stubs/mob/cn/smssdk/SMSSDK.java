// Stand-in for Mob's SMSSDK (cn.smssdk), which no reachable registry serves: a plain SMS
// verification service. No text message is sent: getVerificationCode makes a 4-digit code and
// keeps it for the number, where getLastCode reads it; submitVerificationCode checks it. Results
// reach every registered EventHandler on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static final Map<String, String> codes = new HashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();

    public static synchronized void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        synchronized (SMSSDK.class) {
            // The country is ignored here and a code is keyed by the number alone, whereas SMSSDK
            // sends the text to the number under its country code.
            codes.put(phone, code);
        }
        deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected;
        synchronized (SMSSDK.class) {
            expected = codes.get(phone);
            if (expected != null && expected.equals(code)) {
                codes.remove(phone);
            }
        }
        if (expected != null && expected.equals(code)) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("country", country);
            data.put("phone", phone);
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, new JSONObject(data));
        } else {
            Map<String, Object> error = new HashMap<String, Object>();
            error.put("status", 468);
            error.put("detail", "验证码错误");
            deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(new JSONObject(error).toString()));
        }
    }

    /** The code last made for this number and not yet used, or null. */
    public static synchronized String getLastCode(String phone) {
        return codes.get(phone);
    }

    private static void deliver(final int event, final int result, final Object data) {
        // Handlers run on the main looper here, while SMSSDK calls afterEvent off the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EventHandler> current;
                synchronized (SMSSDK.class) {
                    current = new ArrayList<EventHandler>(handlers);
                }
                for (EventHandler handler : current) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
