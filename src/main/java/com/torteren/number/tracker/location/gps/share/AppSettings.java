/*
 * Process-wide static settings shared across the app: in-memory favorite and blocked lists, screen
 * size, preference key strings and six boolean flags. Nothing here saves itself, so each field
 * returns to its initial value when the process starts again.
 */
package com.torteren.number.tracker.location.gps.share;

import java.util.ArrayList;

import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.model.BlockedItem;

public class AppSettings {
    /**
     * Holds BlockedContact objects, the type that PreferenceHelper.getBlockedList and
     * putBlockedList read and write.
     */
    public static ArrayList<BlockedContact> favoriteItems = new ArrayList<BlockedContact>();
    public static ArrayList<BlockedItem> blockedItems = new ArrayList<BlockedItem>();
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The key strings are not final, so any class can reassign them at runtime.
     */
    public static String blocklistKey = "blocklist";
    public static String pdTitleKey = "key_pdtitle";
    public static String contactKey = "contact";
    public static String mdataKey = "key_mdataaarya";
    public static final Boolean debugEnabled = true;
    public static boolean gpsFlagA = false;
    public static boolean gpsFlagB = false;
    public static boolean gpsFlagC = false;
    public static boolean gpsFlagD = false;
    public static boolean gpsFlagE = false;
    public static boolean gpsFlagF = false;
    public static String incomingKey = "KEY_incomming";
    public static String gpsKey = "key_gps";
    public static String outgoingKey = "outging";
    public static String afterCallKey = "aftercall";
    public static String notificationPositionKey = "Notification_Position";
}
