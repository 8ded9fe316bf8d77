/*
 * Stand-in for the font library (com.dianxinos.font), which no registry serves. Maps the font
 * types to the system's Roboto families: 0 regular, 1 light, 2 thin, 3 medium.
 */
package com.dianxinos.font;

import android.graphics.Typeface;

public class FontsManager {

    public static Typeface a(int type) {
        switch (type) {
            case 1:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case 2:
                return Typeface.create("sans-serif-thin", Typeface.NORMAL);
            case 3:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            default:
                return Typeface.create("sans-serif", Typeface.NORMAL);
        }
    }
}
