// Stand-in for com.google.android.gms.location.places.Place (Google Play Services), which can't be
// had here.
package com.google.android.gms.location.places;

public interface Place {
    String getId();

    CharSequence getName();
}
