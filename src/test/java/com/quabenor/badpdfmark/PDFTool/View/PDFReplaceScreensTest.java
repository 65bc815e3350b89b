/*
 * Tests the text-replace and image-replace screens. Each one is opened with the PDF path in the
 * "filePath" extra, while the output folder is still picked in the dialog. The picker, wait and
 * output helpers come from PDFBasicToFileActivityTest. album, defined here, taps album entries by
 * index and confirms, and PDFImageScreensTest uses it too.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.quabenor.badpdfmark.PDFTool.Core.MatchImgBean;
import com.quabenor.badpdfmark.PDFTool.Core.PDF_PdfSDK;
import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;
import com.quabenor.badpdfmark.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivityTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PDFReplaceScreensTest {

    /**
     * Fills both fields and presses start without waiting; callers wait for the toast or the
     * output themselves.
     */
    private static void replace(Activity a, String src, String des) {
        ((EditText) a.findViewById(R.id.edit_src)).setText(src);
        ((EditText) a.findViewById(R.id.edit_des)).setText(des);
        a.findViewById(R.id.bt_start).performClick();
    }

    @Test
    public void replacesTextOverWhiteBox() throws Exception {
        File pdf = twoPagePdf();
        DataUtil.mFileToolEnum = FileToolEnum.PDF_Replace_Txt;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFBasicReplaceTextActivity.class).putExtra("filePath", pdf.getAbsolutePath());
        Activity a = Robolectric.buildActivity(PDFBasicReplaceTextActivity.class, intent).setup().get();
        TestFiles.sd("out").mkdirs();
        a.findViewById(R.id.id_des_add).performClick();
        pick("/out");
        // An empty replacement is rejected with a toast before any work starts.
        replace(a, "first", "");
        assertEquals("请先输入替换后的文字", ShadowToast.getTextOfLatestToast());
        replace(a, "absent", "NEW");
        // A keyword that is not in the PDF gives a toast only after the background run. Neither
        // the source nor the would-be output may be left open afterwards.
        waitFor(() -> "找不到关键字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestFiles.isOpen(pdf));
        assertFalse(TestFiles.isOpen(TestFiles.sd("out/doc_替换文字.pdf")));
        replace(a, "first", "NEWWORD");
        File out = output("doc_替换文字.pdf");
        assertTrue(TestFiles.text(out, 1).contains("NEWWORD"));
        // ISO-8859-1 maps each byte to one char, so content-stream operators can be searched as
        // text.
        String content = new String(new PdfReader(out.getAbsolutePath()).getPageContent(1), "ISO-8859-1");
        // The old text is covered by a white box: "1 1 1 rg" sets a white fill and " re" draws the
        // rectangle. The box must come before the last BT so that the new text is drawn on top of
        // it.
        int box = content.lastIndexOf("1 1 1 rg");
        assertTrue(content, box > 0 && content.indexOf(" re", box) < content.lastIndexOf("BT"));
    }

    /** Picks the album entries (by index) and confirms. */
    static void album(int... items) {
        for (int i : items) {
            TestFiles.tapItem(i);
        }
        TestFiles.press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void replacesImageAtItsPlace() throws Exception {
        File pdf = twoPagePdf();
        TestFiles.png("pics/red.png", 90, 90, Color.RED);
        // The test picks album index 1 for this zero-byte file and index 2 for red.png.
        TestFiles.sd("pics/broken.png").createNewFile();
        DataUtil.mFileToolEnum = FileToolEnum.PDF_Replace_Img;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFReplaceImgActivity.class).putExtra("filePath", pdf.getAbsolutePath());
        Activity a = Robolectric.buildActivity(PDFReplaceImgActivity.class, intent).setup().get();
        final GridView grid = a.findViewById(R.id.id_gridview);
        // Images are loaded in the background, and the adapter stays null until they are. The PDF
        // holds one image.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(TestFiles.isOpen(pdf));
        TestFiles.sd("out").mkdirs();
        a.findViewById(R.id.id_des_add).performClick();
        pick("/out");
        // A photo that can't be read: the crop fails and the cell keeps its image.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_replac).performClick();
        TestFiles.allow();
        album(1);
        // The delete button stays hidden while a cell holds no replacement.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_del).getVisibility());
        a.findViewById(R.id.bt_start).performClick();
        // Starting with no replacement chosen only shows a toast.
        assertEquals("请先选择替换一张图片", ShadowToast.getTextOfLatestToast());

        // Round 0 replaces the image and then deletes the replacement, which brings back the blue
        // original and hides delete. Round 1 replaces it again and keeps the new image for the
        // run.
        for (int round = 0; round < 2; round++) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_replac).performClick();
            TestFiles.allow();
            album(2);
            View cell = grid.getAdapter().getView(0, null, grid);
            Bitmap shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.id_img)).getDrawable()).getBitmap();
            assertEquals(Color.RED, shown.getPixel(30, 20));
            if (round == 0) {
                cell.findViewById(R.id.id_del).performClick();
                cell = grid.getAdapter().getView(0, null, grid);
                shown = ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.id_img)).getDrawable()).getBitmap();
                assertEquals(Color.BLUE, shown.getPixel(30, 20));
                assertEquals(View.GONE, cell.findViewById(R.id.id_del).getVisibility());
            }
        }
        a.findViewById(R.id.bt_start).performClick();
        // The output keeps the original image and draws the new one last, at the original's x, y
        // and width within half a point.
        List<MatchImgBean> before = PDF_PdfSDK.getInstance().getAllImgaData(pdf.getAbsolutePath());
        List<MatchImgBean> after = PDF_PdfSDK.getInstance().getAllImgaData(output("doc_替换图片.pdf").getAbsolutePath());
        MatchImgBean old = before.get(0), added = after.get(after.size() - 1);
        assertEquals(2, after.size());
        assertEquals(old.getX(), added.getX(), 0.5f);
        assertEquals(old.getY(), added.getY(), 0.5f);
        assertEquals(old.getImgWidth(), added.getImgWidth(), 0.5f);
        Bitmap drawn = BitmapFactory.decodeByteArray(added.getImageByte(), 0, added.getImageByte().length);
        assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));

        // The output can't be created (a file stands where the folder was): the busy dialog goes.
        TestFiles.sd("out2").mkdirs();
        a.findViewById(R.id.id_des_del).performClick();
        a.findViewById(R.id.id_des_add).performClick();
        pick("/out2");
        // A plain file now stands where the folder was, so the output cannot be created. The test
        // expects a toast and the busy dialog dismissed.
        TestFiles.sd("out2").delete();
        TestFiles.sd("out2").createNewFile();
        a.findViewById(R.id.bt_start).performClick();
        waitFor(() -> "操作失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Another PDF, with no images: the earlier images and replacements are gone.
        TestFiles.pdf("in/plain.pdf", null, "text");
        // Clearing the source empties the grid. A PDF without images then shows the empty text,
        // and start only shows a toast.
        a.findViewById(R.id.id_src_del).performClick();
        assertNull(grid.getAdapter());
        a.findViewById(R.id.id_src_add).performClick();
        pick("/in/plain.pdf");
        waitFor(() -> "此PDF没有图片可替换".equals(((TextView) a.findViewById(R.id.id_empty_text)).getText().toString()));
        a.findViewById(R.id.bt_start).performClick();
        assertEquals("暂无图片可替换", ShadowToast.getTextOfLatestToast());
    }
}
