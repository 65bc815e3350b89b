package com.quabenor.badpdfmark.PDFMark.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the drawing view. MyDrawViewPlus turns scanning on for a two-finger gesture and off again
 * for editing with one finger.
 */
public class MyZoomLayout extends FrameLayout {
    private boolean mEnableScan;

    public MyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScan(boolean enableScan) {
        mEnableScan = enableScan;
    }
}
