/*
 * Reads the system display metrics to give the screen width in pixels and a name for the screen's
 * density bucket.
 */
package com.torteren.number.tracker.location.gps.share;

import android.content.res.Resources;

public class DisplayUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static String getDensityName() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Only exact densities match: a device at 2.625, for example, falls through every branch
        // and gets "Unknown".
        if (density == 0.75) {
            return "LDPI";  // low-density
        } else if (density == 1.0) {
            return "MDPI";  // medium-density
        } else if (density == 1.5) {
            return "HDPI";  // high-density
        } else if (density == 2.0) {
            return "XHDPI";  // extra high-density
        }else if (density == 3.0) {
            return "XXHDPI";  // extra extra high-density
        } else if (density == 4.0) {
            return "XXXHDPI";  // extra extra extra high-density
        }
        return "Unknown";
    }
}
