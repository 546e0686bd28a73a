/*
 * Mutable static state shared by every screen: current title and subtitle, counters, lists of
 * promotional items, links and categories, and loading, premium and pause flags. Fields are read
 * and written directly, with no locking.
 */
package com.torteren.number.tracker.location.gps.share;

import java.util.ArrayList;

import com.torteren.number.tracker.location.gps.model.AdItem;
import com.torteren.number.tracker.location.gps.model.AppCenter;
import com.torteren.number.tracker.location.gps.model.MoreAppLink;

public class AppState {
    public static String currentTitle;
    public static String currentSubtitle;
    public static int adCounter;
    public static ArrayList<AdItem> moreAppsFirst = new ArrayList<>();
    public static ArrayList<AdItem> moreAppsSecond = new ArrayList<>();
    public static ArrayList<MoreAppLink> linkItemsFirst = new ArrayList<>();
    public static ArrayList<AppCenter> appCenterCategories = new ArrayList<>();
    public static ArrayList<AppCenter> homeCategories = new ArrayList<>();

    /**
     * MoreAppLauncher reads links from this list by an index taken modulo its size, so the list
     * must be filled before that launcher runs.
     */
    public static ArrayList<MoreAppLink> linkItemsSecond = new ArrayList<>();

    public static boolean isLoading = false;
    public static boolean moreAppsAvailable = false;

    public static Boolean isPremium = false;
    public static String currentScreen = "HOME";
    public static int screenCount = 0;
    public static boolean isPaused = false;
}
