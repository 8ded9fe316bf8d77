// Stand-in for the utility library (com.duapps.utils), which no registry serves.
package com.duapps.utils;

public class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
