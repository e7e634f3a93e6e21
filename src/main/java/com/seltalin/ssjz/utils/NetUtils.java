/*
 * request encodes params as a UTF-8 form and posts it to ConstServlet.SERVER plus the path on one
 * background thread. It parses the reply as a CommonResult with fastjson and hands it to the main
 * thread. There, a missing reply gives a network toast, a nonzero code shows the server's message,
 * and code 0 calls the listener. GetUserInfo is one such request, copying vip and role into
 * MyApplication and then calling SaveToIni.
 */
package com.seltalin.ssjz.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seltalin.ssjz.application.MyApplication;
import com.seltalin.ssjz.bean.CommonResult;
import com.seltalin.ssjz.constant.ConstServlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form to the server off the main thread. The listener is called on the main thread, and
 * only when the server reports success; otherwise the server's message (or a network error) is
 * shown as a toast.
 */
public class NetUtils {
    private static final String TAG = "NetUtils";
    /** One worker, so that replies come back in the order the requests were made. */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnResultListener {
        void onSuccess(CommonResult result);
    }

    /**
     * A caller implementing getResultFromServer can be passed as an OnResultListener, since
     * onSuccess forwards to it.
     */
    public interface NetRequestCallback extends OnResultListener {
        void getResultFromServer(CommonResult result);

        @Override
        default void onSuccess(CommonResult result) {
            getResultFromServer(result);
        }
    }

    public static void request(Context context, String url, Map<String, ?> params, OnResultListener listener) {
        // The application context is kept, so the toast doesn't depend on an activity that may be
        // gone when the reply arrives.
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            CommonResult result;
            // Any failure, whether connecting, an HTTP error status that makes getInputStream
            // throw, or bad JSON, leads to null and the network toast.
            try {
                result = JSON.parseObject(post(ConstServlet.SERVER + url, params), CommonResult.class);
            } catch (Exception e) {
                Log.e(TAG, url + " 网络请求失败", e);
                result = null;
            }
            // A final copy for the lambda, since result is assigned in two branches.
            final CommonResult reply = result;
            MAIN.post(() -> {
                if (reply == null) {
                    Toast.makeText(appContext, "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
                } else if (reply.getCode() != 0) {
                    Toast.makeText(appContext, reply.getMsg(), Toast.LENGTH_LONG).show();
                } else if (listener != null) {
                    listener.onSuccess(reply);
                }
            });
        });
    }

    /**
     * 从服务器重新读取当前用户的VIP状态和角色
     */
    public static void GetUserInfo(Context context) {
        Map<String, String> params = new HashMap<>();
        // Uses the login user id, not the work user id sent by book requests.
        params.put("userid", "" + MyApplication.qj_login_userid);
        request(context, ConstServlet.GETUSERINFO, params, result -> {
            JSONObject user = result.getData();
            // A success without data changes nothing.
            if (user != null) {
                MyApplication.qj_isvip = user.getString("vip");
                MyApplication.qj_role = user.getIntValue("role");
                MyApplication.getInstance().SaveToIni();
            }
        });
    }

    private static String post(String url, Map<String, ?> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // Null values are left out: a map holding a=1, b=null and c="x y" sends a=1 and c=x+y.
            if (entry.getValue() == null) {
                continue;
            }
            // & goes only between pairs, never before the first one.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 10 s to connect and 20 s to read; a timeout throws and ends in the network toast.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Must be set before getOutputStream so the form can be sent as the body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads the whole body in 4 KB chunks until read no longer returns a positive
                // count.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on exceptions alike, releasing the connection.
            conn.disconnect();
        }
    }
}
