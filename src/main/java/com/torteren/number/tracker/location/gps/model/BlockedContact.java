/*
 * Name and number pair with no logic; name may stay null, as for an entry saved with only a
 * number, and each field reads back as stored.
 */
package com.torteren.number.tracker.location.gps.model;

/**
 * One block-list entry. PreferenceHelper stores each one as a Gson JSON element.
 */
public class BlockedContact {
    private String name;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
