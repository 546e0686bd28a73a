// Stand-in for the Play Services SafeParcelableSerializer helper, named com.google.android.gms.internal.uj
// as the first-commit code names it; the real library can't be had here. a(intent, key, creator)
// reads the byte-array extra under key and unparcels it with creator; null when it is absent.
package com.google.android.gms.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class uj {
    private uj() {
    }

    public static <T extends Parcelable> T a(Intent intent, String key, Parcelable.Creator<T> creator) {
        byte[] bytes = intent.getByteArrayExtra(key);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
