// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), which can't be had
// here. It never loads: isLoaded() answers false, show() does nothing, and a load answers
// onAdFailedToLoad on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is dropped and loadAd never checks for it, unlike the SDK, which throws when loadAd
     * comes before setAdUnitId.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Posted, so the failure goes to the listener set by the time it runs (callers often set
        // it right after loading).
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.w("Ads", "Interstitial ad failed to load: no fill (ads stand-in), error code " + AdRequest.ERROR_CODE_NO_FILL);
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
