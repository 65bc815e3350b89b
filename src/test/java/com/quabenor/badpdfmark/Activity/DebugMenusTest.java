/*
 * Robolectric tests of two list screens whose content is a single ListView: the tool list, with
 * one row per FileToolEnum value in declaration order, and the image menu. tap() clicks a row and
 * returns the intent it started. The tool test also checks that a tap stores the tool in the
 * static DataUtil.mFileToolEnum and that the opened screen's title is the tool's name.
 */
package com.quabenor.badpdfmark.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quabenor.badpdfmark.PDFTool.FileToolEnum;
import com.quabenor.badpdfmark.PDFTool.View.PDFBasicReplaceTextActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFPngToGifActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFPngToPdfFileActivity;
import com.quabenor.badpdfmark.PDFTool.View.PDFReplaceImgActivity;
import com.quabenor.badpdfmark.Util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebugMenusTest {

    /** Taps row i of the screen's list and returns the activity it started. */
    private static Intent tap(Activity a, int i) {
        // The list is taken as the first child of android.R.id.content, the container that holds
        // the view passed to setContentView.
        ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // performItemClick needs a row view, so one is made from the adapter; position and id are
        // both i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String row(Activity a, int i) {
        ListView list = (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // This assumes the adapter's row view is itself a TextView.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test
    public void toolListOpensEachKindOfTool() {
        Activity a = Robolectric.buildActivity(qyqpdftoolBaseSetActivity001.class).setup().get();
        FileToolEnum[] tools = FileToolEnum.values();
        for (int i = 0; i < tools.length; i++) {
            // Rows follow the enum order, so a tool's ordinal is its row index.
            assertEquals(tools[i].getName(), row(a, i));
        }
        // Three tools are sampled, one for each kind of screen the list opens.
        for (FileToolEnum tool : new FileToolEnum[]{FileToolEnum.PDF_PNG, FileToolEnum.PDF_Replace_Txt, FileToolEnum.PDF_Replace_Img}) {
            int i = tool.ordinal();
            Intent next = tap(a, i);
            assertSame(tools[i], DataUtil.mFileToolEnum);
            // The replace-text and replace-image tools have their own screens; PDF_PNG goes to
            // PDFBasicToFileActivity.
            Class<?> screen = tools[i] == FileToolEnum.PDF_Replace_Txt ? PDFBasicReplaceTextActivity.class
                    : tools[i] == FileToolEnum.PDF_Replace_Img ? PDFReplaceImgActivity.class : PDFBasicToFileActivity.class;
            assertEquals(screen.getName(), next.getComponent().getClassName());
            // This is an unchecked cast; every class chosen above is an Activity subclass.
            Activity opened = Robolectric.buildActivity((Class<? extends Activity>) screen, next).setup().get();
            // The screen is built from the recorded intent, and its android.R.id.title view must
            // show the tool's name.
            assertEquals(tools[i].getName(), ((TextView) opened.findViewById(android.R.id.title)).getText().toString());
        }
    }

    @Test
    public void imageMenuOpensPdfAndGif() {
        Activity a = Robolectric.buildActivity(badpppMenuActivity001.class).setup().get();
        // Row 0 opens the image-to-PDF screen and row 1 the image-to-GIF screen.
        assertEquals(PDFPngToPdfFileActivity.class.getName(), tap(a, 0).getComponent().getClassName());
        assertEquals(PDFPngToGifActivity.class.getName(), tap(a, 1).getComponent().getClassName());
    }
}
