package unnamed;

/**
 * Where the analytics agent's log goes.
 */
public interface LogSink {
}
