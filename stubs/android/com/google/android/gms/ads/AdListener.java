// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), which can't be had
// here. The app's code overrides both the full names (onAdFailedToLoad, onAdClosed,
// onAdLeftApplication) and the obfuscated ones (a(int) = onAdFailedToLoad, b() = onAdLoaded,
// c() = onAdClosed, a() = onAdOpened, d() = onAdLeftApplication, e() = onAdClicked,
// f() = onAdImpression), so this class carries both sets as no-ops. The stand-in ads only ever
// report a failure: they call onAdFailedToLoad, which passes it on to a(int), so either override
// receives it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    public void a(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }
}
