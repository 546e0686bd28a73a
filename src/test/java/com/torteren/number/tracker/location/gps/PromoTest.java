/*
 * Covers SplashHomeActivity's start paths and the rules for parsing the ad config. loadPromos is
 * shared with MoreAppsTest: it serves a config, clears the promo state kept in static AppState
 * fields, builds the splash screen and waits until its work has settled. The tests then check
 * AppState, Prefs, the visible panels and the started intents for the offline cache, retry, the
 * exit dialog, the full-screen promo counter, a failed image download, a missing "home" key and a
 * status other than "1".
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.torteren.number.tracker.location.gps.activity.FullScreenAdActivity;
import com.torteren.number.tracker.location.gps.activity.SplashHomeActivity;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.Prefs;

import java.security.Permission;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start's other branches (offline cache, retry, exit dialog, full-screen promo) and the ad-config parsing rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoTest {
    /**
     * Store links are this prefix followed by the app's package id.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Serves the config, forgets the promos of earlier tests and runs SplashHomeActivity until its task chain has ended. */
    static SplashHomeActivity loadPromos(String config) throws Exception {
        Standin.start();
        Standin.promo(config);
        // AppState is static and outlives each activity, so without these resets a test would see
        // promos parsed by an earlier test.
        AppState.moreAppsFirst.clear();
        AppState.moreAppsSecond.clear();
        AppState.appCenterCategories.clear();
        AppState.homeCategories.clear();
        AppState.linkItemsSecond.clear();
        AppState.currentTitle = AppState.currentSubtitle = null;
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_load_ads);
        // Loading has settled when the progress dialog is gone and either the grid has an adapter
        // or more apps are marked unavailable, as happens when the status is not "1".
        Await.until(() -> home.progressDialog == null && (grid.getAdapter() != null || !AppState.moreAppsAvailable));
        return home;
    }

    static String link(Intent intent) {
        // A link is only returned from a view intent, so any other kind of start fails here.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void offlineShowsNoConnectionFromCacheAndRetryLoadsGrid() throws Exception {
        // The first, online load stores the config in Prefs for the offline start below.
        loadPromos(Standin.THREE_APPS); // caches the config
        // Emptying the lists means the offline start can only refill them from the cache.
        AppState.moreAppsFirst.clear();
        AppState.moreAppsSecond.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that retry can bring it back later.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_load_ads);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad_data).getVisibility());
        // These three promos come from the cached config, since the server cannot be reached.
        assertEquals(3, AppState.moreAppsFirst.size());
        assertEquals("Promo App 1", AppState.moreAppsFirst.get(0).getAppName());
        Await.until(() -> AppState.moreAppsSecond.size() == 3 && home.progressDialog == null); // full-size promos from the cache

        // Offline, Yes in the exit dialog does nothing and the dialog stays.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.start).performClick();
        // Even offline, the start button opens the full-screen promo from the cache.
        assertEquals(FullScreenAdActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Retry while still offline keeps the no-connection panel up.
        home.findViewById(R.id.tv_retry_start).performClick(); // still offline
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_connection).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        home.findViewById(R.id.tv_retry_start).performClick();
        Await.until(() -> grid.getAdapter() != null && home.progressDialog == null);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ad_data).getVisibility());
    }

    @Test
    public void exitDialogRatesOpensNextPromotedAppOrLeaves() throws Exception {
        SplashHomeActivity home = loadPromos(Standin.THREE_APPS);
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRating).performClick();
        // Rating opens the market page of the app's own package.
        assertEquals("market://details?id=" + home.getPackageName(), link(shadowOf(home).getNextStartedActivity()));

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnYes).performClick();
        assertFalse(exit.isShowing());
        // Yes closes the dialog and opens the first promoted app, more.app1.
        assertEquals(STORE + "more.app1", link(shadowOf(home).getNextStartedActivity()));

        home.onBackPressed();
        SecurityManager before = System.getSecurityManager();
        // The No button ends the process through System.exit; checkExit throws to keep the test
        // JVM alive, and the empty checkPermission lets installing this manager and every other
        // check pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
            fail("No must end the process");
        } catch (SecurityException expected) {
        } finally {
            // The earlier manager is restored in finally, so later tests run without it.
            System.setSecurityManager(before);
        }
        // Before exiting, No starts an intent in the home category.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void fullScreenPromoIsTheOneAtTheCounterAndOpensItsApp() throws Exception {
        SplashHomeActivity home = loadPromos(Standin.THREE_APPS);
        home.findViewById(R.id.start).performClick();
        home.findViewById(R.id.start).performClick();
        // After two clicks the counter is 1, and the second click's promo is promo 2, so the
        // counter holds the index of the promo just shown.
        assertEquals(1, AppState.adCounter);
        FullScreenAdActivity ad = Robolectric.buildActivity(FullScreenAdActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ImageView image = (ImageView) ad.findViewById(R.id.iv_full_ad);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel being mostly green identifies promo 2's image.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        assertTrue("promo 2 is green", Color.green(pixel) > 128 && Color.red(pixel) < 128 && Color.blue(pixel) < 128);
        image.performClick();
        assertEquals(STORE + "promo.app2", link(shadowOf(ad).getNextStartedActivity()));

        home.findViewById(R.id.start).performClick();
        assertEquals(2, AppState.adCounter);
        home.findViewById(R.id.start).performClick();
        // With three cached promos the counter runs 0, 1, 2 and then wraps back to 0.
        assertEquals(0, AppState.adCounter); // wraps after the last cached promo
    }

    @Test
    public void aFullSizeImageThatFailsToDownloadLeavesTheOthersCached() throws Exception {
        JSONObject config = new JSONObject(Standin.THREE_APPS);
        // The second promo's full-size image now points at a URL that fails to download.
        config.getJSONArray("data").getJSONObject(1).put("full_thumb_image", "https://ads.example/images/missing.png");
        SplashHomeActivity home = loadPromos(config.toString());
        Await.until(() -> AppState.moreAppsSecond.size() == 2 && home.progressDialog == null);
        // Only two full-size promos are cached, and the second is "Promo App 3", so the failed one
        // is skipped and the others keep their order.
        assertEquals("Promo App 3", AppState.moreAppsSecond.get(1).getAppName());
    }

    @Test
    public void configMissingHomeKeepsGridButStopsParsingThere() throws Exception {
        JSONObject config = new JSONObject(Standin.THREE_APPS);
        config.remove("home");
        SplashHomeActivity home = loadPromos(config.toString());
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.rv_load_ads)).getAdapter().getItemCount());
        assertEquals(1, AppState.appCenterCategories.size()); // "app_center" comes before the missing key
        assertTrue(AppState.homeCategories.isEmpty());
        assertTrue(AppState.linkItemsSecond.isEmpty()); // "more_apps" and "native_add" come after it
        assertNull(AppState.currentTitle);
        // The config is stored as received, even though parsing stopped part way.
        assertEquals(config.toString(), Prefs.getString(home, "splash_ad_data")); // cached all the same
    }

    @Test
    public void statusNotOneHidesTheAdAreaAndCachesNothing() throws Exception {
        JSONObject config = new JSONObject(Standin.THREE_APPS);
        // Any status other than "1" takes the branch that hides the ad area.
        config.put("status", "0");
        SplashHomeActivity home = loadPromos(config.toString());
        assertEquals(View.GONE, home.findViewById(R.id.iv_half_logo).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_adview).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_connection).getVisibility());
        assertNull(((RecyclerView) home.findViewById(R.id.rv_load_ads)).getAdapter());
        assertFalse(AppState.moreAppsAvailable);
        // An empty string under the cache key shows that nothing was stored.
        assertEquals("", Prefs.getString(home, "splash_ad_data"));
    }
}
