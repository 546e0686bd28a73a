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
import com.google.android.gms.ads.g;
import com.onesignal.aa;
import com.onesignal.ah;
import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;
import com.torteren.number.tracker.location.gps.activity.Splash_screen;
import com.torteren.number.tracker.location.gps.receiver.CallService;
import com.torteren.number.tracker.location.gps.share.AppSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MobileNumberLocator extends Application {
    private static MobileNumberLocator instance;
    public AdRequest adRequest;
    public g interstitialAd;
    boolean adLoaded = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;
            loadInterstitialAd();
            SharedPrefHelper.getBooleanWithDefault(this, AppSettings.incomingKey, false);
            SharedPrefHelper.getBooleanWithDefault(this, AppSettings.outgoingKey, false);
            SharedPrefHelper.getBooleanWithDefault(this, AppSettings.afterCallKey, false);

            startService(new Intent(this, CallService.class));

            ah.a(this).a(new LaunchUrlHandler())
                    .a(true).a();

            // Log the SHA hash of each signing certificate
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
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
            interstitialAd = new g(this);
            interstitialAd.a(getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));
            adRequest = new AdRequest.Builder().b("B3EEABB8EE11C2BE770B684D95219ECB").b("A2256D5654F4F274C1ACB6DE338E3E37").b("804AD5E93FBBB803E056918F2718766F").b("74527FD0DD7B0489CFB68BAED192733D").b("77CEFF0EEE993ADEC1334EBAD1CE3591").b("0D151F430D072F8E1DAA035420E0A955").b("1E2868C66DBD78444CCD4B8515001D71").b("53A3C3F91BC9BD0E0D856F53E6398800").b("8A188E0C7B18819160E9C64D672BFC5B").b("7377159F8453DCC60F4109F19FA52FFE").b("356CABE2C97DFC8A4879D626056B7603").b("666B3DD5220F1674F5E2465401A40926").b("D4DACF43F2AC72340861F93A5CC44B57").b("0EC0223576DDAE9A55E86413E40CB519").b("E185CE7D452BBC401EFFB879A9EAA6D8").b("AF8D6DD6387D97B2CA91F4E072F5CB9F").b("B92B2474C42F492497F6CAE4499A15C6").b("E74102EDA211A1AF7F86200DB8EE3068").b("110E2B316A899656C5441EDF81D8DAD9").b("6F5553CDB148BE79C316B7BCBB347660").b("7386F92300CA120A1F61C58D164DDF57").b("2033F73D26DDCBE8172C3AAE693AFCEC").b("F9EBC1840023CB004A83005514278635").b("3910F0FB00D8B964DE19127177624B74").b("1B50848866CC79C6672341AC921E8C0B").b("230d3c6eb83e22cd22b6ae03a79cfd0e").b("51A49E7B1B359D1999E5C85CE4F54978").b("E56855A0C493CEF11A7098FE6EA840CB").b("2E12C21F72EFC971E41B77F20FF9F45E").b("0E45853B0874EAA6418891AD964CC470").a();
            interstitialAd.a(adRequest);
            adLoaded = true;
            interstitialAd.a(new com.google.android.gms.ads.AdListener() {
                @Override
                public void c() {
                    super.c();
                }

                @Override
                public void a(int errorCode) {
                    super.a(errorCode);
                    adLoaded = false;
                    Log.e("ads", "failed");
                }

                @Override
                public void d() {
                    super.d();
                }

                @Override
                public void a() {
                    super.a();
                }

                @Override
                public void b() {
                    super.b();
                    Log.e("ads", "Load");
                }

                @Override
                public void e() {
                    super.e();
                }

                @Override
                public void f() {
                    super.f();
                }
            });

        } catch (Exception e) {
        }
    }

    public boolean showInterstitialAd() {
        try {
            if (interstitialAd.a()) {
                interstitialAd.b();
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
            if (interstitialAd.a()) {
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
    public class LaunchUrlHandler implements ah.f {
        @Override
        public void a(aa result) {
            String launchUrl = result.a.d.k;
            String additionalData = result.a.d.g;
            Log.e("launchURL", "0------->" + launchUrl);
            if (launchUrl != null) {
                Log.d("", "Launch URL: " + launchUrl);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(launchUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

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
