package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builds request options that cache on disk and bound the decoded image: maxSize is the largest
 * bitmap in bytes (4 bytes a pixel), so larger images are decoded smaller.
 */
public class CacheOptionsBuilder {
    private long maxSize;

    public CacheOptionsBuilder maxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RequestOptions build() {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (maxSize > 0) {
            int side = (int) Math.sqrt(maxSize / 4.0);
            options = options.downsample(DownsampleStrategy.AT_MOST).override(side);
        }
        return options;
    }
}
