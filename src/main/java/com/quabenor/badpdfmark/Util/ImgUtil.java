package com.quabenor.badpdfmark.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quabenor.badpdfmark.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    /** Saves the bitmap as name.png in the app's files folder; returns its path, or null on failure. */
    public static String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        return saveToAPPFile(bitmap, name + ".png");
    }

    /** Same as saveBitmpToAPPFile, as name.jpg. */
    public static String saveBitmpToAPPFileJpg(Bitmap bitmap, String name) {
        return saveToAPPFile(bitmap, name + ".jpg");
    }

    private static String saveToAPPFile(Bitmap bitmap, String fileName) {
        Context context = MyApp.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; internal files are
        // used then.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        try {
            return saveBitmpToFile(bitmap, new File(dir, fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bitmap to file, as JPEG for a .jpg/.jpeg name and PNG otherwise; returns its path. */
    public static String saveBitmpToFile(Bitmap bitmap, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // Lower-cased first, so NAME.JPG is also written as JPEG.
        String name = file.getName().toLowerCase();
        boolean jpg = name.endsWith(".jpg") || name.endsWith(".jpeg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // JPEG at quality 90; PNG is lossless and ignores the quality value.
            bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, jpg ? 90 : 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    /** dir is absolute, or relative to external storage. */
    public static String saveBitmpToFile(Bitmap bitmap, String dir, String fileName) throws IOException {
        // For example, dir "Pictures/out" resolves under the external storage root, while
        // "/sdcard/out" is used as is.
        File folder = new File(dir).isAbsolute() ? new File(dir) : new File(Environment.getExternalStorageDirectory(), dir);
        return saveBitmpToFile(bitmap, new File(folder, fileName));
    }

    /** Adds the image to the gallery and asks the media scanner to scan it. */
    public static void noticSystem(String path) {
        Context context = MyApp.getContext();
        try {
            File file = new File(path);
            try {
                // A failed gallery insert is only logged; the scan broadcast is still sent.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The media scanner reads a file:// Uri on every version; a content:// Uri is not scanned.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
