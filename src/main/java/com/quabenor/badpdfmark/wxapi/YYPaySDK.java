package com.quabenor.badpdfmark.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.Util.ActivityUtil;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;

/**
 * The account kept on the device (preferences "YYPaySDK"): session, VIP, expiry and the WeChat
 * name and avatar. The app stores them only from the account server's answers (HttpUtilXYPro).
 */
public class YYPaySDK {
    /**
     * Eager singleton with no fields. All state lives in the preferences, so the static getters
     * and this instance read the same data.
     */
    private static final YYPaySDK ourInstance = new YYPaySDK();

    public static YYPaySDK getInstance() {
        return ourInstance;
    }

    private YYPaySDK() {
    }

    public interface OnResultClickListener extends LayoutDialogUtil.OnResultClickListener {
    }

    /**
     * One private preferences file behind every getter. loginOut clears all of it.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE);
    }

    public static boolean getVip(Context context) {
        return sp(context).getBoolean("vip", false);
    }

    public static String getSessionID(Context context) {
        // "" means logged out, and checkLogin tests exactly this value.
        return sp(context).getString("session", "");
    }

    public static boolean getLoginByWx(Context context) {
        return sp(context).getBoolean("byWx", false);
    }

    public static String getWxNickName(Context context) {
        return sp(context).getString("wxName", "");
    }

    public static String getWxImg(Context context) {
        return sp(context).getString("wxImg", "");
    }

    public static String getOffTime(Context context) {
        return sp(context).getString("offTime", "");
    }

    /** Stores a user answer of the account server (a missing value reads back as ""/false). */
    static void saveUser(Context context, JSONObject user) {
        SharedPreferences.Editor editor = sp(context).edit();
        // An answer without "session" keeps the stored session. Every other field is overwritten
        // on each call.
        if (user.containsKey("session")) {
            editor.putString("session", user.getString("session"));
        }
        // A missing "vip" or "byWx" is stored as false, so an answer that omits "vip" turns VIP
        // off.
        editor.putBoolean("vip", user.getBooleanValue("vip"))
                .putString("offTime", user.getString("offTime"))
                .putBoolean("byWx", user.getBooleanValue("byWx"))
                .putString("wxName", user.getString("wxName"))
                .putString("wxImg", user.getString("wxImg")).apply();
    }

    /** With no session, opens the login screen and answers true (the caller stops there). */
    public boolean checkLogin(Activity activity) {
        // A missing session and an empty session both count as logged out.
        if (TextUtils.isEmpty(getSessionID(activity))) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    public void loginOut() {
        // Session, VIP, expiry and WeChat data all go together. apply() writes to disk later, but
        // reads see the cleared values at once.
        sp(MyApp.getContext()).edit().clear().apply();
    }

    /** The message, with a way to the VIP purchase. */
    public static void checkVIP(final Activity activity, String msg) {
        // The dialog can be cancelled, also by touching outside it. Only the right button leads to
        // PayVIPActivity.
        LayoutDialogUtil.showSureDialog(activity, "温馨提示", msg, true, true, "取消", "开通会员", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    ActivityUtil.skipActivity(activity, PayVIPActivity.class);
                }
            }
        });
    }

    /** LayoutDialogUtil's dialog (right button true); the flag after the activity is not used. */
    public void showSureDialog(Activity activity, boolean isSystem, String title, String msg, boolean cancelable, boolean cancelOutside,
                               String btnL, String btnR, OnResultClickListener listener) {
        LayoutDialogUtil.showSureDialog(activity, title, msg, cancelable, cancelOutside, btnL, btnR, listener);
    }
}
