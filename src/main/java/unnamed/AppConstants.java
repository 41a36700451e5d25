package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared constants.
 */
public class AppConstants {
    /** Day pattern for the per-day keys of AppPreferences. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
}
