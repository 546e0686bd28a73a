/*
 * Walks the app screen by screen and asserts nothing. start runs StandinServer from system
 * properties and builds Splash_screen. For up to ten rounds it advances time with run, draws the
 * current activity to a PNG with save, and builds whichever activity that one started, passing
 * along the started intent. The walk ends when an activity starts nothing, or starts an intent
 * without a component. The server is stopped in finally even when a step throws.
 */
package com.torteren.number.tracker.location.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torteren.number.tracker.location.gps.activity.Splash_screen;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandinServer;

/**
 * The start command (see README), not a test of the suite: starts the stand-in servers, then the app in
 * Robolectric as Android does (Application, launcher activity), lets the splash timer run, follows every
 * screen the app opens by itself and saves a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // new File(null) throws NullPointerException, so standin.data and standin.promo must both
        // be set before running.
        StandinServer server = StandinServer.start(Integer.getInteger("standin.port"),
                new File(System.getProperty("standin.data")), new File(System.getProperty("standin.promo")));
        try {
            File dir = new File("target/screens");
            dir.mkdirs();
            Activity activity = Robolectric.buildActivity(Splash_screen.class).setup().get();
            // The cap of ten rounds ends the walk when screens keep opening others.
            for (int n = 1; activity != null && n <= 10; n++) {
                run(Duration.ofSeconds(9));
                // The number gives the order, e.g. "3-MainActivity.png".
                File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
                save(activity, png);
                System.out.println("screen " + n + ": " + activity.getClass().getName() + " -> " + png);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The unchecked cast is what the method's @SuppressWarnings covers. setup runs
                // create, start and resume with the intent, so its extras reach the new screen.
                activity = next == null || next.getComponent() == null ? null
                        : Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper for the given app time, giving background tasks real time to answer. */
    private static void run(Duration time) throws InterruptedException {
        // Splits 9 seconds into 40 steps of 225 ms app time, each followed by 100 ms of real
        // sleep, about 4 seconds in all. Work on other threads gets real time to post its results
        // before app time moves on. The final idle runs whatever was posted by then.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(40));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measured and laid out at an exact 480 by 800, then drawn onto a bitmap of the same size.
        // Real pixels need the class's NATIVE graphics mode.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
