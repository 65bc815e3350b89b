package com.quabenor.badpdfmark.PDFMark.Core.Enum;

import android.graphics.Bitmap;

import com.quabenor.badpdfmark.PDFMark.Core.MyDrawViewPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickView_BitmapTest {

    /** A 200x100 sticker at (50,50) turned 90 degrees about (150,100): the body stands upright, the corners follow. */
    @Test
    public void hitTestingFollowsTheRotatedBodyAndCorners() {
        MyDrawViewPlus view = new MyDrawViewPlus(RuntimeEnvironment.getApplication());
        // A 200x100 sticker at (50, 50) spans x 50 to 250 and y 50 to 150, with its centre at
        // (150, 100).
        view.setModelBitmap(StickEnum.Bitmap, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.setViewRotate(90);
        StickView_Bitmap drawer = (StickView_Bitmap) view.getDrawView();
        // After the turn the body spans x 100 to 200 and y 0 to 200. (150, 170) lies below the
        // unturned body, and a body hit sets move type 0.
        assertTrue(hit(drawer, 150, 170));
        assertEquals(0, drawer.mMoveType);
        // (70, 100) lies in the unturned body but outside the turned one.
        assertFalse(hit(drawer, 70, 100));
        // Corners top-left, top-right (remove), bottom-right, bottom-left after the turn; hits reach past the body.
        int[][] corners = {{200, 0}, {200, 200}, {100, 200}, {100, 0}};
        for (int i = 0; i < 4; i++) {
            // Points 20 px beyond a corner still hit it, and corners give move types 1 to 4 in
            // this order.
            assertTrue(hit(drawer, corners[i][0] + (i < 2 ? 20 : -20), corners[i][1]));
            assertEquals(i + 1, drawer.mMoveType);
        }
    }

    /** As a new touch does: the last gesture's UP has cleared the hit. */
    private boolean hit(StickView_Bitmap drawer, int x, int y) {
        drawer.mIsMove = false;
        return drawer.checkChose(x, y);
    }
}
