/*
 * Drives each compass screen through Robolectric and checks it against what a device would report.
 * The Screen helper builds an activity and gives its sensor manager an accelerometer and a
 * magnetometer before the screen starts. It then feeds readings and reads back the rotation of the
 * compass view, which ends up opposite to the heading. DeviceCamera replaces Camera.open for the
 * camera tests: the camera opens only while the camera permission is held, and the opened camera
 * is kept in a static field that each loop pass resets. Permissions and the flash feature live on
 * the shared application, so loops set them again at the top of each pass.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.activity.CameraModeCompassActivity;
import com.torteren.number.tracker.location.gps.activity.CompassActivity;
import com.torteren.number.tracker.location.gps.activity.NightModeCompassActivity;
import com.torteren.number.tracker.location.gps.activity.StandardCompassActivity;
import com.torteren.number.tracker.location.gps.activity.TelescopeCompassActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The compass menu, the four compass screens turning their dial by the sensor heading, the night compass's flash, and the camera screens' camera permission. */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /**
     * Gravity only along the z axis: the phone lies face up and level, so the heading depends on
     * the magnetic reading alone.
     */
    private static final float[] FLAT = {0f, 0f, 9.81f};
    /** Magnetic north along the phone's +x axis: the phone faces west (heading -90), so the dial turns +90. */
    private static final float[] NORTH_TO_THE_RIGHT = {40f, 0f, 0f};

    /**
     * Holds one running compass screen together with its sensor manager shadow and the two
     * sensors, so a test can feed readings to whatever listeners the screen registered and read
     * the result.
     */
    private static final class Screen<T extends Activity> {
        final ActivityController<T> controller;
        final ShadowSensorManager sensors;
        final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

        /** Starts the screen as Android does, its device having both sensors. */
        Screen(Class<T> type) {
            // Only create runs before the sensors are added. Start, postCreate, resume and visible
            // follow, so any sensor lookup the screen makes from start onward finds both sensors.
            controller = Robolectric.buildActivity(type).create();
            sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
            sensors.addSensor(accelerometer);
            sensors.addSensor(magnetic);
            controller.start().postCreate(null).resume().visible();
        }

        /**
         * The values are cloned so that a listener writing into the event's array cannot change
         * the shared FLAT or NORTH_TO_THE_RIGHT constants used by later sends and tests.
         */
        void send(Sensor sensor, float[] values) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values.clone()).build());
        }

        /**
         * Rotation in degrees of the view with id compass, which the screens turn opposite to the
         * heading.
         */
        float dial() {
            return controller.get().findViewById(R.id.compass).getRotation();
        }
    }

    /** The camera as a device has it: it opens only while the app holds the camera permission. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Last camera handed out by open. It keeps whatever the test last set when open throws, so
         * null after a reset means no open succeeded.
         */
        static Camera opened;

        @Implementation
        protected static Camera open() {
            // The check goes through the application, where every test grants and denies
            // permissions.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            // Delegates to the stock shadow and keeps its camera, so a test can ask whether it is
            // previewing or read its flash mode.
            return opened = ShadowCamera.open();
        }
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the intent
     * from its own click.
     */
    private static String open(CompassActivity menu, int tile) {
        menu.findViewById(tile).performClick();
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensEachCompassWhoseDialFollowsTheHeading() {
        CompassActivity menu = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertEquals(StandardCompassActivity.class.getName(), open(menu, R.id.id_layout_standard));
        assertEquals(CameraModeCompassActivity.class.getName(), open(menu, R.id.id_layout_camera));
        assertEquals(TelescopeCompassActivity.class.getName(), open(menu, R.id.id_layout_telescope));
        assertEquals(NightModeCompassActivity.class.getName(), open(menu, R.id.id_layout_night));

        for (Class<? extends Activity> type : Arrays.asList(StandardCompassActivity.class, CameraModeCompassActivity.class,
                TelescopeCompassActivity.class, NightModeCompassActivity.class)) {
            // Each pass builds a fresh screen with its own sensors, sends gravity first and then
            // north along +x. Every screen must settle within half a degree of 90.
            Screen<? extends Activity> screen = new Screen<>(type);
            screen.send(screen.accelerometer, FLAT);
            screen.send(screen.magnetic, NORTH_TO_THE_RIGHT);
            assertEquals(type.getSimpleName(), 90f, screen.dial(), 0.5f);
        }
    }

    @Test
    public void dialWaitsForBothSensorsAndStopsWithTheScreen() {
        Screen<StandardCompassActivity> screen = new Screen<>(StandardCompassActivity.class);
        screen.send(screen.accelerometer, FLAT);
        // With only gravity received the dial has not moved at all, which is why the tolerance
        // here is zero.
        assertEquals(0f, screen.dial(), 0f);
        // North along -x, to the phone's left, mirrors the constant: heading +90, so the dial
        // turns to -90.
        screen.send(screen.magnetic, new float[] {-40f, 0f, 0f});
        assertEquals(-90f, screen.dial(), 0.5f);

        // Paused then stopped: stop runs twice and the dial no longer listens.
        screen.controller.pause().stop();
        assertTrue(screen.sensors.getListeners().isEmpty());
        // Back on screen it listens again.
        screen.controller.restart().start().resume();
        // Only the magnetic reading is sent after the restart, so reaching 90 shows the gravity
        // reading from before the stop is still held.
        screen.send(screen.magnetic, NORTH_TO_THE_RIGHT);
        assertEquals(90f, screen.dial(), 0.5f);
    }

    @Test
    public void nightCompassWithoutFlashShowsTheErrorDialog() {
        // The application reports no camera flash feature unless a test declares it, so the night
        // compass raises its error dialog during setup.
        NightModeCompassActivity night = Robolectric.buildActivity(NightModeCompassActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Sorry, your device doesn't support flash light!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // After the positive button the flash icon keeps its off drawable, and a tap only toasts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ImageView flash = (ImageView) night.findViewById(R.id.ic_flash_on);
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals("Flash not allow", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nightCompassFlashTogglesTheTorch() {
        // With the flash feature declared the night compass skips the error dialog, and each tap
        // swaps the icon between its on and off drawables with no toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        NightModeCompassActivity night = Robolectric.buildActivity(NightModeCompassActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ImageView flash = (ImageView) night.findViewById(R.id.ic_flash_on);
        flash.performClick();
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void cameraCompassesAskForCameraAndStorageOnlyWhileOneIsMissing() {
        for (Class<? extends Activity> type : Arrays.asList(CameraModeCompassActivity.class, TelescopeCompassActivity.class,
                NightModeCompassActivity.class)) {
            // Permissions persist on the application across passes, so each pass denies both
            // storage permissions again after the previous pass granted them.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Camera is already granted, yet the single request lists three permissions: one
            // missing permission is enough for the screen to ask for the whole set.
            assertEquals(type.getSimpleName(), 3, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            screen = Robolectric.buildActivity(type).setup().get();
            assertNull(type.getSimpleName(), shadowOf(screen).getLastRequestedPermission());
        }
    }

    @Test
    @Config(shadows = DeviceCamera.class)
    public void cameraCompassesOpenTheCameraOnceItIsGranted() {
        // The flash feature is declared so the night compass does not raise its no-flash dialog
        // over the flow under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        for (Class<? extends Activity> type : Arrays.asList(CameraModeCompassActivity.class, TelescopeCompassActivity.class,
                NightModeCompassActivity.class)) {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            // Camera is denied again and the record cleared on every pass, so a camera opened for
            // the previous screen cannot satisfy this pass's null check.
            DeviceCamera.opened = null;
            // First launch: the permission dialog is up and the screen's surface comes before the answer.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            // The callbacks are fired by hand, then a 480 by 800 surface change is emitted, all
            // while DeviceCamera still throws for want of the permission.
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) controller.get().findViewById(R.id.cv_cemera)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
            // The night compass's flash has no camera to light yet.
            ImageView flash = (ImageView) controller.get().findViewById(R.id.ic_flash_on);
            if (flash != null) {
                flash.performClick();
                assertEquals("Flash not allow", ShadowToast.getTextOfLatestToast());
            }
            // No camera was handed out, so the surface callbacks did not get past the permission.
            assertNull(type.getSimpleName(), DeviceCamera.opened);

            // Granted: the dialog closes and the screen resumes with the camera's preview.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Only pause and resume follow the grant, with no new surface events, so the resume
            // path alone has to open the camera and start the preview on the surface made earlier.
            controller.pause().resume();
            assertTrue(type.getSimpleName(), shadowOf(DeviceCamera.opened).isPreviewing());
            if (flash != null) {
                flash.performClick();
                // With a camera open, the same tap now sets the camera's flash mode to torch
                // instead of toasting.
                assertEquals("torch", DeviceCamera.opened.getParameters().getFlashMode());
            }
        }
    }
}
