/*
 * Drives PDFBasicToFileActivity under Robolectric, one conversion tool at a time. run selects the
 * tool through the static DataUtil.mFileToolEnum before the activity is built, picks the source
 * and the folder from the picker dialog, and presses start. Conversions finish in the background,
 * so waitFor polls a condition while idling the main looper, and started and output build on it to
 * wait for the next activity or for the result dialog. The other screen tests import these static
 * helpers.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.quabenor.badpdfmark.Activity.BigImgActivity;

import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;
import com.quabenor.badpdfmark.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PDFBasicToFileActivityTest {
    static final String L1 = "Hello first line";
    static final String L2 = "Second page words";

    /**
     * The fixture is a 60x40 blue PNG and in/doc.pdf, which holds that image and the lines L1 and
     * L2. Later asserts expect two pages and exactly one embedded image.
     */
    static File twoPagePdf() throws Exception {
        File png = TestFiles.png("in/pic.png", 60, 40, Color.BLUE);
        return TestFiles.pdf("in/doc.pdf", png.getAbsolutePath(), L1, L2);
    }

    /** Taps the entry shown as rel in the latest picker dialog. */
    static void pick(String rel) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picker entries are paths under the storage root with a leading slash, for example
        // "/in/doc.pdf". An entry that is not listed fails with its path as the message.
        int i = Arrays.asList(shadowOf(dialog).getItems()).indexOf(rel);
        assertTrue(rel, i >= 0);
        TestFiles.tapItem(i);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop allows at most 600 rounds of 50 ms, about 30 seconds. Each round idles the main
        // looper so that toasts, dialogs and activity starts posted by background work actually
        // run. The final assert checks again, so a timeout fails the test.
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /** Waits for the activity to start cls (other starts, like permission requests, are passed over). */
    static Intent started(final Activity a, final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Started intents are drained in order, and any intent for another component is
            // dropped. The loop stops at the first match, so intents queued after it remain for
            // later reads.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the screen for the tool, picks src and (when given) the folder, presses start. */
    static Activity run(FileToolEnum tool, String src, String folder) {
        // The activity reads this static field during setup, so it must be set before
        // buildActivity. It also keeps its value from one test to the next.
        DataUtil.mFileToolEnum = tool;
        Activity a = Robolectric.buildActivity(PDFBasicToFileActivity.class).setup().get();
        if (src != null) {
            a.findViewById(R.id.id_src_add).performClick();
            pick(src);
        }
        if (folder != null) {
            // The folder has to exist before the picker opens, or it has no entry to tap.
            TestFiles.sd(folder).mkdirs();
            a.findViewById(R.id.id_des_add).performClick();
            pick(folder);
        }
        // Start is pressed even when src or folder is null; missingSourceOrFolderWarns depends on
        // this to trigger the warnings.
        a.findViewById(R.id.bt_start).performClick();
        return a;
    }

    @Test
    public void pdfTextShownAndCopied() throws Exception {
        twoPagePdf();
        final Activity a = run(FileToolEnum.PDF_Insign_Txt, "/in/doc.pdf", null);
        // The text tool hands off to PDFGetTextActivity. Robolectric does not launch it, so the
        // captured intent is fed into a newly built activity.
        Intent next = started(a, PDFGetTextActivity.class);
        Activity text = Robolectric.buildActivity(PDFGetTextActivity.class, next).setup().get();
        String shown = ((EditText) text.findViewById(R.id.id_result)).getText().toString();
        assertTrue(shown, shown.contains(L1) && shown.contains(L2));
        assertFalse(TestFiles.isOpen(TestFiles.sd("in/doc.pdf")));
        // button2 copies the shown text, and the clipboard is expected to hold it trimmed.
        text.findViewById(android.R.id.button2).performClick();
        ClipboardManager cm = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown.trim(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The file the tool wrote into out/, after the run ended. */
    static File output(final String name) throws Exception {
        final File f = TestFiles.sd("out/" + name);
        // A run counts as finished once the showing dialog's message ends with the absolute output
        // path. Waiting for that dialog means the file is complete.
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(f.getAbsolutePath()));
        return f;
    }

    @Test
    public void pdfToLongImageShownBig() throws Exception {
        twoPagePdf();
        final Activity a = run(FileToolEnum.PDF_PNG, "/in/doc.pdf", "/out");
        Intent big = started(a, BigImgActivity.class);
        File png = TestFiles.sd("out/doc_长图.png");
        assertEquals(png.getAbsolutePath(), big.getStringExtra("imgPath"));
        Bitmap bitmap = BitmapFactory.decodeFile(png.getAbsolutePath());
        // The pages are stacked one below another, so two pages give an image more than twice as
        // tall as it is wide.
        assertTrue(bitmap.getHeight() > 2 * bitmap.getWidth());
        // Every second pixel is sampled in both directions, and pixels with red below 100 (text or
        // the blue image) are counted. More than 20 shows that the render is not blank.
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                dark += Color.red(bitmap.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue(dark > 20);
    }

    @Test
    public void pdfPagesAndImagesListedAndShownBig() throws Exception {
        twoPagePdf();
        for (FileToolEnum tool : new FileToolEnum[]{FileToolEnum.PDF_Bitmaps, FileToolEnum.PDF_Insign_Pngs}) {
            final Activity a = run(tool, "/in/doc.pdf", null);
            Activity list = Robolectric.buildActivity(PDFBasicShowBitmapListActivity.class, started(a, PDFBasicShowBitmapListActivity.class)).setup().get();
            GridView grid = list.findViewById(R.id.id_gridview);
            // PDF_Bitmaps renders one bitmap per page, which gives 2. PDF_Insign_Pngs extracts the
            // embedded images, which gives 1: the 60x40 blue PNG at its own size.
            assertEquals(tool == FileToolEnum.PDF_Bitmaps ? 2 : 1, grid.getAdapter().getCount());
            if (tool == FileToolEnum.PDF_Insign_Pngs) {
                assertEquals(60, DataUtil.mBitmapList.get(0).getWidth());
                assertEquals(Color.BLUE, DataUtil.mBitmapList.get(0).getPixel(30, 20));
            }
            // Tapping the first cell opens a dialog whose content's first child wraps the
            // ImageView. Its bitmap must have the same width as the listed bitmap.
            grid.getAdapter().getView(0, null, grid).performClick();
            ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
            ImageView big = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(DataUtil.mBitmapList.get(0).getWidth(), ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
            assertFalse(TestFiles.isOpen(TestFiles.sd("in/doc.pdf")));
        }
        // A file that is no PDF: the pages can't be rendered and the run fails.
        try (FileOutputStream out = new FileOutputStream(TestFiles.sd("in/bad.pdf"))) {
            out.write("not a pdf".getBytes());
        }
        // The unreadable file makes rendering fail, and failure is reported only through a toast
        // with a fixed prefix.
        run(FileToolEnum.PDF_Bitmaps, "/in/bad.pdf", null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("转换失败"));
    }

    @Test
    public void pdfToWordOpens() throws Exception {
        twoPagePdf();
        Activity a = run(FileToolEnum.PDF_Word, "/in/doc.pdf", "/out");
        File docx = output("doc.docx");
        String text = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(docx))).getText();
        assertTrue(text, text.contains(L1) && text.contains(L2));
        // The positive button of the result dialog opens the output file with ACTION_VIEW.
        TestFiles.press(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("doc.docx"));
    }

    @Test
    public void wordAndHtmlConverted() throws Exception {
        XWPFDocument doc = new XWPFDocument();
        // The Word file is built by hand with a styles part, section properties and one paragraph
        // per line.
        doc.createStyles();
        doc.getDocument().getBody().addNewSectPr();
        doc.createParagraph().createRun().setText(L1);
        doc.createParagraph().createRun().setText(L2);
        try (FileOutputStream out = new FileOutputStream(TestFiles.sd("in/w.docx"))) {
            doc.write(out);
        }
        try (FileOutputStream out = new FileOutputStream(TestFiles.sd("in/h.html"))) {
            // The div is given a fixed 900px width so the formatting result can be checked for
            // dropping it.
            out.write(("<html><body><div style=\"width:900px\"><p>" + L1 + "</p></div></body></html>").getBytes());
        }
        run(FileToolEnum.Word_PDF, "/in/w.docx", "/out");
        assertTrue(TestFiles.text(output("w.pdf"), 1).contains(L2));
        run(FileToolEnum.Word_Html, "/in/w.docx", "/out");
        assertTrue(read(output("w.html")).contains(L2));
        run(FileToolEnum.Html_Html, "/in/h.html", "/out");
        // The formatted HTML must keep the text and lose the fixed width.
        String html = read(output("h_格式化.html"));
        assertTrue(html.contains(L1) && !html.contains("900px"));
    }

    static String read(File f) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void missingSourceOrFolderWarns() throws Exception {
        twoPagePdf();
        // With no source picked, start shows one warning. With no folder picked, it shows another.
        run(FileToolEnum.PDF_Word, null, "/out");
        assertEquals("请先选择要转换的文件", ShadowToast.getTextOfLatestToast());
        run(FileToolEnum.PDF_Word, "/in/doc.pdf", null);
        assertEquals("请先选择要保存到的目录", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // File.length returns 0 for a missing file, so this asserts that no docx was written.
        assertEquals(0, TestFiles.sd("out/doc.docx").length());
    }
}
