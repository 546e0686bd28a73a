/*
 * Sets up process-wide services when the app starts: multidex, one interstitial ad, the
 * call-watching service and push notifications, then logs a hash of each signing certificate. A
 * static field holds the single instance, so other code reaches the shared interstitial through
 * getInstance, isAdReady and showInterstitialAd. The ad is requested once in onCreate, and callers
 * can rely on showInterstitialAd returning false when nothing has loaded. Notification taps go
 * through LaunchUrlHandler, which opens the launch URL in another app or falls back to the splash
 * screen.
 */
package com.torteren.number.tracker.location.gps;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.activity.Splash_screen;
import com.torteren.number.tracker.location.gps.receiver.CallService;
import com.torteren.number.tracker.location.gps.share.AppSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobileNumberLocator extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the platform has created the application.
     */
    private static MobileNumberLocator instance;
    public AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * Set to true as soon as a request is sent and back to false only when loading fails; nothing
     * in this class reads it.
     */
    boolean adLoaded = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because installation needs the base context, and
        // before onCreate touches classes that may sit outside the main dex.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Assigned first so getInstance already works for anything the later steps start.
            instance = this;
            loadInterstitialAd();
            // Each of these reads passes false as the default; the returned values are not kept
            // here.
            SharedPrefHelper.getBooleanWithDefault(this, AppSettings.incomingKey, false);
            SharedPrefHelper.getBooleanWithDefault(this, AppSettings.outgoingKey, false);
            SharedPrefHelper.getBooleanWithDefault(this, AppSettings.afterCallKey, false);

            // Started from the application so the call service runs with the process, independent
            // of any activity.
            startService(new Intent(this, CallService.class));

            // Users who disable notifications get unsubscribed, and every notification open is
            // routed to LaunchUrlHandler.
            OneSignal.startInit(this).setNotificationOpenedHandler(new LaunchUrlHandler())
                    .unsubscribeWhenNotificationsAreDisabled(true).init();

            // Log the SHA hash of each signing certificate
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // If the package info carries no signatures array, this loop throws
            // NullPointerException, which the catch below absorbs, so nothing is logged.
            for (Signature signature : info.signatures) {
                // "SHA" is the standard Java alias for SHA-1, so each digest is 20 bytes, which
                // Base64 with DEFAULT flags turns into 28 characters plus a trailing newline.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | NullPointerException e) {
            // An unsigned package (as under the Robolectric host) has no signatures to log.
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /************
     * start ADS
     ***********/
    public void loadInterstitialAd() {
        try {
            // Each call replaces the previous ad object and request, so calling again discards any
            // ad that had already loaded.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));
            // Requests coming from any of the listed devices receive test ads instead of live
            // ones.
            adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("A24ACB97247D448813F8616E37E3A9CE").addTestDevice("80FE82E54A5345A0149826592B8A65D3").addTestDevice("7472D79DCB3FA89D6A7E81E8531804DA").addTestDevice("779EC4F3CB632D60951C1ABC18FFD264").addTestDevice("0D9AB84EFB9488EA9B734D7EB299C713").addTestDevice("1E060566E60A741EBBE6A1D8956FA082").addTestDevice("53AFC2F0E0A397087B0816738E2FF0A6").addTestDevice("8A9F02BC1EDB4C5EBE1D0C21ADC07C48").addTestDevice("73D65CA5FDC1BBF213A0888857C3BFDC").addTestDevice("352ED2EAD3D5CE9C4F268E60A6A03646").addTestDevice("663766D025507419DFE37130505DEFA4").addTestDevice("D4C5954CC7FDFFAB296DE4E04FA3D929").addTestDevice("0E964F5939CB83D7706E85C47551F120").addTestDevice("E1ADD4AC4286043DA8AE5ADD0BB97F91").addTestDevice("AF1CC97F042DF7D33D88F1EE0902EB59").addTestDevice("B9827720706462FDAB696DDAA6DB1AC0").addTestDevice("E7AA6692BB5ED34C2E01ED09A0C3CE54").addTestDevice("118ACA476E4240B54B9224381C73DE1E").addTestDevice("6F9F979F067D25E2A946EA3CCAC9184A").addTestDevice("73681F769B58860A2D0AAB86C5E3B871").addTestDevice("2019811D01D7179136D1CA3E6A551C6F").addTestDevice("F9A5D3116B4340B744FADBCEC311C5C5").addTestDevice("397C7F942A44593E6BAD21A63137335F").addTestDevice("1B97DF63CEAB6B39ABA88848A39DEC69").addTestDevice("23d96d5880dc83b8631ae6718f35b3d6").addTestDevice("516A20CE956B54E84DA83D660E86288D").addTestDevice("E59C0EEB049C93DDF730EE09D55884CE").addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667").addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92").build();
            interstitialAd.loadAd(adRequest);
            adLoaded = true;
            // The callbacks only log or update the flag; nothing here requests a new ad after one
            // is shown or closed, so a fresh ad needs another loadInterstitialAd call.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adLoaded = false;
                    Log.e("ads", "failed");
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
                    Log.e("ads", "Load");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when a loaded ad was shown. It returns false when no ad is loaded, when
     * interstitialAd is still null, or when the ad SDK throws; every exception is swallowed.
     */
    public boolean showInterstitialAd() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
    /************
     * End ADS
     ***********/

    public boolean isAdReady() {
        try {
            // Performs the same test as showInterstitialAd without showing anything. A null
            // interstitialAd makes isLoaded throw before the null check is reached, and the catch
            // turns that into false.
            if (interstitialAd.isLoaded()) {
                if (interstitialAd != null) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static MobileNumberLocator getInstance() {
        return instance;
    }

    // Opens the launch URL carried by a push notification.
    public class LaunchUrlHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // The launch URL is null when the push carried none; in that case the handler opens
            // nothing.
            String launchUrl = result.notification.payload.launchURL;
            String smallIcon = result.notification.payload.smallIcon;
            Log.e("launchURL", "0------->" + launchUrl);
            if (launchUrl != null) {
                Log.d("", "Launch URL: " + launchUrl);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(launchUrl));
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    // ACTION_VIEW resolves to whatever installed app handles the URI scheme, such
                    // as a browser for https links.
                    MobileNumberLocator.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {

                    // No installed app opens this URL, so the notification opens this app instead.
                    Intent intent = new Intent(MobileNumberLocator.this, Splash_screen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    MobileNumberLocator.this.startActivity(intent);

                }
            }
        }
    }
}
