package com.brabevel.yymarkviewlibrary.SDK;

import android.graphics.Bitmap;

/**
 * Hands the page to YYActivityMark and its result back to the caller through static fields, which
 * must be set before the activity starts.
 */
public class YYMarkViewSDK {
    /**
     * Static fields outlive the activity and keep the bitmap and listener referenced until they
     * are reassigned.
     */
    public static Bitmap mBitmap;
    public static OnMarkListener mOnMarkListener;

    public interface OnMarkListener {
        void result(boolean save, Bitmap bitmap);
    }
}
