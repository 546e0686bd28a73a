/*
 * Shows one STD code result: the "code" intent extra goes into the STD field and the "city" extra
 * into the country field. A native ad is loaded in the background and inserted into
 * native_ad_container once it arrives. Back and more-apps buttons sit in the header.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class STDCodeResultActivity extends AppCompatActivity {
    TextView countryText, stdText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stdcode_result);

        // Starts the request before the views are filled. Loading is asynchronous, so the ad
        // appears later through onAdLoaded.
        loadFacebookAd();
        this.countryText = (TextView) findViewById(R.id.txt_contry);
        this.stdText = (TextView) findViewById(R.id.txt_std);

        String stdcode = getIntent().getStringExtra("code");
        // The "city" extra is shown in the country text field.
        String country = getIntent().getStringExtra("city");


        ImageView back = (ImageView) findViewById(R.id.back);
        ImageView moreapp = (ImageView) findViewById(R.id.iv_moreapp);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The more-apps launcher runs only when AppState.moreAppsAvailable is set, and
                    // any exception it throws is printed.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(STDCodeResultActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.countryText.setText(country);
        this.stdText.setText(stdcode);


    }

    /**
     * The ad view is built and added to native_ad_container only in the onAdLoaded(ad) callback. The error
     * callbacks only log, so the container stays empty when loading fails.
     */
    private void loadFacebookAd() {

        // The ad unit ID comes from the facebook_native_ad_unit_id string resource.
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));


        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Load");

                // Renders the ad into the library's 120-dp-high native template.
                View adView = NativeAdView.render(STDCodeResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);

                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                // Adds a new view on each onAdLoaded call; the container is only ever appended to.
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "Clicked");

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                Log.e("Facebook", "ERRROR" + error.getErrorMessage());
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });
        // Starts the asynchronous load; the listener above must already be set to receive the
        // result.
        nativeAd.loadAd();
    }
}
