// Stand-in for MobTech SMSSDK (the sign-in SMS service is not rebuilt): makes a 4-digit code per
// phone, "sends" it to the log under tag SMSSDK, and checks submitted codes against it.
package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SMSSDK-worker");
        t.setDaemon(true);
        return t;
    });

    private SMSSDK() {
    }

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        HANDLERS.clear();
    }

    /** Makes a new code for phone, logs the SMS that would carry it and reports success. */
    public static void getVerificationCode(String country, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            post(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, new Throwable("phone number is empty"));
            return;
        }
        String code = String.format(Locale.ROOT, "%04d", RANDOM.nextInt(10000));
        CODES.put(phone, code);
        Log.i(TAG, "SMS to +" + country + " " + phone + ": verification code " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    /** Completes only if code equals the last code made for phone; a used code is spent. */
    public static void submitVerificationCode(String country, String phone, String code) {
        String expected = phone == null ? null : CODES.get(phone);
        if (expected != null && expected.equals(code)) {
            CODES.remove(phone);
            Map<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            String why = expected == null ? "no verification code was sent to " + phone
                    : "wrong verification code for " + phone;
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable(why));
        }
    }

    private static void post(int event, int result, Object data) {
        WORKER.execute(() -> {
            for (EventHandler handler : HANDLERS) {
                try {
                    handler.afterEvent(event, result, data);
                } catch (RuntimeException e) {
                    Log.e(TAG, "event handler failed", e);
                }
            }
        });
    }
}
