/*
 * On each draw, the entity's poster bitmap is scaled to the drawable bounds and any overflow is
 * clipped. The paint's alpha and colour filter apply to that bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Draws an SVGA animation's still into its bounds, placed by the scale type (FIT_CENTER unless
 * set otherwise).
 */
public class CardBoxDrawable extends android.graphics.drawable.Drawable {
    private final SvgaVideoEntity videoItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public CardBoxDrawable(SvgaVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap poster = videoItem.poster;
        // With no poster, nothing is drawn and the bounds stay empty.
        if (poster == null) {
            return;
        }
        Rect bounds = getBounds();
        float bw = poster.getWidth();
        float bh = poster.getHeight();
        RectF dst;
        // FIT_XY, or a poster with no size, stretches the poster over the whole bounds; this also
        // avoids dividing by zero.
        if (scaleType == ImageView.ScaleType.FIT_XY || bw <= 0 || bh <= 0) {
            dst = new RectF(bounds);
        } else {
            // CENTER_CROP takes the larger ratio so the poster covers the bounds, and every other
            // type takes the smaller so it fits inside. For a 200x100 poster in 100x100 bounds,
            // crop scales by 1.0 and fit by 0.5.
            float scale = scaleType == ImageView.ScaleType.CENTER_CROP
                    ? Math.max(bounds.width() / bw, bounds.height() / bh)
                    : Math.min(bounds.width() / bw, bounds.height() / bh);
            float w = bw * scale;
            float h = bh * scale;
            // Centres the scaled poster: with crop, the 200x100 poster at scale 1 gets left = 0 +
            // (100 - 200) / 2 = -50.
            float left = bounds.left + (bounds.width() - w) / 2f;
            float top = bounds.top + (bounds.height() - h) / 2f;
            dst = new RectF(left, top, left + w, top + h);
        }
        canvas.save();
        // The clip stops a cropped poster from drawing outside the bounds, and restore removes the
        // clip for later drawing on the canvas.
        canvas.clipRect(bounds);
        canvas.drawBitmap(poster, null, dst, paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the fitted poster can leave uncovered areas or carry alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
