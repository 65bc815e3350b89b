package com.quabenor.badpdfmark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Shared test inputs and dialog clicks: files made under external storage, read back with iText. */
public class TestFiles {

    /**
     * Missing parent folders are created, but the file itself is not.
     */
    public static File sd(String name) {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        return f;
    }

    /** A PDF with one page per line of text; with an image path, the image on the first page. */
    public static File pdf(String name, String imgPath, String... pages) throws Exception {
        File f = sd(name);
        Document document = new Document();
        // The stream is closed by document.close(), and the file is complete only after it.
        PdfWriter.getInstance(document, new FileOutputStream(f));
        document.open();
        for (int i = 0; i < pages.length; i++) {
            // open() starts the first page, so a new page is begun only from the second line on.
            // With no lines nothing is added, and iText's close() then fails with "The document
            // has no pages".
            if (i > 0) {
                document.newPage();
            }
            document.add(new Paragraph(pages[i]));
            if (i == 0 && imgPath != null) {
                document.add(Image.getInstance(imgPath));
            }
        }
        document.close();
        return f;
    }

    /** A PNG of the given size: white with a filled square of the colour in the middle. */
    public static File png(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(color);
        // The square covers the middle half of the image: for w=30, h=20 it runs from (7.5, 5) to
        // (22.5, 15).
        canvas.drawRect(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f, paint);
        File f = sd(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Pages count from 1; the reader is closed even when extraction throws.
     */
    public static String text(File pdf, int page) throws Exception {
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        try {
            return PdfTextExtractor.getTextFromPage(reader, page);
        } finally {
            reader.close();
        }
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the latest AlertDialog. */
    public static void press(int which) {
        // This throws when no dialog was shown or the latest one is not an AlertDialog; getButton
        // gives null for a button that was never set.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // The AlertDialog posts the listener call and the dismiss to the main looper; idling runs
        // them before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Taps item `position` of the latest list AlertDialog. */
    public static void tapItem(int position) {
        ShadowAlertDialog dialog = org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        dialog.clickOnItem(position);
        ShadowLooper.idleMainLooper();
    }

    /** Writes the account's VIP state where YYPaySDK.getVip reads it. */
    public static void vip(Context context, boolean vip) {
        // commit() writes synchronously, unlike apply(), so the value is on disk before the test
        // goes on.
        context.getSharedPreferences("YYPaySDK", Context.MODE_PRIVATE).edit().putBoolean("vip", vip).commit();
    }

    /** True while this process holds the file open (Linux: an entry of /proc/self/fd points at it). */
    public static boolean isOpen(File f) throws Exception {
        String path = f.getCanonicalPath();
        // listFiles() gives null where /proc does not exist, and the loop then throws
        // NullPointerException.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The fd links hold resolved paths, which is why the canonical path is compared.
                if (path.equals(java.nio.file.Files.readSymbolicLink(fd.toPath()).toString())) {
                    return true;
                }
            } catch (java.io.IOException e) {
                // closed while listing
            }
        }
        return false;
    }

    /**
     * This presses the positive button of the latest dialog, which is "允许" in YYPerUtils' prompt.
     */
    public static void allow() {
        press(DialogInterface.BUTTON_POSITIVE);
    }
}
