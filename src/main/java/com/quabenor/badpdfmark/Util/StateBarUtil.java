/*
 * Draws the layout under a transparent status bar, then moves a chosen view down by the bar's
 * height so that its content clears the bar.
 */
package com.quabenor.badpdfmark.Util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StateBarUtil {
    /** Lets the content draw under a transparent status bar. */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // Lollipop and newer get a fully transparent bar with the layout drawn under it, while
        // older versions only get the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Moves the view's content below the status bar (a fixed height grows by the same amount). */
    public static void setPadding(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow, since MATCH_PARENT (-1) and WRAP_CONTENT (-2) fail the > 0
        // test. A 168px view under a 72px status bar becomes 240px with 72px more top padding,
        // which keeps 168px for its content; each further call adds the height again.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
