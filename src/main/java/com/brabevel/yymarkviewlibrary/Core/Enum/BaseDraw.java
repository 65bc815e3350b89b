/*
 * Shared state and contract of a mode drawer: one anti-aliased, round-capped stroke Paint,
 * abstract hooks for mode, touch, drawing, size and choice, and a listener that reports new items
 * and chosen IDs to the owner. MyDrawViewPlus creates each drawer, wires it and forwards touch,
 * draw and layout calls to it, while getDrawDataList reads the owner's shared item list.
 */
package com.brabevel.yymarkviewlibrary.Core.Enum;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Base for one mode's drawer. Its items live in the parent view's list, so setParentView must be
 * called before drawing.
 */
public abstract class BaseDraw {
    MyDrawViewPlus mParentDrawView;
    Paint paint;
    int color;
    float strokeWidth;
    DrawEnum model;

    boolean isNoticChang = false;
    boolean isNew = false;
    DrawDataBean mDrawDataBeanNew;
    int mChosePosition;
    boolean mIsMove = false;
    int mOffX0;
    int mOffY0;
    int mWidth;
    int mHeight;
    OnDataChangeListener mOnDataChangeListener;

    public BaseDraw() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Keeps the field and the paint in step, so later drawing uses the new width; setColor does
     * the same for colour.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setParentView(MyDrawViewPlus parentView) {
        this.mParentDrawView = parentView;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }

    public interface OnDataChangeListener {
        void onAdd(DrawDataBean dataBean);

        void onChoseID(String ID);
    }

    public abstract void setModel(DrawEnum model);

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    public abstract void setSize(int width, int height);

    public abstract void clearChose();

    public abstract boolean checkChose(int x, int y);

    public String createID() {
        // Returns a new random UUID string on each call.
        return UUID.randomUUID().toString();
    }

    public List<DrawDataBean> getDrawDataList(DrawEnum drawEnum) {
        List<DrawDataBean> dataBeanList = new ArrayList<>();
        // Reads the parent's list at call time, so the result follows undo, redo and clear; parent
        // order is kept and a new list is returned each time.
        for (DrawDataBean dataBean : mParentDrawView.mDataBeanList) {
            if (dataBean.getDrawEnum() == drawEnum) {
                dataBeanList.add(dataBean);
            }
        }
        return dataBeanList;
    }
}
