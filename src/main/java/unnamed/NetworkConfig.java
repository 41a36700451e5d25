package unnamed;

/**
 * Network settings of the analytics agent.
 */
public interface NetworkConfig {
}
