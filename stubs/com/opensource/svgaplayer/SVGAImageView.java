// Stand-in for SVGAImageView (com.opensource.svgaplayer, a renderer, not served): shows the still
// set as its drawable and plays the animation as a timed run (FRAMES frames over DURATION_MS) that
// fires the callback's steps, then onFinished.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.SvgaPlayCallback;

public class SVGAImageView extends ImageView {
    public static final int FRAMES = 20;
    public static final long DURATION_MS = 1000;

    private SvgaPlayCallback callback;
    private ValueAnimator animator;
    private double percentage;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SvgaPlayCallback callback) {
        this.callback = callback;
    }

    // Moves to the given point of the animation, and plays on from there if asked
    public void stepToPercentage(double percentage, boolean andPlay) {
        this.percentage = Math.max(0d, Math.min(1d, percentage));
        if (callback != null) {
            callback.onStep(frameOf(this.percentage), this.percentage);
        }
        if (andPlay) {
            startAnimation();
        }
    }

    // Starts playing from the current point (from the start once it has finished)
    public void startAnimation() {
        if (isAnimating()) {
            return;
        }
        final double from = percentage >= 1d ? 0d : percentage;
        final ValueAnimator run = ValueAnimator.ofFloat((float) from, 1f);
        run.setDuration((long) (DURATION_MS * (1d - from)));
        run.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                percentage = (Float) a.getAnimatedValue();
                if (callback != null) {
                    callback.onStep(frameOf(percentage), percentage);
                }
            }
        });
        run.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == run) {
                    animator = null;
                }
                if (!cancelled && callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator = run;
        run.start();
    }

    // Stops playing where it is
    public void stopAnimation() {
        ValueAnimator run = animator;
        if (run == null) {
            return;
        }
        animator = null;
        run.cancel();
        if (callback != null) {
            callback.onPause();
        }
    }

    public boolean isAnimating() {
        return animator != null;
    }

    private static int frameOf(double percentage) {
        return (int) Math.min(FRAMES - 1, percentage * FRAMES);
    }
}
