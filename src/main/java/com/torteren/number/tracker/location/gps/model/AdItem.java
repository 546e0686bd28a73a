/*
 * Plain holder for one promoted app's strings, filled and read through bean-style setters and
 * getters with no checks, so any field stays null until its setter runs. Two getters expose fields
 * under other names, and packageName can be set here but has no getter.
 */
package com.torteren.number.tracker.location.gps.model;

/**
 * One promoted app from the ad config. Gson writes lists of these to "full_ad_img", so the fields
 * are plain strings. bitmap holds the Base64 JPEG of the full-size image.
 */
public class AdItem {
    private String name;
    private String thumbImage;
    private String fullThumbImage;
    private String packageName;
    private String appLink;
    private String bitmap;

    /**
     * Reads the name field; a serializer that works on fields still sees it under the key "name".
     */
    public String getAppName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getFullThumbImage() {
        return fullThumbImage;
    }

    public void setFullThumbImage(String fullThumbImage) {
        this.fullThumbImage = fullThumbImage;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }
}
