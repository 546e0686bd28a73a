package com.google.android.gms.location.places.a;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class a_2 extends b {
    public static com.google.android.gms.location.places.a_2 a(Context context, Intent intent) {
        return b.c(context, intent);
    }

    public static Status b(Context context, Intent intent) {
        return b.d(context, intent);
    }
}
