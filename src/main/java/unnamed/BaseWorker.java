package unnamed;

/**
 * A job a TaskEngine runs every getIntervalMillis() while isEnabled().
 */
public abstract class BaseWorker {
    public final TaskEngine engine;

    public BaseWorker(TaskEngine engine) {
        this.engine = engine;
    }

    public abstract long getIntervalMillis();

    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract long[] getTimeWindows();

    /** Does one run; true when the run is done. */
    public abstract boolean checkAndReport();
}
