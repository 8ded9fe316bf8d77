/*
 * Static helpers that pass straight through to Toast.makeText; the caller still has to call show()
 * on the returned toast.
 */
package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.widget.Toast;

public class DXToast {

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
