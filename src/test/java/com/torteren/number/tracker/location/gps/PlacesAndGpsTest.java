/*
 * Exercises AroundMePlaces, GPSTrackerActivity and CantactViewActivity. The Around-me tests
 * register either the Maps app or a browser for the store page in Robolectric's package manager
 * and turn on activity checking, so only intents that resolve can start; which link a row opens
 * depends on what is installed and on whether a network is up. The GPS test changes the provider
 * state while the tracker is stopped, then checks the status shown after the screen comes back.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.AroundMePlaces;
import com.torteren.number.tracker.location.gps.activity.CantactViewActivity;
import com.torteren.number.tracker.location.gps.activity.CompassActivity;
import com.torteren.number.tracker.location.gps.activity.GPSTrackerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Around me, the GPS tracker and the contact view. */
@RunWith(RobolectricTestRunner.class)
public class PlacesAndGpsTest {
    /**
     * This is the Maps package name, which the row's intent targets and the store link names.
     */
    private static final String MAPS = "com.google.android.apps.maps";

    private static RecyclerView places(AroundMePlaces around) {
        RecyclerView list = (RecyclerView) around.findViewById(R.id.rv_places);
        // measure(0, 0) passes unspecified specs, and the 480 by 2000 layout gives the list bounds
        // so its first rows are bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Taps the row of that place kind. */
    private static void tap(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.clicklayout).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aroundMeListsPlaceKindsAndSearchesTheMapsNearby() throws Exception {
        ComponentName maps = new ComponentName(MAPS, "com.google.android.maps.MapsActivity");
        // Registering a Maps activity with a filter for https view intents makes the row's intent
        // resolve to Maps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        // With checkActivities on, starting an intent that nothing resolves throws, so a link that
        // resolved nowhere would fail the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AroundMePlaces around = Robolectric.buildActivity(AroundMePlaces.class).setup().get();
        RecyclerView list = places(around);
        String[] kinds = around.getResources().getStringArray(R.array.screens_place_kinds);
        // The list has one row for each entry in the place-kinds string array.
        assertEquals(kinds.length, list.getAdapter().getItemCount());
        assertEquals("ATM", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.place)).getText().toString());
        // The row's image loads: Picasso decodes bitmaps only, and hands them over in batches 200 ms apart.
        ImageView image = (ImageView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img);
        Await.until(() -> {
            // Each pass moves the main looper clock forward by 200 ms, so the next batch is
            // delivered before the drawable is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return image.getDrawable() != null;
        });

        tap(list, 2);
        Intent search = shadowOf(around).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals(MAPS, search.getComponent().getPackageName());
        // The query is "nearby" followed by the lowercased kind, so row 2, "ATM", becomes "nearby
        // atm".
        assertEquals("https://www.google.co.in/maps/search/nearby atm", search.getDataString());
    }

    @Test
    public void withoutTheMapsAppTheStorePageOpensAndOfflineNothing() {
        // Maps is not registered in this test, so only the Maps store page resolves, to the
        // browser activity registered below.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + MAPS));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AroundMePlaces around = Robolectric.buildActivity(AroundMePlaces.class).setup().get();
        RecyclerView list = places(around);
        tap(list, 0);
        // The row falls back to the store page of the Maps app.
        assertEquals(store.getDataString(), shadowOf(around).getNextStartedActivity().getDataString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(list, 0);
        // With no network the tap starts nothing, not even the store page.
        assertNull(shadowOf(around).getNextStartedActivity());
    }

    @Test
    public void gpsTrackerShowsTheGpsStateAndOpensTheCompass() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off before the tracker is created, so the first status shows it disabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<GPSTrackerActivity> controller = Robolectric.buildActivity(GPSTrackerActivity.class).setup();
        GPSTrackerActivity tracker = controller.get();
        TextView status = (TextView) tracker.findViewById(R.id.tv_gps_status);
        assertEquals("GPS is disabled", status.getText().toString());
        // Turned on in the system settings meanwhile: shown on return.
        controller.pause().stop();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.restart().start().resume();
        assertEquals("GPS is enabled", status.getText().toString());

        tracker.findViewById(R.id.id_layout_compass).performClick();
        assertEquals(CompassActivity.class.getName(), shadowOf(tracker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactViewShowsItsLayout() {
        CantactViewActivity view = Robolectric.buildActivity(CantactViewActivity.class).setup().get();
        // The content view's first child is the layout root, and the root's first child is
        // expected to be the title text.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(view.getString(R.string.title_contact), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
