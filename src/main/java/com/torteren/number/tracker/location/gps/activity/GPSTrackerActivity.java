/*
 * GPS screen that rebuilds its status line in onResume, so a change made while the screen was
 * hidden shows on return. It opens the compass through the shared interstitial path in
 * CallerLocatorActivity.open.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.torteren.number.tracker.location.gps.MobileNumberLocator;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.extra.GpsStatus;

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

        CallerLocatorActivity.bindHeader(this);
        findViewById(R.id.id_layout_compass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallerLocatorActivity.open(GPSTrackerActivity.this, CompassActivity.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new GpsStatus reads the provider state when it is built, so each resume formats the
        // current value into screens_gps_state.
        statusText.setText(getString(R.string.screens_gps_state, new GpsStatus(this).status));
        // Keeps an interstitial loading for the compass tap, the same way
        // CallerLocatorActivity.onResume does.
        if (!MobileNumberLocator.getInstance().isAdReady()) {
            MobileNumberLocator.getInstance().loadInterstitialAd();
        }
    }
}
