package com.my.app.ui.anim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations shared by the screens.
 */
public class AnimHolder {

    /**
     * Looping idle float: the view bobs up and down a few pixels.
     */
    public static void animate(View view) {
        float dy = 8 * view.getResources().getDisplayMetrics().density;
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, -dy / 2, dy / 2);
        animation.setDuration(800);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Same looping idle animation as animate.
     */
    public static void startAnimation(View view) {
        animate(view);
    }

    /**
     * Looping scale pulse between from and to, around the view's centre.
     */
    public static void pulse(View view, float from, float to) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Moves the view by the given deltas (TranslateAnimation argument order) and keeps it at
     * the end position.
     */
    public static void translate(View view, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
