/*
 * Robolectric tests of BigImgActivity reached through LayoutDialogUtil.showImgDialog. open() has a
 * plain activity call showImgDialog, checks that the started intent targets BigImgActivity, and
 * builds the screen from it. The tests cover the shown bitmap, the share chooser carrying a
 * content URI, the delete and back buttons finishing the screen, and an empty path that only
 * toasts on share.
 */
package com.quabenor.badpdfmark.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;
import com.quabenor.badpdfmark.Util.LayoutDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BigImgActivityTest {

    /**
     * path may be empty; the screen still opens.
     */
    private BigImgActivity open(String path) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutDialogUtil.getInstance().showImgDialog(caller, path);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(BigImgActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BigImgActivity.class, next).setup().get();
    }

    @Test
    public void showsSharesAndCloses() throws Exception {
        File png = TestFiles.png("pics/a.png", 40, 30, Color.RED);
        BigImgActivity activity = open(png.getAbsolutePath());
        ImageView photo = activity.findViewById(R.id.id_yy_photoview);
        // A width of 40 shows that the file's own bitmap is displayed at its original size.
        assertEquals(40, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.id_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing wraps the real intent in ACTION_CHOOSER; its EXTRA_INTENT carries the file as
        // EXTRA_STREAM.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI, not a file path, and its path still ends with the file
        // name.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("a.png"));

        activity.findViewById(R.id.id_del).performClick();
        assertTrue(activity.isFinishing());
        // The back button is checked on a second screen because the first one is already finishing
        // after delete.
        BigImgActivity second = open(png.getAbsolutePath());
        second.findViewById(R.id.id_back).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void emptyPathOnlyToastsOnShare() {
        BigImgActivity activity = open("");
        activity.findViewById(R.id.id_share).performClick();
        // With an empty path, share only shows the failure toast and starts no activity.
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
