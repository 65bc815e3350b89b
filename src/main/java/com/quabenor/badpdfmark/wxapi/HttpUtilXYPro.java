package com.quabenor.badpdfmark.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.Util.PhoneUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The account server's API: JSON posted to ADSDK.HOST + path with this device's user ID and
 * session, answered {"code":0,...} on success, 401 for a session the server does not know. The
 * request runs in the background; listeners are called on the main thread.
 */
public class HttpUtilXYPro {
    private static final HttpUtilXYPro ourInstance = new HttpUtilXYPro();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static HttpUtilXYPro getInstance() {
        return ourInstance;
    }

    private HttpUtilXYPro() {
    }

    public interface OnOffLine {
        void result(boolean isOffLine);
    }

    /** Logs this device's user in; the answer's session and user are kept. */
    public void login(OnBasicListener listener) {
        post("/login", listener, null);
    }

    /** Refreshes the user (VIP, expiry); a session the server no longer knows is cleared and reported offline. */
    public void findUserBean(OnBasicListener listener, OnOffLine onOffLine) {
        post("/user", listener, onOffLine);
    }

    /** Deletes the user on the server, then the session and the saved user ID. */
    public void delUser(OnBasicListener listener) {
        post("/delete", listener, null);
    }

    /** Orders VIP; the listener hears true only for a paid order. */
    public void createOrder(OnBasicListener listener) {
        post("/order", listener, null);
    }

    /**
     * userID and session are read on the calling thread when post is called, not when the request
     * runs.
     */
    private void post(final String path, final OnBasicListener listener, final OnOffLine onOffLine) {
        final Context context = MyApp.getContext();
        final JSONObject body = new JSONObject();
        body.put("userID", PhoneUtil.getIMEI(context));
        body.put("session", YYPaySDK.getSessionID(context));
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                // Any failure, including an error status that makes getInputStream throw, becomes
                // null and is reported as a network failure.
                try {
                    answer = request(path, body.toJSONString());
                } catch (Exception e) {
                    answer = null;
                }
                final JSONObject result = answer;
                // Back on the main thread, so done() and the listeners may touch views.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        done(context, path, result, listener, onOffLine);
                    }
                });
            }
        });
    }

    private void done(Context context, String path, JSONObject answer, OnBasicListener listener, OnOffLine onOffLine) {
        if (answer == null) {
            listener.result(false, "网络连接失败，请稍后重试");
            return;
        }
        // getIntValue gives 0 for a missing code, so an answer without one counts as success.
        int code = answer.getIntValue("code");
        // The delete branch is tested first, so a delete answer is never saved as a user.
        if (code == 0 && "/delete".equals(path)) {
            YYPaySDK.getInstance().loginOut();
            PhoneUtil.DelIMEIOld(context);
        } else if (code == 0 && answer.containsKey("vip")) {
            YYPaySDK.saveUser(context, answer);
        } else if (code == 401) {
            YYPaySDK.getInstance().loginOut();
            if (onOffLine != null) {
                onOffLine.result(true);
            }
        }
        // The listener runs last, after local session state has changed.
        listener.result(code == 0, answer.getString("msg"));
    }

    private static JSONObject request(String path, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(ADSDK.HOST + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return JSON.parseObject(bytes.toString("UTF-8"));
    }
}
