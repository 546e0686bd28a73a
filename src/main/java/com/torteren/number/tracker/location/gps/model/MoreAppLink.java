/*
 * Plain holder for one promoted app's strings; most fields are only written here, and only name,
 * icon and url are read back.
 */
package com.torteren.number.tracker.location.gps.model;

/**
 * One promoted app in a category or in "more_apps". The store link set by setAppLink is the
 * public field url, which MoreAppLauncher opens. Category rows give "banner_image" and
 * "more_apps" rows give "banner"; both land in banner.
 */
public class MoreAppLink {
    private String id;
    private String appId;
    private String position;
    private String name;
    private String icon;
    private String star;
    private String installedRange;
    private String banner;
    /**
     * Public so callers read the link directly; there is no getter, and setAppLink is the only
     * setter that writes it.
     */
    public String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setInstalledRange(String installedRange) {
        this.installedRange = installedRange;
    }

    /**
     * Stores the link under url; there is no field named appLink.
     */
    public void setAppLink(String appLink) {
        this.url = appLink;
    }

    /**
     * Both banner setters write the same field, so whichever runs last wins if a row carries both
     * keys.
     */
    public void setBannerImage(String bannerImage) {
        this.banner = bannerImage;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
