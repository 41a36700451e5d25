package unnamed;

/**
 * A cache key, as Glide's Key: its CHARSET and updateDiskCacheKey come from there.
 */
public interface Key extends com.bumptech.glide.load.Key {
}
