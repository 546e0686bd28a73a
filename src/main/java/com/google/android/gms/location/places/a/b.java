package com.google.android.gms.location.places.a;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ag;
import com.google.android.gms.internal.uj;
import com.google.android.gms.location.places.internal.PlaceEntity;

class b {
    public static com.google.android.gms.location.places.a_2 c(Context context, Intent intent) {
        ag.a(intent, "intent must not be null");
        ag.a(context, "context must not be null");
        return uj.a(intent, "selected_place", PlaceEntity.CREATOR);
    }

    public static Status d(Context context, Intent intent) {
        ag.a(intent, "intent must not be null");
        ag.a(context, "context must not be null");
        return uj.a(intent, "status", Status.CREATOR);
    }
}
