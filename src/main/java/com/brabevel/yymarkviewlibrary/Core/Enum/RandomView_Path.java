/*
 * Draws freehand strokes and lets the user drag an existing stroke to a new place. A touch down
 * first hit-tests the stored strokes through checkChose. If a stroke is hit, the following move
 * events shift every point of that stroke. Otherwise the touch starts a new stroke: each move adds
 * one quadratic segment, and the first move registers the stroke through add. The touch handler
 * keeps its progress in the flags mIsMove, isNew and isNoticChang, which must move through down,
 * move and up in that order. draw rebuilds each stored stroke from its start point and segment
 * list every time it is called.
 */
package com.brabevel.yymarkviewlibrary.Core.Enum;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Bean.PathBean;
import com.brabevel.yymarkviewlibrary.Core.DrawUtils;

import java.util.ArrayList;
import java.util.List;

public class RandomView_Path extends BaseDraw {

    /**
     * Start point of the stroke being drawn, captured on ACTION_DOWN and handed to add on the
     * first move.
     */
    private Point mPathStart;
    /**
     * Segments of the stroke being drawn; add stores this same list object in the new bean, so
     * later segments are appended to it.
     */
    private List<PathBean> mPathList;
    /**
     * Last clamped touch position, used as the control point of the next segment.
     */
    private int mLastX, mLastY;
    private static final String TAG = "RandomView_Path";
    /**
     * Stroke hit by the latest checkChose, which ACTION_MOVE shifts while mIsMove is set.
     */
    private DrawDataBean mPathChose;


    @Override
    public void setModel(DrawEnum model) {
        this.model = model;
    }

    @Override
    public void draw(Canvas canvas) {
        // A new Path is built for each stroke on every draw, using that stroke's own colour and
        // width rather than the current pen settings.
        for (int i = 0; i < getDataList().size(); i++) {
            DrawDataBean drawDataBean = getDataList().get(i);
            paint.setColor(drawDataBean.getColor());
            paint.setStrokeWidth(drawDataBean.getStrokeWith());
            Path path = new Path();
            path.moveTo(drawDataBean.getPathStart().x, drawDataBean.getPathStart().y);
            for (PathBean pathBean : drawDataBean.getPathList()) {
                path.quadTo(pathBean.getX0(), pathBean.getY0(), pathBean.getX1(), pathBean.getY1());
            }
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mIsMove = false;
                // isNew is still true only when a down was followed by no move, so the tap made no
                // stroke and the pending segment list is discarded.
                if (isNew) {
                    mPathList = new ArrayList<>();
                    isNew = false;
                    isNoticChang = false;
                } else {
                    isNew = false;
                    // isNoticChang is set only on a down that started a stroke, so a drag that
                    // ends here sends no second onAdd.
                    if (isNoticChang) {
                        isNoticChang = false;
                        //1. 更新数据
                        mDrawDataBeanNew.setPathList(mPathList);
                        //通知改变数据
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onAdd(mDrawDataBeanNew);
                        }
                    }
                }
                isNew = false;
                break;
            case MotionEvent.ACTION_DOWN:
                mIsMove = false;
                // mIsMove is cleared just before checkChose because checkChose only ever sets it
                // to true.
                mChosePosition = -1;

                checkChose(x, y);
                if (mIsMove) {
                    Log.d(TAG, "点中" + mIsMove);
                    mOffX0 = x;
                    mOffY0 = y;
                } else {
                    Log.d(TAG, "不点中" + mIsMove + ":" + event.getPointerCount());
                    mPathStart = new Point(x, y);
                    mPathList = new ArrayList<>();
                    mLastX = x;
                    mLastY = y;
                    isNoticChang = true;
                    isNew = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    // The offset is measured from the previous event, not from the down point. For
                    // example, a down at (100,100) and a move to (105,98) shift the stroke by
                    // (5,-2), and then (105,98) becomes the new reference.
                    int offx = x - mOffX0;
                    int offy = y - mOffY0;
                    Point pathStart = mPathChose.getPathStart();
                    List<PathBean> pathList = mPathChose.getPathList();
                    List<PathBean> pathListNew = new ArrayList<>();
                    // This moves the bean's own start Point in place, while the segments are
                    // copied into new PathBean objects.
                    pathStart.offset(offx, offy);
                    for (PathBean pathBean : pathList) {
                        Point p1 = new Point(pathBean.getX0(), pathBean.getY0());
                        Point p2 = new Point(pathBean.getX1(), pathBean.getY1());
                        p1.offset(offx, offy);
                        p2.offset(offx, offy);
                        pathListNew.add(new PathBean(p1.x, p1.y, p2.x, p2.y));
                    }

                    mPathChose.setPathStart(pathStart);
                    mPathChose.setPathList(pathListNew);
                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onAdd(mPathChose);
                    }
                    mOffX0 = x;
                    mOffY0 = y;
                } else {
                    // The touch point is clamped to the view bounds from setSize. For example, x =
                    // -5 becomes 0, and x greater than mWidth becomes mWidth.
                    x = x > 0 ? x : 0;
                    x = x < mWidth ? x : mWidth;
                    y = y > 0 ? y : 0;
                    y = y < mHeight ? y : mHeight;
                    // The control point is the previous touch and the end point is the midpoint.
                    // For example, a last point of (10,20) and a new point of (30,40) give
                    // PathBean(10,20,20,30), which smooths corners between touch samples.
                    mPathList.add(new PathBean( mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2));

                    // The bean is created only on the first move, so a tap never adds an empty
                    // stroke.
                    if (isNew) {
                        isNew = false;
                        //新增一个操作步骤
                        mDrawDataBeanNew = add(mPathStart, mPathList);
                    }

                    mLastX = x;
                    mLastY = y;
                }
                break;
        }
    }

    @Override
    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void clearChose() {
        mChosePosition = -1;
    }

    @Override
    public boolean checkChose(int x, int y) {

        // Every stroke is tested with no early break, so when strokes overlap the last one in the
        // list, which draw paints on top, is chosen.
        for (int i = 0; i < getDataList().size(); i++) {
            DrawDataBean drawDataBean = getDataList().get(i);
            Path path = new Path();
            path.moveTo(drawDataBean.getPathStart().x, drawDataBean.getPathStart().y);
            for (PathBean pathBean : drawDataBean.getPathList()) {
                path.quadTo(pathBean.getX0(), pathBean.getY0(), pathBean.getX1(), pathBean.getY1());
            }
            boolean flag = DrawUtils.isPointInPath(path, x, y);
            Log.d(TAG, "是否在上面：" + i + ":" + flag);
            if (flag) {
                mChosePosition = i;
                mPathChose = drawDataBean;
                mIsMove = true;
            }
        }

        // The search compares by reference against the same model list, so onChoseID reports the
        // ID of the stroke just hit.
        if (mIsMove) {
            List<DrawDataBean> mDrawDataList = getDrawDataList(model);
            for (DrawDataBean drawDataBean : mDrawDataList) {
                if (drawDataBean == mPathChose) {
                    //通知数据集
                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onChoseID(drawDataBean.getID());
                    }
                }
            }
        }

        return mIsMove;
    }


    private List<DrawDataBean> getDataList() {
        return getDrawDataList(model);
    }

    /**
     * Builds a stroke bean with the current model, colour and stroke width and a new ID, reports
     * it through onAdd, and returns it so ACTION_UP can update it later.
     */
    private DrawDataBean add(Point pathStart, List<PathBean> pathList) {
        DrawDataBean drawDataBean = new DrawDataBean(model);
        drawDataBean.setPathStart(pathStart);
        drawDataBean.setPathList(pathList);
        drawDataBean.setID(createID());
        drawDataBean.setColor(color);
        drawDataBean.setStrokeWith(strokeWidth);
        //通知改变数据
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onAdd(drawDataBean);
        }
        return drawDataBean;
    }
}
