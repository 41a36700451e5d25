package unnamed;

/**
 * Told when the analytics agent has started.
 */
public interface InitListener {
}
