/*
 * Runs as a single test so the app can be launched from a build with system properties choosing
 * the screen. It brings up the chosen activity, prints its visible view tree, and renders it to a
 * PNG. The virus-report server is started first and stopped in a finally block, so it runs for the
 * whole launch even when setup, drawing or writing throws.
 */
package com.bs.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bs.antivirus.ui.fullscan.ScanTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import virusreport.VirusReportServer;

/**
 * Starts the app under Robolectric (its host): the Application, then MainActivity or the activity
 * named by -Dstart.activity (a class name, relative to com.bs.antivirus when it starts with a dot),
 * with the string extras of -Dstart.extras=key=value,key=value. Prints the texts and ids of the
 * visible views and saves the screen to -Dstart.png (default target/screen.png). The virus-report
 * service stand-in runs on a free local port for the full scan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity so a full scan begun during setup can reach it.
        VirusReportServer server = ScanTestSupport.startService();
        try {
            String name = System.getProperty("start.activity", ".ui.main.activity.MainActivity");
            // Example: ".ui.wifi.activity.NoConnectionActivity" becomes
            // "com.bs.antivirus.ui.wifi.activity.NoConnectionActivity"; asSubclass throws
            // ClassCastException for a class that is not an Activity.
            Class<? extends Activity> screen = Class.forName(name.startsWith(".") ? "com.bs.antivirus" + name : name)
                    .asSubclass(Activity.class);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.bs.antivirus", screen.getName());
            // With no property, splitting "" yields one empty string, which has no '=' and is
            // skipped; each pair splits at its first '=', so "q=a=b" gives key "q" and value
            // "a=b".
            for (String pair : System.getProperty("start.extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs the main-looper tasks due within two seconds of virtual time, such as posted or
            // delayed UI work, before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getName());
            print(root, "");
            // Measured and laid out at exactly 1080x1920 so the bitmap of the same size holds the
            // whole decor view.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/screen.png"));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name;
        // other ids print without one.
        String id = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // A view with neither id nor text prints nothing, but its children are still visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text.isEmpty() ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
