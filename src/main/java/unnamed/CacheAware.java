package unnamed;

/**
 * Marks a type that takes part in caching.
 */
public interface CacheAware {
}
