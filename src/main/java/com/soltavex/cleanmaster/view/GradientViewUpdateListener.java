/*
 * On each animation frame, passes the animated float to gradientView.evaluate between its start
 * and end values, stores the result as currentValue and posts a redraw. gradientView must be set
 * before the animation starts.
 */
package com.soltavex.cleanmaster.view;

import com.nineoldandroids.animation.ValueAnimator;

class GradientViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    GradientView gradientView;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        gradientView.currentValue = gradientView.evaluate(gradientView.startValue, gradientView.endValue, value);
        gradientView.postInvalidate();
    }
}
