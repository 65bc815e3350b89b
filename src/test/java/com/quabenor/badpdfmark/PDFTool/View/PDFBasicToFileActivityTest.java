package com.quabenor.badpdfmark.PDFTool.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;
import com.quabenor.badpdfmark.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PDFBasicToFileActivityTest {
    static final String L1 = "Hello first line";
    static final String L2 = "Second page words";

    static File twoPagePdf() throws Exception {
        File png = TestFiles.png("in/pic.png", 60, 40, Color.BLUE);
        return TestFiles.pdf("in/doc.pdf", png.getAbsolutePath(), L1, L2);
    }

    /** Taps the entry shown as rel in the latest picker dialog. */
    static void pick(String rel) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int i = Arrays.asList(shadowOf(dialog).getItems()).indexOf(rel);
        assertTrue(rel, i >= 0);
        TestFiles.tapItem(i);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /** Opens the screen for the tool, picks src and (when given) the folder, presses start. */
    static Activity run(FileToolEnum tool, String src, String folder) {
        DataUtil.mFileToolEnum = tool;
        Activity a = Robolectric.buildActivity(PDFBasicToFileActivity.class).setup().get();
        if (src != null) {
            a.findViewById(R.id.id_src_add).performClick();
            pick(src);
        }
        if (folder != null) {
            new File(TestFiles.sd(folder), "x").getParentFile().mkdirs();
            a.findViewById(R.id.id_des_add).performClick();
            pick(folder);
        }
        a.findViewById(R.id.bt_start).performClick();
        return a;
    }

    @Test
    public void pdfTextShownAndCopied() throws Exception {
        twoPagePdf();
        final Activity a = run(FileToolEnum.PDF_Insign_Txt, "/in/doc.pdf", null);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PDFGetTextActivity.class.getName(), next.getComponent().getClassName());
        Activity text = Robolectric.buildActivity(PDFGetTextActivity.class, next).setup().get();
        String shown = ((EditText) text.findViewById(R.id.id_result)).getText().toString();
        assertTrue(shown, shown.contains(L1) && shown.contains(L2));
        text.findViewById(android.R.id.button2).performClick();
        ClipboardManager cm = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown.trim(), cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
