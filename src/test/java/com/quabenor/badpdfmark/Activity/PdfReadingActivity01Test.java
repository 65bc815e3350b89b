/*
 * Exercises the PDF reader activity under Robolectric, launching it the way the app does: a plain
 * caller activity calls the static jump method, and the reader is built from the intent that call
 * starts. Reading history, signature and mark records live in shared singletons, so tests add
 * records there before opening the reader and read them back afterwards. The sign and stamp paths
 * end by handing off to the placing screen, which the placing helper follows through to its first
 * sticker. The last test calls the page-merging method directly.
 */
package com.quabenor.badpdfmark.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quabenor.badpdfmark.AD.MyApp;
import com.quabenor.badpdfmark.Bean.HistoryBean;
import com.quabenor.badpdfmark.Bean.HistoryBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.PDFMark.Core.MyDrawViewPlus;
import com.quabenor.badpdfmark.PDFMark.SDK.YYActivityAddSign;
import com.quabenor.badpdfmark.PDFMark.SDK.YYStickViewSDK;
import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivity;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;
import com.quabenor.badpdfmark.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfReadingActivity01Test {

    /**
     * Takes the intent that jump starts from the caller and builds the reader from it, so the
     * reader gets the same extras a real launch would carry.
     */
    private PdfReadingActivity01 open(File pdf) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PdfReadingActivity01.jump(caller, pdf.getPath());
        return Robolectric.buildActivity(PdfReadingActivity01.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void readsRecordsPagesAndShares() throws Exception {
        File pdf = TestFiles.pdf("docs/my.report.pdf", null, "one", "two", "three");
        PdfReadingActivity01 r = open(pdf);
        // The title is the file name cut at its first dot: my.report.pdf gives my, not my.report.
        assertEquals("my", ((TextView) r.findViewById(android.R.id.title)).getText().toString());
        ScrollView view = r.findViewById(R.id.pdfView);
        ViewGroup pages = (ViewGroup) view.getChildAt(0);
        assertEquals(3, pages.getChildCount());
        // The third page must already hold an image once setup returns.
        assertNotNull(((ImageView) pages.getChildAt(2)).getDrawable());
        HistoryBean h = HistoryBeanSqlUtil.getInstance().searchByID(pdf.getPath());
        // Opening the file alone records it with one page read out of three.
        assertEquals(1, h.getPageRead());
        assertEquals(3, h.getPageAll());
        // Scrolling to the bottom of the page column must move the stored read count to the last
        // page, 3.
        view.scrollTo(0, pages.getHeight());
        assertEquals(3, HistoryBeanSqlUtil.getInstance().searchByID(pdf.getPath()).getPageRead());

        // button2 is the share action; its chooser must wrap an intent whose stream is a content:
        // URI rather than a raw file path.
        r.findViewById(android.R.id.button2).performClick();
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
    }

    /** The system restores the reader in a new process: the static path is gone, the intent is not. */
    @Test
    public void reopensAfterProcessRestart() throws Exception {
        File pdf = TestFiles.pdf("docs/kept.pdf", null, "one");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PdfReadingActivity01.jump(caller, pdf.getPath());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Clearing the static mFilePath through reflection mimics the new process; the reader must
        // then take the path from the intent, and the title shows that it did.
        java.lang.reflect.Field path = PdfReadingActivity01.class.getDeclaredField("mFilePath");
        path.setAccessible(true);
        path.set(null, null);
        PdfReadingActivity01 r = Robolectric.buildActivity(PdfReadingActivity01.class, intent).setup().get();
        assertEquals("kept", ((TextView) r.findViewById(android.R.id.title)).getText().toString());
    }

    /** Sign: the add tile opens the signature list; a signature opens the placing screen on the first five pages. */
    @Test
    public void signOpensPlacingWithFirstFivePages() throws Exception {
        File png = TestFiles.png("s.png", 100, 50, Color.BLACK);
        // A saved signature must exist, or the grid's first tile would not be a signature.
        SignBeanSqlUtil.getInstance().add(new SignBean(null, "1", png.getPath(), png.getPath(), ""));
        PdfReadingActivity01 r = open(TestFiles.pdf("six.pdf", null, "1", "2", "3", "4", "5", "6"));
        // Tile 1 is the add tile, which opens the signature list instead of placing anything.
        tile(r, R.id.bt_sign, 1);
        assertEquals(SignListActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // Tile 0, the saved signature, then opens the placing screen under the signature title.
        placing(r, R.id.bt_sign, "签名");
        // Each page is expected at the screen width with a 595:842 shape; a width of 1080 would
        // give 1080*842/595 = 1528 by integer division, five pages 7640, and the delta of 5
        // absorbs the rounding of each page.
        int pageHeight = MyApp.mWidth * 842 / 595;
        // Six pages were given, but only the first five are stacked into the placing background.
        assertEquals(5 * pageHeight, YYStickViewSDK.mBitmap.getHeight(), 5);
    }

    @Test
    public void stampNeedsVip() throws Exception {
        File png = TestFiles.png("m.png", 60, 60, Color.RED);
        MarkBeanSqlUtil.getInstance().add(new MarkBean(null, "1", png.getPath(), png.getPath(), ""));
        PdfReadingActivity01 r = open(TestFiles.pdf("a.pdf", null, "1"));
        r.findViewById(R.id.bt_mark).performClick();
        // Without VIP the mark button shows only the member prompt and no mark grid.
        assertEquals("此功能需要会员才可以支持哦！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.id_girdivew));
        // Once VIP is on, the same button leads to the placing screen under the stamp title.
        TestFiles.vip(r, true);
        placing(r, R.id.bt_mark, "盖章");
    }

    /**
     * Clicks the button, then builds the view for position from the grid adapter of the newest
     * dialog and clicks that view.
     */
    private void tile(Activity r, int button, int position) {
        r.findViewById(button).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.id_girdivew);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    private void placing(PdfReadingActivity01 r, int button, String title) throws Exception {
        tile(r, button, 0);
        Intent next = null;
        // The placing screen is not started within the click, so the loop sleeps and drains the
        // main looper until an intent shows up, at most 200 tries of 50 ms, about ten seconds;
        // after that next stays null and the next line fails.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(r).getNextStartedActivity();
        }
        assertEquals(YYActivityAddSign.class.getName(), next.getComponent().getClassName());
        assertEquals(title, YYStickViewSDK.mTitle);
        // The reader finishes itself when it hands off to the placing screen.
        assertTrue(r.isFinishing());
        YYActivityAddSign a = Robolectric.buildActivity(YYActivityAddSign.class, next).setup().get();
        MyDrawViewPlus view = a.findViewById(R.id.id_my_view);
        // The first sticker must start with its corner at (50, 50) on the placing view.
        assertEquals(50, view.mDataBeanList.get(0).getRectF().left, 0);
        assertEquals(50, view.mDataBeanList.get(0).getRectF().top, 0);
    }

    @Test
    public void moreMenuToolsAndDelete() throws Exception {
        File pdf = TestFiles.pdf("b.pdf", null, "1");
        PdfReadingActivity01 r = open(pdf);
        FileToolEnum[] tools = {FileToolEnum.PDF_PNG, FileToolEnum.PDF_Bitmaps, FileToolEnum.PDF_Word};
        // Items are visited from 3 down to 0 so that the delete item, at index 0, comes last; it
        // removes the file and finishes the reader, which the other three items still need.
        for (int i = 3; i >= 0; i--) {
            r.findViewById(R.id.bt_more).performClick();
            ViewGroup menu = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            menu.getChildAt(i).performClick();
            if (i > 0) {
                Intent next = shadowOf(r).getNextStartedActivity();
                assertEquals(PDFBasicToFileActivity.class.getName(), next.getComponent().getClassName());
                TextView src = Robolectric.buildActivity(PDFBasicToFileActivity.class, next).setup().get().findViewById(R.id.id_src_vallue);
                assertEquals(pdf.getPath(), src.getText().toString());
                // Items 1 to 3 map in turn to PDF_PNG, PDF_Bitmaps and PDF_Word, passed on through
                // the static DataUtil.mFileToolEnum; item 3, for example, must leave PDF_Word
                // there.
                assertEquals(tools[i - 1], DataUtil.mFileToolEnum);
            }
        }
        // Delete must remove the file, its history record and the reader itself.
        assertFalse(pdf.exists());
        assertNull(HistoryBeanSqlUtil.getInstance().searchByID(pdf.getPath()));
        assertTrue(r.isFinishing());
    }

    /** Pages of 40x10 red, 30x20 green and 40x30 blue: stacked at x 0, white where a page is narrower. */
    @Test
    public void mergeBitmapListInOnePassStacksTopToBottom() {
        // The file does not exist; the reader is opened only so that mergeBitmapListInOnePass can
        // be called on it.
        PdfReadingActivity01 r = open(new File("none.pdf"));
        Bitmap out = r.mergeBitmapListInOnePass(true, 0, Arrays.asList(fill(40, 10, Color.RED), fill(30, 20, Color.GREEN), fill(40, 30, Color.BLUE)));
        // Width is the widest page, 40, and height the sum of the heights, 10 + 20 + 30 = 60.
        assertEquals(40, out.getWidth());
        assertEquals(60, out.getHeight());
        assertEquals(Color.RED, out.getPixel(5, 5));
        // Row 25 falls in the green page, which covers rows 10 to 29; at x 35 the point lies past
        // that page's width of 30, so the fill shows white.
        assertEquals(Color.GREEN, out.getPixel(5, 25));
        assertEquals(Color.WHITE, out.getPixel(35, 25));
        assertEquals(Color.BLUE, out.getPixel(5, 55));
    }

    /**
     * Makes a w by h ARGB bitmap filled with one color.
     */
    private Bitmap fill(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }
}
