/*
 * Shows a compass screen with a banner ad. onCreate inflates the layout, starts the ad request,
 * creates a CompassHelper, hands it the compass ImageView and wires the back and more-apps
 * buttons. The helper is started in onResume and stopped in onPause and again in onStop, so it
 * runs only while the screen is in the foreground. loadAd builds the ad request, starts loading it
 * and shows or hides the banner according to the load outcome.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.torteren.number.tracker.location.gps.R;
import com.torteren.number.tracker.location.gps.share.AppState;
import com.torteren.number.tracker.location.gps.share.MoreAppLauncher;

public class StandardCompassActivity extends AppCompatActivity{

    /**
     * Created once in onCreate and kept for the activity's life; onResume, onPause and onStop call
     * start and stop on it, and onCreate always runs before them, so it is never null there.
     */
    private CompassHelper compassHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standard_compass);
        // Runs after setContentView because loadAd finds the banner with findViewById, which finds
        // nothing before the layout is inflated.
        loadAd(StandardCompassActivity.this);

        compassHelper = new CompassHelper(this);
        // The helper's compassView field is filled in right after construction and before the
        // first start() in onResume.
        compassHelper.compassView = (ImageView) findViewById(R.id.compass);

        ImageView ivBack=(ImageView)findViewById(R.id.back);
        ImageView iv_moreApp=(ImageView)findViewById(R.id.iv_moreapp);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon acts like the system back key, which by default finishes this
                // activity.
                onBackPressed();
            }
        });
        iv_moreApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The more-apps launcher runs only while AppState.moreAppsAvailable is true;
					// otherwise the tap does nothing. Any exception is printed so that a tap
					// cannot close the screen.
					if (AppState.moreAppsAvailable) {
						MoreAppLauncher.openNextMoreApp(StandardCompassActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart only logs; the compass itself is started later, in onResume.
        Log.d("CompassActivity","start compass");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here pauses the compass whenever the screen leaves the foreground, pairing with
        // the start() in onResume.
        compassHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        compassHelper.start();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.d("CompassActivity","stop compass");
        // onStop always follows onPause, so stop() has already run once on this helper and is
        // called a second time here.
        compassHelper.stop();
    }

    /**
     * Looks up the banner with id adView1 in the given activity, builds one request, starts the
     * load and then attaches a listener that sets the banner's visibility. Any exception, such as
     * a missing or wrong-typed view, is printed and leaves the screen without ads.
     */
    public void loadAd(Activity a) {
        try {
            final AdView adView = (AdView) a.findViewById(R.id.adView1);

            // Devices registered with addTestDevice are served test ads instead of live ones; all
            // other devices get normal ads.
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("2E8B78A8687E07BB485E75FF9D0D7667")
                    .addTestDevice("0EE70D6ACDFE38EE517262CA1958CB92")
                    .addTestDevice("FC98C212742B657C94525390BBAF4E30")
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
                .addTestDevice("E59C0EEB049C93DDF730EE09D55884CE").build();
            adView.loadAd(request);

            // Only the failure and loaded callbacks change anything; the other overrides just call
            // the base methods.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.e("onadfaild", "onadfaild");
                    // A failed load hides the banner with GONE, which also frees its layout space.
                    // A later successful load in onAdLoaded() shows it again.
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
}
