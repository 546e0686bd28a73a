// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK), which can't be had here.
// getErrorMessage() and its obfuscated name b() answer the same message.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String b() {
        return errorMessage;
    }
}
