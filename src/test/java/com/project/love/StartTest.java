/*
 * Asks the package manager for this package's launcher activities, builds each one through create,
 * start, resume and visible, runs the main looper for about a second so loads posted there can
 * land, then draws the decor view into an ARGB bitmap and writes it as a PNG.
 */
package com.project.love;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (README): builds each LAUNCHER screen of the manifest through its real
 * lifecycle, with the backend stand-in running, and saves a PNG of it as target/<screen>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startsEveryLauncherScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // At least one launcher activity must exist, or the loop would check nothing.
        assertFalse(launchers.isEmpty());
        for (ResolveInfo launcher : launchers) {
            // asSubclass throws ClassCastException if the manifest entry is not an Activity.
            Class<? extends Activity> screen = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            // Copies the launcher intent with the class set, so each screen starts from the same
            // kind of intent a launcher sends.
            Activity activity = Robolectric.buildActivity(screen, new Intent(main).setClassName(app, screen.getName())).setup().visible().get();
            long end = System.currentTimeMillis() + 1000;
            // Idles every 20 ms for one second so work posted to the main looper by network
            // answers runs before the screenshot.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View view = activity.getWindow().getDecorView();
            // The size comes from the decor view laid out by visible(); createBitmap throws
            // IllegalArgumentException if either size is zero.
            Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(shot));
            // The path is relative to the working directory; try-with-resources closes the stream
            // even when compress fails.
            try (FileOutputStream out = new FileOutputStream("target/" + screen.getSimpleName() + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
