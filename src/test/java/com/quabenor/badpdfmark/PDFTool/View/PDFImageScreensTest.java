/*
 * Tests the images-to-PDF screen and the two GIF screens. Pictures are PNGs written under pics/
 * and chosen through album, which taps album entries by index and confirms; TestFiles.allow is
 * called around these picks. Results are checked by reading the output files: page sizes with
 * iText, and the GIF header, delays and frames from its bytes and with ImageIO.
 */
package com.quabenor.badpdfmark.PDFTool.View;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivityTest.started;
import static com.quabenor.badpdfmark.PDFTool.View.PDFBasicToFileActivityTest.waitFor;
import static com.quabenor.badpdfmark.PDFTool.View.PDFReplaceScreensTest.album;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PDFImageScreensTest {

    @Test
    public void imagesToPdfSharedFromSuccessDialog() throws Exception {
        // The three images have different sizes. Each page must match its image within half a
        // point, so pages take the image size rather than one fixed format.
        int[][] sizes = {{150, 100}, {90, 120}, {200, 60}};
        for (int i = 0; i < 3; i++) {
            TestFiles.png("pics/" + i + ".png", sizes[i][0], sizes[i][1], Color.RED);
        }
        Activity a = Robolectric.buildActivity(PDFPngToPdfFileActivity.class).setup().get();
        TestFiles.allow();
        // The first album pick comes straight after setup, with no click. Each later pick is
        // opened by button2.
        album(0);
        for (int i = 1; i < 3; i++) {
            a.findViewById(android.R.id.button2).performClick();
            album(i);
        }
        assertEquals(3, ((android.widget.GridView) a.findViewById(R.id.id_gridview)).getAdapter().getCount());
        // id_ocr starts the PDF build. The result dialog's message holds the output path from its
        // first '/'.
        a.findViewById(R.id.id_ocr).performClick();
        String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        PdfReader reader = new PdfReader(msg.substring(msg.indexOf('/')));
        assertEquals(3, reader.getNumberOfPages());
        for (int i = 0; i < 3; i++) {
            assertEquals(sizes[i][0], reader.getPageSize(i + 1).getWidth(), 0.5f);
            assertEquals(sizes[i][1], reader.getPageSize(i + 1).getHeight(), 0.5f);
        }
        // Confirming the result dialog shares the PDF through a chooser.
        TestFiles.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

        // Two empty paths must make the callback report failure with a non-empty message.
        PDFUtils.getInstance().imagesToPdf(Arrays.asList("", ""), TestFiles.sd("x.pdf").getPath(),
                (ok, m) -> assertFalse(ok || m.isEmpty()));
    }

    /** Dragging reorders the grid and the list alike; the add tile stays last; delete takes the tapped image. */
    @Test
    public void gifImagesDraggedAndDeleted() throws Exception {
        // The four files are empty; jump only needs their paths.
        String[] p = new String[4];
        for (int i = 0; i < 4; i++) {
            File empty = TestFiles.sd("gif/p" + i + ".png");
            empty.createNewFile();
            p[i] = empty.getPath();
        }
        List<String> paths = new ArrayList<>(Arrays.asList(p));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PDFPngToGifActivity.jump(caller, null, paths);
        Activity a = Robolectric.buildActivity(PDFPngToGifActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView list = a.findViewById(R.id.id_swip_recycleview);
        // Reflection reads the list's private helper field to get its move listener, so drags can
        // be simulated without touch events.
        Field helper = list.getClass().getDeclaredField("mDefaultItemTouchHelper");
        helper.setAccessible(true);
        OnItemMoveListener move = ((DefaultItemTouchHelper) helper.get(list)).getOnItemMoveListener();
        // The looper is idled so the list lays out its view holders before they are looked up by
        // position.
        ShadowLooper.idleMainLooper();
        // p0 dragged down one row, over p3.
        assertTrue(move.onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(3)));
        assertEquals(Arrays.asList(p[1], p[2], p[3], p[0], ""), paths);
        ShadowLooper.idleMainLooper();
        // Any move from or onto the add tile at position 4 is refused, and the order stays as it
        // was.
        assertFalse(move.onItemMove(list.findViewHolderForAdapterPosition(4), list.findViewHolderForAdapterPosition(1)));
        assertFalse(move.onItemMove(list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(4)));
        assertEquals(Arrays.asList(p[1], p[2], p[3], p[0], ""), paths);
        // Deleting the cell at position 3 removes p0.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.img_del).performClick();
        assertEquals(Arrays.asList(p[1], p[2], p[3], ""), paths);

        // Empty files are no images: the GIF fails and the busy dialog goes.
        a.findViewById(R.id.bt_start).performClick();
        TestFiles.allow();
        // Failure is detected when the busy dialog closes and a toast with a fixed prefix appears.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("合成失败"));
    }

    @Test
    public void imagesToGifThenShareAndDelete() throws Exception {
        TestFiles.png("pics/a.png", 200, 100, Color.RED);
        TestFiles.png("pics/b.png", 100, 100, Color.GREEN);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PDFPngToGifActivity.jump(caller, null, new ArrayList<String>());
        Activity a = Robolectric.buildActivity(PDFPngToGifActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.bt_start).performClick();
        // Starting with no images picked only shows a toast.
        assertEquals("请至少选择一张图片", ShadowToast.getTextOfLatestToast());
        RecyclerView list = a.findViewById(R.id.id_swip_recycleview);
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter adapter = list.getAdapter();
            // The list has not laid out any cells, so each holder is created and bound by hand
            // before its add button opens the album.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            holder.itemView.findViewById(R.id.id_add).performClick();
            album(i);
        }
        ((SeekBar) a.findViewById(R.id.id_width_seekbar)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.id_seekbar)).setProgress(3);
        a.findViewById(R.id.bt_start).performClick();
        TestFiles.allow();
        Activity result = Robolectric.buildActivity(PDFPngToGifResultActivity.class, started(a, PDFPngToGifResultActivity.class)).setup().get();
        String shown = ((TextView) result.findViewById(R.id.id_result)).getText().toString();
        File gif = new File(shown.substring(shown.indexOf('/')));
        byte[] bytes = Files.readAllBytes(gif.toPath());
        // In a GIF, byte 6 follows the six-byte signature and is the low byte of the logical
        // screen width.
        assertEquals(50, bytes[6] & 0xff);
        int delays = 0;
        for (int i = 0; i + 5 < bytes.length; i++) {
            // A Graphic Control Extension starts with 0x21 0xF9 and has a block size of 4. Bytes
            // i+4 and i+5 hold the frame delay in little-endian hundredths of a second, and each
            // frame must carry 30.
            boolean gce = (bytes[i] & 0xff) == 0x21 && (bytes[i + 1] & 0xff) == 0xF9 && bytes[i + 2] == 4;
            delays += gce && (bytes[i + 4] & 0xff | (bytes[i + 5] & 0xff) << 8) == 30 ? 1 : 0;
        }
        assertEquals(2, delays);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(gif)) {
            reader.setInput(in);
            // The two frames are 50 wide even though the sources are 200 and 100 wide.
            assertEquals(2, reader.getNumImages(true));
            assertEquals(50, reader.read(0).getWidth());
        }

        // button2 opens a menu. Item 0 shares through a chooser started from the application; item
        // 1 deletes after confirmation, which removes the GIF and finishes the screen.
        result.findViewById(android.R.id.button2).performClick();
        TestFiles.tapItem(0);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        result.findViewById(android.R.id.button2).performClick();
        TestFiles.tapItem(1);
        TestFiles.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(gif.exists());
        assertTrue(result.isFinishing());
    }
}
