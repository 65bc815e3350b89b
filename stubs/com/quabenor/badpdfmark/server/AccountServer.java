// Stand-in for the app's account server (sign-in and billing), reached through ADSDK.HOST: HTTP
// JSON on loopback. Login gives a session; the user answer is never VIP; a session it does not
// know is answered 401 (offline); delete removes the user; every order stays unpaid. It also
// serves the service agreement and privacy pages. Users live in memory while it runs.
package com.quabenor.badpdfmark.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer implements HttpHandler {
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    private AccountServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        mServer.start();
    }

    /** Starts on the port (0: any free one). */
    public static AccountServer start(int port) throws IOException {
        return new AccountServer(port);
    }

    public String getHost() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/server.html") || path.equals("/private.html")) {
            String title = path.equals("/server.html") ? "服务协议" : "隐私政策";
            reply(exchange, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1><p>本应用仅在本机保存您打开的文件、签名和印章。</p></body></html>");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        JSONObject body = JSON.parseObject(bytes.toString("UTF-8"));
        body = body == null ? new JSONObject() : body;
        JSONObject answer = new JSONObject();
        String userID = mSessions.get(String.valueOf(body.getString("session")));
        if (path.equals("/login")) {
            String session = UUID.randomUUID().toString();
            mSessions.put(session, body.getString("userID"));
            answer.put("session", session);
            user(answer, "登录成功！");
        } else if (userID == null) {
            answer.put("code", 401);
            answer.put("msg", "登录已过期");
        } else if (path.equals("/user")) {
            user(answer, "ok");
        } else if (path.equals("/delete")) {
            mSessions.values().removeIf(userID::equals);
            answer.put("code", 0);
            answer.put("msg", "账号已注销");
        } else if (path.equals("/order")) {
            answer.put("code", 402);
            answer.put("msg", "订单未支付，您还不是会员");
        } else {
            answer.put("code", 404);
            answer.put("msg", "未知请求");
        }
        reply(exchange, "application/json", answer.toJSONString());
    }

    private static void user(JSONObject answer, String msg) {
        answer.put("code", 0);
        answer.put("msg", msg);
        answer.put("vip", false);
        answer.put("offTime", "");
    }

    private static void reply(HttpExchange exchange, String type, String text) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
