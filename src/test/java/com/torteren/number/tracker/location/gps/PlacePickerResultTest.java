package com.torteren.number.tracker.location.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.a.a_2;
import com.google.android.gms.location.places.internal.PlaceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 19: a_2 reads the place picker's result intent: the parcelled place and its Status. */
@RunWith(RobolectricTestRunner.class)
public class PlacePickerResultTest {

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

        com.google.android.gms.location.places.a_2 place = a_2.a(context, data);
        assertEquals("ChIJ-delhi", place.getId());
        assertEquals("India Gate", place.getName().toString());
        Status status = a_2.b(context, data);
        assertEquals(0, status.getStatusCode());
        assertEquals("SUCCESS", status.getStatusMessage());

        // No result (picker cancelled): no place; a missing intent is refused.
        assertNull(a_2.a(context, new Intent()));
        assertThrows(NullPointerException.class, () -> a_2.b(context, null));
    }
}
