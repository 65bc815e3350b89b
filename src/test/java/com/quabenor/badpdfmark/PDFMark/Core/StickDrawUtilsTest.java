package com.quabenor.badpdfmark.PDFMark.Core;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickDrawUtilsTest {

    @Test
    public void bitmapToStringAndBackKeepsThePixels() {
        Bitmap bitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(3, 2, Color.RED);
        bitmap.setPixel(6, 4, 0x80123456);
        Bitmap back = StickDrawUtils.stringToBitMap(StickDrawUtils.bitmapToString(bitmap));
        assertTrue(bitmap.sameAs(back));
        assertNull(StickDrawUtils.stringToBitMap("not a picture"));
    }
}
