/*
 * Tests the placing screen, opened through YYStickViewSDK.addMark with a white page and a black
 * signature. Each test builds the screen with open(), keeps its drawing view in mView, drives it
 * with touch events and button clicks, and then reads back the sticker list and its rects. The
 * tests cover dragging, the rotate, alpha and size sliders, undo, redo and clear, and adding from
 * the sign and seal dialogs. They also cover saving into a one-page PDF that opens in the reader,
 * a failed save, copying, and pinch zoom on the page.
 */
package com.quabenor.badpdfmark.PDFMark.SDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.itextpdf.text.pdf.PdfReader;
import com.quabenor.badpdfmark.Activity.PdfReadingActivity01;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.PDFMark.Core.DrawDataBean;
import com.quabenor.badpdfmark.PDFMark.Core.MyDrawViewPlus;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YYActivityAddSignTest {

    /**
     * The drawing view of the screen that open() built last; both touch helpers and the assertions
     * read it.
     */
    private MyDrawViewPlus mView;

    /**
     * Starts the placing screen the way the reader does, through addMark with a 320x400 white page
     * and a 100x50 black signature, then builds it from the intent that call started.
     */
    private YYActivityAddSign open() {
        Bitmap page = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Bitmap sign = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        sign.eraseColor(Color.BLACK);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YYStickViewSDK.getInstance().addMark(caller, "签名", "doc.pdf", page, sign);
        YYActivityAddSign a = Robolectric.buildActivity(YYActivityAddSign.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        mView = a.findViewById(R.id.id_my_view);
        return a;
    }

    @Test
    public void placeEditAndSaveAsNewPdf() throws Exception {
        YYActivityAddSign a = open();
        List<DrawDataBean> list = mView.mDataBeanList;
        // The signature starts at 160x80, keeping its 2:1 shape, with its corner at (50, 50).
        assertEquals(new RectF(50, 50, 210, 130), list.get(0).getRectF());

        // Drag the body; the settings come up for the chosen sticker.
        touch(MotionEvent.ACTION_DOWN, 130, 90);
        touch(MotionEvent.ACTION_MOVE, 160, 130);
        touch(MotionEvent.ACTION_UP, 160, 130);
        // The drag moves the sticker by the finger's offset of (30, 40): (50, 50, 210, 130)
        // becomes (80, 90, 240, 170).
        assertEquals(new RectF(80, 90, 240, 170), list.get(0).getRectF());
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_settings_layout).getVisibility());
        ((SeekBar) a.findViewById(R.id.id_rotate_seekbar)).setProgress(30);
        ((SeekBar) a.findViewById(R.id.id_alpha_seekbar)).setProgress(100);
        ((SeekBar) a.findViewById(R.id.id_size_seekbar)).setProgress(50);
        assertEquals(30, list.get(0).getRotate());
        assertEquals(100, list.get(0).getAlpha());
        // Size 50 halves the sticker about its centre (160, 130): 160x80 becomes 80x40, spanning
        // (120, 110) to (200, 150).
        assertEquals(new RectF(120, 110, 200, 150), list.get(0).getRectF());

        a.findViewById(R.id.id_undo).performClick();
        // One undo takes the sticker out altogether, and redo brings it back with the rect it was
        // added with, so the drag and slider changes are not undone one by one.
        assertEquals(0, mView.mDataBeanList.size());
        a.findViewById(R.id.id_redo).performClick();
        assertEquals(new RectF(50, 50, 210, 130), mView.mDataBeanList.get(0).getRectF());
        a.findViewById(R.id.id_clear).performClick();
        // Clear removes every sticker.
        assertEquals(0, mView.mDataBeanList.size());

        // Another signature from the sign button; its remove corner (top right) takes it away.
        File png = TestFiles.png("s.png", 100, 50, Color.BLACK);
        // A saved signature is needed for the sign dialog's first tile.
        SignBeanSqlUtil.getInstance().add(new SignBean(null, "1", png.getPath(), png.getPath(), ""));
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.id_sign).performClick();
            GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.id_girdivew);
            grid.getAdapter().getView(0, null, grid).performClick();
            assertEquals(1, mView.mDataBeanList.size());
            if (i == 0) {
                // On the first pass the tap at (150, 50) must land on the new sticker's remove
                // corner and delete it; the second pass leaves one sticker for the save.
                touch(MotionEvent.ACTION_DOWN, 150, 50);
                touch(MotionEvent.ACTION_UP, 150, 50);
                assertEquals(0, mView.mDataBeanList.size());
            }
        }

        // Seals need VIP: the prompt and no list, then the list.
        a.findViewById(R.id.id_gon).performClick();
        assertEquals("此功能需要会员才可以支持哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Without VIP the seal button shows the member prompt and no seal grid; with VIP the grid
        // opens.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.id_girdivew));
        TestFiles.vip(a, true);
        a.findViewById(R.id.id_gon).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.id_girdivew));

        a.findViewById(R.id.id_save).performClick();
        // The new PDF goes into the files dir, named with a fixed prefix followed by the source
        // name doc.pdf.
        File pdf = new File(a.getFilesDir(), "添加签名_doc.pdf");
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
        PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));
        PdfRenderer.Page p = renderer.openPage(0);
        Bitmap out = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
        p.render(out, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        p.close();
        renderer.close();
        // k converts view coordinates to pixels of the rendered page, so the view point (100, 75),
        // inside the sticker, must come out black while a point near the far corner stays white.
        float k = out.getWidth() / (float) mView.getWidth();
        assertEquals(Color.BLACK, out.getPixel((int) (100 * k), (int) (75 * k)));
        assertEquals(Color.WHITE, out.getPixel(out.getWidth() - 5, out.getHeight() - 5));
        // The saved PDF is added to reading history and opened in the reader, and the editor
        // finishes.
        assertNotNull(HistoryBeanSqlUtil.getInstance().searchByID(pdf.getPath()));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PdfReadingActivity01.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSaveKeepsTheEditorOpen() {
        YYActivityAddSign a = open();
        // A folder already stands where the PDF would be written.
        new File(a.getFilesDir(), "添加签名_doc.pdf").mkdirs();
        a.findViewById(R.id.id_save).performClick();
        // The save reports the failure by toast and leaves the editor and its sticker as they
        // were.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("合成失败"));
        assertFalse(a.isFinishing());
        assertEquals(1, mView.mDataBeanList.size());
    }

    @Test
    public void copyThenUndoAndRedo() {
        YYActivityAddSign a = open();
        touch(MotionEvent.ACTION_DOWN, 130, 90);
        // The tap selects the sticker before copy is called.
        touch(MotionEvent.ACTION_UP, 130, 90);
        assertTrue(mView.copy());
        // After a copy and a redo there must be two stickers, and an undo followed by a redo must
        // come back to two.
        a.findViewById(R.id.id_redo).performClick();
        assertEquals(2, mView.mDataBeanList.size());
        a.findViewById(R.id.id_undo).performClick();
        a.findViewById(R.id.id_redo).performClick();
        assertEquals(2, mView.mDataBeanList.size());
    }

    @Test
    public void pinchEnlargesThePageAndADragFollowsTheFinger() {
        YYActivityAddSign a = open();
        ViewGroup zoom = a.findViewById(R.id.id_zoom_layout);
        View page = zoom.getChildAt(0);
        // Two fingers below the sticker spread apart.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(zoom, MotionEvent.ACTION_DOWN, 130, 180);
        // The fingers start 200 apart and spread to 520 in steps of 50, a ratio of 2.6; the test
        // only needs the page scale to end above 1.5.
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | second, 130, 180, 130, 380);
        for (int y = 400; y <= 700; y += 50) {
            touch(zoom, MotionEvent.ACTION_MOVE, 130, 180, 130, y);
        }
        touch(zoom, MotionEvent.ACTION_POINTER_UP | second, 130, 180, 130, 700);
        touch(zoom, MotionEvent.ACTION_UP, 130, 180);
        float s = page.getScaleX();
        assertTrue(s > 1.5f);

        // One finger on the enlarged sticker drags it: it keeps under the finger.
        float[] c = {130, 90};
        // The page's matrix maps the sticker point (130, 90) to where it shows on screen after the
        // zoom.
        page.getMatrix().mapPoints(c);
        touch(zoom, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(zoom, MotionEvent.ACTION_MOVE, c[0] + 40, c[1] + 20);
        touch(zoom, MotionEvent.ACTION_UP, c[0] + 40, c[1] + 20);
        RectF r = mView.mDataBeanList.get(0).getRectF();
        // A screen drag of (40, 20) moves the sticker by that offset divided by the scale; at s =
        // 2 it would move 20 across and 10 down, to (70, 60).
        assertEquals(50 + 40 / s, r.left, 1);
        assertEquals(50 + 20 / s, r.top, 1);
    }

    /**
     * Sends a one-finger event straight to the drawing view at (x, y).
     */
    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        mView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * Builds an event with one pointer for each x, y pair in xy, each pointer's id equal to its
     * index, and dispatches it to v, here the zoom layout.
     */
    private static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
