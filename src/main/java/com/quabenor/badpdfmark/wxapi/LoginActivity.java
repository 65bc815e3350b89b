/*
 * A login screen that shows the ID PhoneUtil.getIMEI gives for this device and offers a one-tap
 * login button, which calls HttpUtilXYPro.login through its singleton.
 */
package com.quabenor.badpdfmark.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.Util.PhoneUtil;

/** Logs this device's user in on the account server. */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = setTitleContent("登录账号");
        addText(layout, new TextView(this), "本机用户ID：" + PhoneUtil.getIMEI(this));
        addText(layout, new Button(this), "一键登录").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen keeps no state of its own; the outcome goes only to the callback that
                // closeOnSuccess() returns.
                HttpUtilXYPro.getInstance().login(closeOnSuccess());
            }
        });
    }
}
