/*
 * Glide cache key built from an identifier, a modification time and a version. updateDiskCacheKey
 * feeds all three fields into the disk-cache digest, and equals and hashCode compare the same
 * three fields. A change to any one of them therefore produces a different key.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CacheKey implements Key {

    public final long modifiedTime;

    @NonNull
    public final String identifier;

    public final int version;

    public CacheKey(@Nullable String identifier, long modifiedTime, int version) {
        // A null identifier is stored as the empty string, so equals, hashCode and getBytes never
        // see null.
        this.identifier = identifier != null ? identifier : "";
        this.modifiedTime = modifiedTime;
        this.version = version;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes 12 bytes, 8 for the long and 4 for the int, in ByteBuffer's default big-endian
        // order, before the identifier bytes.
        messageDigest.update(
                ByteBuffer.allocate(Long.BYTES + Integer.BYTES)
                        .putLong(modifiedTime)
                        .putInt(version)
                        .array());
        messageDigest.update(identifier.getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so a subclass instance never equals a
        // plain CacheKey.
        if (o == null || getClass() != o.getClass()) return false;

        CacheKey cacheKey = (CacheKey) o;

        if (modifiedTime != cacheKey.modifiedTime) return false;
        if (version != cacheKey.version) return false;
        return identifier.equals(cacheKey.identifier);
    }

    @Override
    public int hashCode() {
        int result = identifier.hashCode();
        // Folds the 64-bit time into 32 bits by XOR-ing its high half into its low half, in the
        // same way as Long.hashCode.
        result = 31 * result + (int) (modifiedTime ^ (modifiedTime >>> 32));
        result = 31 * result + version;
        return result;
    }
}
