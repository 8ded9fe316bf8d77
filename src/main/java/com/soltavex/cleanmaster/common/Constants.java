package com.soltavex.cleanmaster.common;

public class Constants {
    /** The app's own package. */
    public static final String PACKAGE_NAME = "com.cleaner.booster.master";
}
