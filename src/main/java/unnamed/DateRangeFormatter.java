/*
 * Turns millisecond timestamps into display strings using formats from DateFormatProvider. Each
 * locale method picks a newer format on API 24 and up and a legacy one below that. The "smart" and
 * range methods compare years against today's calendar: timestamps in the current year get the
 * month-and-day format without a year, others get the full year-month-day format. A non-null
 * custom SimpleDateFormat overrides all of this choice.
 */
package unnamed;

import android.os.Build;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRangeFormatter {
    
    /**
     * 创建日期范围字符串对
     * @param startDate 开始时间戳
     * @param endDate 结束时间戳
     * @return Pair<String, String> 格式化后的日期范围
     */
    public static Pair<String, String> createRangePair(@Nullable Long startDate, @Nullable Long endDate) {
        // Passing null as the format sends every non-null timestamp through the year-based choice.
        return createRangePairWithFormat(startDate, endDate, null);
    }

    public static String formatDateLocale(long timestamp, Locale locale) {
        // The year-month-day format is chosen on API 24 and up; older versions use the legacy
        // variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormatProvider.getYearMonthDayFormat(locale).format(new Date(timestamp));
        } else {
            return DateFormatProvider.getLegacyYearMonthDayFormat(locale).format(new Date(timestamp));
        }
    }

    /**
     * The output is a month-and-day string with no year, from the month-day format for the locale.
     */
    public static String formatTimeLocale(long timestamp, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormatProvider.getMonthDayFormat(locale).format(new Date(timestamp));
        } else {
            return DateFormatProvider.getLegacyMonthDayFormat(locale).format(new Date(timestamp));
        }
    }

    public static String formatDateShortLocale(long timestamp, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormatProvider.getShortDateFormat(locale).format(new Date(timestamp));
        } else {
            // Below API 24 this shares the legacy date format that formatDateTimeLocale also uses.
            return DateFormatProvider.getLegacyDateFormat(locale).format(new Date(timestamp));
        }
    }

    public static String formatDateShortDefault(long timestamp) {
        return formatDateShortLocale(timestamp, Locale.getDefault());
    }

    public static String formatDateDefault(long timestamp) {
        return formatDateLocale(timestamp, Locale.getDefault());
    }

    public static String formatDateTimeDefault(long timestamp) {
        return formatDateTimeLocale(timestamp, Locale.getDefault());
    }

    public static String formatSmart(long timestamp) {
        return formatSmartWithFormat(timestamp, null);
    }

    public static Pair<String, String> createRangePairWithFormat(@Nullable Long startTimestamp, @Nullable Long endTimestamp, @Nullable SimpleDateFormat customFormat) {
        // With both ends null, both sides of the pair are null.
        if (startTimestamp == null && endTimestamp == null) {
            return Pair.create(null, null);
        }
        // With only one end null, the other end is formatted alone by formatSmartWithFormat and
        // the missing side stays null.
        if (startTimestamp == null) {
            return Pair.create(null, formatSmartWithFormat(endTimestamp, customFormat));
        }
        if (endTimestamp == null) {
            return Pair.create(formatSmartWithFormat(startTimestamp, customFormat), null);
        }
        // The calendars are built before the custom format check, but a custom format returns
        // before they are read.
        Calendar now = DateFormatProvider.getTodayCalendar();
        Calendar startCalendar = DateFormatProvider.createCalendar();
        startCalendar.setTimeInMillis(startTimestamp);
        Calendar endCalendar = DateFormatProvider.createCalendar();
        endCalendar.setTimeInMillis(endTimestamp);
        if (customFormat != null) {
            Date start = new Date(startTimestamp);
            Date end = new Date(endTimestamp);
            return Pair.create(customFormat.format(start), customFormat.format(end));
        }
        // Only the year fields are compared. Two ends in the same year that is also today's year
        // both drop the year.
        if (startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)) {
            if (startCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                return Pair.create(formatTimeLocale(startTimestamp, Locale.getDefault()), formatTimeLocale(endTimestamp, Locale.getDefault()));
            } else {
                // For a range inside one past year, the start drops the year and the end shows it,
                // so the year appears once in the pair.
                return Pair.create(formatTimeLocale(startTimestamp, Locale.getDefault()), formatDateLocale(endTimestamp, Locale.getDefault()));
            }
        } else {
            // Ends in different years both get the full year-month-day format.
            return Pair.create(formatDateLocale(startTimestamp, Locale.getDefault()), formatDateLocale(endTimestamp, Locale.getDefault()));
        }
    }

    public static String formatSmartWithFormat(long timestamp, @Nullable SimpleDateFormat customFormat) {
        Calendar now = DateFormatProvider.getTodayCalendar();
        Calendar targetCalendar = DateFormatProvider.createCalendar();
        targetCalendar.setTimeInMillis(timestamp);
        // A custom format wins even though today's calendar was already built.
        if (customFormat != null) {
            return customFormat.format(new Date(timestamp));
        }
        // Example: a timestamp from earlier this year gives month and day, while one from last
        // year gives year, month and day.
        if (now.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR)) {
            return formatTimeDefault(timestamp);
        } else {
            return formatDateDefault(timestamp);
        }
    }

    public static String formatTimeDefault(long timestamp) {
        return formatTimeLocale(timestamp, Locale.getDefault());
    }

    public static String formatDateTimeLocale(long timestamp, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DateFormatProvider.getDateTimeFormat(locale).format(new Date(timestamp));
        } else {
            // Below API 24 this falls back to the legacy date format, the same one
            // formatDateShortLocale uses.
            return DateFormatProvider.getLegacyDateFormat(locale).format(new Date(timestamp));
        }
    }

    public static String formatDateTimeCompat(long timestamp) {
        // The flags show the year and omit the day of month, and they format in UTC instead of the
        // device time zone.
        return DateUtils.formatDateTime(null, timestamp,
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_UTC);
    }
}
