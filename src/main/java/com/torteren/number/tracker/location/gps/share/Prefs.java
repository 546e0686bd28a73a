/*
 * Adds two-argument getters over SharedPrefHelper's three-argument ones, so a caller cannot tell a
 * missing key from a stored "" or 0.
 */
package com.torteren.number.tracker.location.gps.share;

import android.content.Context;

import com.torteren.number.tracker.location.gps.activity.SharedPrefHelper;

/**
 * SharedPrefHelper's store (setString and setInt come from it) with two-argument getters: a
 * missing key reads as "" or 0.
 */
public class Prefs extends SharedPrefHelper {

    public static String getString(Context ctx, String key) {
        return getString(ctx, key, "");
    }

    public static int getInt(Context ctx, String key) {
        return getInt(ctx, key, 0);
    }
}
