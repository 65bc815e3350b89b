package com.brabevel.yymarkviewlibrary.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame around the page in the marking screen.
 */
public class MyZoomLayout extends FrameLayout {
    /**
     * Passes its attributes to FrameLayout and adds no behaviour of its own.
     */
    public MyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
