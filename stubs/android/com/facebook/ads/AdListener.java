// Stand-in for com.facebook.ads.AdListener (Facebook Audience Network SDK), which can't be had here.
// The app's code overrides either the full names or the obfuscated ones:
// onError = a(Ad, AdError), onAdLoaded = a(Ad), onAdClicked = b(Ad), onLoggingImpression = c(Ad).
// Both sets are here as no-ops. The stand-in ads only ever report an error: they call onError,
// which passes it on to a(Ad, AdError), so either override receives it.
package com.facebook.ads;

public abstract class AdListener {

    public void onError(Ad ad, AdError adError) {
        a(ad, adError);
    }

    public void a(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void a(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void b(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void c(Ad ad) {
    }
}
