/*
 * Holds a contact's id, name and number as strings; it has BlockedContact's shape plus the id, and
 * no method does more than read or write one field.
 */
package com.torteren.number.tracker.location.gps.model;

/**
 * One imported phone contact row (ContactActivity), cached with Gson by PreferenceHelper.
 */
public class BlockedItem {
    private String id;
    private String name;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
