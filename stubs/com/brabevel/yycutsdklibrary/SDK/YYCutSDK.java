// Stand-in for the maker's yycutsdklibrary YYCutSDK: crops the centre of an image (square, or to a size) without UI and saves it as a PNG in the cache dir.
package com.brabevel.yycutsdklibrary.SDK;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class YYCutSDK {

    private final Activity mActivity;

    private YYCutSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYCutSDK getInstance(Activity activity) {
        return new YYCutSDK(activity);
    }

    public void cut(String path, boolean save, CutShape shape, OnYYCutListener listener) {
        crop(path, 1, 1, -1, -1, listener);
    }

    public void cutBySize(String path, boolean save, int width, int height, OnYYCutListener listener) {
        crop(path, width, height, width, height, listener);
    }

    /** Crops the centred region of aspect aw:ah, scales it to outW x outH when they are positive, and saves it. */
    private void crop(String path, int aw, int ah, int outW, int outH, OnYYCutListener listener) {
        Bitmap result = null;
        File file = new File(mActivity.getCacheDir(), "cut_" + System.nanoTime() + ".png");
        Bitmap src = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (src != null && aw > 0 && ah > 0) {
            int w = src.getWidth();
            int h = (int) ((long) w * ah / aw);
            if (h > src.getHeight()) {
                h = src.getHeight();
                w = (int) ((long) h * aw / ah);
            }
            result = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(w, 1), Math.max(h, 1));
            if (outW > 0 && outH > 0) {
                result = Bitmap.createScaledBitmap(result, outW, outH, true);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
        }
        if (result == null) {
            listener.result(false, null, null);
        } else {
            listener.result(true, file.getAbsolutePath(), result);
        }
    }

    public enum CutShape {
        Squar
    }

    public interface OnYYCutListener {
        void result(boolean success, String path, Bitmap bitmap);
    }
}
