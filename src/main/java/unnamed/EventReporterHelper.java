package unnamed;

import java.util.Map;

/**
 * Event reporting through AdEventReporter.
 */
public class EventReporterHelper {
    private static final EventReporterHelper INSTANCE = new EventReporterHelper();

    public static EventReporterHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return AdEventReporter.getInstance().isEnabled();
    }

    public void report(Map<String, Object> params) {
        AdEventReporter.getInstance().report(params);
    }
}
