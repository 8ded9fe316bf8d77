// Stand-in for the scene library (com.duapps.scene), which no registry serves.
package com.duapps.scene;

import android.content.Context;

/**
 * Holds the application context for the result-page code; the app calls init at start.
 */
public class DuSceneLibrary {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
