// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), which can't be had
// here: its callbacks as no-ops. The stand-in ads only ever report a failure, through
// onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
