// Stand-in for com.facebook.ads.AdListener (Facebook Audience Network SDK), which can't be had here:
// its callbacks as no-ops. The stand-in ads only ever report an error, through onError.
package com.facebook.ads;

/**
 * An abstract class with empty callbacks here, where the SDK declares an interface.
 */
public abstract class AdListener {

    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}
