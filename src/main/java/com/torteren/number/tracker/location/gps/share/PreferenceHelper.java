/*
 * Stores strings and lists in the default SharedPreferences of the given context. A list is kept
 * as one string: its elements, or for BlockedItem and BlockedContact lists the Gson JSON of each
 * object, joined with a fixed separator string. Readers split on the same separator and parse each
 * piece back. Writes go through apply(), so the in-memory value changes at once and the disk write
 * happens later.
 */
package com.torteren.number.tracker.location.gps.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import com.torteren.number.tracker.location.gps.model.BlockedContact;
import com.torteren.number.tracker.location.gps.model.BlockedItem;

public class PreferenceHelper {
    private SharedPreferences prefs;

    public PreferenceHelper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private String defaultValue = "";

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * A missing key gives "", which splits to an empty list; a stored "a" + separator + "b" gives
     * ["a", "b"].
     */
    public ArrayList<String> getStringList(String str) {
        String string = prefs.getString(str, "");
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(Arrays.asList(TextUtils.split(string, "‚‗‚")));
        return arrayList;
    }

    public ArrayList<BlockedItem> getItemList(String str) {
        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(str);
        ArrayList<BlockedItem> arrayList = new ArrayList<>();
        // Each piece is parsed as its own JSON object, so the result keeps the stored order.
        for (String json : stringList) {
            arrayList.add(gson.fromJson(json, BlockedItem.class));
        }
        return arrayList;
    }

    public ArrayList<BlockedContact> getBlockedList(String str) {

        Gson gson = new Gson();
        ArrayList<String> stringList = getStringList(str);
        // Declared raw, but only BlockedContact objects are added before it is returned as the
        // typed list.
        ArrayList arrayList = new ArrayList();

        Iterator<String> it = stringList.iterator();
        while (it.hasNext()) {
            arrayList.add((BlockedContact) gson.fromJson(it.next(), BlockedContact.class));
        }

        Log.e("TinyDB", "fav list" + arrayList);

        return arrayList;
    }

    public void putBlockedList(String str, ArrayList<BlockedContact> arrayList) {
        checkKeyNotNull(str);
        Gson gson = new Gson();
        ArrayList arrayList2 = new ArrayList();
        for (BlockedContact contact : arrayList) {
            arrayList2.add(gson.toJson(contact));
        }
        putStringList(str, arrayList2);
    }

    public void putString(String key, String value) {
        checkKeyNotNull(key);
        checkValueNotNull(value);
        prefs.edit().putString(key, value).apply();
    }

    public void putStringList(String key, ArrayList<String> stringArrayList) {
        checkKeyNotNull(key);
        // An empty list joins to "", which reads back as an empty list.
        String[] myStringArray = stringArrayList.toArray(new String[stringArrayList.size()]);
        prefs.edit().putString(key, TextUtils.join("‚‗‚", myStringArray)).apply();
    }

    public void putItemList(String key, ArrayList<BlockedItem> arrayList) {
        checkKeyNotNull(key);
        Gson gson = new Gson();
        ArrayList<String> arrayList2 = new ArrayList<>();
        for (BlockedItem item : arrayList) {
            arrayList2.add(gson.toJson(item));
        }
        putStringList(key, arrayList2);
    }


    /**
     * Both checks throw a bare NullPointerException before anything is written.
     */
    public void checkKeyNotNull(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
    }

    public void checkValueNotNull(String str) {
        if (str == null) {
            throw new NullPointerException();
        }
    }
}
