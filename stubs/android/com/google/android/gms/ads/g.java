// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), named g as the
// app's code names it; the real SDK can't be had here. a(String) = setAdUnitId,
// a(AdRequest) = loadAd, a(AdListener) = setAdListener, a() = isLoaded, b() = show. It never
// loads: a() answers false, b() does nothing, and a load answers onAdFailedToLoad on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class g {
    private AdListener adListener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(AdRequest request) {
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

    public void a(AdListener listener) {
        adListener = listener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public boolean a() {
        return false;
    }

    public void b() {
    }
}
