// Stand-in for com.google.android.gms.ads.AdRequest and its Builder (Google Mobile Ads SDK), which
// can't be had here. The stand-in ads never fill, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        /**
         * The id is dropped here, whereas the SDK builder records it in the request.
         */
        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
