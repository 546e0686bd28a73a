/*
 * Public entry point that hands the caller's context and autocomplete result intent unchanged to
 * PlaceResultReader, returning either the picked place or the result status.
 */
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete extends PlaceResultReader {
    public static Place getPlace(Context context, Intent intent) {
        return PlaceResultReader.readPlace(context, intent);
    }

    public static Status getStatus(Context context, Intent intent) {
        return PlaceResultReader.readStatus(context, intent);
    }
}
