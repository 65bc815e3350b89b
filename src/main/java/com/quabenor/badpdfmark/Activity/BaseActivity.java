package com.quabenor.badpdfmark.Activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.quabenor.badpdfmark.AD.OnBasicListener;

public class BaseActivity extends AppCompatActivity {

    /** For the small screens built in code: a title bar whose back closes the screen, above a column. */
    protected LinearLayout setTitleContent(String title) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBar = new TitleBarView(this);
        titleBar.setTitle(title);
        // findViewById returns null if the title bar has no such child, and the call on it then
        // throws.
        titleBar.findViewById(android.R.id.button2).setVisibility(View.GONE);
        titleBar.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(titleBar);
        // Replaces any earlier content view; callers add their rows to the returned column.
        setContentView(layout);
        return layout;
    }

    /** Adds a text (or a button) with the text to the column. */
    protected <T extends TextView> T addText(LinearLayout layout, T view, String text) {
        // 16 dp in pixels. At density 2.75 that is 44 px at the sides and 22 px at the top and
        // bottom.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        layout.addView(view);
        return view;
    }

    /** Toasts a server answer; on success it also closes the screen. */
    protected OnBasicListener closeOnSuccess() {
        // A new listener on each call, tied to this activity's finish().
        return new OnBasicListener() {
            @Override
            public void result(boolean isOk, String msg) {
                if (isOk) {
                    ToastUtil.success(msg);
                    finish();
                } else {
                    ToastUtil.err(msg);
                }
            }
        };
    }
}
