/*
 * One Robolectric test drives LayoutDialogUtil, ProgressDialog and EditDialogUtil on a bare
 * Activity. It presses buttons through TestFiles or performClick and checks what the callbacks
 * receive. Every callback appends to the single list got, so the assertions read it by position:
 * indices 0 and 1 come from the two confirm dialogs, 2 from showBig and 3 from the menu, which
 * means the steps must stay in this order. views() finds widgets in the dialog that Robolectric
 * recorded as shown last by walking that dialog's decor view.
 */
package com.quabenor.badpdfmark.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabenor.badpdfmark.AD.OnBasicListener;
import com.quabenor.badpdfmark.R;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    /** The views of type `type` in the latest dialog, in layout order. */
    private static <T extends View> List<T> views(Class<T> type) {
        List<T> out = new ArrayList<>();
        // If no dialog has been shown yet, getLatestDialog gives null and this call throws.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, out);
        return out;
    }

    /**
     * A match is added before its children are searched, so the list follows tree order and index
     * 0 is the first match from the top.
     */
    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void dialogsShowAndReport() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> got = new ArrayList<>();
        // One listener serves both confirm dialogs, so their answers land in got in the order the
        // dialogs are pressed.
        LayoutDialogUtil.OnResultClickListener sure = new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                got.add(isSure);
            }
        };
        LayoutDialogUtil.showSureDialog(activity, "温馨提示", "删除？", true, true, "取消", "确定", sure);
        // The assertion below expects the positive button to report true and the negative button
        // false.
        TestFiles.press(DialogInterface.BUTTON_POSITIVE);
        LayoutDialogUtil.showSureDialog(activity, "温馨提示", "删除？", true, true, "取消", "确定", sure);
        TestFiles.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.<Object>asList(true, false), got);

        Dialog bottom = LayoutDialogUtil.createBottomDailog(activity, R.layout.dialog_chose_gon);
        assertTrue(bottom.isShowing());
        assertSame(bottom, ShadowDialog.getLatestDialog());
        // The mask keeps only the vertical bits; for example, BOTTOM|CENTER_HORIZONTAL is
        // 0x50|0x01 = 0x51, and 0x51 & 0x70 = 0x50, which is BOTTOM.
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertNotNull(bottom.findViewById(R.id.id_girdivew));

        // The 30-pixel width is what the decoded image is checked against below.
        File png = TestFiles.png("pics/big.png", 30, 20, Color.BLUE);
        LayoutDialogUtil.getInstance().showBig(activity, png.getAbsolutePath(), null);
        // With a null listener the dialog is expected to contain no Button.
        assertTrue(views(Button.class).isEmpty());
        LayoutDialogUtil.getInstance().showBig(activity, png.getAbsolutePath(), new OnBasicListener() {
            @Override
            public void result(boolean isOk, String msg) {
                got.add(isOk + " " + msg);
            }
        });
        ImageView img = views(ImageView.class).get(0);
        // The first ImageView in tree order is taken as the picture; a width of 30 shows the file
        // was decoded at its full width.
        assertEquals(30, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());
        views(Button.class).get(0).performClick();
        // Index 2, because got already holds true and false from the confirm dialogs.
        assertEquals("true " + png.getAbsolutePath(), got.get(2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ProgressDialog.getInstance().showProDialog(activity, false, false, "执行中……", null);
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        // hide() on the singleton must dismiss the same dialog that showProDialog opened.
        ProgressDialog.getInstance().hide();
        assertFalse(busy.isShowing());

        EditDialogUtil.getInstance().buttomMenuDialog(activity, Arrays.asList(new EditDialogUtil.MenuBean(R.drawable.delet, "删除文件"),
                new EditDialogUtil.MenuBean(R.drawable.file_long_png, "PDF转长图")), new EditDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                got.add(position);
            }
        });
        List<TextView> items = views(TextView.class);
        // This relies on no other TextView, such as a title, coming before the item labels in tree
        // order.
        assertEquals("PDF转长图", items.get(1).getText().toString());
        items.get(1).performClick();
        // position arrives boxed as an Integer, so assertEquals compares it with the boxed 1
        // through equals.
        assertEquals(1, got.get(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
