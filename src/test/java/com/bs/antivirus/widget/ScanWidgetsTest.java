/*
 * Robolectric checks for three animated widgets: AntivirusView's colour per state and its wave
 * rings, AntivirusScanAppView's four-icon slide, and ConfettiView's spawning after it leaves the
 * window. Each view is placed by layOut in a fixed 600 by 600 frame and, where pixels matter, read
 * back through frame, so the coordinates in the asserts assume that size.
 */
package com.bs.antivirus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bs.antivirus.R;
import com.bs.antivirus.widget.clean.ConfettiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanWidgetsTest {

    /**
     * Measures and lays the root out at exactly 600 by 600 straight away, so the view has its size
     * before any frame is drawn or any child counted.
     */
    private static void layOut(Activity activity, View view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(600, 600));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 600);
    }

    /**
     * Draws the view's current state into a fresh bitmap; two such bitmaps compared with sameAs
     * tell whether anything moved between them.
     */
    private static Bitmap frame(View view) {
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void antivirusViewDrawsEachStateAndRunsItsWaves() throws InterruptedException {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AntivirusView view = new AntivirusView(activity, Robolectric.buildAttributeSet().build());
        layOut(activity, view);
        // A point inside the status circle, below its image and text.
        int[][] colours = {{AntivirusView.NEED_SCAN, R.color.red_anti},
                {AntivirusView.SAFE, R.color.green_anti}, {2, R.color.orange_anti}};
        // Each pair is a state value and the colour resource expected at that point; state 2 has
        // no named constant here and draws orange.
        for (int[] stateAndColour : colours) {
            view.setAntiStatus(stateAndColour[0]);
            assertEquals(activity.getResources().getColor(stateAndColour[1]), frame(view).getPixel(300, 495));
        }

        // The rings age by the wall clock: once the last one is gone, a stopped view stays still.
        view.stop();
        // Real sleep, not looper time, because the rings age by the wall clock; the idle that
        // follows runs the frames posted meanwhile.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap still = frame(view);
        Thread.sleep(200);
        assertTrue(still.sameAs(frame(view)));

        // After start the rings come back, so two frames 200 ms apart must differ.
        view.start();
        Bitmap first = frame(view);
        Thread.sleep(200);
        assertFalse(first.sameAs(frame(view)));
    }

    @Test
    public void scanAppViewShowsFourIconsAndSlidesThemUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AntivirusScanAppView view = new AntivirusScanAppView(activity, Robolectric.buildAttributeSet().build());
        layOut(activity, view);
        view.setPks(Arrays.asList("a.one", "a.two", "a.three", "a.four", "a.five", "a.six"));
        view.startAnim();
        // Four icon children are shown even though six packages were given.
        assertEquals(4, view.getChildCount());
        // A restart while sliding moves on by one row: one loop runs.
        view.startAnim();
        assertEquals("a.five", view.getChildAt(0).getTag(R.id.pkName));
        view.stopAnim();
        // Two seconds of looper time let the slide settle; the first row then rests at a top
        // margin of minus 80 dp.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-app.common.DensityUtils.dip2px(activity, 80),
                ((LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin);
    }

    @Test
    public void confettiStopsSpawningOnceDetached() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConfettiView view = new ConfettiView(activity);
        layOut(activity, view);
        assertEquals(5, view.getChildCount());
        // Once detached, no new pieces come (frames held, so the first five stay in flight).
        ShadowChoreographer.setPaused(true);
        ((ViewGroup) view.getParent()).removeView(view);
        // A second of looper time would let spawning post new pieces if it went on; a count still
        // at five shows it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, view.getChildCount());
    }
}
