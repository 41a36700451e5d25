package unnamed;

/**
 * Marks a type that provides a cache key.
 */
public interface KeyProvider {
}
