/*
 * Follows the app from the splash screen to the main menu against StandinServer, which @Before
 * starts or reuses, loaded with the three-app promo config. The test advances the main looper past
 * the splash timer and builds SplashHomeActivity from the intent the splash started. It waits
 * until the promo grid has an adapter and the static AppState.moreAppsSecond holds three entries,
 * then checks what Start opens.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torteren.number.tracker.location.gps.activity.FullScreenAdActivity;
import com.torteren.number.tracker.location.gps.activity.MainActivity;
import com.torteren.number.tracker.location.gps.activity.SplashHomeActivity;
import com.torteren.number.tracker.location.gps.activity.Splash_screen;
import com.torteren.number.tracker.location.gps.share.AppState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash timer opens SplashHomeActivity, which shows the promoted apps; Start opens the main menu and the full-screen promo. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void servers() throws Exception {
        // Also restores THREE_APPS, so the counts below always start from three apps.
        Standin.start();
    }

    @Test
    public void splashLeadsToPromotedAppsThenMainMenu() throws Exception {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // If the timer took longer than 8 seconds of app time, next would be null and the
        // following line would throw NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing()); // back from the next screen does not return to the splash

        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class, next).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_load_ads);
        // Waits on both conditions, and three matches the three entries in each list of
        // THREE_APPS.
        Await.until(() -> grid.getAdapter() != null && AppState.moreAppsSecond.size() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The no-connection layout stays hidden only if the promo load did not fail.
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_connection).getVisibility());

        home.findViewById(R.id.start).performClick();
        // The most recent start comes first: the full-screen promo lands on top of the main menu.
        assertEquals(FullScreenAdActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The earlier start comes out second.
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
