/*
 * Boots the app's launcher activity in Robolectric on a 360x640dp xhdpi screen while an
 * AccountServer listens on the port taken from ADSDK.HOST, then renders the activity's decor view
 * to a PNG and prints the texts visible on screen. start() opens the server before launching and
 * closes it in a finally block, so the port is released even when launching or drawing throws.
 * launch() is public and static so other tests can boot the app the same way, and printTexts walks
 * the finished view tree.
 */
package com.quabenor.badpdfmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quabenor.badpdfmark.AD.ADSDK;
import com.quabenor.badpdfmark.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.URI;

/**
 * The start (README "Start"): the account server stand-in at ADSDK.HOST, then the launcher
 * activity of the manifest as a device boots it; the screen goes to target/start.png and its
 * texts are printed. Run with -Dtest=StartApp (mvn test alone does not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only the port of ADSDK.HOST is used; for a URL with no explicit port, URI.getPort
        // returns -1.
        AccountServer server = AccountServer.start(URI.create(ADSDK.HOST).getPort());
        try {
            Activity activity = launch();
            View root = activity.getWindow().getDecorView();
            // The qualifiers set xhdpi, which is 2 pixels per dp, so a decor view filling the
            // 360x640dp screen gives a 720x1280 bitmap; a zero width or height would make
            // createBitmap throw.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Account server stand-in at " + ADSDK.HOST + "; started " + activity.getClass().getName()
                    + ", screen in target/start.png; texts shown:");
            printTexts(root);
        } finally {
            // Runs even when an assertion or exception ends the test early.
            server.stop();
        }
    }

    /** The launcher activity named in the manifest, created, started and resumed (storage mounted, as on a device). */
    public static Activity launch() throws Exception {
        // This is set before the activity is built, so storage checks made during onCreate already
        // see mounted storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest has no launcher activity this intent is null, and the next line fails
        // with a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity is laid out
        // and attached to a window.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // This runs work that startup posted to the main looper, so the caller sees the settled
        // screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Pre-order walk: a view's own text is printed before the texts of its children.
     */
    private static void printTexts(View view) {
        // This returns false when the view has no visible area in the window, and then its whole
        // subtree is skipped.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty TextViews are left out of the output.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
