/*
 * Builds bottom menus in code, with each MenuBean becoming one tappable row. The dialog is pinned
 * to the bottom at full width once it is shown. A tap closes the menu and hands the row's index to
 * the caller's OnMenuClickListener.
 */
package com.quabenor.badpdfmark.Util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class EditDialogUtil {
    private static final EditDialogUtil ourInstance = new EditDialogUtil();

    public static EditDialogUtil getInstance() {
        return ourInstance;
    }

    private EditDialogUtil() {
    }

    /** A bottom menu of icon + title rows; a tap reports its position and closes the menu. */
    public void buttomMenuDialog(Activity activity, List<MenuBean> menuBeans, final OnMenuClickListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This is 16dp in pixels, used for the row padding and for the gap between icon and text;
        // at density 2.0 it is 32px.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < menuBeans.size(); i++) {
            // The click listener needs a final copy of the loop index; rows report 0, 1 and so on,
            // in menuBeans order.
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(menuBeans.get(i).title);
            // The icon sits to the left of the title, and the zeros leave the other three sides
            // empty.
            item.setCompoundDrawablesWithIntrinsicBounds(menuBeans.get(i).drawableRes, 0, 0, 0);
            item.setCompoundDrawablePadding(pad);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    listener.click(position);
                }
            });
            layout.addView(item);
        }
        dialog.setContentView(layout);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Holds one row's left icon resource and title text, which buttomMenuDialog reads directly.
     */
    public static class MenuBean {
        private final int drawableRes;
        private final String title;

        public MenuBean(int drawableRes, String title) {
            this.drawableRes = drawableRes;
            this.title = title;
        }
    }

    public interface OnMenuClickListener {
        void click(int position);
    }
}
