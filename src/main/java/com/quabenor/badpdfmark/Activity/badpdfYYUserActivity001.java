/*
 * Builds a column of read-only text lines under a title bar, one TextView per entry, from
 * PhoneUtil and YYPaySDK values read once when the screen is created.
 */
package com.quabenor.badpdfmark.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.Util.PhoneUtil;
import com.quabenor.badpdfmark.wxapi.YYPaySDK;

/** Debug screen: the user and device information and the login and VIP state. */
public class badpdfYYUserActivity001 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = setTitleContent("用户信息");
        // Login shows as signed out when the stored session ID is null or empty; the expiry time
        // appears only for a VIP.
        String[] lines = {
                "用户ID：" + PhoneUtil.getIMEI(this),
                "设备：" + PhoneUtil.getBrand() + " " + PhoneUtil.getModel(),
                "Android版本：" + PhoneUtil.getSystemVersion(),
                "应用版本：" + PhoneUtil.getAPPVersionName() + "（" + PhoneUtil.getAPPVersionCode() + "）",
                "登录状态：" + (TextUtils.isEmpty(YYPaySDK.getSessionID(this)) ? "未登录" : "已登录"),
                "会员状态：" + (YYPaySDK.getVip(this) ? "VIP，到期时间：" + YYPaySDK.getOffTime(this) : "普通用户")};
        for (String line : lines) {
            addText(layout, new TextView(this), line);
        }
    }
}
