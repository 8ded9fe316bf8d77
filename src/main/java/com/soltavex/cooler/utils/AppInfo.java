package com.soltavex.cooler.utils;

/**
 * An installed app as the cooler lists it.
 */
public class AppInfo {
    public String pkgName;
    private String label;

    public AppInfo(String pkgName, String label) {
        this.pkgName = pkgName;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
