/*
 * Draws finger strokes over the view and tracks how much of its area they have covered.
 * onTouchEvent extends one Path for drawing and, through markLine and mark, flags the grid cells
 * the stroke crosses. touched, touchedCount and lastX/lastY are shared across strokes and never
 * reset, so coverage keeps growing for the life of the view. On each finger lift, isFinished
 * compares the count of flagged cells with the threshold before the listener is told.
 */
package com.my.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawing area laid over the card box: the finger leaves a stroke, and once the strokes have
 * covered enough of the area the listener's onFinish is called (again on every later stroke).
 */
public class GraffitiView extends View {

    /**
     * The area is split into GRID x GRID cells; a cell counts once a stroke passes through it.
     */
    private static final int GRID = 10;
    /**
     * Share of the GRID*GRID cells that must be flagged: 100 * 0.25 gives 25 cells.
     */
    private static final float FINISH_RATIO = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Row-major flags, one per cell, so each cell is counted at most once in touchedCount.
     */
    private final boolean[] touched = new boolean[GRID * GRID];
    private int touchedCount;
    /**
     * Last point passed to mark, which is where markLine starts its next segment; it is updated
     * even when the view has no size yet.
     */
    private float lastX;
    private float lastY;
    private Listener listener;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFD54F"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Converts 12 density-independent pixels to pixels; at density 3 the stroke is 36 px wide.
        paint.setStrokeWidth(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The whole path is redrawn each time, since it holds every stroke since the view was
        // created.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke starts a separate subpath, so it is not joined by a line to the end
                // of the previous stroke.
                path.moveTo(x, y);
                mark(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                markLine(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                markLine(x, y);
                if (isFinished() && listener != null) {
                    listener.onFinish();
                }
                break;
            default:
                break;
        }
        // Requests a redraw after every event so the stroke follows the finger.
        invalidate();
        // Claiming the event keeps the MOVE and UP events of the same gesture coming to this view.
        return true;
    }

    /**
     * Marks the cells along the segment from the last point, so fast strokes count fully.
     */
    private void markLine(float x, float y) {
        // Sample spacing is half a cell on the shorter side; for 400x300 px that is 300/20 = 15
        // px. The floor of 1 keeps the spacing positive while the view is still 0x0.
        float step = Math.max(1f, Math.min(getWidth(), getHeight()) / (GRID * 2f));
        float dx = x - lastX;
        float dy = y - lastY;
        // A 60 px move with a 15 px spacing gives 4 samples at 15, 30, 45 and 60 px; a move
        // shorter than the spacing gives 0, and the loop never divides.
        int steps = (int) (Math.sqrt(dx * dx + dy * dy) / step);
        float fromX = lastX;
        float fromY = lastY;
        for (int i = 1; i <= steps; i++) {
            mark(fromX + dx * i / steps, fromY + dy * i / steps);
        }
        // Marks the end point itself and stores it as the start of the next segment.
        mark(x, y);
    }

    private void mark(float x, float y) {
        lastX = x;
        lastY = y;
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Scales the position to a cell index; at x = 250 in a 400 px wide view, 2500 / 400 =
        // 6.25, which truncates to column 6.
        int col = (int) (x * GRID / width);
        int row = (int) (y * GRID / height);
        // Points outside the view, reachable while the finger is dragged off it, are dropped.
        if (col < 0 || col >= GRID || row < 0 || row >= GRID) {
            return;
        }
        int index = row * GRID + col;
        if (!touched[index]) {
            touched[index] = true;
            touchedCount++;
        }
    }

    private boolean isFinished() {
        return touchedCount >= GRID * GRID * FINISH_RATIO;
    }

    public interface Listener {
        void onFinish();
    }
}
