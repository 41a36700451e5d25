/*
 * Draws a prize wheel and animates it to a chosen sector. The number of sectors is the length of
 * the longer of the text and bitmap lists. onDraw paints the sectors turned by the shared rotation
 * field, and startRotate drives that field through a ValueAnimator, redrawing the view on each
 * frame. Only a spin that finishes without being cancelled reports its index to the listener. The
 * pointer is drawn outside the rotation, so it stays fixed at the top.
 */
package com.my.app.ui.activity.turntable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel: one sector per item (text i and bitmap i; a null bitmap draws none), sector 0
 * centred under the pointer at the top. startRotate spins several turns and stops with the given
 * sector at the top, then tells the listener.
 */
public class LuckyPlateView extends View {

    /**
     * Sector fill colours; index 2 is used only for the last sector when the count is odd.
     */
    private static final int[] SECTOR_COLORS = {Color.parseColor("#FFF4D6"), Color.parseColor("#FFD98E"), Color.parseColor("#FFE9B8")};

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF bitmapRect = new RectF();

    /**
     * The list is held by reference, so changes the caller makes show up on the next draw, and a
     * longer list adds sectors.
     */
    private List<String> itemTextStrList = new ArrayList<>();
    private List<Bitmap> itemBitmapList = new ArrayList<>();
    private OnRotatingStopListener onRotatingStopListener;
    /**
     * Current wheel angle in degrees, applied clockwise by canvas.rotate; it only grows from spin
     * to spin and is never wrapped, so the code reads it modulo 360.
     */
    private float rotation;
    /**
     * The running spin is kept so that a new spin or detaching the view can cancel it.
     */
    private ValueAnimator animator;

    public LuckyPlateView(Context context) {
        this(context, null);
    }

    public LuckyPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#9D4A06"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12 sp to pixels through scaledDensity, so the labels follow the user's font
        // scale.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        pointerPaint.setColor(Color.parseColor("#E53935"));
    }

    public void setItemTextStrList(List<String> itemTextStrList) {
        this.itemTextStrList = itemTextStrList;
        invalidate();
    }

    public void setItemBitmapList(List<Bitmap> itemBitmapList) {
        this.itemBitmapList = itemBitmapList;
        invalidate();
    }

    public void setOnRotatingStopListener(OnRotatingStopListener onRotatingStopListener) {
        this.onRotatingStopListener = onRotatingStopListener;
    }

    private int getItemCount() {
        // Sectors beyond the end of the shorter list are simply drawn without text or without an
        // image.
        return Math.max(itemTextStrList.size(), itemBitmapList.size());
    }

    /**
     * Spins and stops with sector index under the pointer. A spin already running is replaced.
     */
    public void startRotate(final int index) {
        int count = getItemCount();
        // With no sectors there is no angle to stop on, so nothing animates and the listener is
        // not called.
        if (count == 0) {
            return;
        }
        if (animator != null) {
            // Cancelling marks the old spin as cancelled, so it never reports. rotation stays
            // where the old spin stopped, and the new spin starts from there.
            animator.cancel();
        }
        float sweep = 360f / count;
        // start is the angle within the current turn; subtracting it below moves back to a
        // whole-turn boundary.
        float start = rotation % 360;
        // Sector k is centred k*sweep clockwise of the top, so turning the wheel by 360 - k*sweep
        // brings it under the pointer. The outer modulo maps k = 0 to 0 rather than 360. Example
        // with 6 sectors and index 2: sweep is 60, and target is (360 - 120) % 360 = 240.
        float target = (360 - (index % count) * sweep) % 360;
        // Adds five full turns to the last whole-turn boundary, so the wheel always moves forward.
        // Example: rotation 430 gives start 70, and target 240 then gives end 360 + 1800 + 240 =
        // 2400, which is 240 modulo 360.
        float end = rotation - start + 360 * 5 + target;
        animator = ValueAnimator.ofFloat(rotation, end);
        // The spin lasts four seconds and slows down into its stop.
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator reaches the picture only through this field, because onDraw reads
                // rotation.
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animator gets its own listener instance, so a cancelled spin's flag cannot
            // silence the next spin.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so this flag is what stops a replaced
                // or detached spin from reporting.
                if (!cancelled && onRotatingStopListener != null) {
                    // Reports index exactly as passed in, not index % count.
                    onRotatingStopListener.onRotatingStop(index);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops frame updates on a view that is no longer attached, and the cancelled spin
            // does not call the listener.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        // The wheel is sized to the smaller padded dimension, so it stays round in a view that is
        // not square.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (count == 0 || size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f;
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / count;

        canvas.save();
        // Everything drawn before the matching restore turns with the wheel.
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < count; i++) {
            // Canvas arc angles start at three o'clock and grow clockwise, so -90 is the top, and
            // subtracting sweep / 2 centres sector 0 there. With 4 sectors, sector 0 spans -135 to
            // -45.
            float startAngle = -90 - sweep / 2 + i * sweep;
            // Alternating colours; with an odd count the last sector takes a third one.
            sectorPaint.setColor(SECTOR_COLORS[count % 2 == 1 && i == count - 1 && i > 0 ? 2 : i % 2]);
            canvas.drawArc(rect, startAngle, sweep, true, sectorPaint);

            // Text and image of sector i are drawn upright along its centre line.
            canvas.save();
            // Turning by i*sweep puts sector i's centre line at the top, so the text and image can
            // use fixed offsets above the centre.
            canvas.rotate(i * sweep, cx, cy);
            if (i < itemTextStrList.size() && itemTextStrList.get(i) != null) {
                // The text baseline sits 0.75 radius above the centre and is centred horizontally
                // by Align.CENTER.
                canvas.drawText(itemTextStrList.get(i), cx, cy - radius * 0.75f, textPaint);
            }
            if (i < itemBitmapList.size() && itemBitmapList.get(i) != null) {
                // The image is a square 0.3 radius wide whose top is 0.65 radius above the centre.
                // With radius 100 it spans 65 to 35 above the centre, just inside the text at 75.
                float half = radius * 0.15f;
                float top = cy - radius * 0.65f;
                bitmapRect.set(cx - half, top, cx + half, top + half * 2);
                // A null source rect draws the whole bitmap scaled to fit bitmapRect.
                canvas.drawBitmap(itemBitmapList.get(i), null, bitmapRect, null);
            }
            canvas.restore();
        }
        canvas.restore();

        // Fixed pointer at the top.
        float pointer = radius * 0.1f;
        // The pointer is a downward triangle with its base on the rim and its tip 0.1 radius
        // inward; it is drawn after the restore, so it does not turn.
        Path path = new Path();
        path.moveTo(cx - pointer / 2, cy - radius);
        path.lineTo(cx + pointer / 2, cy - radius);
        path.lineTo(cx, cy - radius + pointer);
        path.close();
        canvas.drawPath(path, pointerPaint);
    }

    public interface OnRotatingStopListener {
        void onRotatingStop(int index);
    }
}
