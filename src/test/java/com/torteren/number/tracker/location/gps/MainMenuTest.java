/*
 * Checks the main menu and the caller locator menu through Robolectric. It covers which screen
 * each tile starts, how the menu requests runtime permissions and reacts to the permission
 * controller's answer, and the settings tile's overlay permission path. It also covers the stored
 * GPS state and the three buttons of the exit dialog. Static flags on AppState and ShadowSettings
 * outlive a test, so reset clears both after each one. Started intents are read off the activity
 * shadow's queue, which each read consumes, so every tap is checked against the intent it alone
 * produced.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;



import com.torteren.number.tracker.location.gps.activity.AroundMePlaces;
import com.torteren.number.tracker.location.gps.activity.CallBlockActivity;
import com.torteren.number.tracker.location.gps.activity.CallLogsActivity;
import com.torteren.number.tracker.location.gps.activity.CallerLocatorActivity;
import com.torteren.number.tracker.location.gps.activity.CheckDNDActivity;
import com.torteren.number.tracker.location.gps.activity.ContactActivity;
import com.torteren.number.tracker.location.gps.activity.GPSTrackerActivity;
import com.torteren.number.tracker.location.gps.activity.HomePageActivity;
import com.torteren.number.tracker.location.gps.activity.MainActivity;
import com.torteren.number.tracker.location.gps.activity.SearchISDActivity;
import com.torteren.number.tracker.location.gps.activity.SearchNumberActivity;
import com.torteren.number.tracker.location.gps.activity.SearchSTDActivity;
import com.torteren.number.tracker.location.gps.activity.SettingActivity;
import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.AppState;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The main menu (permissions, GPS state, tiles, exit dialog) and the caller-locator tiles under it. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @After
    public void reset() {
        // Both values are static, so leaving them set would change what later tests see on the app
        // centre and settings tiles.
        AppState.moreAppsAvailable = false;
        ShadowSettings.setCanDrawOverlays(false);
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null both when nothing was started and when the started intent names no
        // component, as with an action-only intent, so a tap that opens no screen of the app can
        // be checked with assertNull.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    private static String tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    @Test
    public void everyTileOpensItsScreen() {
        // Overlay drawing is allowed first, so the settings tile opens SettingActivity instead of
        // the system overlay permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CallerLocatorActivity.class.getName(), tap(menu, R.id.id_layout_calllocator));
        assertEquals(GPSTrackerActivity.class.getName(), tap(menu, R.id.id_layout_GPSTracker));
        assertEquals(SearchNumberActivity.class.getName(), tap(menu, R.id.id_layout_searchnumber));
        assertEquals(AroundMePlaces.class.getName(), tap(menu, R.id.id_layout_aroundmeplaces));
        assertEquals(SettingActivity.class.getName(), tap(menu, R.id.id_layout_setting));
        // The app centre opens only once the promo config has loaded.
        AppState.moreAppsAvailable = false;
        // The flag is read at tap time on the same menu: false starts nothing, true opens
        // HomePageActivity.
        assertNull(tap(menu, R.id.id_layout_appcenter));
        AppState.moreAppsAvailable = true;
        assertEquals(HomePageActivity.class.getName(), tap(menu, R.id.id_layout_appcenter));
    }

    @Test
    public void callerLocatorTilesOpenTheirScreens() {
        CallerLocatorActivity locator = Robolectric.buildActivity(CallerLocatorActivity.class).setup().get();
        assertEquals(SearchSTDActivity.class.getName(), tap(locator, R.id.id_layout_std));
        assertEquals(SearchISDActivity.class.getName(), tap(locator, R.id.id_layout_isd));
        assertEquals(CheckDNDActivity.class.getName(), tap(locator, R.id.id_layout_dnd));
        assertEquals(CallLogsActivity.class.getName(), tap(locator, R.id.id_layout_calllogs));
        assertEquals(ContactActivity.class.getName(), tap(locator, R.id.id_layout_contacts));
        assertEquals(CallBlockActivity.class.getName(), tap(locator, R.id.id_layout_callblock));
    }

    @Test
    public void settingsTileWithoutOverlayPermissionOpensThePermissionScreen() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.id_layout_setting).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Without overlay permission the tile starts the system overlay settings action, aimed at
        // this app by package: followed by the package name.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + menu.getPackageName(), intent.getDataString());
        // No permission screen on the device: a toast, and every overlay flag off.
        SharedPrefHelper.setBoolean(menu, AppSettings.incomingKey, true);
        // With checkActivities on, Robolectric throws when no activity resolves an intent, so
        // starting the settings action now fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.findViewById(R.id.id_layout_setting).performClick();
        assertEquals("Please enable floating window in setting", ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPrefHelper.getBooleanWithDefault(menu, AppSettings.incomingKey, true));
    }

    @Test
    public void asksOnlyForMissingPermissionsAndAgainAfterADenial() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and WRITE_CONTACTS are granted up front, so request code 123 carries only the
        // five permissions still missing, in this order.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_CONTACTS);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(menu).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));

        // The call log and contacts permissions are granted before the answer arrives.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CALL_LOG);
        // After a plain "Deny" Android would still show the request again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, true);
        // Android answers through the permission controller's result, as a user's "Deny" does.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The answer is delivered as the result of the intent that the permission request started.
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, answer);
        assertEquals("Permission is require!", ShadowToast.getTextOfLatestToast());
        // The new request is built from what is still missing now, not from the answer.
        // READ_CALL_LOG drops out although its answer was a denial, leaving location and phone
        // state.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(menu).getLastRequestedPermission().requestedPermissions));
    }

    /** After "Don't ask again" Android answers each request at once with a denial: the menu says so once and asks no more. */
    @Test
    public void aDenialForGoodIsNotAskedAgain() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is granted and no rationale is set, so the answer denies everything the menu
        // asked for while Android would no longer show the request.
        String[] asked = shadowOf(menu).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_OK, answer);
        assertEquals("Permission is require!", ShadowToast.getTextOfLatestToast());
        // The request intent was taken off the queue when the answer was delivered, so null here
        // means no further request was made.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void storesTheGpsState() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // With the GPS provider enabled, setup alone is enough for the menu to store true under
        // gpsKey.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(SharedPrefHelper.getBoolean(app, AppSettings.gpsKey));
    }

    @Test
    public void exitDialogRatesStaysOrLeaves() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each back press shows a fresh exit dialog, so it is fetched again as the latest before
        // each button.
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ratetwo).performClick();
        assertFalse(dialog.isShowing());
        // The rate button closes the dialog and opens the market page for this package.
        assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        // The no button only closes the dialog; the yes button below finishes the menu.
        dialog.findViewById(R.id.tv_notwo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_yestwo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }
}
