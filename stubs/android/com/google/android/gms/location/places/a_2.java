// Stand-in for com.google.android.gms.location.places.Place (Google Play Services), named a_2 as
// the first-commit code under location/places/a/ names it; the real library can't be had here.
package com.google.android.gms.location.places;

public interface a_2 {
    String getId();

    CharSequence getName();
}
