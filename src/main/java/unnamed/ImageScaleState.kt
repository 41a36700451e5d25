/*
 * Computes the scale and translation that place a drawable inside a view for a given
 * ImageView.ScaleType. configure compares the drawable and view aspect ratios to pick which axis
 * sets a uniform scale, then leaves results in public fields for callers to read. widthLimited
 * records whether the view width set that scale.
 */
package unnamed

import android.widget.ImageView.ScaleType
import kotlin.math.max

class ImageScaleState {
    var translateX: Float = 0f
    var translateY: Float = 0f
    var scaleX: Float = 1f
    var scaleY: Float = 1f
    var scale: Float = 1f
    var widthLimited: Boolean = false

    fun configure(
        viewWidth: Float, viewHeight: Float,
        drawableWidth: Float, drawableHeight: Float, scaleType: ScaleType
    ) {
        // A zero dimension would divide by zero, so the call returns and keeps the earlier state.
        if (viewWidth == 0f || viewHeight == 0f || drawableWidth == 0f || drawableHeight == 0f) return

        reset()

        // Offsets that centre the drawable at natural size; negative when it is larger than the
        // view.
        val dx = (viewWidth - drawableWidth) / 2
        val dy = (viewHeight - drawableHeight) / 2
        val drawableAspectRatio = drawableWidth / drawableHeight
        val viewAspectRatio = viewWidth / viewHeight
        val yScale = viewHeight / drawableHeight
        val xScale = viewWidth / drawableWidth

        when (scaleType) {
            // Crop uses the larger ratio so the view is covered. For example, with a 100x200 view
            // and a 200x100 drawable, the aspect ratios are 2 > 0.5, so scale = yScale = 2 and
            // translateX = (100 - 400) / 2 = -150.
            ScaleType.CENTER_CROP ->
                if (drawableAspectRatio > viewAspectRatio) {
                    scale = yScale
                    widthLimited = false
                    scaleX = yScale
                    scaleY = yScale
                    translateX = (viewWidth - drawableWidth * yScale) / 2
                } else {
                    scale = xScale
                    widthLimited = true
                    scaleX = xScale
                    scaleY = xScale
                    translateY = (viewHeight - drawableHeight * xScale) / 2
                }
            // Drawables smaller than the view in both axes stay unscaled and centred; otherwise
            // this matches FIT_CENTER.
            ScaleType.CENTER_INSIDE ->
                if (drawableWidth < viewWidth && drawableHeight < viewHeight) {
                    translateX = dx
                    translateY = dy
                } else if (drawableAspectRatio > viewAspectRatio) {
                    // Aspect ratio is higher than view
                    scale = xScale
                    widthLimited = true
                    scaleX = xScale
                    scaleY = xScale
                    translateY = (viewHeight - drawableHeight * xScale) / 2
                } else {
                    scale = yScale
                    widthLimited = false
                    scaleX = yScale
                    scaleY = yScale
                    translateX = (viewWidth - drawableWidth * yScale) / 2
                }
            // Fit uses the smaller ratio so everything shows. With the example above, scale = 0.5
            // and translateY = (200 - 50) / 2 = 75.
            ScaleType.FIT_CENTER ->
                if (drawableAspectRatio > viewAspectRatio) {
                    scale = xScale
                    widthLimited = true
                    scaleX = xScale
                    scaleY = xScale
                    translateY = (viewHeight - drawableHeight * xScale) / 2
                } else {
                    scale = yScale
                    widthLimited = false
                    scaleX = yScale
                    scaleY = yScale
                    translateX = (viewWidth - drawableWidth * yScale) / 2
                }
            // Same scale as FIT_CENTER without translation, so the drawable sits top-left.
            ScaleType.FIT_START ->
                if (drawableAspectRatio > viewAspectRatio) {
                    scale = xScale
                    widthLimited = true
                    scaleX = xScale
                    scaleY = xScale
                } else {
                    scale = yScale
                    widthLimited = false
                    scaleX = yScale
                    scaleY = yScale
                }
            // All leftover space goes before the drawable, pushing it to the bottom or right.
            ScaleType.FIT_END ->
                if (drawableAspectRatio > viewAspectRatio) {
                    scale = xScale
                    widthLimited = true
                    scaleX = xScale
                    scaleY = xScale
                    translateY = viewHeight - drawableHeight * xScale
                } else {
                    scale = yScale
                    widthLimited = false
                    scaleX = yScale
                    scaleY = yScale
                    translateX = viewWidth - drawableWidth * yScale
                }
            // Axes scale independently; scale reports the larger ratio.
            ScaleType.FIT_XY -> {
                scale = max(xScale, yScale)
                widthLimited = xScale > yScale
                scaleX = xScale
                scaleY = yScale
            }
            ScaleType.CENTER -> {
                translateX = dx
                translateY = dy
            }
            else -> {
                // The remaining type, MATRIX, matches the view width without translation.
                scale = xScale
                widthLimited = true
                scaleX = xScale
                scaleY = xScale
            }
        }
    }

    /**
     * configure calls this first so results from different scale types never mix.
     */
    fun reset() {
        translateX = 0f
        translateY = 0f
        scaleX = 1f
        scaleY = 1f
        scale = 1f
        widthLimited = false
    }
}
