/*
 * These tests check the swipe-back gesture. A drag from the left edge that ends past a third of
 * the window width finishes a WebActivity. The same drag leaves MainActivity running, and it does
 * nothing once ContentValue.enableSlideBack is false. dragFinishes drives each gesture through the
 * window callback and reads isFinishing afterwards.
 */
package com.valrizo.webappframe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valrizo.webappframe.frame.utils.ContentValue;
import com.valrizo.webappframe.ui.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.saveSettings();
    }

    /**
     * The events go to the window callback, so the activity's own dispatchTouchEvent sees the
     * gesture as if it came from the screen. All three events share downTime t, are 10 ms apart
     * and keep y at 100. Only x changes between down and move.
     */
    private static boolean dragFinishes(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        activity.getWindow().getCallback().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        return activity.isFinishing();
    }

    private static Activity web() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/");
        // setup runs the activity through create, start and resume, so the window and decor view
        // are laid out before any drag.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void edgeDragFinishesWebPageOnly() {
        Activity page = web();
        // The threshold is a third of the decor width. For example, a width of 480 gives 160, and
        // a drag from x=2 to 170 passes it.
        int third = page.getWindow().getDecorView().getWidth() / 3;
        assertEquals(true, dragFinishes(page, 2, third + 10));
        assertEquals(false, dragFinishes(TestSupport.launch().get(), 2, third + 10));
        // setUp restores this flag before every test. Here it is changed mid-test, and only the
        // page built afterwards is checked against it.
        ContentValue.enableSlideBack = false;
        assertEquals(false, dragFinishes(web(), 2, third + 10));
    }
}
