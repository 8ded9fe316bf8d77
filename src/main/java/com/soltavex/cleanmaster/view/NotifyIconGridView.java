/*
 * Shows up to fifteen app icons in a three-row, five-column grid taken from an inflated layout,
 * then animates them. setIcons fills the first icons and hides them with zero alpha. startScaleIn
 * reveals them one by one and calls the show-end listener as each one finishes. startRowAnimations
 * fades whole rows out, starting from the last row. The icon list is gathered in onFinishInflate,
 * which runs either during XML inflation or from the one-argument constructor, and setIcons and
 * the animations need it filled first.
 */
package com.soltavex.cleanmaster.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cleaner.booster.master.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.soltavex.unlockcleaner.clean.ProcessItem;

import java.util.ArrayList;
import java.util.List;

public class NotifyIconGridView extends LinearLayout {

    private final int iconStepDelay = 60;
    private final int rowCount = 3;
    private final int columnCount = 5;
    private final int rowDelay = 300;
    private final int scaleDuration = 250;
    private final int fadeDuration = 250;
    /**
     * Number of icons set by setIcons, at most rowCount * columnCount.
     */
    private int totalIconNum;
    private List<ImageView> iconViews;
    /**
     * Time from the first icon's start to the last icon's end, as computed in setIcons.
     */
    private int totalAnimDuration;
    private IconShowEndListener showEndListener;

    public NotifyIconGridView(Context context) {
        super(context);
        initViews();
        // Not inflated from XML, so the icons are collected here.
        onFinishInflate();
    }

    public NotifyIconGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setShowEndListener(IconShowEndListener listener) {
        this.showEndListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Returns early when nothing was inflated; otherwise child 0 must be the table, each of
        // its children a row and each row child an ImageView, or the casts fail.
        if (getChildCount() == 0) {
            return;
        }
        ViewGroup table = (ViewGroup) getChildAt(0);
        for (int row = 0; row < table.getChildCount(); row++) {
            ViewGroup rowView = (ViewGroup) table.getChildAt(row);
            for (int column = 0; column < rowView.getChildCount(); column++) {
                ImageView iconView = (ImageView) rowView.getChildAt(column);
                iconViews.add(iconView);
            }
        }
    }

    private void initViews() {
        iconViews = new ArrayList<>();
        inflate(getContext(), R.layout.notify_icon_grid_view_layout, this);
    }

    public void setIcons(List<ProcessItem> list) {
        // Caps the count at the fifteen grid cells; the remaining icon views keep whatever they
        // showed before.
        totalIconNum = list.size() > 15 ? 15 : list.size();
        // With 15 icons this is 60 * 14 + 250 + 250 = 1340 ms; an empty list gives 440.
        totalAnimDuration = iconStepDelay * (totalIconNum - 1) + scaleDuration + fadeDuration;
        for (int i = 0; i < totalIconNum; i++) {
            ImageView imageView = iconViews.get(i);
            imageView.setImageDrawable(list.get(i).icon);
            ViewHelper.setAlpha(imageView, 0);
        }
    }

    public int getIconScaleOutAnimTotalDuration() {
        return totalAnimDuration;
    }

    public int getTotalIconNum() {
        return totalIconNum;
    }

    public void startScaleIn() {
        // Posting runs the scheduling loop on the UI thread after the current message is handled.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < totalIconNum; i++) {
                    final ImageView imageView = iconViews.get(i);
                    // Icon i starts 1000 + 60 * i ms later, so the fifteenth icon begins at 1840
                    // ms.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView == null) {
                                return;
                            }
                            animateScaleIn(imageView);
                        }
                    }, iconStepDelay * i + 1000);
                }
            }
        });
    }

    public void startRowAnimations() {
        post(new Runnable() {
            @Override
            public void run() {
                // Rows run from last to first: row 2 starts at 0 ms, row 1 at 300 and row 0 at
                // 600.
                for (int i = rowCount - 1; i >= 0; i--) {
                    final int row = i;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateRow(row);
                        }
                    }, ((rowCount - i - 1) * rowDelay));
                }

            }
        });
    }

    private void animateRow(int row) {
        for (int i = 0; i < columnCount; i++) {
            // Row-major index, so row 1, column 2 is icon 7. Every column is animated whatever
            // totalIconNum is, so the list must hold all fifteen views.
            ImageView imageView = iconViews.get(row * columnCount + i);
            animateFadeOut(imageView, i);
        }
    }

    private void animateScaleIn(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
                0.2f, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
                0.2f, 1.1f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires once for each icon that scales in, not once for the whole grid.
                if (showEndListener != null) {
                    showEndListener.onShowEnd();
                }
            }
        });
        // Alpha goes back to 1 just before scaling, so the icon appears at 0.2 scale, overshoots
        // to 1.1 and settles at 1.0 within 500 ms.
        ViewHelper.setAlpha(view, 1);
        animatorSet.start();
    }

    private void animateFadeOut(View view, int i) {
        // Even columns tilt -10 degrees and odd ones +10 degrees, while the icon fades out and
        // drops 20 pixels over 400 ms.
        float rotation = i % 2 == 0 ? -10 : 10;
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .playTogether(ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f),
                        ObjectAnimator.ofFloat(view, "rotation", 0.0f, rotation),
                        ObjectAnimator.ofFloat(view, "translationY", 0.0f, 20.0f));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    public ArrayList<Point> getImaveViewPos() {
        int[] position = new int[2];
        ArrayList<Point> poList = new ArrayList<>();
        // Reports the on-screen center of every icon view, whether set or not; widths and
        // positions only mean something after layout.
        for (ImageView imageView : iconViews) {
            imageView.getLocationOnScreen(position);
            Point p = new Point();
            p.x = position[0] + imageView.getWidth()/2;
            p.y = position[1] + imageView.getHeight()/2;
            poList.add(p);
        }
        return poList;
    }

    public interface IconShowEndListener {
        void onShowEnd();
    }
}
