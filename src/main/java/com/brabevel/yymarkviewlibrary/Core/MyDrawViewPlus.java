/*
 * Custom view that owns every marked item and routes work to the mode drawers. Touches reach only
 * the current mode's drawer, while onDraw paints the background and then asks every drawer to
 * draw. Drawers report finished items through onAdd into mDataBeanList, which undo, redo and clear
 * edit; mAllList keeps the latest full list so redo can restore undone items one at a time. Colour
 * and width are stored in preferences and pushed to all drawers.
 */
package com.brabevel.yymarkviewlibrary.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Enum.BaseDraw;
import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The marking page: a background page, and one drawer per mode that has one; touches go to the
 * current mode's drawer. Its direct parent must be a LinearLayout (the page size is set through
 * LinearLayout.LayoutParams).
 */
public class MyDrawViewPlus extends View {
    /**
     * 当前绘制类型
     */
    private DrawEnum mDrawEnumNow;

    /**
     * 全局绘制集合
     */
    private Map<DrawEnum, BaseDraw> mBaseDrawMap = new EnumMap<>(DrawEnum.class);

    /**
     * 外层缩放布局
     */
    private MyZoomLayout mZoomLayout;

    /**
     * 所有数据集合
     */
    public List<DrawDataBean> mDataBeanList = new ArrayList<>();

    /**
     * 最新的全部数据，用于反撤销：撤销后的列表总是它的前缀
     */
    private List<DrawDataBean> mAllList = new ArrayList<>();

    //背景图片
    private Bitmap mBitmapBg;

    public MyDrawViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawEnumNow = DrawEnum.values()[0];
        for (DrawEnum drawEnum : DrawEnum.values()) {
            if (drawEnum.getCls() == null) {
                continue;
            }
            try {
                // Each drawer is built through its public no-argument constructor; if that throws,
                // the catch prints it and the mode gets no drawer, so touches in that mode are
                // ignored.
                BaseDraw baseDraw = (BaseDraw) drawEnum.getCls().newInstance();
                baseDraw.setModel(drawEnum);
                // New drawers start with the colour and width saved in preferences, or red and 10
                // when nothing is saved.
                baseDraw.setStrokeWidth(DrawUtils.getDrawStrokeWidth(context));
                baseDraw.setColor(DrawUtils.getDrawColor(context));
                baseDraw.setParentView(this);
                baseDraw.setOnDataChangeListener(new BaseDraw.OnDataChangeListener() {
                    @Override
                    public void onAdd(DrawDataBean drawDataBean) {
                        // indexOf matches by identity, so a drawer that reports the same object
                        // again replaces it in place rather than adding a duplicate.
                        int select = mDataBeanList.indexOf(drawDataBean);
                        if (select == -1) {
                            mDataBeanList.add(drawDataBean);
                        } else {
                            mDataBeanList.set(select, drawDataBean);
                        }
                        // Any add resets the redo history to the current list: with [A, B, C],
                        // undo gives [A, B]; adding D then gives [A, B, D], mAllList becomes the
                        // same, and redo returns false.
                        mAllList = new ArrayList<>(mDataBeanList);
                    }

                    @Override
                    public void onChoseID(String ID) {
                        //选中的笔画只用于拖动
                    }
                });
                mBaseDrawMap.put(drawEnum, baseDraw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setZoomLayout(MyZoomLayout myZoomLayout) {
        mZoomLayout = myZoomLayout;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapBg != null) {
            canvas.drawBitmap(mBitmapBg, 0, 0, null);
        }
        // All drawers draw, not only the current mode's, each over the background drawn just
        // before.
        for (BaseDraw baseDraw : mBaseDrawMap.values()) {
            baseDraw.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BaseDraw baseDraw = mBaseDrawMap.get(mDrawEnumNow);
        if (baseDraw != null) {
            baseDraw.onTouchEvent(event);
            invalidate();
        }
        // Returns true even when there is no drawer, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (BaseDraw baseDraw : mBaseDrawMap.values()) {
            baseDraw.setSize(getWidth(), getHeight());
        }
    }

    /**
     * 获取Bitmap：页面和所有笔画
     */
    public Bitmap getBitmap() {
        for (BaseDraw baseDraw : mBaseDrawMap.values()) {
            // Choices are cleared first so the image is rendered without them.
            baseDraw.clearChose();
        }
        // The bitmap takes the view's current size; Bitmap.createBitmap throws if the view has not
        // been laid out and a side is 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 设置画笔类型
     */
    public void setModel(DrawEnum drawEnum) {
        mDrawEnumNow = drawEnum;
        for (BaseDraw baseDraw : mBaseDrawMap.values()) {
            baseDraw.clearChose();
        }
        invalidate();
    }

    /**
     * 文字模式没有绘制器，文字不用
     */
    public void setModel(DrawEnum drawEnum, String text) {
        setModel(drawEnum);
    }

    /**
     * 图片模式没有绘制器，图片不用
     */
    public void setModel(DrawEnum drawEnum, Bitmap bitmap) {
        setModel(drawEnum);
    }

    /**
     * 撤销数据
     */
    public boolean undo() {
        if (mDataBeanList.size() > 0) {
            // Only the last item is removed; mAllList still holds it, so redo can bring it back.
            mDataBeanList.remove(mDataBeanList.size() - 1);
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 反撤销：每次恢复一步
     */
    public boolean redo() {
        if (mDataBeanList.size() >= mAllList.size()) {
            return false;
        }
        // Rebuilds the list as the prefix of mAllList that is one item longer: with mAllList [A,
        // B, C] and current [A], redo yields [A, B].
        mDataBeanList = new ArrayList<>(mAllList.subList(0, mDataBeanList.size() + 1));
        invalidate();
        return true;
    }

    /**
     * 清空所有数据
     */
    public boolean clear() {
        mDataBeanList.clear();
        // Emptying mAllList as well means redo returns false until new items are added.
        mAllList = new ArrayList<>();
        invalidate();
        return true;
    }

    /**
     * 设置背景图，页面取图片的尺寸
     */
    public void setBgBitmap(Bitmap bitmap) {
        mBitmapBg = bitmap;
        // bitmap must not be null; the page takes the bitmap's pixel width and height.
        setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        invalidate();
    }

    /**
     * 设置尺寸（空白页面）
     */
    public void setPageSize(int width, int height) {
        mBitmapBg = null;
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        invalidate();
    }

    public void setColor(Context context, int color) {
        // The colour is saved first so drawers created later, and getColor, see it; then every
        // existing drawer is updated.
        DrawUtils.setDrawColor(context, color);
        for (BaseDraw baseDraw : mBaseDrawMap.values()) {
            baseDraw.setColor(color);
        }
    }

    public int getColor(Context context) {
        // Reads preferences, not the drawers, so it reports the last saved value.
        return DrawUtils.getDrawColor(context);
    }

    public void setStrokeWidth(Context context, int strokeWidth) {
        DrawUtils.setDrawStrokeWidth(context, strokeWidth);
        for (BaseDraw baseDraw : mBaseDrawMap.values()) {
            baseDraw.setStrokeWidth(strokeWidth);
        }
    }

    public int getStrokeWidth(Context context) {
        return DrawUtils.getDrawStrokeWidth(context);
    }
}
