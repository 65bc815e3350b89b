// Stand-in for the maker's yyviewsdklibrary TitleBarView: a title bar built in code (back, title, menu).
// Child ids: back ImageView android.R.id.button1, title TextView android.R.id.title, menu ImageView
// android.R.id.button2. The title may come from android:text in the layout.
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private TextView mIdTitle;
    private onItemClickListener mOnItemClickListener;

    public interface onItemClickListener {
        void onBackClick(View view);

        void onMenuClick(View view);

        void onTitleClick(View view);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addIcon(android.R.id.button1, android.R.drawable.ic_menu_revert, size);
        mIdTitle = new TextView(context);
        mIdTitle.setId(android.R.id.title);
        mIdTitle.setGravity(Gravity.CENTER);
        mIdTitle.setTextSize(18);
        mIdTitle.setOnClickListener(this);
        addView(mIdTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addIcon(android.R.id.button2, android.R.drawable.ic_menu_more, size);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mIdTitle.setText(a.getText(0));
        a.recycle();
    }

    private void addIcon(int id, int res, int size) {
        ImageView img = new ImageView(getContext());
        img.setId(id);
        img.setImageResource(res);
        img.setScaleType(ImageView.ScaleType.CENTER);
        img.setOnClickListener(this);
        addView(img, new LayoutParams(size, size));
    }

    public void setTitle(String title) {
        mIdTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener == null) {
            return;
        }
        if (v.getId() == android.R.id.button1) {
            mOnItemClickListener.onBackClick(v);
        } else if (v.getId() == android.R.id.button2) {
            mOnItemClickListener.onMenuClick(v);
        } else {
            mOnItemClickListener.onTitleClick(v);
        }
    }
}
