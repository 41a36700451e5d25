package unnamed;

/**
 * Told of the analytics agent's sessions.
 */
public interface SessionListener {
}
