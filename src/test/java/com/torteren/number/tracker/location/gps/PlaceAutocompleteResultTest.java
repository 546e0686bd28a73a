/*
 * Checks how PlaceAutocomplete reads the result intent of a place search. The place and its Status
 * travel as marshalled parcel bytes under the "selected_place" and "status" extras, and getPlace
 * and getStatus rebuild them from those bytes. The test also covers an intent with no result and a
 * null intent.
 */
package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.internal.PlaceEntity;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PlaceAutocomplete reads a place search's result intent: the parcelled place and its Status. */
@RunWith(RobolectricTestRunner.class)
public class PlaceAutocompleteResultTest {

    /**
     * This writes the parcelable into a fresh Parcel and returns its raw bytes, the form the
     * result extras carry; the parcel is recycled once the bytes are copied out.
     */
    private static byte[] parcel(Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void readsPickedPlaceAndStatus() {
        Context context = RuntimeEnvironment.getApplication();
        Intent data = new Intent()
                .putExtra("selected_place", parcel(new PlaceEntity("ChIJ-delhi", "India Gate")))
                .putExtra("status", parcel(new Status(0, "SUCCESS")));

        Place place = PlaceAutocomplete.getPlace(context, data);
        assertEquals("ChIJ-delhi", place.getId());
        assertEquals("India Gate", place.getName().toString());
        Status status = PlaceAutocomplete.getStatus(context, data);
        // A status code of 0 together with the "SUCCESS" message shows that both fields survive
        // the round trip.
        assertEquals(0, status.getStatusCode());
        assertEquals("SUCCESS", status.getStatusMessage());

        // No result (search cancelled): no place; a missing intent is refused.
        assertNull(PlaceAutocomplete.getPlace(context, new Intent()));
        assertThrows(NullPointerException.class, () -> PlaceAutocomplete.getStatus(context, null));
    }
}
