/*
 * Shows a warning and a delete button under a titled layout, and the button asks for confirmation
 * before HttpUtilXYPro is called.
 */
package com.quabenor.badpdfmark.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;

/** Deletes the account on the server, then the session and the saved user ID. */
public class DelUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = setTitleContent("注销账号");
        addText(layout, new TextView(this), "注销后账号及其会员权益将被删除，且无法恢复。");
        addText(layout, new Button(this), "注销账号").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button reports false, which does nothing.
                LayoutDialogUtil.showSureDialog(DelUserActivity.this, "温馨提示", "您确定要注销账号么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            // closeOnSuccess() gives the listener for the server's answer, and
                            // HttpUtilXYPro clears the session and the saved user ID only when the
                            // server replies with code 0.
                            HttpUtilXYPro.getInstance().delUser(closeOnSuccess());
                        }
                    }
                });
            }
        });
    }
}
