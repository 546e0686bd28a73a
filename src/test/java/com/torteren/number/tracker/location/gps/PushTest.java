/*
 * Calls OneSignal.openNotification and reads what the Application then started, for three launch
 * URLs. A URL is expected to come back as the started intent's link, as PromoTest.link reads it. A
 * URL that no activity resolves is expected to start Splash_screen instead. A null URL is expected
 * to start nothing. Every check reads the started-activity queue of the Application's shadow, so
 * only starts made through the Application context count.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OneSignal;
import com.torteren.number.tracker.location.gps.activity.Splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The handler the Application registers with the push SDK opens a notification's launch URL. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void openedNotificationOpensItsLaunchUrl() {
        OneSignal.openNotification("https://offers.example/today");
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://offers.example/today", PromoTest.link(view));
        // Android needs FLAG_ACTIVITY_NEW_TASK for a start outside an Activity context, so only
        // that bit is tested and not the whole flag set.
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0); // started from the Application
    }

    @Test
    public void launchUrlThatNoAppOpensOpensTheApp() {
        // With checkActivities(true) the shadow throws ActivityNotFoundException for an intent
        // that no registered activity resolves, so the custom scheme fails and the test expects
        // the fallback start of Splash_screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        OneSignal.openNotification("nothing-handles-this://offer");
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Splash_screen.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void notificationWithoutLaunchUrlOpensNothing() {
        // getNextStartedActivity gives null when the queue is empty, which is the whole check
        // here.
        OneSignal.openNotification(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
