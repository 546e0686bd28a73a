/*
 * Wraps the system LocationManager. The constructor fetches the manager through prepare() and
 * takes a one-time snapshot of whether the GPS provider is on, while isGpsEnabled() queries the
 * provider live each time.
 */
package com.torteren.number.tracker.location.gps.extra;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

/**
 * GPS provider state. status is "enabled" or "disabled" as found at construction. start() asks the
 * GPS provider for one fix (nothing uses the fix; it wakes the GPS before a maps search).
 */
public class GpsStatus {
    Context context;
    LocationManager locationManager;
    public String status;

    public GpsStatus(Context context) {
        this.context = context;
        // Must run first, because isGpsEnabled() reads locationManager.
        prepare();
        // Snapshot only; later changes show up through isGpsEnabled() or a new instance.
        status = isGpsEnabled() ? "enabled" : "disabled";
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void prepare() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Does nothing without ACCESS_FINE_LOCATION.
     */
    public void start() {
        // Checked at call time because this is a runtime permission the user can deny or revoke;
        // requestSingleUpdate throws SecurityException without it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Passing the main looper delivers the callback on the main thread whichever thread calls
        // start().
        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.e("GpsStatus", "location update received");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }
}
