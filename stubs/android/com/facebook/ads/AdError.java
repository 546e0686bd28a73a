// Stand-in for com.facebook.ads.AdError (Facebook Audience Network SDK), which can't be had here.
package com.facebook.ads;

/**
 * Carries no error code, unlike the SDK class, whose getErrorCode gives one.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
