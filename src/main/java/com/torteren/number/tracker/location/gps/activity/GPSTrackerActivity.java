package com.torteren.number.tracker.location.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.GpsStatus;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

/**
 * Shows the GPS state, read again on every onResume, and opens the compass menu.
 */
public class GPSTrackerActivity extends AppCompatActivity {
    TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_tracker);
        statusText = (TextView) findViewById(R.id.tv_gps_status);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_moreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AppState.isRefreshing) {
                        MoreAppLauncher.openNextMoreApp(GPSTrackerActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.id_layout_compass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MobileNumberLocator.getInstance().showInterstitialAd()) {
                    startActivity(new Intent(GPSTrackerActivity.this, CompassActivity.class));
                } else {
                    MobileNumberLocator.getInstance().interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MobileNumberLocator.getInstance().interstitialAd.setAdListener((com.google.android.gms.ads.AdListener) null);
                            MobileNumberLocator.getInstance().interstitialAd = null;
                            MobileNumberLocator.getInstance().adRequest = null;
                            MobileNumberLocator.getInstance().loadInterstitialAd();
                            startActivity(new Intent(GPSTrackerActivity.this, CompassActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            startActivity(new Intent(GPSTrackerActivity.this, CompassActivity.class));
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusText.setText(getString(R.string.screens_gps_state, new GpsStatus(this).status));
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
    }
}
