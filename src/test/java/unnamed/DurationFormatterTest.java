package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The countdowns of the mystery shop and the daily benefits read this format. */
public class DurationFormatterTest {
    @Test
    public void formatsHoursMinutesSecondsWithoutWrappingAtADay() {
        assertEquals("00:00:59", DurationFormatter.formatDuration(59_999));
        assertEquals("25:01:01", DurationFormatter.formatDuration(90_061_000));
    }
}
