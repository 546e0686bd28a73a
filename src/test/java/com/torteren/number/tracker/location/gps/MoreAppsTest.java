/*
 * Checks that the more-apps button on every listed screen opens the store page of the next
 * promoted app, cycling through the links of the "more_apps" config. Each test loads a config
 * through PromoTest.loadPromos, then builds a fresh screen, clicks its button and reads the link
 * of the activity it started. The position in the cycle is stored in Prefs under "more_app_count"
 * and carries over from one screen to the next, so the order of taps decides which link each tap
 * expects.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.torteren.number.tracker.location.gps.activity.*;
import com.torteren.number.tracker.location.gps.share.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every more-apps button opens the next promoted app, round robin over the "more_apps" links. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    /**
     * The order of this array fixes the expected links: screen i expects app i % 3 + 1, so these
     * 18 screens cycle app1, app2, app3 six times over.
     */
    private static final Class<?>[] SCREENS = {CallerLocatorActivity.class, GPSTrackerActivity.class, AroundMePlaces.class,
            SearchNumberActivity.class, SearchNumberResultActivity.class, CheckDNDActivity.class, DNDResultActivity.class,
            SearchSTDActivity.class, STDCodeResultActivity.class, SearchISDActivity.class, ISDCodeResultActivity.class,
            CallLogsActivity.class, SettingActivity.class, CompassActivity.class, StandardCompassActivity.class,
            CameraModeCompassActivity.class, TelescopeCompassActivity.class, NightModeCompassActivity.class};

    /**
     * The cast is unchecked, and it holds because SCREENS lists only activity classes.
     */
    @SuppressWarnings("unchecked")
    private static String tapMoreApps(Class<?> screen) {
        // Each call builds a new activity, so only the counter in Prefs links one tap to the next.
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen).setup().get();
        activity.findViewById(R.id.iv_moreapp).performClick();
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        // A null result means the click started no activity; otherwise PromoTest.link first
        // asserts a view intent and then returns its data string.
        return started == null ? null : PromoTest.link(started);
    }

    @Test
    public void everyMoreAppsButtonOpensTheNextPromotedApp() throws Exception {
        PromoTest.loadPromos(Standin.THREE_APPS);
        for (int i = 0; i < SCREENS.length; i++) {
            // The simple name is the assertion message, so a failure names the screen; for example
            // i = 4 gives 4 % 3 + 1 = 2 and expects "more.app2".
            assertEquals(SCREENS[i].getSimpleName(), PromoTest.STORE + "more.app" + (i % 3 + 1), tapMoreApps(SCREENS[i]));
        }
        // After 18 taps the stored counter is 18 % 3 = 0, which shows it holds the index of the
        // next link and wraps at the end of the list.
        assertEquals(SCREENS.length % 3, Prefs.getInt(RuntimeEnvironment.getApplication(), "more_app_count"));
    }

    @Test
    public void aSingleLinkOpensAgainAndAgainAfterALongerList() throws Exception {
        PromoTest.loadPromos(Standin.THREE_APPS);
        tapMoreApps(SettingActivity.class);
        tapMoreApps(SettingActivity.class); // the next index, 2, is past the shorter list below
        // The config is rebuilt from the same text so that only the link list differs from the
        // first load.
        JSONObject config = new JSONObject(Standin.THREE_APPS);
        org.json.JSONArray links = config.getJSONArray("more_apps").getJSONObject(0).getJSONArray("sub_category");
        // Removing index 2 before index 1 keeps the lower index pointing at the same link, leaving
        // only the first link in the list.
        links.remove(2);
        links.remove(1);
        PromoTest.loadPromos(config.toString());
        // With one link, the stored index is out of range and the tap falls back to the first
        // link; the second tap shows that it stays there.
        assertEquals(PromoTest.STORE + "more.app1", tapMoreApps(SettingActivity.class));
        assertEquals(PromoTest.STORE + "more.app1", tapMoreApps(SettingActivity.class));
    }

    @Test
    public void offlineTheButtonDoesNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        PromoTest.loadPromos(Standin.THREE_APPS);
        // Clearing the active network info is how Robolectric makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashHomeActivity.class).setup(); // shows the no-connection panel, which stops the promos
        // A null result means the click started no activity at all.
        assertNull(tapMoreApps(SettingActivity.class));
    }
}
