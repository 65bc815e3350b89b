package com.quabenor.badpdfmark.PDFMark.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Base64;

import com.brabevel.yymarkviewlibrary.Core.DrawUtils;
import com.quabenor.badpdfmark.Util.TimeUtils;

import java.io.ByteArrayOutputStream;

/**
 * Pen settings kept in preferences, the bitmap-string codec of the stickers and the geometry used
 * for hit testing.
 */
public class StickDrawUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("stick_draw", Context.MODE_PRIVATE);
    }

    public static int getDrawColor(Context context) {
        // Black until a colour has been saved.
        return sp(context).getInt("color", Color.BLACK);
    }

    public static void setDrawColor(Context context, int color) {
        // apply writes to disk later, but getDrawColor sees the new value at once.
        sp(context).edit().putInt("color", color).apply();
    }

    public static int getDrawStrokeWidth(Context context) {
        // 5 until a width has been saved.
        return sp(context).getInt("strokeWidth", 5);
    }

    public static void setDrawStrokeWidth(Context context, int strokeWidth) {
        sp(context).edit().putInt("strokeWidth", strokeWidth).apply();
    }

    /** PNG bytes as Base64; stringToBitMap gives the same pixels back, or null for a bad string. */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, which is what lets stringToBitMap
        // return the same pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the string on one line, with no line breaks inside the JSON value.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap stringToBitMap(String string) {
        try {
            // A null string, bad Base64 or bytes that are not an image all end in null. decode and
            // the null string throw into the catch, and decodeByteArray returns null.
            byte[] bytes = Base64.decode(string, Base64.NO_WRAP);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Orders the edges so left <= right and top <= bottom; returns the same rect. */
    public static RectF getRealRect(RectF rectF) {
        // sort() swaps reversed edges in place, so the caller's rect changes too. Example: left
        // 50, right 10 become left 10, right 50.
        rectF.sort();
        return rectF;
    }

    /**
     * The corners top-left, top-right, bottom-right, bottom-left, turned by rotate degrees about
     * the centre, as Canvas.rotate draws them.
     */
    public static Point[] rotateRect(RectF rectF, int rotate) {
        float[] pts = {rectF.left, rectF.top, rectF.right, rectF.top, rectF.right, rectF.bottom, rectF.left, rectF.bottom};
        Matrix matrix = new Matrix();
        // Positive degrees turn clockwise on screen (y down), and the centre stays put.
        matrix.setRotate(rotate, rectF.centerX(), rectF.centerY());
        matrix.mapPoints(pts);
        Point[] points = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Rounded to whole pixels. Example: rect 0,0,10,10 at 90 degrees moves top-left (0,0)
            // to (10,0).
            points[i] = new Point(Math.round(pts[i * 2]), Math.round(pts[i * 2 + 1]));
        }
        return points;
    }

    public static double distance(int x0, int y0, int x1, int y1) {
        return Math.hypot(x1 - x0, y1 - y0);
    }

    public static boolean isPointInPath(Path path, int x, int y) {
        return DrawUtils.isPointInPath(path, x, y);
    }

    public static String createID() {
        return TimeUtils.createID();
    }
}
