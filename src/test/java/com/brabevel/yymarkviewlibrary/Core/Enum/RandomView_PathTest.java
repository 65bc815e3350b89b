/*
 * Robolectric tests of how MyDrawViewPlus records strokes. They feed touch sequences straight to
 * onTouchEvent on a view laid out by hand, then read the view's mDataBeanList. One test checks the
 * end points of the recorded segments. The other checks that a later touch inside an existing
 * stroke's enclosed area drags that stroke rather than starting a new one.
 */
package com.brabevel.yymarkviewlibrary.Core.Enum;

import android.graphics.Point;
import android.view.MotionEvent;

import com.brabevel.yymarkviewlibrary.Core.Bean.DrawDataBean;
import com.brabevel.yymarkviewlibrary.Core.Bean.PathBean;
import com.brabevel.yymarkviewlibrary.Core.MyDrawViewPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RandomView_PathTest {

    /**
     * The view is laid out to 400×400 directly, and every test coordinate stays inside that area.
     */
    private static MyDrawViewPlus page() {
        MyDrawViewPlus view = new MyDrawViewPlus(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 400, 400);
        return view;
    }

    /**
     * xy holds x,y pairs: the first pair is DOWN, the others are MOVE, and UP repeats the last
     * pair, so at least one pair is needed.
     */
    private static void stroke(MyDrawViewPlus view, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
        }
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void segmentsEndAtMidpointOfLastTwoTouches() {
        MyDrawViewPlus view = page();
        stroke(view, 10, 10, 30, 50, 70, 20);
        DrawDataBean bean = view.mDataBeanList.get(0);
        assertEquals(new Point(10, 10), bean.getPathStart());
        PathBean first = bean.getPathList().get(0);
        PathBean second = bean.getPathList().get(1);
        // For touches (10,10), (30,50), (70,20), the first segment runs from the start to the
        // midpoint of the first two touches, (20,30). The second runs from (30,50) to the midpoint
        // of (30,50) and (70,20), which is (50,35).
        assertArrayEquals(new int[]{10, 10, 20, 30}, new int[]{first.getX0(), first.getY0(), first.getX1(), first.getY1()});
        assertArrayEquals(new int[]{30, 50, 50, 35}, new int[]{second.getX0(), second.getY0(), second.getX1(), second.getY1()});
    }

    @Test
    public void strokeIsHitOnlyInsideItsPath() {
        MyDrawViewPlus view = page();
        stroke(view, 100, 100, 100, 300, 300, 300, 300, 100);
        Point start = view.mDataBeanList.get(0).getPathStart();
        // Inside the stroke's bounds but outside the area it encloses: a new stroke.
        stroke(view, 280, 120, 290, 130);
        // The small stroke outside the enclosed area becomes a second bean, and the first stroke's
        // start stays at (100,100).
        assertEquals(2, view.mDataBeanList.size());
        assertEquals(new Point(100, 100), start);
        // Inside the area: the stroke is dragged.
        stroke(view, 200, 220, 210, 230);
        assertEquals(2, view.mDataBeanList.size());
        // The drag from (200,220) to (210,230) moves the stroke by (10,10), so its start goes from
        // (100,100) to (110,110). start was read before both strokes, so this check depends on the
        // stored Point being moved in place.
        assertEquals(new Point(110, 110), start);
    }
}
