/*
 * Presents four compass modes as tappable layouts, each opening its own activity: standard,
 * camera, telescope or night. Every tap first calls showInterstitialAd on the MobileNumberLocator
 * singleton; on a false return the target opens at once, otherwise a listener on the shared
 * interstitial opens it after the ad closes or fails to load. A Facebook native ad is requested in
 * onCreate and added to native_ad_container in the 120-high template. onResume starts a new
 * interstitial load whenever isAdReady is false, so one can be loading when the user returns from
 * a compass screen.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class CompassActivity extends AppCompatActivity {
    /**
     * Tap targets for the four modes, found by id in onCreate; each listener follows the same
     * ad-then-navigate pattern and differs only in the activity class it starts.
     */
    LinearLayout standardLayout,cameraLayout,telescopeLayout,nightLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);
        // The native ad is requested right after the layout is set, with no network check; the
        // container it fills is looked up only when onAdLoaded runs, by which point the layout is
        // in place.
        loadNativeAd();
        ImageView backBtn = (ImageView)findViewById(R.id.back);
        ImageView moreAppBtn = (ImageView)findViewById(R.id.iv_moreapp);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the next more-apps entry only once AppState.moreAppsAvailable is true;
                    // launcher exceptions are printed and ignored.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(CompassActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        standardLayout = (LinearLayout) findViewById(R.id.id_layout_standard);
        cameraLayout = (LinearLayout) findViewById(R.id.id_layout_camera);
        telescopeLayout = (LinearLayout) findViewById(R.id.id_layout_telescope);
        nightLayout = (LinearLayout) findViewById(R.id.id_layout_night);
        standardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false return goes straight to StandardCompassActivity; on true, the listener
                // set below on the singleton's interstitialAd defers the launch until the ad
                // finishes.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(CompassActivity.this,StandardCompassActivity.class);
                    startActivity(intent);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // After close the listener is cleared, the singleton's interstitialAd
                            // and adRequest are set to null and a new load is started, all before
                            // the compass opens; the same four-step reset repeats in every tile's
                            // listener.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(CompassActivity.this,StandardCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // If the ad fails to load, the standard compass still opens; the
                            // singleton's ad fields and listener are left as they are here, unlike
                            // the close path.
                            Intent intent = new Intent(CompassActivity.this,StandardCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Leaving the app through the ad starts nothing; only the close and
                            // failure callbacks open the compass.
                            super.onAdLeftApplication();
                        }
                    });
                }
            }
        });
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the standard tile, with CameraModeCompassActivity as the target
                // in all three launch paths.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(CompassActivity.this,CameraModeCompassActivity.class);
                    startActivity(intent);
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // The reset order matches the standard tile: the listener is detached
                            // before the references are nulled, so the closed ad no longer calls
                            // back into this activity.
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener(null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(CompassActivity.this,CameraModeCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A load failure still opens camera mode, without resetting the
                            // singleton's ad state.
                            Intent intent = new Intent(CompassActivity.this,CameraModeCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });
                }
            }
        });

        telescopeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern again for TelescopeCompassActivity; an immediate launch happens
                // only on a false return from showInterstitialAd.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent= new Intent(CompassActivity.this,TelescopeCompassActivity.class);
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
                            Intent intent= new Intent(CompassActivity.this,TelescopeCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A load failure still opens telescope mode, leaving the singleton's
                            // ad fields as they are.
                            Intent intent= new Intent(CompassActivity.this,TelescopeCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });
                }
            }
        });
        nightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern for NightModeCompassActivity, the last of the four tiles.
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    Intent intent = new Intent(CompassActivity.this,NightModeCompassActivity.class);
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
                            Intent intent = new Intent(CompassActivity.this,NightModeCompassActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // A load failure still opens night mode, again without clearing the
                            // singleton's ad, request or listener.
                            Intent intent = new Intent(CompassActivity.this,NightModeCompassActivity.class);
                            startActivity(intent);
                            super.onAdFailedToLoad(i);
                        }

                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                        }
                    });
                }



            }
        });
    }

    private void loadNativeAd(){
        // The ad is a local variable here, not a field; the anonymous listener captures it, which
        // Java allows because it is never reassigned.
        NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                Log.e("Facebook","ERRROR"+adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook","Load");
                // Always renders the 120-high template, whatever the screen height, unlike the
                // height-based choice in CheckDNDActivity.
                View  adView = NativeAdView.render(CompassActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout  nativeAdContainer = (LinearLayout)findViewById(R.id.native_ad_container);
                // Each successful load appends one more child view to native_ad_container.
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.e("Facebook","Clicked");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.e("Facebook","ERRROR");
            }
        });
        nativeAd.loadAd();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A false isAdReady triggers loadInterstitialAd on every resume, including the first one
        // right after onCreate; when an ad is already ready, nothing is reloaded.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
    }
}
