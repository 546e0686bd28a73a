// Stand-in for com.facebook.ads.NativeAd (Facebook Audience Network SDK), which can't be had here.
// It never fills: a load answers onError with an AdError on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class NativeAd implements Ad {
    private AdListener adListener;

    /**
     * Context and placement id are ignored here, while the SDK uses them for its ad request.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        // Posted, so the error goes to the listener set by the time it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdError error = new AdError("No fill (ads stand-in)");
                Log.w("Ads", "Native ad failed to load: " + error.getErrorMessage());
                if (adListener != null) {
                    adListener.onError(NativeAd.this, error);
                }
            }
        });
    }
}
