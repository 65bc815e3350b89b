/*
 * Drives the seal list and the signature list through the same cycle: add a picture from the album
 * and then one from the camera, pass through the edit screen, check the saved item, and delete it
 * again, leaving the store empty. The run helper relies on both lists sharing one set of view ids.
 * A last test feeds the seal list a photo that cannot be decoded and checks that no seal screen
 * opens.
 */
package com.quabenor.badpdfmark.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.quabenor.badpdfmark.Bean.MarkBeanSqlUtil;
import com.quabenor.badpdfmark.Bean.SignBeanSqlUtil;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignGonListTest {

    @Test
    public void sealsFromAlbumAndCameraAreCroppedSquareListedAndDeleted() throws Exception {
        run(GonListActivity.class, GetGonActivity.class, Color.RED, true);
        // run deletes every item it adds, so the seal store ends empty.
        assertEquals(0, MarkBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void signaturesFromAlbumAndCameraKeepBlackInk() throws Exception {
        run(SignListActivity.class, GetSignActivity.class, Color.BLACK, false);
        assertEquals(0, SignBeanSqlUtil.getInstance().searchAll().size());
    }

    /** A photo that can't be read: the crop fails and no seal screen opens, from the album or the camera. */
    @Test
    public void sealCropFailureOpensNothing() throws Exception {
        Activity list = Robolectric.buildActivity(GonListActivity.class).setup().get();
        // An empty file in the camera folder cannot be decoded as an image.
        TestFiles.sd("DCIM/Camera/broken.jpg").createNewFile();
        for (int source = 0; source < 2; source++) {
            add(list, source);
            // Every started intent is drained and checked, so a launch of the seal screen is
            // caught wherever it falls, not only when it comes first.
            for (Intent next; (next = shadowOf(list).getNextStartedActivity()) != null; ) {
                assertFalse(String.valueOf(next.getComponent()).contains(GetGonActivity.class.getName()));
            }
        }
    }

    /** The add button: from the album (source 0, its first image) or the camera (1). */
    private static void add(Activity list, int source) {
        list.findViewById(R.id.id_add).performClick();
        // After choosing the source and answering the prompt, the album path also picks its first
        // image and confirms with the positive button.
        TestFiles.tapItem(source);
        TestFiles.allow();
        if (source == 0) {
            TestFiles.tapItem(0);
            TestFiles.press(DialogInterface.BUTTON_POSITIVE);
        }
    }

    /** Album photo: added, tapped big, deleted there; camera photo: added, long-pressed, deleted. */
    private void run(Class<? extends Activity> listCls, Class<? extends Activity> editCls, int ink, boolean square) throws Exception {
        ActivityController<? extends Activity> ctrl = Robolectric.buildActivity(listCls).setup();
        Activity list = ctrl.get();
        GridView grid = list.findViewById(R.id.id_gridview);
        assertEquals(View.VISIBLE, list.findViewById(R.id.id_empty).getVisibility());
        for (int source = 0; source < 2; source++) {
            // Source 0 writes a 60x40 album picture and source 1 an 80x40 camera shot, so the two
            // passes differ in width.
            TestFiles.png(source == 0 ? "album.png" : "DCIM/Camera/shot.jpg", 60 + 20 * source, 40, ink);
            add(list, source);
            Intent next = shadowOf(list).getNextStartedActivity();
            assertEquals(editCls.getName(), next.getComponent().getClassName());
            Bitmap photo = BitmapFactory.decodeFile(next.getStringExtra("path"));
            // Seals are cropped square, with width equal to height; signatures keep their full
            // width, 60 or 80.
            assertEquals(square ? photo.getHeight() : (source == 0 ? 60 : 80), photo.getWidth());
            Activity edit = Robolectric.buildActivity(editCls, next).setup().get();
            // button2 saves and closes the edit screen.
            edit.findViewById(android.R.id.button2).performClick();
            assertTrue(edit.isFinishing());
            // Pausing and resuming the list makes it reload, so the new item is counted.
            ctrl.pause().resume();
            assertEquals(View.GONE, list.findViewById(R.id.id_empty).getVisibility());
            assertEquals(1, grid.getAdapter().getCount());
            View item = grid.getAdapter().getView(0, null, grid);
            if (source == 0) {
                item.performClick();
                ViewGroup big = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
                Bitmap saved = ((android.graphics.drawable.BitmapDrawable) ((ImageView) big.getChildAt(0)).getDrawable()).getBitmap();
                // The saved picture keeps the ink at its centre and is transparent at (1, 1).
                assertEquals(ink, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
                assertEquals(Color.TRANSPARENT, saved.getPixel(1, 1));
                // Child 1 of the enlarged view deletes the item.
                big.getChildAt(1).performClick();
            } else {
                item.performLongClick();
                // A long press asks before deleting, and allow confirms it.
                TestFiles.allow();
            }
            // Each pass removes its item, so the next pass starts from an empty list and its count
            // of 1 holds.
            assertEquals(View.VISIBLE, list.findViewById(R.id.id_empty).getVisibility());
        }
    }
}
