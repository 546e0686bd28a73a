/*
 * Immutable pair: name and code are set once by the constructor and only read afterwards, with no
 * null or format checks.
 */
package com.torteren.number.tracker.location.gps.model;

/**
 * A place name with its dialling code (country and ISD code, or city and STD code).
 */
public class CodeEntry {
    private String name;
    private String code;

    public CodeEntry(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
