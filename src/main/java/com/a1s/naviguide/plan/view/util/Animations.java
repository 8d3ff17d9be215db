/*
 * Provides small animations driven by a progress value. A caller passes raw progress to update,
 * which runs it through the interpolator and then hands the result to applyProgress.
 * ResizeAnimation and AlphaTween interpolate linearly between start and end values and apply the
 * result to a View. FadeAnimation instead watches for progress crossing a threshold and starts a
 * short alpha animation when it does.
 */
package com.a1s.naviguide.plan.view.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.dortavia.utils.DimensionUtils;

public class Animations {
    /**
     * With a 10, b 20 and t 0.25 the result is 10 + 10 * 0.25 = 12.5; t outside 0 to 1 goes past
     * the end points.
     */
    private static float lerp(float a, float b, float t) {
        return a + ((b - a) * t);
    }

    public interface Tweenable {
        void update(float a);
    }

    public abstract static class BaseAnimation implements Tweenable {
        protected Interpolator interpolator;

        public BaseAnimation(Interpolator i) {
            this.interpolator = i;
        }

        @Override
        public void update(float a) {
            applyProgress(interpolator.getInterpolation(a));
        }

        public abstract void applyProgress(float a);
    }

    public static class ResizeAnimation extends BaseAnimation {
        private View view;
        private ViewGroup.LayoutParams layoutParams;
        private float fromWidth;
        private float toWidth;
        private float fromHeight;
        private float toHeight;

        public ResizeAnimation(View v, float fromWidth, float toWidth, float fromHeight, float toHeight, Interpolator interpolator) {
            super(interpolator);
            this.view = v;
            // The layout params are taken once here, and the same object is changed and set again
            // on each step.
            this.layoutParams = view.getLayoutParams();
            this.fromWidth = fromWidth;
            this.toWidth = toWidth;
            this.fromHeight = fromHeight;
            this.toHeight = toHeight;
        }

        @Override
        public void applyProgress(float a) {
            float width = Animations.lerp(fromWidth, toWidth, a);
            float height = Animations.lerp(fromHeight, toHeight, a);
            // A negative interpolated size leaves that dimension as it is, so passing -1 for both
            // ends keeps it unchanged; other sizes are in dp and are converted to pixels.
            if (width >= 0) {
                layoutParams.width = DimensionUtils.dpToPx(width);
            }
            if (height >= 0) {
                layoutParams.height = DimensionUtils.dpToPx(height);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    public static class AlphaTween extends BaseAnimation {
        protected View view;
        protected float fromAlpha;
        protected float toAlpha;

        public AlphaTween(View view, float fromAlpha, float toAlpha, Interpolator interpolator) {
            super(interpolator);
            this.view = view;
            this.fromAlpha = fromAlpha;
            this.toAlpha = toAlpha;
        }

        @Override
        public void applyProgress(float a) {
            // The interpolated progress goes directly into lerp, so an interpolator that
            // overshoots also overshoots the alpha.
            view.setAlpha(lerp(fromAlpha, toAlpha, a));
        }
    }

    public static class FadeAnimation extends BaseAnimation {
        /**
         * visible starts false, so a first progress below the threshold does nothing and a first
         * progress at or above it fades the view in.
         */
        private boolean visible;
        /**
         * Stays null until the first fade to an alpha of 0, so fading in before that leaves
         * clickability alone.
         */
        private Boolean wasClickable;
        protected View view;
        protected float hiddenAlpha;
        protected float shownAlpha;
        private float threshold;

        public FadeAnimation(View view, float hiddenAlpha, float shownAlpha, float threshold, Interpolator interpolator) {
            super(interpolator);
            this.view = view;
            this.hiddenAlpha = hiddenAlpha;
            this.shownAlpha = shownAlpha;
            this.threshold = threshold;
        }

        @Override
        public void applyProgress(float a) {
            boolean prev = visible;
            // Progress equal to the threshold counts as visible; only a change of side starts a
            // 200 ms fade, so steady progress on one side starts nothing.
            this.visible = a >= threshold;
            if (prev != visible) {
                if (visible) {
                    fadeTo(view, shownAlpha, 200);
                } else {
                    fadeTo(view, hiddenAlpha, 200);
                }
            }
        }

        private void fadeTo(View button, float alpha, long duration) {
            button.animate()
                    .alpha(alpha)
                    .setDuration(duration)
                    .start();

            // Only an alpha of exactly 0 disables clicks, and it remembers whether the view was
            // clickable. Any other alpha restores that earlier state, once one was remembered.
            if (alpha == 0) {
                wasClickable = button.isClickable();
                button.setClickable(false);
            } else if (wasClickable != null) {
                button.setClickable(wasClickable);
            }
        }
    }
}
