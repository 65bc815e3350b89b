// Stand-in for the maker's yyviewsdklibrary MyImgTextView: an image+text button, a TextView whose
// text is android:text and whose image is android:drawableTop.
package com.brabevel.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyImgTextView extends TextView {
    public MyImgTextView(Context context) {
        super(context);
    }

    public MyImgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
