/*
 * Bridges Glide's transform callback to an abstract overload that takes this package's BitmapPool
 * handle instead of Glide's pool.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A Glide bitmap transformation whose transform gets this package's BitmapPool.
 */
public abstract class BitmapTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public abstract Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight);

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                               @NonNull Bitmap source, int outWidth, int outHeight) {
        // Wraps Glide's pool in a new handle on each call; Glide uses the returned bitmap.
        return transform(new BitmapPool(pool), source, outWidth, outHeight);
    }
}
