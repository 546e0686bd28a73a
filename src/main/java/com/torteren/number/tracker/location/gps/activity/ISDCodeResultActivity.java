/*
 * Shows a city and a dialing code passed in the starting intent, with a native ad added below them
 * when one loads. onCreate starts the ad request, binds the two text views and fills them from the
 * "code" and "city" extras. It also wires the back arrow and the more-apps icon. The ad arrives
 * later through its listener.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class ISDCodeResultActivity extends AppCompatActivity {
    TextView cityView,codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_result);
        // Started before the views are bound. The ad arrives later through the listener, after
        // setContentView has already placed native_ad_container.
        loadNativeAd();
        cityView=(TextView)findViewById(R.id.txt_contry);
        codeView=(TextView)findViewById(R.id.txt_std);

        // Both extras are read by key, and a key the caller did not set gives null.
        String code=getIntent().getStringExtra("code");
        String city=getIntent().getStringExtra("city");

        ImageView menu=(ImageView)findViewById(R.id.back);
        ImageView moreApp=(ImageView)findViewById(R.id.iv_moreapp);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed so the arrow acts like the system back key. This
                // class does not override that method.
                onBackPressed();
            }
        });

        moreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Taps are ignored unless AppState.moreAppsAvailable is set. Any exception is
                    // printed and swallowed so the screen stays open.
                    if (AppState.moreAppsAvailable) {
                        MoreAppLauncher.openNextMoreApp(ISDCodeResultActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cityView.setText(city);
        codeView.setText(code);
    }

    private void loadNativeAd() {
        // Built with this activity as context and with the placement ID taken from the
        // facebook_native_ad_unit_id string resource.
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.facebook_native_ad_unit_id));
        // The listener is set before nativeAd.loadAd() runs. Each time the first callback fires,
        // another rendered view is appended to native_ad_container.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("Facebook", "Load");
                // Rendered with the SDK's fixed HEIGHT_120 template. The container is looked up
                // inside the callback, so it must exist in activity_code_result.
                View adView = NativeAdView.render(ISDCodeResultActivity.this, nativeAd, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError error) {
                // Load failures are only logged. The container stays empty and the rest of the
                // screen works as before.
                Log.e("Facebook", "ERRROR" + error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("Facebook", "Clicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("Facebook", "ERRROR");
            }
        });
        nativeAd.loadAd();
    }


}
