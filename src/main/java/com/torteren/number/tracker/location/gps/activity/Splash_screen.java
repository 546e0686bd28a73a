/*
 * Shows a splash with animated dots and a progress bar, then moves on to SplashHomeActivity,
 * showing the app-wide interstitial from MobileNumberLocator first when one can be shown. The
 * choice is made once, either by adTimeoutTask eight seconds after onCreate or, if the activity
 * was paused, stopped or destroyed before then, in the next onResume. The decided flag keeps it
 * from being made twice. When an ad is shown, its listener moves on only after the ad closes and
 * only if resumed is set.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;

import pl.tajchert.sample.DotsTextView;

public class Splash_screen extends Activity {

    ProgressBar progressBar;
    DotsTextView dotsText;
    Runnable adTimeoutTask;
    private FirebaseAnalytics analytics;
    /**
     * Set on the first onResume and never cleared, so from then on every ad close is acted on.
     */
    private boolean resumed = false;
    String logTag = "TAG";
    private Handler handler = new Handler();
    /**
     * Set by onPause, onStop and onDestroy; onResume clears it when it makes the deferred choice.
     */
    private boolean stopped = false;
    // Set once the timer or onResume has made the choice, so the pause that a shown interstitial
    // causes does not make it again on return.
    private boolean decided = false;

    @SuppressLint("WrongViewCast")

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        dotsText = (DotsTextView) findViewById(R.id.dots);
        dotsText.start();
        analytics = FirebaseAnalytics.getInstance(this);

        // If showInterstitialAd returns false, SplashHomeActivity opens at once and the splash
        // finishes. Otherwise a listener is attached. In onAdClosed() it detaches itself, drops the ad and
        // request, preloads a new ad, opens SplashHomeActivity and finishes, but only when resumed
        // is true.
        adTimeoutTask = new Runnable() {
            @Override
            public void run() {
                decided = true;
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            if (resumed) {
                                MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                                MobileNumberLocator.getInstance().interstitialAd = null;
                                MobileNumberLocator.getInstance().adRequest = null;
                                MobileNumberLocator.getInstance().loadInterstitialAd();
                                Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e(logTag, "onAdFailedToLoad: ");
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            dotsText.stop();
                            progressBar.setVisibility(View.GONE);
                            Log.e(logTag, "onAdLoaded: ");

                        }
                    });
                }
            }


        };
        // The choice waits eight seconds; if the timer has not yet run, onPause, onStop or
        // onDestroy cancel it.
        handler.postDelayed(adTimeoutTask, 8000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, stop and destroy all cancel the pending timer and set stopped, so a decision not
        // yet made moves to onResume.
        if (handler != null) {
            handler.removeCallbacks(adTimeoutTask);
        }
        stopped = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(adTimeoutTask);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(adTimeoutTask);
        }
    }

    /**
     * Starts a new interstitial load when none is ready. Then, if a lifecycle callback cancelled
     * the timer before it ran, it makes the same choice as adTimeoutTask, right away and without
     * the delay. For example, a user who leaves after three seconds and comes back gets the ad or
     * SplashHomeActivity as soon as the splash resumes. On the first resume, stopped is false and
     * nothing else happens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;

        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
        if (stopped && !decided) {
            stopped = false;
            decided = true;
            if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
                startActivity(intent);
                finish();
            }else {
                // Same listener as in adTimeoutTask, so an ad closed on this path also leads to
                // SplashHomeActivity.
                MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (resumed) {
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(Splash_screen.this, SplashHomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        Log.e(logTag, "onAdFailedToLoad: ");
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        dotsText.stop();
                        progressBar.setVisibility(View.GONE);
                        Log.e(logTag, "onAdLoaded: ");

                    }
                });
            }
        }
    }
}
