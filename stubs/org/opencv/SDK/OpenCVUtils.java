// Stand-in for the maker's OpenCV wrapper OpenCVUtils: keeps the pixels inside a colour's HSV range and makes the rest transparent.
package org.opencv.SDK;

import android.graphics.Bitmap;
import android.graphics.Color;

public class OpenCVUtils {

    /** s and v are the upper bounds of saturation and value, on the 0..255 scale. */
    public static Bitmap getColorImgage(Bitmap src, ColorEnum color, int s, int v) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] hsv = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            Color.colorToHSV(pixels[i], hsv);
            float sat = hsv[1] * 255;
            float val = hsv[2] * 255;
            boolean keep = Color.alpha(pixels[i]) != 0 && color.hasHue(hsv[0])
                    && sat >= color.lowS && sat <= s && val >= color.lowV && val <= v;
            if (!keep) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }
}
