/*
 * Runs a screen that shows a compass image over a live back-camera preview and lets the user
 * switch the camera LED on as a torch. The camera is opened from up to three places: onCreate
 * (when permission is already granted), surfaceCreated, and onResume (whenever the camera field is
 * null). The SurfaceHolder callbacks bind the preview to the surface, start it in portrait, and
 * release the camera when the surface goes away. The camera, parameters, flashOn and previewReady
 * fields are shared between the lifecycle methods, the surface callbacks and the flash button. A
 * CompassHelper bound to the compass image is started in onResume and stopped in onPause and
 * onStop.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class NightModeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Request code sent with the permission request. A grant takes effect when onResume finds
     * camera null and opens it.
     */
    public static int permissionRequestCode = 200;
    ImageView flashImage;
    SurfaceView surfaceView;
    /**
     * True after the flash button last set "torch" successfully. surfaceDestroyed sets it back to
     * false when it releases the camera.
     */
    private boolean flashOn;

    /**
     * Set once in onCreate from FEATURE_CAMERA_FLASH. When false, onCreate shows the error dialog
     * and the flash button only shows a toast.
     */
    private boolean hasFlash;
    /**
     * Null means no open camera. onCreate, surfaceCreated and onResume may assign it, and
     * surfaceDestroyed or a failed surface binding sets it back to null.
     */
    private Camera camera;
    /**
     * The copy the flash button edits and pushes with setParameters. surfaceChanged and onResume
     * reload it from the current camera, so it matches the instance being changed.
     */
    Camera.Parameters parameters;
    private boolean initialized = false;
    boolean previewRunning = false;
    /**
     * Set true by surfaceChanged and left true afterwards. onResume starts the preview on a newly
     * opened camera only when it is true.
     */
    boolean previewReady;
    /**
     * Passed to addCallbackBuffer in surfaceCreated, and again after each frame by
     * PreviewBufferRecycler.
     */
    byte[] previewBuffer;
    int frameCount = 0;
    Camera.Parameters portraitParameters;
    private CompassHelper compassSensor;

    boolean cameraBusy = false;


    /**
     * Passed to camera.autoFocus in onResume. Its callback sets focusReady to true.
     */
    private Camera.AutoFocusCallback autoFocusListener = new AutoFocusListener();
    boolean focusReady = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nightmode_compass);
        // Runs after setContentView because loadAd looks up adView1 in the inflated layout.
        loadAd(this);
        // Runtime permissions exist only from API 23 (M). The request is asynchronous, so onCreate
        // does not wait for the answer; it opens the camera only if it is already granted, and
        // otherwise onResume opens it after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (!hasCameraPermission() || !hasReadStoragePermission() || !hasWriteStoragePermission())) {
            requestCameraPermissions();
        }

        compassSensor = new CompassHelper(this);
        // The helper receives the compass ImageView before onResume calls start on it.
        compassSensor.compassView = (ImageView) findViewById(R.id.compass);
        // Camera.open() with no argument opens the first back-facing camera. Without the CAMERA
        // permission it is skipped here, and the camera is opened later by surfaceCreated or
        // onResume.
        if (hasCameraPermission()) {
            camera = Camera.open();
            parameters = camera.getParameters();
        }
        hasFlash = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        initialized = true;


        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(NightModeCompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initViews must run before setupSurface, because setupSurface reads surfaceView and
        // flashImage; in the other order both are still null.
        initViews();
        setupSurface();
        // Without a flash unit the dialog's OK button shows the off icon, and the return skips the
        // toggleFlash call below.
        if (!hasFlash) {

            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(NightModeCompassActivity.this);

            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    flashImage.setImageResource(R.drawable.ic_flash_off);
                }
            });

            alert.show();
            return;
        }
        // flashOn is still false here, so toggleFlash shows ic_flash_off; the torch is only lit by
        // a tap on the flash button.
        toggleFlash();


    }

    private void requestCameraPermissions() {
        // Asks for all three permissions in one system dialog under permissionRequestCode.
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    /**
     * If anything here throws, it is printed and the screen keeps working without the banner.
     * onAdFailedToLoad(int) hides the banner and onAdLoaded() shows it again.
     */
    public void loadAd(Activity activity) {
        try {
            final AdView adView = (AdView) activity.findViewById(R.id.adView1);

            // Builds the ad request, adding a fixed list of device IDs through addTestDevice.
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("FC98C212742B657C94525390BBAF4E30").addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92").addTestDevice("FC98C212742B657C94525390BBAF4E30").addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667").addTestDevice("2019811D01D7179136D1CA3E6A551C6F").addTestDevice("A24ACB97247D448813F8616E37E3A9CE").addTestDevice("80FE82E54A5345A0149826592B8A65D3").addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA").addTestDevice("779EC4F3CB632D60951C1ABC18FFD264").addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713").addTestDevice("9630FDF09F57C2FDA135A60465EB0462").addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6").addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48").addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC").addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646").addTestDevice("663766D025507419DFE37130505DEFA4").addTestDevice("EC2076EE7F44D56594D251B96C936EB3").addTestDevice("0E964F5939CB83D7706E85C47551F120").addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91").addTestDevice("2D66CEF6187B5B1B0AFA72279ABA0CD1").addTestDevice("A1053AC92A2A952E30004D024C5A583E").addTestDevice("73681F769B58860A2D0AAB86C5E3B871").addTestDevice("118ACA476E4240B54B9224381C73DE1E").addTestDevice("2019811D01D7179136D1CA3E6A551C6F").addTestDevice("B9827720706462FDAB696DDAA6DB1AC0").addTestDevice("0E964F5939CB83D7706E85C47551F120").addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91").addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59").addTestDevice("9630FDF09F57C2FDA135A60465EB0462").addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54").addTestDevice("80FE82E54A5345A0149826592B8A65D3").addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929").addTestDevice("D672CE925C9A3BDC5FBC21E325F4D59B").addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69").addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5").addTestDevice("0EB34ABA3257336C86BF948CFCA9E12E").addTestDevice("EE9EC05E6A496AD0AF05E00AC583762C").addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A").addTestDevice("4121DD0F68CBA386B103F0485C64A9FD").addTestDevice("23d96d5880dc83b8631ae6718f35b3d6").addTestDevice("516A20CE956B54E84DA83D660E86288D").addTestDevice("E59C0EEB049C93DDF730EE09D55884CE").build();


                adView.loadAd(adRequest);
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e("onadfaild", "onadfaild");
                        // GONE also frees the banner's layout space, not only its pixels.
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

    /**
     * ContextCompat.checkSelfPermission returns PackageManager.PERMISSION_GRANTED (0) when
     * granted, so each of these three checks is true only for a granted permission.
     */
    private boolean hasWriteStoragePermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    private boolean hasReadStoragePermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    private boolean hasCameraPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
    }

    public void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.cv_cemera);

        flashImage = (ImageView) findViewById(R.id.ic_flash_on);

    }


    /**
     * Sets only the icon to match flashOn and never touches the camera. For example, after
     * surfaceDestroyed sets flashOn to false, it shows ic_flash_off.
     */
    private void toggleFlash() {
        if (this.flashOn) {
            this.flashImage.setImageResource(R.drawable.ic_flash_on);
            this.flashOn = true;
            return;
        }
        this.flashImage.setImageResource(R.drawable.ic_flash_off);
        this.flashOn = false;


    }

    public void setupSurface() {
        // Registers this activity for the surface callbacks. setType(3) is
        // SURFACE_TYPE_PUSH_BUFFERS, the type the camera preview path used on older Android
        // versions.
        SurfaceHolder previewHolder = this.surfaceView.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(3);

        this.flashImage.setOnClickListener(new View.OnClickListener() {


            public void onClick(View arg0) {
                try {
                    // "torch" keeps the LED lit continuously. The icon changes before
                    // setParameters, so if setParameters throws, the catch block sets the off icon
                    // and flashOn keeps its previous value. Without a camera (not granted) a tap
                    // only shows the toast.
                    if (NightModeCompassActivity.this.hasFlash && NightModeCompassActivity.this.camera != null) {
                        // flashOn is the state being left: true turns the torch off, false turns
                        // it on.
                        if (NightModeCompassActivity.this.flashOn) {
                            Log.e("Flash buttone if", "flash onClick::::::: " + NightModeCompassActivity.this.flashOn);

                            NightModeCompassActivity.this.flashImage.setImageResource(R.drawable.ic_flash_off);

                            // "off" and "torch" are the string values of
                            // Camera.Parameters.FLASH_MODE_OFF and FLASH_MODE_TORCH.
                            NightModeCompassActivity.this.parameters.setFlashMode("off");
                            NightModeCompassActivity.this.camera.setParameters(NightModeCompassActivity.this.parameters);

                            NightModeCompassActivity.this.flashOn = false;

                        } else {
                            Log.e("Flash buttone else", "flash onClick: ::::::::" + NightModeCompassActivity.this.flashOn);
                            NightModeCompassActivity.this.flashImage.setImageResource(R.drawable.ic_flash_on);

                            NightModeCompassActivity.this.parameters.setFlashMode("torch");
                            NightModeCompassActivity.this.camera.setParameters(NightModeCompassActivity.this.parameters);
                            NightModeCompassActivity.this.flashOn = true;

                        }
                    } else {
                        // Reached when the device has no flash unit or no camera is open yet, for
                        // example while permission is still pending.
                        Log.e("", "onClick: " + NightModeCompassActivity.this.flashOn);
                        Toast.makeText(NightModeCompassActivity.this, "Flash not allow", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Changes only the local parameters copy; nothing is pushed to the camera
                    // here, so only the icon and toast reflect the failure.
                    NightModeCompassActivity.this.parameters.setFlashMode("off");
                    NightModeCompassActivity.this.flashImage.setImageResource(R.drawable.ic_flash_off);
                    Toast.makeText(NightModeCompassActivity.this, "Flash not allow", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void surfaceCreated(SurfaceHolder surface) {
        try {
            // Throws RuntimeException when the camera is in use or not permitted. That exception
            // is swallowed, so the field keeps any camera opened earlier or stays null.
            this.camera = Camera.open();
        } catch (RuntimeException e) {
        }
        try {
            // With a null camera this throws NullPointerException, and the catch below handles it.
            // On any binding failure the camera is released and nulled so onResume can reopen it.
            this.camera.setPreviewDisplay(surface);
            this.camera.addCallbackBuffer(this.previewBuffer);
            // Frames are delivered only into buffers queued with addCallbackBuffer, so
            // PreviewBufferRecycler re-queues previewBuffer after every frame.
            this.camera.setPreviewCallbackWithBuffer(new PreviewBufferRecycler());
        } catch (Exception e2) {
            if (this.camera != null) {
                this.camera.release();
                this.camera = null;
            }
        }
    }

    public void surfaceChanged(SurfaceHolder surface, int format, int w, int h) {
        // The surface is ready, so onResume can start the preview on a camera it opens later.
        this.previewReady = true;
        // No camera when surfaceCreated could not open or bind it; onResume opens it later.
        if (this.camera == null) {
            return;
        }
        try {
            // Two separate parameter objects are read and both marked portrait, but only
            // parameters is pushed to the camera below.
            this.parameters = this.camera.getParameters();
            this.portraitParameters = this.camera.getParameters();
            this.portraitParameters.set("orientation", "portrait");
            this.parameters.set("orientation", "portrait");
            // Rotates the preview by 90 degrees so a portrait screen shows the back camera
            // upright.
            this.camera.setDisplayOrientation(90);
            for (Integer n : this.parameters.getSupportedPreviewFormats()) {
            }
            for (Camera.Size s : this.parameters.getSupportedPreviewSizes()) {
            }
            // If setParameters or anything above throws, the error is swallowed and the preview
            // still starts with the camera's existing settings.
            this.camera.setParameters(this.parameters);

        } catch (Exception e) {
        }
        this.camera.getParameters().getPreviewSize();
        this.camera.startPreview();
    }

    /**
     * Stops the preview before releasing the camera. Setting camera to null lets onResume reopen
     * it and stops PreviewBufferRecycler from queueing buffers on a released camera. Releasing
     * turns the torch off, so flashOn and its icon go back to off.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        try {
            this.camera.stopPreview();
            this.camera.release();
            this.camera = null;
            this.flashOn = false;
            toggleFlash();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("CompassActivity", "start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the compass while the screen is not in the foreground; onResume starts it again.
        compassSensor.stop();
    }

    /**
     * Reopens the camera only when it was not granted at onCreate, or surfaceDestroyed or a failed
     * setup left it null; its parameters then back the flash button. The preview and autofocus
     * restart only when previewReady is true, that is once surfaceChanged has run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the stop calls in onPause and onStop.
        this.compassSensor.start();
        if (this.camera == null) {
            try {
                this.camera = Camera.open();
                this.parameters = this.camera.getParameters();
                this.camera.setDisplayOrientation(90);
                // Binds to the same holder that setupSurface registered, so the preview reaches
                // surfaceView.
                this.camera.setPreviewDisplay(this.surfaceView.getHolder());
                if (this.previewReady) {
                    this.camera.startPreview();
                    // autoFocus is called only after startPreview, as the Camera API requires a
                    // running preview for it.
                    this.camera.autoFocus(this.autoFocusListener);
                }
            } catch (Exception e) {
            }
        }
    }

    protected void onStop() {
        super.onStop();
        Log.d("CompassActivity", "stop compass");
        compassSensor.stop();
    }

    /**
     * Marks focusing as finished whether or not it succeeded; success is not checked.
     */
    class AutoFocusListener implements Camera.AutoFocusCallback {
        AutoFocusListener() {
        }

        public void onAutoFocus(boolean success, Camera c) {
            NightModeCompassActivity.this.focusReady = true;
        }
    }

    class PreviewBufferRecycler implements Camera.PreviewCallback {
        PreviewBufferRecycler() {
        }

        // Hands the buffer back to the camera so the next frame can be delivered.
        public synchronized void onPreviewFrame(byte[] data, Camera c) {
            // The camera can be null once surfaceDestroyed has released it, so the buffer is
            // queued only on a live instance.
            if (NightModeCompassActivity.this.camera != null) {
                NightModeCompassActivity.this.camera.addCallbackBuffer(NightModeCompassActivity.this.previewBuffer);
            }
        }
    }

}
