/*
 * TextView that sets the typeface from FontsManager when it is built.
 */
package com.soltavex.boost.memorybooster.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.soltavex.unlockcleaner.util.FontsManager;

/**
 * TextView in the light Roboto face.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor preview, which then shows the default face.
        if (!isInEditMode()) {
            setTypeface(FontsManager.getTypeface(context, 1));
        }
    }
}
