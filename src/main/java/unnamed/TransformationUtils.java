/*
 * Adapts Glide's rounded-corner transformation to this package's BitmapPool by handing its pool
 * field to the Glide call.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap transformations (Glide's), taking this package's BitmapPool.
 */
public final class TransformationUtils {
    public static Bitmap roundedCorners(BitmapPool pool, Bitmap source, int roundingRadius) {
        return com.bumptech.glide.load.resource.bitmap.TransformationUtils.roundedCorners(pool.pool, source, roundingRadius);
    }
}
