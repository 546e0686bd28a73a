/*
 * Plain holder for one call-log row with no logic; date and timestamp describe the same moment and
 * are set separately, so whoever fills a row must keep them in step.
 */
package com.torteren.number.tracker.location.gps.model;

/**
 * One call-log row: type is "Incoming", "Outgoing", "Missed" or null, date is the formatted
 * timestamp, and timestamp is epoch milliseconds (the sort key).
 */
public class CallLogEntry {
    private String name;
    private String number;
    private String type;
    private String date;
    /**
     * A long, so epoch milliseconds beyond the int range fit; left unset it is 0, which puts such
     * a row last in a newest-first order.
     */
    private long timestamp;
    /**
     * Kept as text, so its unit and format come from whoever calls setDuration.
     */
    private String duration;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
