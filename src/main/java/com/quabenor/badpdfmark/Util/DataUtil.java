/*
 * Static fields hand a chosen tool, bitmaps and text from one screen to the next, and they last
 * only as long as the process. A private SharedPreferences file named DataUtil keeps the first-run
 * flag and the user ID, which apply() saves in the background.
 */
package com.quabenor.badpdfmark.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.quabenor.badpdfmark.PDFTool.FileToolEnum;

import java.util.List;

/** Values handed between screens, and the few stored settings. */
public class DataUtil {
    public static FileToolEnum mFileToolEnum;
    public static List<Bitmap> mBitmapList;
    public static String mText;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil", Context.MODE_PRIVATE);
    }

    /** True until setFisrtData(context, false) is called: the first run. */
    public static boolean getFisrtData(Context context) {
        return sp(context).getBoolean("isFirst", true);
    }

    public static void setFisrtData(Context context, boolean isFirst) {
        sp(context).edit().putBoolean("isFirst", isFirst).apply();
    }

    public static String getUserID(Context context) {
        // An empty string means that no user ID has been saved yet.
        return sp(context).getString("userID", "");
    }

    public static void setUserID(Context context, String userID) {
        sp(context).edit().putString("userID", userID).apply();
    }
}
