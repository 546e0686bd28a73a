/*
 * Plain holder for one category: its title and the MoreAppLink rows shown under it, with id and
 * active only settable.
 */
package com.torteren.number.tracker.location.gps.model;

import java.util.ArrayList;

/**
 * One app-centre category ("app_center" or "home" entry); its name is the tab title.
 */
public class AppCenter {
    private String id;
    private String name;
    private String active;
    private ArrayList<MoreAppLink> subCategories;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setSubCategories runs.
     */
    public ArrayList<MoreAppLink> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<MoreAppLink> subCategories) {
        this.subCategories = subCategories;
    }
}
