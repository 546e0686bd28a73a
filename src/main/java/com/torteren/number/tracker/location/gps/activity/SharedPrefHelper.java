/*
 * Static helpers that read and write single keys in one private SharedPreferences file, looked up
 * again by its fixed name on every call, so no state is kept between calls. Each setter opens an
 * editor, puts one value and commits it. Each getter returns the stored value or the given
 * default; getBoolean falls back to false.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

    private static String prefsName = "draw_tattoos_shared_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        // commit() writes synchronously before returning, so a value is on disk as soon as the
        // setter returns; its boolean success result is dropped.
        getPrefs(ctx).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String key) {
        return getPrefs(ctx).getBoolean(key, false);
    }

    public static boolean getBooleanWithDefault(Context ctx, String key, boolean type) {
        return getPrefs(ctx).getBoolean(key, type);
    }



    public static void setString(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return getPrefs(ctx).getString(key, defaultValue);
    }

    public static void setInt(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int type) {
        return getPrefs(ctx).getInt(key, type);
    }
}
