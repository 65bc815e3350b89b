/*
 * A screen that describes VIP and offers a pay button. The button sends users without a session to
 * the login screen and otherwise places an order through HttpUtilXYPro, handing it the callback
 * from closeOnSuccess().
 */
package com.quabenor.badpdfmark.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.Activity.BaseActivity;

/** Buys VIP: an order on the account server; VIP itself comes with the next user answer. */
public class PayVIPActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = setTitleContent("开通会员");
        addText(layout, new TextView(this), "会员可无限使用打开PDF、我的签名和我的印章。");
        addText(layout, new Button(this), "立即支付").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin answers true when the stored session is empty, and it has already
                // started LoginActivity by then, so this click ends without an order. The user
                // taps again after logging in.
                if (YYPaySDK.getInstance().checkLogin(PayVIPActivity.this)) {
                    return;
                }
                HttpUtilXYPro.getInstance().createOrder(closeOnSuccess());
            }
        });
    }
}
