/*
 * Gives one API over a size text, a unit text and a label, whether they are three separate views
 * or the children of a CleanTextLayout. In the layout case the fade and shrink animations move the
 * layout as a whole, while text updates and adjustWidth touch the three TextViews. adjustWidth and
 * the size callback only work when a layout was given. Animations are built fresh on each call and
 * not kept, so a running one cannot be cancelled through this helper.
 */
package com.soltavex.cleanmaster.view.circle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a size text, its unit and a label, either three separate views or those of a
 * CleanTextLayout (then the layout fades and shrinks as one).
 */
public class CleanTextHelper {

    public interface OnSizeCheckedListener {
        void onSizeChecked(int height, int width);
    }

    private final TextView sizeText;
    private final TextView unitText;
    private final TextView cleanedText;
    /**
     * Null when built from three separate views; this decides what targets() animates.
     */
    private final CleanTextLayout layout;
    private final Context context;

    public CleanTextHelper(TextView size, TextView unit, TextView cleaned, Context context) {
        this.sizeText = size;
        this.unitText = unit;
        this.cleanedText = cleaned;
        this.layout = null;
        this.context = context;
    }

    public CleanTextHelper(CleanTextLayout layout, Context context) {
        // Reads the layout's package-private fields, so the helper writes to the same TextView
        // instances the layout shows.
        this.sizeText = layout.sizeText;
        this.unitText = layout.unitText;
        this.cleanedText = layout.labelText;
        this.layout = layout;
        this.context = context;
    }

    public void setOnSizeCheckedListener(OnSizeCheckedListener listener) {
        // Without a layout the listener is dropped without notice.
        if (layout != null) {
            layout.setOnSizeCheckedListener(listener);
        }
    }

    /**
     * Shrinks the texts when the given width no longer fits in 80% of the parent (the circle).
     */
    public void adjustWidth(int width, Context context) {
        // Returns without change when there is no layout, the parent is not a View, or the width
        // is zero or negative.
        if (layout == null || !(layout.getParent() instanceof View) || width <= 0) {
            return;
        }
        // The parent's width is 0 before it is laid out, and then nothing is shrunk.
        float max = ((View) layout.getParent()).getWidth() * 0.8f;
        if (max <= 0 || width <= max) {
            return;
        }
        // Each text keeps its own share of the size: a 300 px parent gives max 240, so a width of
        // 320 gives factor 0.75 and a 48 px text becomes 36 px. Sizes are read back from the
        // views, so calling again with the old width shrinks again.
        float factor = max / width;
        for (TextView text : texts()) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
        }
    }

    /**
     * Fades the texts in or out. A duration of 0 sets them at once; the listener may be null.
     */
    public void setTextVisible(boolean visible, long duration, Animator.AnimatorListener listener) {
        float to = visible ? 1f : 0f;
        // A zero or negative duration jumps straight to the final alpha, and the listener is not
        // called then.
        if (duration <= 0) {
            for (View view : targets()) {
                view.setAlpha(to);
            }
            return;
        }
        AnimatorSet set = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        for (View view : targets()) {
            // Starting from the current alpha lets a fade turn around from wherever an earlier one
            // stopped.
            list.add(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), to));
        }
        set.playTogether(list);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * Scales the texts down to 60% and lifts them by offset dp.
     */
    public void startShrinkAnim(long duration, int offset) {
        // Negative because lifting moves up the screen; offset is converted from dp to px, so 20
        // dp at density 2 gives -40 px.
        float dy = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offset,
                context.getResources().getDisplayMetrics());
        AnimatorSet set = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        for (View view : targets()) {
            // Scale and translation always start from 1 and 0, so a second call snaps the views
            // back before shrinking them again.
            list.add(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f));
            list.add(ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.6f));
            list.add(ObjectAnimator.ofFloat(view, "translationY", 0f, dy));
        }
        set.playTogether(list);
        set.setDuration(duration);
        set.start();
    }

    public void setCleanedText(String text) {
        cleanedText.setText(text);
    }

    public void setSizeText(String text) {
        sizeText.setText(text);
    }

    public void setUnitText(String text) {
        unitText.setText(text);
    }

    private List<TextView> texts() {
        List<TextView> list = new ArrayList<>();
        list.add(sizeText);
        list.add(unitText);
        list.add(cleanedText);
        return list;
    }

    /**
     * Returns the layout alone when there is one, so it moves as one unit; otherwise the three
     * texts.
     */
    private List<? extends View> targets() {
        if (layout != null) {
            List<View> list = new ArrayList<>();
            list.add(layout);
            return list;
        }
        return texts();
    }
}
