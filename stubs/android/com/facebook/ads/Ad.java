// Stand-in for com.facebook.ads.Ad (Facebook Audience Network SDK), which can't be had here: the
// ad handed to AdListener callbacks.
package com.facebook.ads;

/**
 * Declares no methods in this stub, unlike the SDK interface, which declares loadAd and destroy.
 */
public interface Ad {
}
