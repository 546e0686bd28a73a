/*
 * Serves as the main menu, with six tiles that open the caller locator, GPS tracker, number
 * search, nearby places, settings and HomePageActivity. Every tile except the last first asks the
 * shared MobileNumberLocator singleton to show an interstitial. If that returns false the screen
 * opens at once; otherwise a listener on the shared interstitialAd opens it when the ad closes or
 * fails. onCreate also stores the screen size in AppSettings, requests missing runtime permissions
 * and records GPS state, and onResume preloads the next ad. Back shows an exit dialog that can
 * rate the app or leave through the same ad gate.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * One tile per destination, each bound by ID in onCreate.
     */
    LinearLayout callLocatorLayout, gpsTrackerLayout,settingLayout, aroundMeLayout,appCenterLayout,searchNumberLayout;

    /**
     * Static and replaced on every onCreate, so other classes see whichever PreferenceHelper was
     * created last.
     */
    public static PreferenceHelper appPrefs;
    /**
     * Filled by hasAllPermissions with the permissions still denied. requestPermissions turns it
     * into the request array.
     */
    private List<String> permissionsNeeded = new ArrayList<>();
    /**
     * Tags the permission request so onRequestPermissionsResult can pick out the answer to it.
     */
    private int permissionRequestCode = 123;

    /**
     * Set by checkGpsStatus from the LOCATION_SERVICE system service.
     */
    android.location.LocationManager locationManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appPrefs =new PreferenceHelper(this);

        callLocatorLayout = (LinearLayout) findViewById(R.id.id_layout_calllocator);
        gpsTrackerLayout = (LinearLayout) findViewById(R.id.id_layout_GPSTracker);
        searchNumberLayout=(LinearLayout)findViewById(R.id.id_layout_searchnumber);
        aroundMeLayout=(LinearLayout)findViewById(R.id.id_layout_aroundmeplaces);
        settingLayout=(LinearLayout)findViewById(R.id.id_layout_setting);
        appCenterLayout=(LinearLayout)findViewById(R.id.id_layout_appcenter);
        // Stores the window's display size in pixels in AppSettings, where HomePageActivity reads
        // it back.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        AppSettings.screenHeight = height;
        AppSettings.screenWidth = width;
        // Requests only the missing permissions. The system dialog is asynchronous, so the rest of
        // onCreate carries on before the user answers.
        requestPermissions();
        hasAllPermissions();
        // GPS state is sampled once per onCreate. A later change in system settings is not seen
        // until checkGpsStatus runs again.
        checkGpsStatus();
        callLocatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is attached only after showInterstitialAd() returns true, and it
                // goes on the shared interstitialAd. A false return, whatever its cause, opens
                // CallerLocatorActivity at once.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                    startActivity(intent);
                } else {
                    // Setting a listener replaces any listener an earlier tile tap put on the
                    // shared ad, so the tile tapped last decides where the user goes when the ad
                    // ends.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Detaches this listener, drops the ad and request references, then
                            // asks loadInterstitialAd() for a fresh ad. This way the next gated
                            // tap starts from a new ad, not the one just shown. Every ad-gated
                            // handler below repeats this sequence.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // On failure the user still reaches the screen, and the shared ad
                            // fields are left as they are. onResume asks for a new ad whenever
                            // isAdReady() is false.
                            Intent intent = new Intent(MainActivity.this, CallerLocatorActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        });
        gpsTrackerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same gate as the caller locator tile, with GPSTrackerActivity as the target.
                // Here super.onAdFailedToLoad runs before the launch instead of after it.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                    startActivity(intent);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Intent intent = new Intent(MainActivity.this, GPSTrackerActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        });
        searchNumberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same gate again, with SearchNumberActivity as the target.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                    startActivity(intent);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Intent intent = new Intent(MainActivity.this, SearchNumberActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        });
        aroundMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                    startActivity(intent);
                    // Called right after startActivity so the custom enter and exit animations
                    // apply to this launch.
                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                } else {
                    // Same gate for AroundMePlaces, with the custom transition applied after each
                    // of its three launch points.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Intent intent = new Intent(MainActivity.this, AroundMePlaces.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // SettingActivity opens only when drawing overlays is allowed. From API 23 (M) on,
                // that needs the Settings.canDrawOverlays grant; older versions go straight in.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(MainActivity.this)) {
                            try {
                                // Sends the user to the system overlay-permission page for this
                                // package. This tap does not open SettingActivity, so the user
                                // taps the tile again after granting.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:com.torteren.number.tracker.location.gps"));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();

                                // If the permission page cannot be launched, a toast asks the user
                                // to enable it by hand. The flags under afterCallKey, outgoingKey
                                // and incomingKey are then stored as false through
                                // SharedPrefHelper.
                                SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.afterCallKey, false);
                                SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.outgoingKey, false);
                                SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.incomingKey, false);
                            }
                        } else {
                            // Overlay drawing is already allowed, so the settings screen opens
                            // with the custom transition.
                            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                    }
                } else {
                    // On the ad-gated path, the overlay check is repeated inside both onAdClosed
                    // and onAdFailedToLoad. The permission is therefore judged when the ad ends,
                    // not when the tile was tapped.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(MainActivity.this)) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        intent.setData(Uri.parse("package:com.torteren.number.tracker.location.gps"));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(MainActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();

                                        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.afterCallKey, false);
                                        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.outgoingKey, false);
                                        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.incomingKey, false);
                                    }
                                } else {
                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(MainActivity.this)) {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                        intent.setData(Uri.parse("package:com.torteren.number.tracker.location.gps"));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(MainActivity.this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();

                                        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.afterCallKey, false);
                                        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.outgoingKey, false);
                                        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.incomingKey, false);
                                    }
                                } else {
                                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.app_right_in, R.anim.app_left_out);
                            }

                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            }
        });
        appCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No interstitial here; the tap does nothing unless AppState.moreAppsAvailable is set.
                if (AppState.moreAppsAvailable) {
                    Intent intent = new Intent(MainActivity.this, HomePageActivity.class);
                    startActivity(intent);
                }
            }
        });

    }
    /**
     * Reads whether the GPS provider is switched on, keeps the answer in AppSettings.gpsFlagA and
     * persists it under AppSettings.gpsKey. The branches below only log it. Only GPS_PROVIDER is
     * checked, so a device with just network location enabled gives false.
     */
    public void checkGpsStatus() {
        locationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        AppSettings.gpsFlagA = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        SharedPrefHelper.setBoolean(MainActivity.this, AppSettings.gpsKey, AppSettings.gpsFlagA);
        if (AppSettings.gpsFlagA) {
            Log.e("GPS", "Location Services Is Enabled");


        } else {
            Log.e("GPS", "Location Services Is Disabled");

        }

    }
    /**
     * hasAllPermissions must run first because it rebuilds permissionsNeeded. The array passed on
     * then holds only the denied permissions; for example, it is CAMERA and READ_CONTACTS when
     * just those two are missing. Exceptions are printed and dropped, leaving the request unsent.
     */
    private void requestPermissions() {
        try {
            if (!hasAllPermissions()) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), permissionRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the list before checking, so repeated calls never add duplicates. Returns true only
     * when none of the seven permissions was added.
     */
    private boolean hasAllPermissions() {
        permissionsNeeded.clear();
        int cameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.CAMERA);
        int phoneStatePermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_CALL_LOG);
        int phoneStateWritePermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_CALL_LOG);
        int locationPermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int failPermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.READ_CONTACTS);
        int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.WRITE_CONTACTS);
        int readPhoneStatePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE);

        // Denied permissions are appended in this order: CAMERA, READ_CALL_LOG, READ_CONTACTS,
        // WRITE_CALL_LOG, WRITE_CONTACTS, ACCESS_FINE_LOCATION, READ_PHONE_STATE. That order, not
        // the order of the checks above, sets the order of the request array.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
        }
        if (failPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_CONTACTS);
        }
        if (phoneStateWritePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_CALL_LOG);
        }
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
        }
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }

        Log.e("TAG", "listPermissionsNeeded===>" + permissionsNeeded);
        return permissionsNeeded.isEmpty();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so when isAdReady() is false a new request is
        // already under way before the next tile is tapped.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        try {

            // A new Dialog is built on every back press, and no reference to an earlier one is
            // kept.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_exittwo);
            // 95% of the screen width in pixels, so 1080 gives 1026. The height wraps the layout.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.95);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            // The back key cancels the dialog, but a touch outside it does not.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // Looked up on the dialog rather than the activity, because the buttons live in the
            // dialog_exittwo layout.
            Button btnNo = (Button) dialog.findViewById(R.id.tv_notwo);
            Button btnYes = (Button) dialog.findViewById(R.id.tv_yestwo);
            Button btnRate = (Button) dialog.findViewById(R.id.tv_ratetwo);

            btnRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the store opens, and the activity itself stays
                    // open.
                    dialog.dismiss();
                    try {
                        // Tries the market: URI first. If no app handles it,
                        // ActivityNotFoundException leads to the Play Store web page for the same
                        // package name.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainActivity.this.getPackageName())));
                    } catch (ActivityNotFoundException e1) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
                    }
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "no" button only closes the dialog and keeps the app open.
                    dialog.dismiss();
                }
            });
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Leaving goes through the same interstitial gate as the tiles. finish() runs
                    // at once when no ad is shown, and otherwise when the ad closes or fails to
                    // load.
                    if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                        finish();
                        overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                        dialog.dismiss();
                    } else {
                        // As with the tiles, this replaces any listener an earlier tap put on the
                        // shared ad.
                        MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                MobileNumberLocator.getInstance().interstitialAd = null;
                                MobileNumberLocator.getInstance().adRequest = null;
                                MobileNumberLocator.getInstance().loadInterstitialAd();
                                // The exit animation is set right after finish() so it applies to
                                // this activity's closing.
                                finish();
                                overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                                dialog.dismiss();
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                finish();
                                overridePendingTransition(R.anim.app_left_in, R.anim.app_right_out);
                                dialog.dismiss();
                                super.onAdFailedToLoad(i);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building or wiring the dialog is discarded, and the activity
            // stays open.
            e.getMessage();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only the answer to this activity's own request code is handled. Success is judged by
        // grantResults[0] alone, the first permission in the request array. An empty array, as
        // when the request is interrupted, takes the else branch.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "Permission is require!", Toast.LENGTH_LONG).show();
                // Asks again for whatever is still missing, since hasAllPermissions rebuilds the
                // list, but only while Android would still show the request: after "Don't ask
                // again" it denies at once, and asking again would loop.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        requestPermissions();
                        break;
                    }
                }
            }
        }
    }

}
