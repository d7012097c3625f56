package com.bs.antivirus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanWidgetsTest {

    private static void layOut(Activity activity, View view) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(600, 600));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 600);
    }

    @Test
    public void antivirusViewDrawsEachStateAndRunsItsWaves() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AntivirusView view = new AntivirusView(activity, Robolectric.buildAttributeSet().build());
        layOut(activity, view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        for (int state : new int[]{AntivirusView.NEED_SCAN, AntivirusView.SAFE, 2}) {
            view.setAntiStatus(state);
            view.draw(canvas);
        }
        view.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.draw(canvas);
    }

    @Test
    public void scanAppViewShowsFourIconsAndSlidesThemUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AntivirusScanAppView view = new AntivirusScanAppView(activity, Robolectric.buildAttributeSet().build());
        layOut(activity, view);
        view.setPks(Arrays.asList("a.one", "a.two", "a.three", "a.four", "a.five", "a.six"));
        view.startAnim();
        assertEquals(4, view.getChildCount());
        view.stopAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(-app.common.DensityUtils.dip2px(activity, 80),
                ((LinearLayout.LayoutParams) view.getChildAt(0).getLayoutParams()).topMargin);
    }
}
