package unnamed;

/**
 * Runs BaseWorkers at their intervals.
 */
public interface TaskEngine {
}
