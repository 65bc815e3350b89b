/*
 * Lets sticker-style drawing tools work on a parent drawing view. It holds the shared paints,
 * color and stroke width, the touch and selection state that subclasses update, and a listener for
 * add and selection events. setContext builds the paints and must run before setColor or
 * setStrokeWidth, because both use paint, which stays null until then. Subclasses handle touches,
 * drawing, sizing and hit testing. Each one reads its own items by filtering the parent view's
 * shared list by enum through getDrawDataList, and it tags new items with IDs from createID.
 */
package com.quabenor.badpdfmark.PDFMark.Core.Enum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.quabenor.badpdfmark.PDFMark.Core.DrawDataBean;
import com.quabenor.badpdfmark.PDFMark.Core.MyDrawViewPlus;
import com.quabenor.badpdfmark.PDFMark.Core.StickDrawUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class StickBaseDraw {
    Context context;
    MyDrawViewPlus mParentDrawView;

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    Paint paint;
    Paint paintText;
    Paint paintFill;
    Paint paintDrag;

    int color;
    float strokeWidth;

    StickEnum model;

    /**
     * Builds four paints from the stored draw color and stroke width: a rounded stroke paint, a
     * fill paint for text whose stroke width is then forced to 10, a plain fill paint, and a
     * translucent red dashed outline (5 on, 10 off) that marks a selection. Calling it again
     * replaces all four.
     */
    public void setContext(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(StickDrawUtils.getDrawColor(context));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(StickDrawUtils.getDrawStrokeWidth(context));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        paintText = new Paint();
        paintText.setStrokeWidth(StickDrawUtils.getDrawStrokeWidth(context));
        paintText.setAntiAlias(true);
        paintText.setColor(StickDrawUtils.getDrawColor(context));
        paintText.setStrokeWidth(10);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeCap(Paint.Cap.ROUND);

        paintFill = new Paint();
        paintFill.setStrokeWidth(StickDrawUtils.getDrawStrokeWidth(context));
        paintFill.setAntiAlias(true);
        paintFill.setColor(StickDrawUtils.getDrawColor(context));
        paintFill.setStyle(Paint.Style.FILL);

        paintDrag = new Paint();
        paintDrag.setColor(Color.RED);
        paintDrag.setAntiAlias(true);
        paintDrag.setStrokeWidth(5);
        paintDrag.setAlpha(120);
        paintDrag.setStyle(Paint.Style.STROKE);
        paintDrag.setStrokeCap(Paint.Cap.ROUND);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{5, 10}, 0);
        paintDrag.setPathEffect(dashPathEffect);
    }

    /**
     * Only the main stroke paint takes the new width; the text and fill paints keep the width set
     * in setContext.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * The dashed drag paint stays red whatever color is set here.
     */
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        paintText.setColor(color);
        paintFill.setColor(color);
    }


    public abstract void setModel(StickEnum model);

    public void setParentView(MyDrawViewPlus parentView) {
        this.mParentDrawView = parentView;
    }

    public interface OnDataChangeListener {
        void onAdd(DrawDataBean dataBean);

        void onChoseID(String ID);

        void onUnChoseID();
    }

    public abstract void onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);


    public abstract void setSize(int width, int height);

    public abstract void clearChose();

    public abstract boolean checkChose(int x, int y);

    /**
     * 生成ID
     * return ID
     */
    public String createID() {
        // Gives fourteen timestamp digits to the second, followed by an unpadded random number
        // from 0 to 9999, so two IDs made in the same second match only if the random suffix
        // repeats.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return simpleDateFormat.format(curDate) + getRandomNum(0, 10000);
    }

    public int getRandomNum(int min, int max) {
        Random random = new Random();
        // nextInt(max) gives 0 to max-1; for the call with 0 and 10000 the modulo by 10001 changes
        // nothing, so e.g. 4321 stays 4321 and the result stays within 0 to 9999.
        return random.nextInt(max) % (max - min + 1) + min;
    }


    public List<DrawDataBean> getDrawDataList(StickEnum stickEnum) {
        List<DrawDataBean> dataBeanList = new ArrayList<>();
        // Needs setParentView first. Items keep the parent list's order, and any item whose
        // comparison throws, such as one with a null enum, is skipped silently.
        for (DrawDataBean dataBean : mParentDrawView.mDataBeanList) {
            try {
                if (dataBean.getDrawEnum().equals(stickEnum)) {
                    dataBeanList.add(dataBean);
                }
            } catch (Exception e) {

            }
        }
        return dataBeanList;
    }

    OnDataChangeListener mOnDataChangeListener;

    public void remove() {
        // Delegates removal to the parent view without passing an item or ID.
        mParentDrawView.remove();
    }

    public void copy() {

    }

    /**
     * Set when a touch adds a sticker, so that ACTION_UP knows to push the final rectangle to the
     * listener.
     */
    boolean isNoticChang = false;
    boolean isNew = false;
    DrawDataBean mDrawDataBeanNew;
    DrawDataBean mDrawDataBeanChose;
    static final int Chose_Color = Color.RED;
    /**
     * Index of the selected item within the subclass's filtered list, or -1 for none; draw
     * outlines the item at this index.
     */
    int mChosePosition;

    boolean mIsMove = false;
    int mMoveType = 0;//0 整体移动, 1-4 触中的角 (2 为删除)
    /**
     * Hit radius in pixels around each corner; subclasses use the larger of this and twice an
     * item's stroke width.
     */
    int touchRadius = 40;
    /**
     * Touch position at ACTION_DOWN, the origin for drag offsets.
     */
    int mOffX0;
    int mOffY0;
    /**
     * View bounds from setSize, used to clamp touch coordinates.
     */
    int mWidth;
    int mHeight;


    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.mOnDataChangeListener = onDataChangeListener;
    }


}
