// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served): an ImageView that zooms with
// a pinch (1x to 3x), moves with a drag while zoomed, returns to fit on a double tap; a tap still
// reaches its OnClickListener.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // A drag stops as soon as it is released, because there is no fling here, and the image
        // can be dragged past its edges. PhotoView flings and keeps the image within its bounds.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale <= 1f) {
                    return false;
                }
                startZoom();
                zoomMatrix.postTranslate(-dx, -dy);
                setImageMatrix(zoomMatrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            // A double tap here only returns the image to fit. In PhotoView a double tap steps the
            // zoom up to the medium scale, then to the maximum, then back to fit.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }
        });
    }

    // Switches to a matrix that starts from the image's fitted placement
    private void startZoom() {
        if (getScaleType() != ScaleType.MATRIX) {
            baseMatrix.set(getImageMatrix());
            zoomMatrix.set(baseMatrix);
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void zoom(float factor, float focusX, float focusY) {
        startZoom();
        scale *= factor;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        if (scale <= 1f) {
            scale = 1f;
            zoomMatrix.set(baseMatrix);
        }
        setImageMatrix(zoomMatrix);
    }

    private void resetZoom() {
        if (getScaleType() == ScaleType.MATRIX) {
            scale = 1f;
            zoomMatrix.set(baseMatrix);
            setImageMatrix(zoomMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
