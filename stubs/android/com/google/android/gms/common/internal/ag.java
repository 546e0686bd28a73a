// Stand-in for com.google.android.gms.common.internal.Preconditions (Google Play Services), named
// ag as the first-commit code names it; the real library can't be had here.
// a(reference, message) = checkNotNull.
package com.google.android.gms.common.internal;

public final class ag {
    private ag() {
    }

    public static <T> T a(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
