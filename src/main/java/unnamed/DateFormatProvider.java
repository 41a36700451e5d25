/*
 * Builds locale date formats. The ICU methods build them from skeletons or styles, and the legacy
 * ones turn the same skeletons into the locale's best pattern for SimpleDateFormat. The calendar
 * helpers give a calendar in the default zone.
 */
package unnamed;

import android.annotation.TargetApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Locale date formats and calendars for DateRangeFormatter: ICU formats from API 24, java.text
 * formats below.
 */
public final class DateFormatProvider {

    /**
     * TargetApi only quiets lint; callers must check that the SDK is 24 or higher, since
     * android.icu classes are absent below it.
     */
    @TargetApi(24)
    public static android.icu.text.DateFormat getYearMonthDayFormat(Locale locale) {
        // Skeleton yMMMd means year, abbreviated month and day, arranged in the order the locale
        // requires.
        return android.icu.text.DateFormat.getInstanceForSkeleton("yMMMd", locale);
    }

    @TargetApi(24)
    public static android.icu.text.DateFormat getMonthDayFormat(Locale locale) {
        return android.icu.text.DateFormat.getInstanceForSkeleton("MMMd", locale);
    }

    @TargetApi(24)
    public static android.icu.text.DateFormat getShortDateFormat(Locale locale) {
        return android.icu.text.DateFormat.getDateInstance(android.icu.text.DateFormat.SHORT, locale);
    }

    @TargetApi(24)
    public static android.icu.text.DateFormat getDateTimeFormat(Locale locale) {
        // Medium date style combined with a short time style.
        return android.icu.text.DateFormat.getDateTimeInstance(
                android.icu.text.DateFormat.MEDIUM, android.icu.text.DateFormat.SHORT, locale);
    }

    public static DateFormat getLegacyYearMonthDayFormat(Locale locale) {
        // getBestDateTimePattern turns the skeleton into this locale's pattern, matching the ICU
        // skeleton method on older systems.
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "yMMMd"), locale);
    }

    public static DateFormat getLegacyMonthDayFormat(Locale locale) {
        return new SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(locale, "MMMd"), locale);
    }

    public static DateFormat getLegacyDateFormat(Locale locale) {
        // Short style, the counterpart of getShortDateFormat for systems without ICU.
        return DateFormat.getDateInstance(DateFormat.SHORT, locale);
    }

    /** Now, in the default time zone. */
    public static Calendar getTodayCalendar() {
        Calendar calendar = createCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }

    public static Calendar createCalendar() {
        // Uses the default time zone and locale.
        return Calendar.getInstance();
    }
}
