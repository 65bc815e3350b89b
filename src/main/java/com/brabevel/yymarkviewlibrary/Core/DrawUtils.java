/*
 * Answers whether a point falls in a path's filled area, and reads or writes three marking
 * settings in one private preferences file. Each setter persists with apply, and each getter falls
 * back to a default when nothing is stored.
 */
package com.brabevel.yymarkviewlibrary.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.brabevel.yymarkviewlibrary.Core.Enum.DrawEnum;

/**
 * Hit test and the marking settings kept in preferences (mode, colour, stroke width).
 */
public class DrawUtils {

    /**
     * True when the point lies in the area the path encloses (an open path is closed by a line).
     */
    public static boolean isPointInPath(Path path, int x, int y) {
        RectF rectF = new RectF();
        // Exact float bounds of the path are computed before building the clip region.
        path.computeBounds(rectF, true);
        Region region = new Region();
        // The clip is the bounds truncated to ints: bounds (10.7, 5.2, 50.9, 40.3) give a clip of
        // (10, 5, 50, 40), so a fractional strip at the right and bottom edges counts as outside.
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region.contains(x, y);
    }

    public static DrawEnum getModel(Context context) {
        // The mode is stored by constant name; a stored name that matches no constant makes
        // valueOf throw IllegalArgumentException.
        return DrawEnum.valueOf(sp(context).getString("model", DrawEnum.values()[0].name()));
    }

    public static void setModel(Context context, DrawEnum drawEnum) {
        sp(context).edit().putString("model", drawEnum.name()).apply();
    }

    public static int getDrawColor(Context context) {
        return sp(context).getInt("color", Color.RED);
    }

    public static void setDrawColor(Context context, int color) {
        sp(context).edit().putInt("color", color).apply();
    }

    public static int getDrawStrokeWidth(Context context) {
        return sp(context).getInt("strokeWidth", 10);
    }

    public static void setDrawStrokeWidth(Context context, int strokeWidth) {
        sp(context).edit().putInt("strokeWidth", strokeWidth).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("yy_mark_view", Context.MODE_PRIVATE);
    }
}
