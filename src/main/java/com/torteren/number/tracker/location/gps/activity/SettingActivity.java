/*
 * Runs a settings screen with on/off rows for incoming calls, outgoing calls and GPS, a
 * notification-position picker, rate and share actions, and a banner ad. Each row handler updates
 * three things together: a boolean field, its switch, and a SharedPrefHelper key. onResume first
 * writes the device's real GPS state through checkGpsStatus, then reloads all three booleans from
 * preferences and redraws the switches. Turning a call row on needs overlay permission. When it is
 * missing, checkOverlayPermission opens the system settings and pendingCallType carries the
 * request until the user returns to onResume.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.GpsStatus;
import com.torteren.number.tracker.location.gps.share.AppSettings;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class SettingActivity extends AppCompatActivity {
  /**
   * Log tag used by checkGpsStatus.
   */
  String tag = "SettingActivity";
  SwitchCompat incomingSwitch, outgoingSwitch, gpsSwitch;
  /**
   * Mirror the three switches and their stored keys. They keep their default false until onResume
   * loads them, so the log call in onCreate always prints false values. Row taps can only arrive
   * after onResume, so the handlers see loaded values.
   */
  boolean incomingEnabled, outgoingEnabled, gpsEnabled;
  LinearLayout gpsLayout;
  LinearLayout shareAppLayout;
  LinearLayout rateAppLayout;
  LinearLayout incomingCallLayout;
  LinearLayout outgoingCallLayout;
  LinearLayout notificationLayout;

  /**
   * Index into the TOP, MIDDLE and BOTTOM choices. It is re-read from preferences each time the
   * dialog opens, with 0 when nothing is stored.
   */
  int notificationPosition;
  /**
   * Empty means no request is waiting. "out" or "in" names the call switch the user tried to turn
   * on before overlay permission existed.
   */
  String pendingCallType = "";
  /**
   * Kept as a field because the item listener is built before builder.create() returns, yet it
   * must dismiss the dialog.
   */
  AlertDialog positionDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    // Must follow setContentView, because loadAd looks up the ad view in this layout.
    loadAd(this);


    gpsLayout = (LinearLayout) findViewById(R.id.layout_gps_service);
    incomingCallLayout = (LinearLayout) findViewById(R.id.layout_incommingcall);
    outgoingCallLayout = (LinearLayout) findViewById(R.id.layout_outgoingcall);
    rateAppLayout = (LinearLayout) findViewById(R.id.layout_rateapp);
    shareAppLayout = (LinearLayout) findViewById(R.id.layout_shareapp);
    gpsSwitch = (SwitchCompat) findViewById(R.id.switch_gps);
    incomingSwitch = (SwitchCompat) findViewById(R.id.switch_incomming);
    outgoingSwitch = (SwitchCompat) findViewById(R.id.switch_outgoing);
    notificationLayout = (LinearLayout) findViewById(R.id.layout_notification);

    ImageView back = (ImageView) findViewById(R.id.back2);
    ImageView moreApp = (ImageView) findViewById(R.id.iv_moreapp);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    moreApp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The more-apps page opens only while AppState.moreAppsAvailable is true. Any exception is
          // caught, so the tap cannot crash the screen.
          if (AppState.moreAppsAvailable)
            MoreAppLauncher.openNextMoreApp(SettingActivity.this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });


    Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");
    notificationLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNotificationPositionDialog();
      }
    });
    // The switches themselves ignore taps, so only the row handlers change them. That keeps the
    // permission check and the preference write from being skipped.
    outgoingSwitch.setClickable(false);
    incomingSwitch.setClickable(false);
    gpsSwitch.setClickable(false);

    rateAppLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          // The market scheme opens the store app. If no app can handle it,
          // ActivityNotFoundException falls back to the web listing with the same package id. The
          // fallback call is not wrapped, so a failure there is not caught.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
      }
    });
    shareAppLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          shareApp();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });


    outgoingCallLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Turning a call switch off needs no permission. Turning it on happens only when
        // checkOverlayPermission returns true. Otherwise that call opens the overlay settings
        // screen and the switch stays off for now; pendingCallType records which switch it was
        // for, and onResume turns that switch on once overlay permission exists.
        if (outgoingEnabled) {
          outgoingSwitch.setChecked(false);
          outgoingEnabled = false;
          SharedPrefHelper.setBoolean(SettingActivity.this, AppSettings.outgoingKey, outgoingEnabled);

        } else if (checkOverlayPermission()) {
          outgoingSwitch.setChecked(true);
          outgoingEnabled = true;
          SharedPrefHelper.setBoolean(SettingActivity.this, AppSettings.outgoingKey, outgoingEnabled);
        } else {
          pendingCallType = "out";
        }
      }
    });
    incomingCallLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (incomingEnabled) {
          incomingSwitch.setChecked(false);
          incomingEnabled = false;
          SharedPrefHelper.setBoolean(SettingActivity.this, AppSettings.incomingKey, incomingEnabled);

        } else if (checkOverlayPermission()) {
          incomingSwitch.setChecked(true);
          incomingEnabled = true;
          SharedPrefHelper.setBoolean(SettingActivity.this, AppSettings.incomingKey, incomingEnabled);

        } else {
          pendingCallType = "in";
        }

        Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");
      }
    });
    // Flips and stores the GPS flag, then in both branches opens the system location settings. On
    // return, onResume runs checkGpsStatus, which overwrites gpsKey with the device's real state.
    // The switch therefore ends up showing whether location is actually on, not the flipped value.
    gpsLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (gpsEnabled) {
          gpsEnabled = false;
          SharedPrefHelper.setBoolean(SettingActivity.this, AppSettings.gpsKey, gpsEnabled);

          Intent gpsOptionsIntent = new Intent(
              Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivity(gpsOptionsIntent);
        } else {
          gpsEnabled = true;
          SharedPrefHelper.setBoolean(SettingActivity.this, AppSettings.gpsKey, gpsEnabled);

          Intent gpsOptionsIntent = new Intent(
              Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          startActivity(gpsOptionsIntent);

        }
        Log.e("dataata", incomingEnabled + "==" + outgoingEnabled + "==");
      }
    });


  }


  /**
   * Looks the view up through the given activity, so that activity's layout must contain adView1.
   * Any exception, such as a missing view, is caught and printed, so the screen still opens
   * without an ad.
   */
  public void loadAd(Activity activity) {
    try {
      final AdView adView = (AdView) activity.findViewById(R.id.adView1);

      AdRequest adRequest = new AdRequest.Builder()
          .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
          .addTestDevice("FC98C212742B657C94525390BBAF4E30")
          .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
          .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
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
          .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE")
          .build();
      adView.loadAd(adRequest);
      // The listener's visibility changes decide whether the banner takes space. A failure sets
      // GONE and a successful load sets VISIBLE. The other overrides only call super.
      adView.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
          super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int i) {
          super.onAdFailedToLoad(i);
          Log.e("onadfaild", "onadfaild");
          // A failed load hides the view so it takes no space. onAdLoaded() below makes it visible again
          // when it is called.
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
   * Runs on first show and again after each return from the location or overlay settings screens.
   * That makes it the one place where stored state and permissions are re-synced.
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Has to come before the reads below, because it rewrites gpsKey with the live GPS state that
    // gpsEnabled and the switch then take.
    checkGpsStatus();
    gpsEnabled = SharedPrefHelper.getBoolean(SettingActivity.this, AppSettings.gpsKey);
    incomingEnabled = SharedPrefHelper.getBoolean(SettingActivity.this, AppSettings.incomingKey);
    outgoingEnabled = SharedPrefHelper.getBoolean(SettingActivity.this, AppSettings.outgoingKey);
    gpsEnabled = SharedPrefHelper.getBoolean(SettingActivity.this, AppSettings.gpsKey);

    if (gpsEnabled)
      gpsSwitch.setChecked(true);
    else
      gpsSwitch.setChecked(false);
    if (incomingEnabled)
      incomingSwitch.setChecked(true);
    else
      incomingSwitch.setChecked(false);
    if (outgoingEnabled)
      outgoingSwitch.setChecked(true);
    else
      outgoingSwitch.setChecked(false);


    // From Android M on, a still-missing overlay permission drops the pending request, so the
    // switch stays off. Below M no such check exists, so any pending request is applied. For
    // example: the incoming row is tapped without permission, pendingCallType becomes "in", the
    // user grants permission and comes back, and this method turns incoming on and stores true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {
        pendingCallType = "";
      }
    }
    // Overlay permission was granted while away: apply the pending switch
    if (!pendingCallType.equalsIgnoreCase("")) {
      if (pendingCallType.equalsIgnoreCase("out")) {
        outgoingSwitch.setChecked(true);
        outgoingEnabled = true;
        SharedPrefHelper.setBoolean(this, AppSettings.outgoingKey, outgoingEnabled);

      }
      if (pendingCallType.equalsIgnoreCase("in")) {
        incomingSwitch.setChecked(true);
        incomingEnabled = true;
        SharedPrefHelper.setBoolean(this, AppSettings.incomingKey, incomingEnabled);

      }
      // Applied once: a later return leaves the switches as the user last set them.
      pendingCallType = "";
    }
  }

  /**
   * Sends a plain-text subject and body through a chooser. The body ends with a store link built
   * from getPackageName(), so the link follows whatever package the app is installed as.
   */
  private void shareApp() {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Number Locator");
    sendIntent.putExtra(
        Intent.EXTRA_TEXT,
        "Mobile Number Locator helps you to track any phone number from any country in the world. The city area, state, country and network operator of the phone number will be displayed and the GPS location will be shown on the maps. Download and give us a review.\n https://play.google.com/store/apps/details?id="
            + getPackageName());
    startActivity(Intent.createChooser(sendIntent, "Share Image"));
  }

  /**
   * Queries GpsStatus and copies its result both into the static AppSettings.gpsFlagA and into the
   * gpsKey preference. Code reading either one afterwards sees the device state at this call, not
   * a value the user toggled.
   */
  public void checkGpsStatus() {
    GpsStatus gpsStatus = new GpsStatus(SettingActivity.this);
    Log.e(tag, "CheckGpsStatus: " + gpsStatus.status);
    LocationManager locationManager = (LocationManager) getSystemService(
        Context.LOCATION_SERVICE);
    AppSettings.gpsFlagA = gpsStatus.isGpsEnabled();
    SharedPrefHelper.setBoolean(this, AppSettings.gpsKey, AppSettings.gpsFlagA);
    if (AppSettings.gpsFlagA) {
      Log.e("GPS", "Location Services Is Enabled");
    } else {
      Log.e("GPS", "Location Services Is Disabled");
    }
  }

  public void showNotificationPositionDialog() {
    // The stored index is passed as the preselected item below. It must stay between 0 and 2 to
    // match the three entries.
    notificationPosition = SharedPrefHelper.getInt(this, AppSettings.notificationPositionKey, 0);
    final CharSequence[] items = {"TOP", "MIDDLE", "BOTTOM"};


    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Select Notification Position");
    builder.setSingleChoiceItems(items, notificationPosition, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int item) {

        // Each choice is stored as its own index, for example MIDDLE stores 1, and then the dialog
        // closes. Any other index returns without storing anything or dismissing.
        switch (item) {
          case 0:
            SharedPrefHelper.setInt(SettingActivity.this, AppSettings.notificationPositionKey, 0);

            break;
          case 1:
            SharedPrefHelper.setInt(SettingActivity.this, AppSettings.notificationPositionKey, 1);


            break;
          case 2:
            SharedPrefHelper.setInt(SettingActivity.this, AppSettings.notificationPositionKey, 2);

            break;
          default:
            return;
        }
        positionDialog.dismiss();

      }
    });

    positionDialog = builder.create();
    positionDialog.show();
  }

  /**
   * Returns true below Android M, where this check is skipped, or when overlay permission is
   * already held. Otherwise it starts the overlay permission screen for the package and returns
   * false, so the callers leave their switch off and set pendingCallType instead.
   */
  public boolean checkOverlayPermission() {
    boolean flag = false;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(this)) {

        try {
          Intent permisApp = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
          permisApp.setData(Uri.parse("package:com.torteren.number.tracker.location.gps"));
          // If that screen cannot be started, the catch shows a toast and stores false for both
          // call keys. The next onResume then shows both call switches off.
          startActivity(permisApp);
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(this, "Please enable floating window in setting", Toast.LENGTH_SHORT).show();
          SharedPrefHelper.setBoolean(this, AppSettings.outgoingKey, false);
          SharedPrefHelper.setBoolean(this, AppSettings.incomingKey, false);
        }


      } else {
        flag = true;
      }
    } else {
      flag = true;
    }
    return flag;
  }

}
