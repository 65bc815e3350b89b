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
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra("path", f.getAbsolutePath());
    }

    private static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** The source is shown; the image keeps the ink at keptX and clears the other mark and the paper. */
    private static void check(Activity activity, Bitmap result, int keptX, int keptColor, int clearedX) {
        assertEquals(40, shown(activity, R.id.id_src).getWidth());
        assertEquals(keptColor, result.getPixel(keptX, 10));
        assertEquals(Color.TRANSPARENT, result.getPixel(clearedX, 10));
        assertEquals(Color.TRANSPARENT, result.getPixel(1, 1));
    }

    @Test
    public void extractsRedSealAndBlackSignatureAndSaves() throws Exception {
        GetGonActivity gon = Robolectric.buildActivity(GetGonActivity.class, photo()).setup().get();
        check(gon, shown(gon, R.id.id_result), 10, Color.RED, 30);
        // Lowering the saturation bound drops the fully saturated red.
        ((SeekBar) gon.findViewById(R.id.id_seekbar_s)).setProgress(100);
        assertEquals(Color.TRANSPARENT, shown(gon, R.id.id_result).getPixel(10, 10));
        ((SeekBar) gon.findViewById(R.id.id_seekbar_s)).setProgress(255);
        gon.findViewById(android.R.id.button2).performClick();
        assertTrue(gon.isFinishing());
        List<MarkBean> marks = MarkBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, marks.size());
        check(gon, BitmapFactory.decodeFile(marks.get(0).getMarkPath()), 10, Color.RED, 30);

        GetSignActivity sign = Robolectric.buildActivity(GetSignActivity.class, photo()).setup().get();
        check(sign, shown(sign, R.id.id_result), 30, Color.BLACK, 10);
        // Raising the brightness bound lets the white paper in.
        ((SeekBar) sign.findViewById(R.id.id_seekbar_v)).setProgress(255);
        assertEquals(Color.WHITE, shown(sign, R.id.id_result).getPixel(1, 1));
        ((SeekBar) sign.findViewById(R.id.id_seekbar_v)).setProgress(46);
        sign.findViewById(android.R.id.button2).performClick();
        assertTrue(sign.isFinishing());
        List<SignBean> signs = SignBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, signs.size());
        check(sign, BitmapFactory.decodeFile(signs.get(0).getSignPath()), 30, Color.BLACK, 10);
    }
}
