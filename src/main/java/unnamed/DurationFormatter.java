package unnamed;

public class DurationFormatter {
    
    /**
     * Formats a duration from milliseconds to HH:MM:SS format
     * @param millis Duration in milliseconds
     * @return Formatted duration string in HH:MM:SS format
     */
    public static String formatDuration(long millis) {
        // Milliseconds are truncated to whole seconds. Hours do not wrap at 24: 90061000 ms gives
        // "25:01:01".
        int totalSeconds = (int) (millis / 1000);
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
