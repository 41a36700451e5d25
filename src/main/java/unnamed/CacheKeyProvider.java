/*
 * Combines KeyProvider and CacheAware into one interface without adding any members.
 */
package unnamed;

public interface CacheKeyProvider extends KeyProvider, CacheAware {
}
