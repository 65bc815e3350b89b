package com.quabenor.badpdfmark.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quabenor.badpdfmark.Bean.MarkBean;
import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBean;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GetInkActivityTest {

    /** A white photo with a red mark on the left and a black one on the right; pixel (10,10) red, (30,10) black. */
    private Intent photo() throws Exception {
        // 40x20 white image. A red square covers x 5..14 and a black square covers x 25..34, both
        // over y 5..14.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 5; x < 15; x++) {
            for (int y = 5; y < 15; y++) {
                bitmap.setPixel(x, y, Color.RED);
                bitmap.setPixel(x + 20, y, Color.BLACK);
            }
        }
        File f = TestFiles.sd("photos/ink.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the exact colour checks still hold after the screen decodes the
            // file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra("path", f.getAbsolutePath());
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The image keeps the ink at keptX and clears the other mark (at clearedX) and the paper. */
    private static void check(Bitmap result, int keptX, int keptColor, int clearedX) {
        assertEquals(keptColor, result.getPixel(keptX, 10));
        // Cleared pixels must be fully transparent, not white.
        assertEquals(Color.TRANSPARENT, result.getPixel(clearedX, 10));
        assertEquals(Color.TRANSPARENT, result.getPixel(1, 1));
    }

    /**
     * Opens the screen on the photo and checks what it shows; moves `slider` to `to`, where pixel
     * (x, y) becomes `now`; moves it back to `back`, saves through the menu and checks it closed.
     */
    private void run(Class<? extends Activity> screen, int keptX, int color, int clearedX, int slider, int to, int x, int y, int now, int back) throws Exception {
        Activity activity = Robolectric.buildActivity(screen, photo()).setup().get();
        assertEquals(40, shown(activity, R.id.id_src).getWidth());
        check(shown(activity, R.id.id_result), keptX, color, clearedX);
        SeekBar bar = activity.findViewById(slider);
        // Moving the bar recomputes the result at once, so the pixel is read right after.
        bar.setProgress(to);
        assertEquals(now, shown(activity, R.id.id_result).getPixel(x, y));
        // Moving the bar back restores the result from the start, so the saved file passes
        // check().
        bar.setProgress(back);
        activity.findViewById(android.R.id.button2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void extractsRedSealAndBlackSignatureAndSaves() throws Exception {
        // Seal: lowering the saturation bound drops the fully saturated red.
        run(GetGonActivity.class, 10, Color.RED, 30, R.id.id_seekbar_s, 100, 10, 10, Color.TRANSPARENT, 255);
        // Saving adds exactly one MarkBean, and its file holds the extracted seal.
        List<MarkBean> marks = MarkBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, marks.size());
        check(BitmapFactory.decodeFile(marks.get(0).getMarkPath()), 10, Color.RED, 30);

        // Signature: raising the brightness bound lets the white paper in.
        run(GetSignActivity.class, 30, Color.BLACK, 10, R.id.id_seekbar_v, 255, 1, 1, Color.WHITE, 46);
        List<SignBean> signs = SignBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, signs.size());
        check(BitmapFactory.decodeFile(signs.get(0).getSignPath()), 30, Color.BLACK, 10);
    }
}
