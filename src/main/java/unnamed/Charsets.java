package unnamed;

import java.nio.charset.Charset;

/**
 * The charset of cache key bytes (Glide's).
 */
public final class Charsets {
    public static final Charset CHARSET = com.bumptech.glide.load.Key.CHARSET;
}
