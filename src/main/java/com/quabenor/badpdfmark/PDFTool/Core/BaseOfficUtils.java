/*
 * Static helpers for the office tools: writing bytes to a file, joining bitmaps into one image,
 * and passing a bitmap save on to ImgUtil.
 */
package com.quabenor.badpdfmark.PDFTool.Core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.quabenor.badpdfmark.Util.ImgUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseOfficUtils {

    public static void saveBytpeToFile(byte[] bytes, File file) throws IOException {
        // Missing parent folders are created first. The result of mkdirs is not checked, so a
        // failure shows up as the FileOutputStream error.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even if write throws, and any existing file content
        // is replaced.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Joins the bitmaps top to bottom (or left to right) on white, intervalVlue apart. */
    public static Bitmap mergeBitmapList(boolean isVertical, int intervalVlue, Bitmap... bitmaps) {
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            // Example: vertical, bitmaps 100x50 and 80x30, interval 10 gives width 100 and height
            // 50+10+30+10 = 100, so the interval is also left after the last bitmap.
            width = isVertical ? Math.max(width, bitmap.getWidth()) : width + bitmap.getWidth() + intervalVlue;
            height = isVertical ? height + bitmap.getHeight() + intervalVlue : Math.max(height, bitmap.getHeight());
        }
        // With no bitmaps, width and height stay 0 and createBitmap throws.
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        canvas.drawColor(Color.WHITE);
        int offset = 0;
        for (Bitmap bitmap : bitmaps) {
            // Each bitmap starts at 0 on the other axis, so narrower or shorter ones line up on
            // the left or top edge.
            canvas.drawBitmap(bitmap, isVertical ? 0 : offset, isVertical ? offset : 0, null);
            offset += intervalVlue + (isVertical ? bitmap.getHeight() : bitmap.getWidth());
        }
        return outBitmap;
    }

    public static String saveBitmpToFile(Bitmap bitmap, File file) throws IOException {
        return ImgUtil.saveBitmpToFile(bitmap, file);
    }
}
