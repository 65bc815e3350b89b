/*
 * Robolectric tests of YYActivityMark, the screen that gets its page and reports its result
 * through YYMarkViewSDK's static mBitmap and mOnMarkListener. Those fields are shared state, so
 * each test sets them before building the activity. The tests draw with touch events sent through
 * dispatchTouchEvent and then check pixels, the result sent to the listener, the pen width and
 * colour controls, undo/redo/clear, and the blank page size taken from intent extras.
 */
package com.brabevel.yymarkviewlibrary.SDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;
import com.brabevel.yymarkviewlibrary.R;
import com.quabenor.badpdfmark.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YYActivityMarkTest {
    /**
     * The last arguments given to the listener that start() installs; both stay null until it
     * fires.
     */
    private Boolean mSaved;
    private Bitmap mResult;

    /**
     * page may be null, which gives a blank white page; intent may also be null.
     */
    private YYActivityMark start(Bitmap page, Intent intent) {
        YYMarkViewSDK.mBitmap = page;
        YYMarkViewSDK.mOnMarkListener = new YYMarkViewSDK.OnMarkListener() {
            @Override
            public void result(boolean save, Bitmap bitmap) {
                mSaved = save;
                mResult = bitmap;
            }
        };
        // setup() takes the activity through create, start and resume, so the view is laid out
        // before drawing.
        return Robolectric.buildActivity(YYActivityMark.class, intent).setup().get();
    }

    /**
     * A single-colour 160×100 page; its 1.6:1 ratio is what the view height check divides by.
     */
    private static Bitmap page(int color) {
        Bitmap page = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        page.eraseColor(color);
        return page;
    }

    /** Touch down at the first point, move through the others, up at the last. */
    private static void stroke(MyDrawViewPlus view, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
        int n = xy.length;
        // UP repeats the last pair, so xy needs at least one pair.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
    }

    private static MyDrawViewPlus view(Activity a) {
        return a.findViewById(R.id.id_my_view);
    }

    @Test
    public void readmeExampleGetsMarkedPageBackAndCloseReportsNothing() {
        // A plain activity stands in for the calling app; its ImageView receives the marked
        // bitmap.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ImageView imageView = new ImageView(activity);
        Bitmap pageBitmap = page(Color.BLUE);
        // README example
        YYMarkViewSDK.mBitmap = pageBitmap;
        YYMarkViewSDK.mOnMarkListener = new YYMarkViewSDK.OnMarkListener() {
            @Override
            public void result(boolean save, Bitmap bitmap) {
                if (save) {
                    imageView.setImageBitmap(bitmap); // the page with its marks
                }
            }
        };
        // Under Robolectric startActivity only records the intent, which is then replayed to build
        // the mark screen.
        activity.startActivity(new Intent(activity, YYActivityMark.class));

        Intent next = shadowOf(activity).getNextStartedActivity();
        YYActivityMark mark = Robolectric.buildActivity(YYActivityMark.class, next).setup().get();
        int width = mark.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, view(mark).getWidth());
        // The page is scaled to the screen width with its ratio kept, so the height is
        // width*100/160 in integer arithmetic; for example, a width of 480 gives a height of 300.
        assertEquals(width * 100 / 160, view(mark).getHeight());
        // A horizontal line at y=100 from x=50 to x=250. The result bitmap has the view's width,
        // so the same coordinates are checked on it.
        stroke(view(mark), 50, 100, 150, 100, 250, 100);
        mark.findViewById(R.id.id_save).performClick();
        assertTrue(mark.isFinishing());
        Bitmap marked = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        assertEquals(width, marked.getWidth());
        // The default pen is red: a point on the line is red, while a point 50 pixels below and
        // the far right edge keep the page's blue.
        assertEquals(Color.RED, marked.getPixel(100, 100));
        assertEquals(Color.BLUE, marked.getPixel(100, 150));
        assertEquals(Color.BLUE, marked.getPixel(width - 1, 10));

        // The close button sends save=false with a null bitmap and finishes the screen.
        YYActivityMark closed = start(page(Color.BLUE), null);
        closed.findViewById(R.id.id_close).performClick();
        assertFalse(mSaved);
        assertNull(mResult);
        assertTrue(closed.isFinishing());
    }

    @Test
    public void widthAndColourApplyAndAreKept() {
        YYActivityMark a = start(null, null);
        SeekBar bar = a.findViewById(R.id.id_seekbar);
        TextView size = a.findViewById(R.id.tv_size);
        // The default pen width shown is 10.
        assertEquals("10", size.getText().toString());
        bar.setProgress(30);
        assertEquals("30", size.getText().toString());
        a.findViewById(R.id.id_color).performClick();
        // Picks the third entry of the colour list, which the next check expects to be blue; the
        // colour button is tinted with SRC_ATOP.
        TestFiles.tapItem(2);
        PorterDuffColorFilter blue = new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        assertEquals(blue, ((ImageView) a.findViewById(R.id.id_color)).getColorFilter());
        stroke(view(a), 50, 100, 150, 100, 250, 100);
        Bitmap b = view(a).getBitmap();
        // With width 30 the line at y=100 covers about y 85 to 115, so (120,112) is blue and
        // (120,120) is still white paper.
        assertEquals(Color.BLUE, b.getPixel(120, 112));
        assertEquals(Color.WHITE, b.getPixel(120, 120));

        // A fresh screen still shows 30 and blue, so both settings are stored outside the activity
        // instance.
        YYActivityMark again = start(null, null);
        assertEquals(30, ((SeekBar) again.findViewById(R.id.id_seekbar)).getProgress());
        assertEquals("30", ((TextView) again.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(blue, ((ImageView) again.findViewById(R.id.id_color)).getColorFilter());
    }

    @Test
    public void undoRedoClear() {
        YYActivityMark a = start(null, null);
        MyDrawViewPlus v = view(a);
        // Two red lines at y=100 and y=200. Undo removes only the later one, redo brings it back,
        // and clear wipes both.
        stroke(v, 50, 100, 150, 100, 250, 100);
        stroke(v, 50, 200, 150, 200, 250, 200);
        a.findViewById(R.id.id_undo).performClick();
        assertEquals(Color.RED, v.getBitmap().getPixel(100, 100));
        assertEquals(Color.WHITE, v.getBitmap().getPixel(100, 200));
        a.findViewById(R.id.id_redo).performClick();
        assertEquals(Color.RED, v.getBitmap().getPixel(100, 200));
        a.findViewById(R.id.id_clear).performClick();
        assertEquals(Color.WHITE, v.getBitmap().getPixel(100, 100));
        assertEquals(Color.WHITE, v.getBitmap().getPixel(100, 200));
    }

    @Test
    public void blankPageTakesSizeExtras() {
        // The size extras use the keys "widht" and "height". With them the blank page is 200×300
        // and white to its last pixel, (199,299).
        Intent intent = new Intent().putExtra("widht", 200).putExtra("height", 300);
        Bitmap b = view(start(null, intent)).getBitmap();
        assertEquals(200, b.getWidth());
        assertEquals(300, b.getHeight());
        assertEquals(Color.WHITE, b.getPixel(199, 299));
        // With no extras the blank view is 500×500.
        MyDrawViewPlus v = view(start(null, null));
        assertEquals(500, v.getWidth());
        assertEquals(500, v.getHeight());
    }
}
