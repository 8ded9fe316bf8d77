/*
 * An image that shows the on or off drawable for a checked flag kept in the view itself. The flag
 * changes only through setChecked and nothing here flips it on a click, so callers set it
 * themselves; it starts unchecked with the off image.
 */
package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cleaner.booster.master.R;

/**
 * On/off switch image.
 */
public class DXToggleButton extends ImageView {
    private boolean checked;

    public DXToggleButton(Context context) {
        this(context, null);
    }

    public DXToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.dx_toggle_off);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setImageResource(checked ? R.drawable.dx_toggle_on : R.drawable.dx_toggle_off);
    }

    public boolean isToggleChecked() {
        return checked;
    }
}
