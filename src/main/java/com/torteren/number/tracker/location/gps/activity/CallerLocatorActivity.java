/*
 * Main caller-locator menu, plus two static helpers that other screens reuse. onCreate pairs each
 * tile view with a target activity by array index and sends every tap through open(). open()
 * consults the MobileNumberLocator singleton: it starts the screen directly, or defers the start
 * to an ad listener and reloads a fresh ad afterwards. bindHeader wires the back and more-apps
 * buttons, and onResume keeps an ad loading so the next tap can show one.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

/**
 * Caller-locator menu: each tile opens its screen, through the shared interstitial ad first when
 * one is shown.
 */
public class CallerLocatorActivity extends AppCompatActivity {
    /**
     * Tile ids and the screens they open, index for index.
     */
    private static final int[] TILES = {R.id.id_layout_std, R.id.id_layout_isd, R.id.id_layout_dnd,
            R.id.id_layout_calllogs, R.id.id_layout_contacts, R.id.id_layout_callblock};
    /**
     * Must match TILES in length and order; the loop in onCreate reads both arrays with the same
     * index.
     */
    private static final Class<?>[] SCREENS = {SearchSTDActivity.class, SearchISDActivity.class,
            CheckDNDActivity.class, CallLogsActivity.class, ContactActivity.class, CallBlockActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_locator);

        bindHeader(this);
        for (int i = 0; i < TILES.length; i++) {
            // Copied into a final local so each anonymous listener captures its own screen rather
            // than the loop counter.
            final Class<?> screen = SCREENS[i];
            findViewById(TILES[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(CallerLocatorActivity.this, screen);
                }
            });
        }
    }

    /**
     * Header of the menu screens: back leaves, iv_moreapp opens the next promoted app once promos
     * are loaded.
     */
    static void bindHeader(final Activity activity) {
        activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        activity.findViewById(R.id.iv_moreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Taps made before the promo list has loaded do nothing, and any exception
                    // from the launcher is only printed.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the screen at once when no interstitial is shown, else once the ad closes or fails.
     */
    static void open(final Activity activity, final Class<?> screen) {
        // A false result means no ad went on screen, so there is nothing to wait for and the
        // screen opens right away.
        if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
            activity.startActivity(new Intent(activity, screen));
        } else {
            // The listener replaces any earlier one on the shared ad, so only the most recently
            // tapped screen opens when the ad ends.
            MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // An interstitial is shown only once, so this clears the spent ad, its
                    // listener and its request, and asks for a new ad before opening the screen.
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                    MobileNumberLocator.getInstance().interstitialAd = null;
                    MobileNumberLocator.getInstance().adRequest = null;
                    MobileNumberLocator.getInstance().loadInterstitialAd();
                    activity.startActivity(new Intent(activity, screen));
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // On a load failure the screen still opens, so the tap is not lost; the ad
                    // objects are left in place here.
                    super.onAdFailedToLoad(i);
                    activity.startActivity(new Intent(activity, screen));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new load starts only when no ad is ready, so returning to the menu never discards an
        // ad that is already waiting.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
    }
}
