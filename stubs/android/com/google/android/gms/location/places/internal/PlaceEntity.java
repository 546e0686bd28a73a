// Stand-in for com.google.android.gms.location.places.internal.PlaceEntity (Google Play Services),
// which can't be had here: a Parcelable place with just an id and a name.
package com.google.android.gms.location.places.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.places.Place;

public class PlaceEntity implements Place, Parcelable {
    private final String id;
    private final String name;

    public PlaceEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and name are written, as two bare strings, whereas the SDK's PlaceEntity parcels
        // many more fields in SafeParcelable form.
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<PlaceEntity> CREATOR = new Parcelable.Creator<PlaceEntity>() {
        @Override
        public PlaceEntity createFromParcel(Parcel source) {
            return new PlaceEntity(source.readString(), source.readString());
        }

        @Override
        public PlaceEntity[] newArray(int size) {
            return new PlaceEntity[size];
        }
    };
}
