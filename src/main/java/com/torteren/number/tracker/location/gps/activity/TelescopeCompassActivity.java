/*
 * Shows a compass drawn over a live rear-camera preview, with the same banner ad, back button and
 * more-apps button as the standard compass screen. onCreate asks for camera and storage
 * permissions on API 23 and up, opens the camera if already allowed, sets up a CompassHelper and
 * registers this activity as the SurfaceHolder callback. The camera is bound to the surface in
 * surfaceCreated, configured and started in surfaceChanged, and released in surfaceDestroyed,
 * which clears mCamera so onResume can open it again. The compass helper follows onResume, onPause
 * and onStop apart from the camera.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

import java.util.List;

public class TelescopeCompassActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * previewBuffer is only passed to addCallbackBuffer in surfaceCreated; localParameters holds
     * the camera parameters read in onCreate and read again and changed in surfaceChanged.
     */
    byte[] previewBuffer;SurfaceView surfaceView;
    Camera.Parameters localParameters;
    /**
     * Tags the permission request so the answer Android returns can be matched to it.
     */
    public static int PERMISSION_REQUEST_CODE = 200;
    /**
     * Null until a camera is opened, and set back to null when surfaceDestroyed or a failed bind
     * in surfaceCreated releases it; onResume and surfaceChanged test this null to decide what to
     * do.
     */
    private Camera mCamera;
    private CompassHelper compassHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telescope_compass);
        loadAd(TelescopeCompassActivity.this);

        // Runtime permissions exist only from API 23; below that no request is made. The request
        // is asynchronous, so onCreate goes on without waiting for the answer and opens the camera
        // only if it is already granted; otherwise onResume opens it after the grant.
        if (Build.VERSION.SDK_INT >= 23) {
            // Missing any one of the three permissions leads to a request for all three together.
            if (!hasCameraPermission() || !hasReadStoragePermission() || !hasWriteStoragePermission()) {
                requestCameraPermissions();
            }
        }
        ImageView ivBack=(ImageView)findViewById(R.id.back);
        ImageView iv_moreApp=(ImageView)findViewById(R.id.iv_moreapp);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (AppState.moreAppsAvailable) {
						MoreAppLauncher.openNextMoreApp(TelescopeCompassActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
        surfaceView = (SurfaceView) findViewById(R.id.cv_cemera);
        // Opens the camera early only when the permission is already held; otherwise it is opened
        // later in surfaceCreated or onResume.
        if (hasCameraPermission()) {
            this.mCamera = Camera.open();
            this.localParameters = this.mCamera.getParameters();
        }

        compassHelper = new CompassHelper(this);
        // As in the standard compass screen, the ImageView is put into the helper's field right
        // after construction and before onResume calls start().
        compassHelper.compassView = (ImageView) findViewById(R.id.compass);

        SurfaceHolder holder = surfaceView.getHolder();

        // Registering this activity makes the surface's lifetime drive surfaceCreated,
        // surfaceChanged and surfaceDestroyed below, which own the camera preview.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void requestCameraPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Each of the three permission checks returns true only when ContextCompat reports
     * PERMISSION_GRANTED; any other result, such as denied, counts as false.
     */
    private boolean hasWriteStoragePermission() {
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {
            return false;
        }
    }

    private boolean hasReadStoragePermission() {
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;
        }
    }

    private boolean hasCameraPermission() {
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;

    }
    @Override
    protected void onStart() {
        super.onStart();

        Log.d("CompassActivity","start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the compass stops here; the camera keeps running until surfaceDestroyed releases
        // it.
        compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.start();

        // Reopens only when the camera was not granted at onCreate, or surfaceDestroyed or a failed
        // bind has released the camera and cleared the field. Any failure here is ignored and
        // leaves whatever open() returned.
        if (this.mCamera == null) {
            try {
                this.mCamera = Camera.open();
                this.mCamera.setDisplayOrientation(90);
                this.mCamera.setPreviewDisplay(this.surfaceView.getHolder());
                this.mCamera.startPreview();
            } catch (Exception localException) {
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try{
            // onCreate or onResume may already have opened the camera; if this open() throws, the
            // exception is swallowed and mCamera keeps its earlier value, so the binding below
            // works on that camera or, when the field is null, fails into the catch.
            mCamera = Camera.open();
        }
        catch (RuntimeException e){

        }

        try {
            // Binds the preview to this surface and rotates the displayed preview by 90 degrees;
            // the preview itself is started only in surfaceChanged.
            mCamera.setPreviewDisplay(holder);
            mCamera.addCallbackBuffer(previewBuffer);
            mCamera.setDisplayOrientation(90);
        } catch (Exception ex) {
            // A failed bind releases the camera and nulls the field, so surfaceChanged returns
            // early and onResume opens the camera again later.
            if (null != mCamera) {
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // No camera when surfaceCreated could not open or bind it; onResume opens it later.
        if (mCamera == null) {
            return;
        }
        try {
            // Reads the current parameters, sets the raw "orientation" key to portrait and writes
            // them back; any failure, including a rejected setParameters, is swallowed.
            this.localParameters = this.mCamera.getParameters();

            this.localParameters.set("orientation", "portrait");

            for(Integer I : localParameters.getSupportedPreviewFormats())
            {
            }
            List<Camera.Size> mcamSize;
            mcamSize = localParameters.getSupportedPreviewSizes();

            for(Camera.Size mSize : mcamSize)
            {
            }

            mCamera.setParameters(localParameters);

        } catch (Exception localException) {
        }

        Camera.Size previewSize = mCamera.getParameters().getPreviewSize();


        // The preview starts even when the parameter update above failed, using the camera's
        // current settings.
        mCamera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        try {
            // Calling stopPreview() to stop the preview callbacks.
            mCamera.stopPreview();
            // Releasing frees the camera for the next open(), and clearing the field makes
            // onResume reopen it. If mCamera is already null, the NullPointerException is caught
            // and printed.
            mCamera.release();
            mCamera = null;

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();

        Log.d("CompassActivity","stop compass");
        // onPause has already called stop() on this helper; it is called again here.
        compassHelper.stop();
    }

    /**
     * Works the same as StandardCompassActivity.loadAd: looks up adView1, loads a request built
     * with test-device IDs, hides the banner on failure, shows it on success and prints any
     * exception.
     */
    public void loadAd(Activity a) {
        try {
            final AdView adView = (AdView) a.findViewById(R.id.adView1);

            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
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
                    .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE").build();
            adView.loadAd(request);

            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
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

}
