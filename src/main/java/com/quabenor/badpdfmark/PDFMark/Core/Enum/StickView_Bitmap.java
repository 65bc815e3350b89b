/*
 * Lets the user place, select, drag and delete bitmap stickers, each stored as a DrawDataBean
 * holding its bitmap as a string. On ACTION_DOWN, onTouchEvent calls checkChose to hit-test from
 * the topmost item down. It then starts a drag or removes the item, or, when touchAdd is set, adds
 * a sticker centered on the finger. ACTION_MOVE moves the rectangle, and ACTION_UP reports a
 * touch-added sticker. draw renders this model's items rotated about their centers and outlines
 * the selected one. addBitmap and the rotation, alpha and size setters act on the selected item.
 */
package com.quabenor.badpdfmark.PDFMark.Core.Enum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.quabenor.badpdfmark.PDFMark.Core.DrawDataBean;
import com.quabenor.badpdfmark.PDFMark.Core.StickDrawUtils;
import com.quabenor.badpdfmark.PDFMark.SDK.YYStickViewSDK;
import com.quabenor.badpdfmark.R;

import java.util.List;

public class StickView_Bitmap extends StickBaseDraw {
    private static final String TAG = "RandomView_Rect";

    @Override
    public void setModel(StickEnum model) {
        this.model = model;
    }

    /**
     * Rectangle of a sticker being placed by touch or by addBitmap.
     */
    private RectF mRectFNew;
    /**
     * Rectangle taken from the selected bean and edited in place during ACTION_MOVE, with no later
     * setRectF call.
     */
    private RectF mRectFChose;
    /**
     * Edges of the selected rectangle at ACTION_DOWN; each move adds the total offset from
     * mOffX0/mOffY0 to these, so offsets never build up across events.
     */
    private float mLeft00;
    private float mTop00;
    private float mRight00;
    private float mBottom00;
    private float mScaleX0;
    private float mScaleY0;
    private double mDistanceScale0;
    private float mRotateX0;
    private float mRotateY0;
    private float mRotateX2;
    private float mRotateY2;

    @Override
    public void onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Selection is cleared before hit testing because checkChose only sets mIsMove on
                // a hit, so stale state from the last touch cannot leak in.
                mIsMove = false;
                mChosePosition = -1;
                mRectFChose = null;
                checkChose(x, y);
                if (mIsMove) {
                    Log.d(TAG, "点中" + mIsMove + ":" + mMoveType);
                    mOffX0 = x;
                    mOffY0 = y;
                    mLeft00 = mRectFChose.left;
                    mRight00 = mRectFChose.right;
                    mTop00 = mRectFChose.top;
                    mBottom00 = mRectFChose.bottom;
                    if (mMoveType == 1) {
                        Log.d(TAG, "点中000" + mIsMove + ":" + mMoveType + ":" + getDataList().size());
                    } else if (mMoveType == 4) {
                        Log.d(TAG, "点中000" + mIsMove + ":" + mMoveType + ":" + getDataList().size());
                    } else if (mMoveType == 2) {
                        Log.d(TAG, "点中000" + mIsMove + ":" + mMoveType + ":" + getDataList().size());
                        // Type 2 deletes instead of dragging; mIsMove stays true, so later moves
                        // in this gesture fall into the empty case for type 2.
                        remove();
                    }

                } else {
                    if (touchAdd) {
                        Log.d(TAG, "不点中" + mIsMove + ":" + event.getPointerCount());
                        mRectFNew = new RectF();
                        // Needs a bean selected earlier: its bitmap is decoded again and the new
                        // sticker takes the bitmap's native size centered on the touch, e.g. a
                        // 200x100 bitmap at (300,400) gives left 200, right 400, top 350, bottom
                        // 450.
                        Bitmap bitmap = StickDrawUtils.stringToBitMap(mDrawDataBeanChose.getBitmapString());
                        int halfWidth = bitmap.getWidth() / 2;
                        int halfHeight = bitmap.getHeight() / 2;
                        mRectFNew.left = (int) event.getX() - halfWidth;
                        mRectFNew.right = (int) event.getX() + halfWidth;
                        mRectFNew.top = (int) event.getY() - halfHeight;
                        mRectFNew.bottom = (int) event.getY() + halfHeight;

                        // isNew is raised and dropped in the same pass, so add runs once per
                        // touch, while isNoticChang stays set for ACTION_UP.
                        isNew = true;
                        isNoticChang = true;
                        mRectFNew = StickDrawUtils.getRealRect(mRectFNew);
                        if (isNew) {
                            isNew = false;
                            // add already notifies the listener, with the starting rectangle.
                            mDrawDataBeanNew = add(mRectFNew, bitmap);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMove) {
                    int offsetx = (int) event.getX() - mOffX0;
                    int offsety = (int) event.getY() - mOffY0;
                    switch (mMoveType) {
                        // Whole move: all four edges shift by the offset, so the size is kept.
                        case 0:
                            mRectFChose.left = mLeft00 + offsetx;
                            mRectFChose.top = mTop00 + offsety;
                            mRectFChose.right = mRight00 + offsetx;
                            mRectFChose.bottom = mBottom00 + offsety;
                            break;
                        // First corner type: only left and top follow the finger, so the rectangle
                        // resizes against its fixed right and bottom edges, and dragging past them
                        // leaves left above right or top above bottom.
                        case 1:

                            mRectFChose.left = mLeft00 + offsetx;
                            mRectFChose.top = mTop00 + offsety;
                            break;
                        // The other corner types do nothing while moving.
                        case 2:
                        case 3:
                        case 4:
                            break;
                    }

                } else {
                    if (event.getX() <= 0) {
                        x = 0;
                    } else if (event.getX() >= mWidth) {
                        x = mWidth;
                    }
                    if (event.getY() <= 0) {
                        y = 0;
                    } else if (event.getY() >= mHeight) {
                        y = mHeight;
                    }
                    // While a new sticker is being placed it stays centered on the raw pointer
                    // position, sized as at ACTION_DOWN.
                    if (touchAdd) {
                        Bitmap bitmap = StickDrawUtils.stringToBitMap(mDrawDataBeanChose.getBitmapString());
                        int halfWidth = bitmap.getWidth() / 2;
                        int halfHeight = bitmap.getHeight() / 2;
                        mRectFNew.left = (int) event.getX() - halfWidth;
                        mRectFNew.right = (int) event.getX() + halfWidth;
                        mRectFNew.top = (int) event.getY() - halfHeight;
                        mRectFNew.bottom = (int) event.getY() + halfHeight;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                mIsMove = false;
                // isNew was cleared in ACTION_DOWN, so this branch ends both placements and drags.
                if (!isNew) {
                    isNew = false;
                    if (isNoticChang) {
                        isNoticChang = false;
                        if (touchAdd) {
                            // Stores the rectangle where the finger lifted and notifies the
                            // listener a second time with it.
                            mDrawDataBeanNew.setRectF(mRectFNew);
                            if (mOnDataChangeListener != null) {
                                mOnDataChangeListener.onAdd(mDrawDataBeanNew);
                            }
                        }
                    }
                } else {
                    mRectFNew = null;
                    isNew = false;
                    isNoticChang = false;
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Items are drawn in list order, so later ones cover earlier ones, and checkChose walks
        // backwards to match; getDataList rebuilds the filtered list on every call.
        for (int i = 0; i < getDataList().size(); i++) {
            DrawDataBean dataBean = getDataList().get(i);
            RectF rectF = dataBean.getRectF();
            int rotate = dataBean.getRotate();
            int alpha = dataBean.getAlpha();
            Paint paint = new Paint();
            paint.setAlpha(alpha);
            // save and restore bracket each item's rotation so the next item starts from an
            // unrotated canvas.
            canvas.save();
            canvas.rotate(rotate, rectF.centerX(), rectF.centerY());
            // Same corner radius as checkChose, used here to size the remove icon.
            float r = Math.max(touchRadius, dataBean.getStrokeWith() * 2);
            int width = (int) rectF.width();
            // The bitmap is scaled to the rectangle's width with its aspect ratio kept, so its
            // height can differ from the rectangle's.
            Bitmap bitmap = zoomImg(StickDrawUtils.stringToBitMap(dataBean.getBitmapString()), width);
            float newDaw = 0;
            if (bitmap != null) {
                int bitmapHeight = bitmap.getHeight();
                // Centers the scaled bitmap vertically: with a rectangle height of 200 and a
                // bitmap height of 150 the offset is 25 below top; with a bitmap height of 260 it
                // starts 30 above top.
                if (bitmapHeight < rectF.height()) {
                    newDaw = (rectF.height() - bitmapHeight) / 2;
                    canvas.drawBitmap(bitmap, rectF.left, rectF.top + newDaw, paint);
                } else {
                    newDaw = (bitmapHeight - rectF.height()) / 2;
                    try {
                        canvas.drawBitmap(bitmap, rectF.left, rectF.top - newDaw, paint);
                    } catch (Exception e) {
                    }

                }
            }

            if (i == mChosePosition) {
                this.paint.setColor(Chose_Color);

                // Selected item: dashed outline plus a remove icon of side 2r whose center sits on
                // the rectangle's right-top corner, both drawn in the rotated frame.
                canvas.drawRect(rectF, paintDrag);
                canvas.drawBitmap(zoomImg(BitmapFactory.decodeResource(context.getResources(), R.drawable._stick_remove), (int) r * 2), rectF.right - r, rectF.top - r, null);
            } else {
                this.paint.setColor(dataBean.getColor());
            }
            this.paint.setStrokeWidth(dataBean.getStrokeWith());
            canvas.restore();
        }
    }

    /**
     * Scales bm uniformly so its width becomes newWidth: a 400x300 bitmap at newWidth 200 uses
     * factor 0.5 and yields 200x150. Any exception, such as a null bm, returns null, which draw
     * checks for.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth) {
        Bitmap bitmap = null;
        float height = 0;
        try {
            // 得到图片的宽，高
            float width = bm.getWidth();
            height = bm.getHeight();
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            float scaleWidht = newWidth / width;
            matrix.postScale(scaleWidht, scaleWidht);
            // 得到新的图片
            bitmap = Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix,
                    true);
        } catch (Exception e) {
        }

        return bitmap;

    }

    @Override
    public void setSize(int width, int height) {
        // Bounds for clamping touch coordinates during moves that are not drags.
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Orders the edges in place so left <= right and top <= bottom, e.g. left 90 and right 10
     * become 10 and 90.
     */
    private void getRealRect(RectF rectF) {
        float left = rectF.left;
        float right = rectF.right;
        float top = rectF.top;
        float bottom = rectF.bottom;
        float l = Math.min(left, right);
        float r = Math.max(left, right);
        float t = Math.min(top, bottom);
        float b = Math.max(top, bottom);
        rectF.left = l;
        rectF.right = r;
        rectF.top = t;
        rectF.bottom = b;
    }

    private boolean insideRect(RectF rectF, int x, int y) {

        // RectF.contains excludes the right and bottom edges and rejects inverted rectangles, so a
        // second test against min/max bounds accepts those points too, inclusive on every edge.
        if (rectF.contains(x, y))
            return true;
        float left = rectF.left;
        float right = rectF.right;
        float top = rectF.top;
        float bottom = rectF.bottom;
        float l = Math.min(left, right);
        float r = Math.max(left, right);
        float t = Math.min(top, bottom);
        float b = Math.max(top, bottom);
        if (x >= l && x <= r && y >= t && y <= b) {
            return true;
        }
        return false;
    }

    @Override
    public void clearChose() {
        // Only the index is cleared; mDrawDataBeanChose is kept, so the rotation, alpha and size
        // setters still act on the last selection.
        mChosePosition = -1;
    }

    public void addBitmap(Bitmap bitmap) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeigt = context.getResources().getDisplayMetrics().heightPixels;

        int width;
        int height;
        if (YYStickViewSDK.mBitmap != null) {
            width = YYStickViewSDK.mBitmap.getWidth();
            height = YYStickViewSDK.mBitmap.getHeight();
        }

        int halfWidth = bitmap.getWidth() / 2;
        int halfHeight = bitmap.getHeight() / 2;
        // A new sticker goes at (50,50) at the bitmap's own size, e.g. 120x80 spans 50,50 to
        // 170,130.
        mRectFNew = new RectF();
        mRectFNew.left = 50;
        mRectFNew.right = mRectFNew.left + bitmap.getWidth();
        mRectFNew.top = 50;
        mRectFNew.bottom = mRectFNew.top + bitmap.getHeight();
        mRectFNew = StickDrawUtils.getRealRect(mRectFNew);
        Log.d(TAG, "9999=" + mRectFNew.left + ":" + mRectFNew.top + ":" + mRectFNew.right + ":" + mRectFNew.bottom);
        mDrawDataBeanNew = add(mRectFNew, bitmap);
        // The new sticker becomes the selection, which also supplies the bitmap for touch-added
        // copies later.
        mDrawDataBeanChose = mDrawDataBeanNew;
        // Takes the last index, which is the new bean only if the listener appended it to the
        // parent list; with an empty list the index is clamped to 0.
        mChosePosition = getDataList().size() - 1;
        if (mChosePosition < 0) mChosePosition = 0;

    }

    /**
     * When true, touching empty space places a copy of the selected sticker.
     */
    boolean touchAdd = false;

    @Override
    public boolean checkChose(int x, int y) {
        // Searches from the topmost item and stops at the first hit. mIsMove is not cleared here,
        // so callers reset it first, as ACTION_DOWN does.
        for (int i = getDataList().size() - 1; i >= 0; i--) {
            DrawDataBean dataBean = getDataList().get(i);
            RectF rectF = dataBean.getRectF();
            int rotate = dataBean.getRotate();
            // Corner points of the rectangle rotated by the item's angle; hit testing uses these
            // rather than the unrotated rectangle.
            Point[] points = StickDrawUtils.rotateRect(rectF, rotate);
            float r = Math.max(touchRadius, dataBean.getStrokeWith() * 2);
            double d0 = StickDrawUtils.distance(x, y, points[0].x, points[0].y);
            double d1 = StickDrawUtils.distance(x, y, points[1].x, points[1].y);
            double d2 = StickDrawUtils.distance(x, y, points[2].x, points[2].y);
            double d3 = StickDrawUtils.distance(x, y, points[3].x, points[3].y);
            // Corner types 1 to 4 follow point order 0 to 3, and the lowest index wins when
            // several corners are within r, as on small rectangles.
            mMoveType = 0;
            if (d0 <= r) {
                mMoveType = 1;
            } else if (d1 <= r) {
                mMoveType = 2;
            } else if (d2 <= r) {
                mMoveType = 3;
            } else if (d3 <= r) {
                mMoveType = 4;
            } else {
                mMoveType = 0;
            }

            Path ePath = new Path();
            ePath.moveTo(points[0].x, points[0].y);
            ePath.lineTo(points[1].x, points[1].y);
            ePath.lineTo(points[2].x, points[2].y);
            ePath.lineTo(points[3].x, points[3].y);
            ePath.lineTo(points[0].x, points[0].y);
            // A corner within r counts as a hit even just outside the quadrilateral.
            if (mMoveType != 0 || StickDrawUtils.isPointInPath(ePath, x, y)) {
                mDrawDataBeanChose = dataBean;
                mIsMove = true;
                mChosePosition = i;
                mRectFChose = rectF;
                // For type 2 the center and the right-top edges are stored as a rotation origin;
                // for type 3 the center and its distance to the second point are stored as a scale
                // reference.
                if (mMoveType == 2) {
                    mRotateX0 = mRectFChose.centerX();
                    mRotateY0 = mRectFChose.centerY();
                    mRotateX2 = mRectFChose.right;
                    mRotateY2 = mRectFChose.top;
                } else if (mMoveType == 3) {
                    mScaleX0 = mRectFChose.centerX();
                    mScaleY0 = mRectFChose.centerY();
                    mDistanceScale0 = StickDrawUtils.distance((int) mScaleX0, (int) mScaleY0, points[1].x, points[1].y);

                }
                break;
            }
        }
        Log.d(TAG, "mIsMove:" + mIsMove);
        // On a hit the listener gets the chosen bean's ID; otherwise it gets an unselect.
        if (mIsMove) {
            if (mOnDataChangeListener != null) {
                mOnDataChangeListener.onChoseID(mDrawDataBeanChose.getID());
            }
        } else {
            if (mOnDataChangeListener != null) {
                mOnDataChangeListener.onUnChoseID();
            }
        }
        return mIsMove;
    }

    private DrawDataBean add(RectF rect, Bitmap bitmap) {
        // A new bean takes this tool's current model, color and stroke width, starts fully opaque,
        // gets a fresh ID, and stores the bitmap serialized to a string.
        DrawDataBean bean = new DrawDataBean(model);
        bean.setRectF(rect);
        bean.setID(createID());
        bean.setColor(color);
        bean.setStrokeWith(strokeWidth);
        bean.setAlpha(255);
        bean.setBitmapString(StickDrawUtils.bitmapToString(bitmap));
        // The listener receives the bean before the caller keeps it.
        if (mOnDataChangeListener != null) {
            mOnDataChangeListener.onAdd(bean);
        }
        return bean;
    }

    private List<DrawDataBean> getDataList() {
        return getDrawDataList(model);
    }

    public void setRotate(int rotate) {
        // Does nothing when no bean has been selected yet.
        if (mDrawDataBeanChose != null)
            mDrawDataBeanChose.setRotate(rotate);
    }

    public void setAlpha(int alpha) {
        if (mDrawDataBeanChose != null)
            mDrawDataBeanChose.setAlpha(alpha);
    }

    public void setSizePercent(int sizePercent) {
        if (mDrawDataBeanChose != null) {
            Bitmap bitmap = StickDrawUtils.stringToBitMap(mDrawDataBeanChose.getBitmapString());
            RectF rectF = mDrawDataBeanChose.getRectF();
            float centerX = rectF.centerX();
            float centerY = rectF.centerY();
            // Integer arithmetic runs before conversion to float: a bitmap 333 pixels wide at 50
            // percent gives 16650/100 = 166, so sizes truncate.
            float width = bitmap.getWidth()*sizePercent/100;
            float height = bitmap.getHeight()*sizePercent/100;
            // Resizes around the current center, relative to the bitmap's native size rather than
            // the current rectangle, so 100 percent gives back the native size.
            float left = centerX-width/2;
            float top = centerY-height/2;
            RectF _rectF = new RectF(left, top, left+width, top+height);
            mDrawDataBeanChose.setRectF(_rectF);
        }
    }
}
