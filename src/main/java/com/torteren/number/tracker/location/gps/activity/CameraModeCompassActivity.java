/*
 * Shows the back camera's preview full screen in portrait, with a compass image drawn by
 * CompassHelper over it. From Android M it asks for the camera and storage permissions when any is
 * missing. The camera field is shared by onCreate, the three surface callbacks and onResume, and
 * null means no camera is held. surfaceCreated opens the camera and binds the preview,
 * surfaceChanged sets parameters and starts preview, and surfaceDestroyed stops and releases it.
 * onResume reopens the camera if the field is null, and compass updates run between onResume and
 * onPause or onStop.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

import java.util.List;

public class CameraModeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    SurfaceView surfaceView;
    Camera.Parameters cameraParameters;
    byte[] previewBuffer = null;
    private Camera camera;
    private CompassHelper compassHelper;
    /**
     * Request code passed with the permission request so that the answer can be matched to it.
     */
    public static int permissionRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameramode_compass);
        loadBannerAd(CameraModeCompassActivity.this);

        // Permissions are asked for at runtime only from Android M; below that they are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request is asynchronous, so the rest of onCreate runs before the user answers
            // and the camera is not opened yet on a first launch.
            if ((!hasCameraPermission()) || (!hasReadStoragePermission()) || (!hasWriteStoragePermission())) {
                requestCameraPermissions();
            }
        }

        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView more = (ImageView) findViewById(R.id.iv_moreapp);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(CameraModeCompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        surfaceView = (SurfaceView) findViewById(R.id.cv_cemera);

        // Opens the first back-facing camera only if the camera permission is already granted;
        // otherwise onResume opens it once the user has granted it. Its parameters are read at
        // once, but preview starts only once the surface exists.
        if (hasCameraPermission()) {
            camera = Camera.open();

            cameraParameters = camera.getParameters();
        }


        // compassView must be set before onResume calls start, which happens later in the
        // lifecycle.
        compassHelper = new CompassHelper(this);
        compassHelper.compassView = (ImageView) findViewById(R.id.compass);

        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        // This surface type was needed for camera preview before API 11; later versions set it on
        // their own.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void requestCameraPermissions() {
        String[] permissionsArray = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(CameraModeCompassActivity.this, permissionsArray, permissionRequestCode);
    }

    private boolean hasWriteStoragePermission() {
        // 0 is the value of PackageManager.PERMISSION_GRANTED; the two checks below use it the
        // same way.
        return ContextCompat.checkSelfPermission(CameraModeCompassActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
    }

    private boolean hasReadStoragePermission() {
        return ContextCompat.checkSelfPermission(CameraModeCompassActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == 0;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(CameraModeCompassActivity.this, android.Manifest.permission.CAMERA) == 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Compass updates stop while the screen is paused; onStop calls stop again.
        this.compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stop in onPause, so the compass runs only while the activity is in the
        // foreground.
        this.compassHelper.start();
        // camera is null before the camera permission is granted, after surfaceDestroyed or after a
        // failed surfaceCreated. Here it is reopened on the existing holder and preview restarts.
        // Any failure is swallowed and the preview stays off.
        if (camera == null) {
            try {

                camera = Camera.open();
                // Rotates the preview by 90 degrees so that it appears upright in portrait.
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        this.compassHelper.stop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            // If onCreate already opened the camera, this second open throws a RuntimeException,
            // which is caught, and the field keeps the camera from onCreate.
            camera = Camera.open();
        } catch (RuntimeException e) {
        }
        try {
            // When no camera could be opened, this call throws on the null field, and the catch
            // leaves camera null for onResume to retry.
            camera.setPreviewDisplay(holder);
            camera.addCallbackBuffer(previewBuffer);
            camera.setDisplayOrientation(90);
        } catch (Exception ex) {
            // Releasing the camera on failure frees the device camera so that onResume can open it
            // again.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }

    }


    /**
     * The same banner setup as the call log screen: a request with the fixed test-device list,
     * visibility switched by the listener, and exceptions only printed.
     */
    public void loadBannerAd(final Activity activity) {

        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("A24ACB97247D448813F8616E37E3A9CE")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA")
                    .addTestDevice("779EC4F3CB632D60951C1ABC18FFD264")
                    .addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6")
                    .addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48")
                    .addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC")
                    .addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646")
                    .addTestDevice("663766D025507419DFE37130505DEFA4")
                    .addTestDevice("EC2076EE7F44D56594D251B96C936EB3")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1")
                    .addTestDevice("A1053AC92A2A952E30004D024C5A583E")
                    .addTestDevice("73681F769B58860A2D0AAB86C5E3B871")
                    .addTestDevice("118ACA476E4240B54B9224381C73DE1E")
                    .addTestDevice("2019811D01D7179136D1CA3E6A551C6F")
                    .addTestDevice("B9827720706462FDAB696DDAA6DB1AC0")
                    .addTestDevice("0E964F5939CB83D7706E85C47551F120")
                    .addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91")
                    .addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59")
                    .addTestDevice("9630FDF09F57C2FDA135A60465EB0462")
                    .addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54")
                    .addTestDevice("80FE82E54A5345A0149826592B8A65D3")
                    .addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929")
                    .addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B")
                    .addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69")
                    .addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5")
                    .addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E")
                    .addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C")
                    .addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A")
                    .addTestDevice("4121DD0F68CBA386B103F0485C64A9FD")
                    .addTestDevice("23d96d5880dc83b8631ae6718f35b3d6")
                    .addTestDevice("516A20CE956B54E84DA83D660E86288D")
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
                    .build();

            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("onadload", "onadload");
                    adView.setVisibility(View.VISIBLE);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // No camera when surfaceCreated could not open or bind it; onResume opens it later.
        if (camera == null) {
            return;
        }
        try {
            cameraParameters = camera.getParameters();
            // Sets the driver-level parameter by name, alongside the display rotation set in
            // surfaceCreated.
            cameraParameters.set("orientation", "portrait");

            List<Integer> supportedPreviewFormats = cameraParameters.getSupportedPreviewFormats();
            for (Integer previewFormat : supportedPreviewFormats) {
            }
            List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();

            for (Camera.Size previewSizes : supportedPreviewSizes) {
            }

            // setParameters throws a RuntimeException if the driver rejects a value; the catch
            // keeps the earlier settings and preview still starts below.
            camera.setParameters(cameraParameters);

        } catch (Exception ignored) {
        }

        Camera.Size previewSize = camera.getParameters().getPreviewSize();

        // Preview starts here rather than in surfaceCreated because the surface has its size only
        // once this callback runs.
        camera.startPreview();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Preview is stopped before release, and clearing the field afterwards lets onResume
            // open the camera again when the user returns.
            camera.stopPreview();

            camera.release();
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
