/*
 * Builds the about screen in code: setTitleContent from BaseActivity gives the LinearLayout that
 * everything else is added to, and the app icon, the app name and the version text from
 * PhoneUtil.getVersion() go in, in that order.
 */
package com.quabenor.badpdfmark.wxapi;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabenor.badpdfmark.Activity.BaseActivity;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.Util.PhoneUtil;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = setTitleContent("关于我们");
        ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.icon);
        layout.addView(icon);
        addText(layout, new TextView(this), getString(R.string.app_name));
        addText(layout, new TextView(this), "版本：" + PhoneUtil.getVersion());
    }
}
