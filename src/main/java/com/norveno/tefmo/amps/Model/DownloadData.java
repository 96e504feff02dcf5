/*
 * Plain holder with a settable name and a date that starts as an empty string and has no setter,
 * so getDate never returns null.
 */
package com.norveno.tefmo.amps.Model;

/**
 * One row of the download lists: a name and a date.
 */
public class DownloadData {

    private String name;
    private String date = "";

    public DownloadData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }
}
