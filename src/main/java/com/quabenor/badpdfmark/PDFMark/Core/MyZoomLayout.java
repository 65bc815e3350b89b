package com.quabenor.badpdfmark.PDFMark.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the drawing view. MyDrawViewPlus turns scanning on for a two-finger gesture and off again
 * for editing with one finger. While scanning is on, a pinch scales the page around the fingers
 * and moving both fingers pans it, through the page's scale and translation (the page itself
 * keeps its size, so saving is not affected).
 */
public class MyZoomLayout extends FrameLayout {
    private boolean mEnableScan;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mPanDetector;

    public MyZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // With scanning off the pinch is ignored here, and the page handles the touch.
                if (mEnableScan) {
                    //绕手指中心缩放：中心下的内容点缩放后仍在中心
                    float k = detector.getScaleFactor();
                    View page = getChildAt(0);
                    // A pivot at 0,0 leaves the focus correction to the translation alone. The
                    // formula below assumes this pivot.
                    page.setPivotX(0);
                    page.setPivotY(0);
                    page.setScaleX(page.getScaleX() * k);
                    page.setScaleY(page.getScaleY() * k);
                    // The focus is measured from the page's untransformed top-left. Example:
                    // fx=100, tx=20, k=2 gives tx = 100 - 80*2 = -60, and the content point 80
                    // then still sits at 100.
                    float fx = detector.getFocusX() - page.getLeft();
                    float fy = detector.getFocusY() - page.getTop();
                    page.setTranslationX(fx - (fx - page.getTranslationX()) * k);
                    page.setTranslationY(fy - (fy - page.getTranslationY()) * k);
                }
                // Returning true even when not scanning consumes the factor. Turning scanning on
                // mid-pinch therefore does not jump by the scale built up so far.
                return true;
            }
        });
        mPanDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only with two or more fingers down; a one-finger scroll is left to the page for
                // editing.
                if (mEnableScan && e2.getPointerCount() > 1) {
                    //双指一起移动：跟随手指中心平移
                    View page = getChildAt(0);
                    // distanceX and distanceY are the old focus minus the new one, so they are
                    // subtracted to follow the fingers.
                    page.setTranslationX(page.getTranslationX() - distanceX);
                    page.setTranslationY(page.getTranslationY() - distanceY);
                }
                return true;
            }
        });
    }

    public void setEnableScan(boolean enableScan) {
        mEnableScan = enableScan;
    }

    /**
     * The gesture is read here and still goes on to the page, which sets scanning and is put back
     * into editing by the one-finger end of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both detectors run before super, so they see every event, including ones the page
        // consumes.
        mPanDetector.onTouchEvent(ev);
        mScaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
