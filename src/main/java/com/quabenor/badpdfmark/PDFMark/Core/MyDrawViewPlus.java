/*
 * A drawing surface that stacks a background bitmap under one drawing layer per StickEnum
 * constant, where each layer is created by reflection in init and kept in mBaseDrawMap.
 * Single-finger touches go to the layer of the current mode, mStickEnumNow, while two-finger
 * gestures hand control to the outer MyZoomLayout. Layers report new or changed items through a
 * listener that inserts or updates them by ID in mDataBeanList and rewrites the JSON snapshot
 * mAllJson, which redo reads back. Selection callbacks store mChoseID and show or hide the
 * settings panel; remove and copy then act on that ID, and remove expects setSettingLayout to have
 * been called.
 */
package com.quabenor.badpdfmark.PDFMark.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.quabenor.badpdfmark.PDFMark.Core.Enum.StickBaseDraw;
import com.quabenor.badpdfmark.PDFMark.Core.Enum.StickEnum;
import com.quabenor.badpdfmark.PDFMark.Core.Enum.StickView_Bitmap;
import com.brabevel.yyviewsdklibrary.ArrayGson;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDrawViewPlus extends View {
    private static final String TAG = "MyDrawViewPlus";
    /**
     * 当前绘制类型
     */
    private StickEnum mStickEnumNow = StickEnum.Bitmap;

    /**
     * 全局绘制集合
     */
    private Map<StickEnum, StickBaseDraw> mBaseDrawMap;

    /**
     * 当前宽高
     */
    private int mWidth, mHeight;

    /**
     * 外层缩放布局
     */
    private MyZoomLayout mZoomLayout;

    /**
     * 标记是否为编辑模式
     * 默认：true
     */
    private boolean mIsEditModel;


    /**
     * 所有数据集合
     */
    public List<DrawDataBean> mDataBeanList;

    /**
     * 所有数据的JSON备份，用于反撤销
     */
    private String mAllJson;


    /**
     * 被选中的数据ID
     */
    private String mChoseID;

    /**
     * 临时切换图层之前的外部模式
     */
    private String mRealModelString;

    /**
     * 对应操作功能窗口
     */
    private LinearLayout mSetttingLayout;

    public void setZoomLayout(MyZoomLayout myZoomLayout) {
        mZoomLayout = myZoomLayout;
    }

    public void setSettingLayout(LinearLayout layout) {
        this.mSetttingLayout = layout;
    }

    public MyDrawViewPlus(Context context) {
        super(context);
        init(context);
    }

    public MyDrawViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "999999000=11111");
        init(context);
    }

    /**
     * 初始化
     * 读取上次设置的画笔粗细、画笔颜色
     */
    private void init(Context context) {

        //初始化
        mIsEditModel = true;

        //初始化数据集合
        mDataBeanList = new ArrayList<>();

        // The first enum constant is the starting mode. Because mBaseDrawMap is a HashMap, its
        // iteration order is unspecified, and that order decides how the non-current layers stack
        // in onDraw and which layer wins the hit test in onTouchEvent.
        StickEnum[] stickEnums = StickEnum.values();
        mStickEnumNow = stickEnums[0];
        mBaseDrawMap = new HashMap<>();

        for (StickEnum stickEnum : stickEnums) {
            try {

                // Each layer class is built through its no-argument constructor. Any failure here,
                // such as a missing public constructor or a class that is not a StickBaseDraw, is
                // caught below, and that mode then has no entry in the map.
                StickBaseDraw stickBaseDraw = (StickBaseDraw) stickEnum.getCls().newInstance();
                //对象实例化成功
                if (stickBaseDraw != null) {

                    //设置上下文
                    stickBaseDraw.setContext(context);
                    //设置类型
                    stickBaseDraw.setModel(stickEnum);
                    //画笔宽度
                    stickBaseDraw.setStrokeWidth(StickDrawUtils.getDrawStrokeWidth(context));
                    //画笔颜色
                    stickBaseDraw.setColor(StickDrawUtils.getDrawColor(context));
                    //设置父控件
                    stickBaseDraw.setParentView(this);

                    //宽高尺寸
                    stickBaseDraw.setSize(mWidth, mHeight);
                    //绑定监听
                    stickBaseDraw.setOnDataChangeListener(new StickBaseDraw.OnDataChangeListener() {

                        @Override
                        public void onAdd(DrawDataBean drawDataBean) {
                            // Upsert by ID. For a list holding IDs [a, b], an incoming b replaces
                            // index 1 and an incoming c is appended at index 2. The snapshot is
                            // then rewritten from the whole list, which drops any items that undo
                            // removed earlier.
                            int select = -1;
                            for (int i = 0; i < mDataBeanList.size(); i++) {
                                if (mDataBeanList.get(i).getID().equals(drawDataBean.getID())) {
                                    select = i;
                                    break;
                                }
                            }
                            if (select == -1) {
                                mDataBeanList.add(drawDataBean);
                            } else {
                                mDataBeanList.set(select, drawDataBean);
                            }
                            mAllJson = JSON.toJSONString(mDataBeanList);
                            Log.d(TAG, "测试数据保存" + mAllJson);
                        }

                        /**
                         * 被选中
                         *
                         * @param ID 被选中的数据ID
                         */
                        @Override
                        public void onChoseID(String ID) {
                            // Stores the selection for remove and copy, and shows the settings
                            // panel only if it is currently gone.
                            mChoseID = ID;
                            if (mSetttingLayout != null) {
                                if (mSetttingLayout.getVisibility() == View.GONE) {
                                    mSetttingLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        /**
                         * 被取消选中
                         */
                        @Override
                        public void onUnChoseID() {
                            // Hides the panel but keeps mChoseID, so remove and copy can still
                            // find the last selected item.
                            if (mSetttingLayout != null) {
                                if (mSetttingLayout.getVisibility() == View.VISIBLE) {
                                    mSetttingLayout.setVisibility(View.GONE);
                                }
                            }
                        }

                    });

                    // Layers get 0×0 at this point because no layout has run yet. onLayout pushes
                    // the real size later.
                    mBaseDrawMap.put(stickEnum, stickBaseDraw);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Gives the view non-empty bounds before a parent lays it out. The frame changes from zero
        // here, so onLayout runs and sends 200×200 to every layer.
        layout(0, 0, 200, 200);

    }


    /**
     * The background is drawn unscaled at the origin. The current layer is drawn last, so its
     * content sits above all the others.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景图画，有就绘制
        if (mBitmapBg != null) {
            canvas.drawBitmap(mBitmapBg, 0, 0, null);
        }

        //先绘制非当前model
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            if (!key.equals(mStickEnumNow)) {
                value.draw(canvas);
            }
        }

        //再绘制当前model
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            if (key.equals(mStickEnumNow)) {
                value.draw(canvas);
            }
        }
    }

    /**
     * Always returns true so the view receives the whole gesture. When the current layer has
     * content under the finger, the parent is told not to intercept, which stops it from taking
     * over a drag of that content.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //当前区域是否存在点选内容
        boolean checkChose = getDrawView().checkChose((int) event.getX(), (int) event.getY());
        getParent().requestDisallowInterceptTouchEvent(checkChose);

        // A two-finger event leaves edit mode and enables scanning on the zoom layout. The first
        // single-finger event after that only restores edit mode and disables scanning, and it is
        // not forwarded, so drawing resumes from the event after it.
        if (event.getPointerCount() == 2) {
            //两个手指，认为是缩放，直接移交
            mIsEditModel = false;

            if (mZoomLayout != null) {
                mZoomLayout.setEnableScan(true);
            }

        } else if (!mIsEditModel) {
            //一个手指，也有可能是正在双指缩放之后，恢复编辑模式
            mIsEditModel = true;

            if (mZoomLayout != null) {
                mZoomLayout.setEnableScan(false);
            }

        } else {
            //一个手指
            if (mZoomLayout != null) {
                mZoomLayout.setEnableScan(false);
            }

            if (getDrawView() != null) {

                //判断事件类型
                //是按下消息
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    //恢复之前保存的外部模式
                    if (!TextUtils.isEmpty(mRealModelString)) {
                        Log.d(TAG, "当前编辑图层：" + mRealModelString);
                        setModelInside(StickEnum.valueOf(mRealModelString));
                    }

                    //清空临时的外部模式
                    mRealModelString = null;

                    //这里判断当前点位是否有图层被选中
                    //只有当前点位没选中任何实体图才会进入被选中图层
                    if (!getDrawView().checkChose((int) event.getX(), (int) event.getY())) {
                        StickEnum choseEnum = null;
                        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
                            StickEnum key = entry.getKey();
                            StickBaseDraw value = entry.getValue();
                            if (value.checkChose((int) event.getX(), (int) event.getY())) {
                                choseEnum = key;
                                break;
                            }
                        }

                        if (choseEnum != null) {
                            mRealModelString = mStickEnumNow.toString();
                            setModelInside(choseEnum);
                        }

                    }
                }

                //继续执行移交
                getDrawView().onTouchEvent(event);
                invalidate();
            }

        }

        return true;
    }

    /**
     * Keeps every layer's size in step with the view's laid-out size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //宽高
        mWidth = getWidth();
        mHeight = getHeight();

        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();

            //设置宽高
            value.setSize(mWidth, mHeight);
        }
    }

    /**
     * 获取Bitmap
     */
    public Bitmap getBitmap() {
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();
            value.clearChose();
        }

        invalidate();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        return bitmap;
    }

    /**
     * 设置画笔类型
     *
     * @param stickEnum 枚举
     */
    public void setModel(StickEnum stickEnum) {
        mRealModelString = null;
        mStickEnumNow = stickEnum;
        //需要清除所有的chose
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();
            value.clearChose();
        }
        Log.d(TAG, "当前绘制类型00：" + mStickEnumNow.getName());
        invalidate();
    }

    /**
     * 设置画笔类型带一个参数的
     *
     * @param stickEnum 枚举
     * @param url       地址
     */
    public void setModel(StickEnum stickEnum, String url) {
        mRealModelString = null;
        mStickEnumNow = stickEnum;
        //需要清除所有的chose
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();
            value.clearChose();
        }
        Log.d(TAG, "当前绘制类型00：" + mStickEnumNow.getName());
        invalidate();
    }

    /**
     * The bitmap is added to the Bitmap layer whichever mode is selected, and nothing is added
     * when it is null. The cast relies on the Bitmap key's layer being a StickView_Bitmap.
     */
    public void setModelBitmap(StickEnum stickEnum, Bitmap bitmap) {
        mRealModelString = null;
        mStickEnumNow = stickEnum;
        //需要清除所有的chose
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            value.clearChose();
            if (key.equals(StickEnum.Bitmap)) {
                StickView_Bitmap stickView_bitmap = (StickView_Bitmap) value;
                if (bitmap != null) {
                    stickView_bitmap.addBitmap(bitmap);
                }
            }
        }
        Log.d(TAG, "当前绘制类型00：" + mStickEnumNow.getName());
        invalidate();
    }

    /**
     * 设置画笔类型，内部调用
     *
     * @param stickEnum 枚举
     */
    private void setModelInside(StickEnum stickEnum) {
        mStickEnumNow = stickEnum;
        //需要清除所有的chose
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();
            value.clearChose();
        }
        Log.d(TAG, "当前绘制类型01：" + mStickEnumNow.getName());
        invalidate();
    }

    /**
     * 获取当前类型的绘制View
     */
    public StickBaseDraw getDrawView() {
        StickBaseDraw stickBaseDraw = null;
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            if (key.equals(mStickEnumNow)) {
                stickBaseDraw = value;
                break;
            }
        }
        return stickBaseDraw;
    }

    /**
     * 撤销数据
     */
    public boolean undo() {
        if (mDataBeanList.size() > 0) {
            mDataBeanList.remove(mDataBeanList.size() - 1);
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * 反撤销：重新回到撤销
     * 每次恢复一步
     */
    public boolean redo() {
        List<DrawDataBean> drawDataBeans = new ArrayGson().fromJsonList(mAllJson, DrawDataBean.class);

        Log.d(TAG, "所有历史：" + mDataBeanList.size() + "/" + drawDataBeans.size());

        if (drawDataBeans == null) {
            drawDataBeans = new ArrayList<>();
        }
        // Equal lengths mean nothing was undone, or every undone item has already been restored.
        if (mDataBeanList.size() == drawDataBeans.size()) {
            //没有任何操作或者已经回到最新
            return false;
        } else {
            //比较肯定是从前往后可以比对的，最多就是撤销了几撤
            mDataBeanList = drawDataBeans.subList(0, mDataBeanList.size() + 1);
            invalidate();
        }
        return true;
    }

    /**
     * 删除选中的数据
     */
    public boolean remove() {
        mSetttingLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mChoseID)) {
            DrawDataBean mDrawDataBean = null;
            for (DrawDataBean dataBean : mDataBeanList) {
                if (dataBean.getID().equals(mChoseID)) {
                    mDrawDataBean = dataBean;
                    break;
                }
            }
            if (mDrawDataBean != null) {
                for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
                    StickEnum key = entry.getKey();
                    StickBaseDraw value = entry.getValue();
                    if (key.equals(mDrawDataBean.getDrawEnum())) {
                        value.clearChose();
                        break;
                    }
                }
                mDataBeanList.remove(mDrawDataBean);
                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
            }
        }
        return false;
    }

    /**
     * Makes a deep copy of the selected item through a JSON round trip and gives it a fresh ID. If
     * the item's bitmap string decodes, the copy gets full opacity (255) and a bitmap string
     * re-encoded from a mutable copy. The new item is appended, so it draws last, and the snapshot
     * is refreshed.
     */
    public boolean copy() {
        if (!TextUtils.isEmpty(mChoseID)) {
            DrawDataBean mDrawDataBean = null;
            for (DrawDataBean dataBean : mDataBeanList) {
                if (dataBean.getID().equals(mChoseID)) {
                    mDrawDataBean = dataBean;
                    break;
                }
            }
            if (mDrawDataBean != null) {
                for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
                    StickEnum key = entry.getKey();
                    StickBaseDraw value = entry.getValue();
                    if (key.equals(mDrawDataBean.getDrawEnum())) {
                        break;
                    }
                }
                // Serializing and parsing again means the copy shares no mutable state with the
                // source item.
                DrawDataBean resultBean = JSON.parseObject(JSON.toJSONString(mDrawDataBean), DrawDataBean.class);
                resultBean.setID(StickDrawUtils.createID());
                Bitmap bitmap = StickDrawUtils.stringToBitMap(mDrawDataBean.getBitmapString());
                Bitmap copy = null;
                if (bitmap != null) {
                    resultBean.setAlpha(255);
                    copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    resultBean.setBitmapString(StickDrawUtils.bitmapToString(copy));
                }

                mDataBeanList.add(resultBean);
                mAllJson = JSON.toJSONString(mDataBeanList);
                ToastUtil.success("复制成功");

                mChoseID = "";
                invalidate();
                return true;
            } else {
                mChoseID = "";
            }
        }
        return false;
    }

    /**
     * 清空所有数据
     */
    public boolean clear() {
        mDataBeanList.clear();
        mAllJson = JSON.toJSONString(mDataBeanList);
        invalidate();
        return true;
    }

    //背景图片设置
    private Bitmap mBitmapBg;

    /**
     * 设置背景图
     */
    public void setBgBitmap(Bitmap bitmap) {
        //设置背景图
        mBitmapBg = bitmap;
        if (mBitmapBg != null) {
            int width = mBitmapBg.getWidth();
            int height = mBitmapBg.getHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        } else {
            //没有背景图时使用屏幕尺寸
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(layoutParams);
        }
        invalidate();
    }

    /**
     * 设置尺寸
     */
    public void setPageSize(int width, int height) {
        mBitmapBg = null;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        setLayoutParams(layoutParams);

        invalidate();
    }

    /**
     * 设置颜色
     */
    public void setColor(Context context, int color) {
        getDrawView().setColor(color);
        StickDrawUtils.setDrawColor(context, color);

        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();
            value.setColor(color);
        }
    }

    /**
     * 获取当前画笔颜色
     */
    public int getColor(Context context) {
        return StickDrawUtils.getDrawColor(context);
    }

    /**
     * 设置画笔宽度
     */
    public void setStrokeWidth(Context context, int strokeWidth) {
        getDrawView().setStrokeWidth(strokeWidth);
        StickDrawUtils.setDrawStrokeWidth(context, strokeWidth);
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickBaseDraw value = entry.getValue();
            value.setStrokeWidth(strokeWidth);
        }
    }

    /**
     * 获取当前画笔宽度
     */
    public int getStrokeWidth(Context context) {
        return StickDrawUtils.getDrawStrokeWidth(context);
    }

    /**
     * Rotates the current layer. The cast throws ClassCastException unless the current mode's
     * layer is a StickView_Bitmap, and nothing happens if the current mode has no layer.
     */
    public void setViewRotate(int rotate) {
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            if (key.equals(mStickEnumNow)) {
                StickView_Bitmap stickView_bitmap = (StickView_Bitmap) value;
                stickView_bitmap.setRotate(rotate);
                break;
            }
        }
        invalidate();
    }

    /**
     * Sets alpha on the current layer under the same StickView_Bitmap requirement as
     * setViewRotate.
     */
    public void setViewAlpha(int alpha) {
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            if (key.equals(mStickEnumNow)) {
                StickView_Bitmap stickView_bitmap = (StickView_Bitmap) value;
                stickView_bitmap.setAlpha(alpha);
                break;
            }
        }
        invalidate();
    }

    /**
     * Passes the size percentage to the current layer under the same StickView_Bitmap requirement
     * as setViewRotate.
     */
    public void setViewSize(int sizePercent) {
        for (Map.Entry<StickEnum, StickBaseDraw> entry : mBaseDrawMap.entrySet()) {
            StickEnum key = entry.getKey();
            StickBaseDraw value = entry.getValue();
            if (key.equals(mStickEnumNow)) {
                StickView_Bitmap stickView_bitmap = (StickView_Bitmap) value;
                stickView_bitmap.setSizePercent(sizePercent);
                break;
            }
        }
        invalidate();
    }
}
