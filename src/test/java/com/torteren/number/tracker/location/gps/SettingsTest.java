/*
 * Drives SettingActivity with Robolectric and checks each row against both the switch on screen
 * and the value SharedPrefHelper stores. The overlay grant comes from
 * ShadowSettings.setCanDrawOverlays, which the @After method turns off again. The GPS state comes
 * from the shadow LocationManager. The first test also starts CallService and sends call-state
 * broadcasts through phone, so the chosen notification position shows up in a real overlay window.
 * The lifecycle tests stop the activity, change the system state while it is away, and then check
 * what onResume makes of it.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torteren.number.tracker.location.gps.activity.SettingActivity;
import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.receiver.CallService;
import com.torteren.number.tracker.location.gps.share.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

/** The settings screen (overlay switches, GPS, notification position read by CallService, rate, share). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Used for broadcasts, preference reads and system services; it is the same context the
     * Application starts CallService in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void overlays() {
        // ShadowSettings keeps the grant in a static, so without this reset a granted test would
        // leave overlaySwitchWaitsForThePermissionGrantedWhileAway starting with the permission
        // already given.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /**
     * Throws ClassCastException if the id is not a SwitchCompat, and NullPointerException if the
     * id is not in the layout.
     */
    private static boolean checked(SettingActivity s, int id) {
        return ((SwitchCompat) s.findViewById(id)).isChecked();
    }

    private void phone(String state) {
        // This is the broadcast the system sends on a call-state change, with the new state in
        // EXTRA_STATE, e.g. EXTRA_STATE_OFFHOOK.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        // Broadcast delivery is posted to the main looper, so idling here lets the receivers run
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesPositionRateAndShare() {
        // With the grant already given, a row click turns the switch on directly instead of
        // opening the permission screen.
        ShadowSettings.setCanDrawOverlays(true);
        // CallService as the Application starts it; the phone idle (its last state is static, kept across tests).
        Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The first click on each row turns it on, and the outgoing flag is checked in the stored
        // preferences too.
        settings.findViewById(R.id.layout_incommingcall).performClick();
        settings.findViewById(R.id.layout_outgoingcall).performClick();
        assertTrue(checked(settings, R.id.switch_incomming) && checked(settings, R.id.switch_outgoing));
        assertTrue(SharedPrefHelper.getBoolean(app, AppSettings.outgoingKey));
        // A second click toggles the row back, clearing both the switch and the stored
        // incomingKey.
        settings.findViewById(R.id.layout_incommingcall).performClick();
        assertFalse(checked(settings, R.id.switch_incomming));
        assertFalse(SharedPrefHelper.getBoolean(app, AppSettings.incomingKey));

        settings.findViewById(R.id.layout_notification).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is preselected, matching the default of 0 that getInt uses below when no position
        // has been stored.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Picking an item both dismisses the dialog and stores its index, here 2.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertEquals(2, SharedPrefHelper.getInt(app, AppSettings.notificationPositionKey, 0));
        // The next call's overlay stands at the bottom.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+919845000000"));
        // Going off-hook after the outgoing-call broadcast is when the test expects CallService to
        // add its overlay.
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View overlay = null;
        // Keeps the last window holding layoutincamming. If none holds it, overlay stays null and
        // the gravity check throws NullPointerException.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            overlay = v.findViewById(R.id.layoutincamming) != null ? v : overlay;
        }
        // The stored index 2 is expected to place the overlay with Gravity.BOTTOM.
        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
        // Ending the call brings CallService's static last state back to idle, so it does not
        // carry an off-hook state into later tests.
        phone(TelephonyManager.EXTRA_STATE_IDLE);

        settings.findViewById(R.id.layout_rateapp).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.layout_shareapp).performClick();
        // The share row starts a chooser, and the ACTION_SEND intent travels inside it under
        // EXTRA_INTENT, the way Intent.createChooser wraps it.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + settings.getPackageName()));
    }

    @Test
    public void overlaySwitchWaitsForThePermissionGrantedWhileAway() {
        // No grant here: the @After reset leaves canDrawOverlays false.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.layout_incommingcall).performClick();
        // Without the grant, a click opens the system overlay-permission screen and leaves the
        // switch off until the activity returns.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(checked(settings, R.id.switch_incomming));

        // Back without granting: stays off.
        controller.pause().stop().restart().start().resume();
        assertFalse(checked(settings, R.id.switch_incomming));

        settings.findViewById(R.id.layout_incommingcall).performClick();
        // The grant arrives only while the activity is stopped, so the switch turning on can come
        // only from onResume acting on the click made before leaving.
        controller.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        controller.restart().start().resume();
        // The pending request is honoured once: both the switch and incomingKey turn on.
        assertTrue(checked(settings, R.id.switch_incomming));
        assertTrue(SharedPrefHelper.getBoolean(app, AppSettings.incomingKey));

        // Switched off again, it stays off across a later return.
        settings.findViewById(R.id.layout_incommingcall).performClick();
        // After it was switched off by hand, the still-present grant must not turn the switch back
        // on when the activity returns.
        controller.pause().stop().restart().start().resume();
        assertFalse(checked(settings, R.id.switch_incomming));
    }

    @Test
    public void gpsRowOpensLocationSettingsAndTheSwitchFollowsTheSystem() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is set off before the activity is built, so the switch starts off.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        assertFalse(checked(settings, R.id.switch_gps));
        settings.findViewById(R.id.layout_gps_service).performClick();
        // The GPS row opens the location settings screen rather than toggling the switch itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        controller.pause().stop();
        // GPS is enabled while the activity is away. On return the switch is expected to follow
        // the system and save gpsKey.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.restart().start().resume();
        assertTrue(checked(settings, R.id.switch_gps));
        assertTrue(SharedPrefHelper.getBoolean(app, AppSettings.gpsKey));
    }
}
