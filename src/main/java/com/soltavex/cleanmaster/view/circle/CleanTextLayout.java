/*
 * Builds its children in code: a horizontal line holding the size text at 48 sp and the unit text
 * at 18 sp, with a 14 sp label below, all white and single-line. The three TextViews are
 * package-private so CleanTextHelper can write and resize them. The listener that helper passes in
 * is told of every size change of this layout.
 */
package com.soltavex.cleanmaster.view.circle;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The texts at the circle centre: the size and its unit on one line, a label below them.
 */
public class CleanTextLayout extends LinearLayout {

    final TextView sizeText;
    final TextView unitText;
    final TextView labelText;
    private CleanTextHelper.OnSizeCheckedListener sizeListener;

    public CleanTextLayout(Context context) {
        this(context, null);
    }

    public CleanTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(HORIZONTAL);
        // Bottom gravity sets the small unit text at the foot of the large size text instead of at
        // its top.
        line.setGravity(Gravity.BOTTOM);
        sizeText = newText(context, 48);
        unitText = newText(context, 18);
        labelText = newText(context, 14);
        line.addView(sizeText);
        line.addView(unitText);
        addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(labelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newText(Context context, float sp) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setSingleLine(true);
        return text;
    }

    void setOnSizeCheckedListener(CleanTextHelper.OnSizeCheckedListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            // Height goes first and width second, the order OnSizeCheckedListener declares.
            sizeListener.onSizeChecked(h, w);
        }
    }
}
