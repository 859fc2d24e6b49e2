/*
 * Turns Date values and millisecond timestamps into display strings, and parses ISO 8601 text into
 * Date. Most formatting goes through shared static SimpleDateFormat instances with fixed patterns,
 * which use the device default time zone and locale except where a static block or a constructor
 * argument sets otherwise. formatDateToString and getRelativeString measure a date's age against
 * System.currentTimeMillis using the withinMinute, withinHour and within24Hours thresholds, giving
 * relative text for dates less than a day old and an absolute pattern otherwise. Parse and pattern
 * failures are rethrown as ParseException with offset -1, while getRelativeString and
 * formatUnixTimestamp catch failures and return a fallback.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.icu.text.RelativeDateTimeFormatter;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.format.ISODateTimeFormat;

/**
 * Utility class for parsing and formatting dates in the app.
 */
public class DateFormatter {

    /**
     * The Z is a quoted literal, not a zone field, so no offset is read from the text; the static
     * block below sets UTC so the digits are taken as UTC time.
     */
    public final static SimpleDateFormat DATE_PARSER_ISO_8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    static {
        DATE_PARSER_ISO_8601.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("MMMMMMMMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT = new SimpleDateFormat("MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_INTERNATIONAL = new SimpleDateFormat("d MMM',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_AUS = new SimpleDateFormat("d MMM yyyy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR = new SimpleDateFormat("MMM d");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_SHORT_NO_YEAR_AUS = new SimpleDateFormat("d MMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW = new SimpleDateFormat("EEE',' MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_US_STYLE = new SimpleDateFormat("EEE'.' d MMMM',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_AUS = new SimpleDateFormat("EEE d MMM yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT = new SimpleDateFormat("EEE',' MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d");
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_NO_YEAR = new SimpleDateFormat("EEE MMM d");
    public static SimpleDateFormat DATE_FORMATTER_DOW_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR = new SimpleDateFormat("EEE',' MMM d',' h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_TWO = new SimpleDateFormat("EEE MMM d',' h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DOW_TIME_SHORT_NO_YEAR_AUS = new SimpleDateFormat("EEE',' d MMM h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN = new SimpleDateFormat("EEE',' d MMM',' HH:mm");
    public static SimpleDateFormat DATE_FORMATTER_DOW_FULL_DOM_TIME_NO_YEAR_SPAIN = new SimpleDateFormat("EEEE',' d MMM',' HH:mm", Locale.getDefault());
    public static SimpleDateFormat DATE_FORMATTER_DOW_FULL_DOM_NO_YEAR_SPAIN = new SimpleDateFormat("EEEE',' d MMM", Locale.getDefault());
    /**
     * The static block fixes this formatter to the Atlantic/Canary zone, so it prints that zone's
     * local time whatever the device zone is, followed by the literal hc.
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN_LFP_TEN = new SimpleDateFormat("EEE',' d MMM',' HH:mm 'hc'"); static {
        DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_SPAIN_LFP_TEN.setTimeZone(TimeZone.getTimeZone("Atlantic/Canary"));
    }
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_NO_YEAR_SPAIN = new SimpleDateFormat("EEE',' d MMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW_FULL_NO_TIME_NO_YEAR_SPAIN = new SimpleDateFormat("EEEE d MMMM");
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_SPAIN = new SimpleDateFormat("EEE d MMMM',' yyyy");
    /**
     * Locale.US keeps the day and month names in English whatever the device locale is, and HH
     * gives a 24-hour clock.
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA = new SimpleDateFormat("EEEE',' MMM d HH':'mm", Locale.US);
    public static SimpleDateFormat DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA_SPAIN = new SimpleDateFormat("EEEE',' MMM d HH':'mm");
    public static SimpleDateFormat DATE_FORMATTER_DOW_DOM_TIME_NO_YEAR_FA_SPAIN = new SimpleDateFormat("EEEE',' MMM d HH:mm");
    public static SimpleDateFormat DATE_FORMATTER_HEADLINE_FA = new SimpleDateFormat("EEEE',' MMM d", Locale.US);
    public static SimpleDateFormat DATE_FORMATTER_NO_YEAR= new SimpleDateFormat("EEEE',' MMM d");
    public static SimpleDateFormat DATE_FORMATTER_NEWS_SPAIN = new SimpleDateFormat("MMM d',' yyyy");
    public static SimpleDateFormat DATE_FORMATTER_NUMERIC = new SimpleDateFormat("M'/'d'/'yyyy");
    public static SimpleDateFormat DATE_FORMATTER_NUMERIC_AUS = new SimpleDateFormat("d'/'M'/'yyyy");
    public static SimpleDateFormat DATE_FORMATTER_ISO_8601 = new SimpleDateFormat("yyyy'-'MM'-'dd");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY = new SimpleDateFormat("MMM d,");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY_SOCCER = new SimpleDateFormat("MMM d");
    public static SimpleDateFormat DATE_FORMATTER_GAME_OVERVIEW_CARD = new SimpleDateFormat("EEEE d'/'MM'/'yy");
    public static SimpleDateFormat DATE_FORMATTER_GAME_OVERVIEW_CARD_NO_DOW = new SimpleDateFormat("d'/'MM'/'yy");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_TIME_SEPARATED = new SimpleDateFormat("MMM d, h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_ONLY_SEPARATOR = new SimpleDateFormat("M'/'d");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_TIME = new SimpleDateFormat("MMM d - h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_DAY_YEAR_TIME = new SimpleDateFormat("MMM d, yyyy, h:mm a");
    /**
     * The z field prints the short name of the formatter's time zone, which is the device default
     * since none is set here.
     */
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME_TZ = new SimpleDateFormat("EEE M'/'d   h':'mm a z");
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_ONLY_SEPARATOR = new SimpleDateFormat("EEE M'/'d");
    public static SimpleDateFormat DATE_FORMATTER_DOW_MM_DAY_ONLY_SEPARATOR = new SimpleDateFormat("EEE MM'/'d");
    public static SimpleDateFormat DATE_FORMATTER_DOW_MM_DAY_TIME_TZ = new SimpleDateFormat("EEE MM'/'d   h':'mm a z");
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME = new SimpleDateFormat("EEEE, MMM d | h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DOW_MONTH_DAY_TIME_TWO_LINES = new SimpleDateFormat("EEEE, MMM d \n h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_MONTH_ONLY = new SimpleDateFormat("MMM");
    public static SimpleDateFormat DATE_FORMATTER_DAY_ONLY = new SimpleDateFormat("d");
    public static SimpleDateFormat DATE_FORMATTER_WEEK_TIME_ONLY = new SimpleDateFormat("EEEE h:mm a");
    public static SimpleDateFormat DATE_FORMATTER_DAY_MONTH_ONLY_SEPARATOR = new SimpleDateFormat("d'/'M");
    public static SimpleDateFormat DATE_FORMATTER_DOW_DATE_ONLY = new SimpleDateFormat("EEEE, MMMM dd");

    public static SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("h':'mm a");
    public static SimpleDateFormat TIME_FORMATTER_ES = new SimpleDateFormat("HH':'mm");
    public static SimpleDateFormat TIME_FORMATTER_FA = new SimpleDateFormat("HH':'mm", Locale.US);
    public static SimpleDateFormat TIME_FORMATTER_TZ = new SimpleDateFormat("h':'mm a z");
    /**
     * Like the Canary date formatter above, the static block pins this to Atlantic/Canary time
     * with the literal hc suffix.
     */
    public static SimpleDateFormat TIME_FORMATTER_LFP_TEN = new SimpleDateFormat("HH':'mm 'hc'"); static {
        TIME_FORMATTER_LFP_TEN.setTimeZone(TimeZone.getTimeZone("Atlantic/Canary"));
    }
    public static SimpleDateFormat DATE_FORMATTER_YEAR_MONTH_DATE_TIME = new SimpleDateFormat("yyyy'-'MM'-'dd' 'HH':'mm");
    public static SimpleDateFormat DATE_FORMATTER_SCHED_CAL_ACC = new SimpleDateFormat("EEEE',' MMMM d");;
    public static SimpleDateFormat DATE_FORMATTER_DOWN_TIME_WITH_YEAR = new SimpleDateFormat("h:mm a',' MMMM dd',' yyyy");

    /**
     * Joda's dateTimeNoMillis needs a full date, a time with seconds and an offset, with no
     * fractional seconds. Any exception Joda raises is rewrapped as a ParseException with error
     * offset -1, losing the original type.
     */
    public static Date parseIso8601(String dateString) throws ParseException {
        try {
            return ISODateTimeFormat.dateTimeNoMillis().parseDateTime(dateString).toDate();
        }
        catch(Exception ex)
        {
            throw new ParseException(ex.getMessage(), -1);
        }
    }

    /**
     * An empty or null format falls back to the given SimpleDateFormat; otherwise format uses
     * java.time DateTimeFormatter pattern syntax, not SimpleDateFormat syntax. A bad pattern or a
     * null date surfaces as a ParseException.
     */
    public static String formatDateTime(Date parsedDate, String format, SimpleDateFormat FALLBACK_FORMAT) throws ParseException {
        try {
            if(TextUtils.isEmpty(format)) {
                Log.d("FORMAT_DATE", "Date/Time - use fallback format");
                return FALLBACK_FORMAT.format(parsedDate);
            }

            // DateTimeFormatter cannot format a java.util.Date directly, so the instant is placed
            // in the device's default zone first.
            ZonedDateTime date = ZonedDateTime.ofInstant(parsedDate.toInstant(), ZoneId.systemDefault());
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
            Log.d("FORMAT_DATE", "Date/Time - format [ " + format + " ], display - [ " + date.format(formatter) + " ]");
            return date.format(formatter);
        }catch (Exception ex){
            throw new ParseException(ex.getMessage(), -1);
        }
    }

    /**
     * Uses the 12-hour h:mm a pattern, adding the zone's short name only when display_timezone is
     * true.
     */
    public static String formatTime(Date parsedDate, boolean display_timezone) throws ParseException {
        String time;
        if(display_timezone)
        {
            time=TIME_FORMATTER_TZ.format(parsedDate);
        }
        else
        {
            time=TIME_FORMATTER.format(parsedDate);
        }
        return time;
    }

    /**
     * With the day of week, the output has abbreviated day and month names; without it, the full
     * month name is used.
     */
    public static String formatDate(Date parsedDate, boolean include_day_of_week) throws ParseException {
        String date;
        if(include_day_of_week)
        {
            date= DATE_FORMATTER_DOW.format(parsedDate);
        }
        else
        {
            date= DATE_FORMATTER.format(parsedDate);
        }
        return date;

    }
    /**
     * The parameter shadows the static DATE_FORMATTER field, so the caller's formatter is the one
     * used.
     */
    public static String formatDate(Date parsedDate, SimpleDateFormat DATE_FORMATTER) throws ParseException {
        return DATE_FORMATTER.format(parsedDate);
    }

    /**
     * The parameter shadows the static TIME_FORMATTER field, so the formatter passed in decides
     * the output.
     */
    public static String formatTimeLaLiga(Date parsedDate, SimpleDateFormat TIME_FORMATTER) throws ParseException {
        String time;
        time =  TIME_FORMATTER.format(parsedDate);
        return time;
    }

    /**
     * The timestamp is milliseconds since the epoch, as Date(long) expects.
     */
    public static String formatShortDate(long timestamp) throws ParseException
    {
        Date problemDate = new Date(timestamp);
        return DATE_FORMATTER_DOW_SHORT.format(problemDate);
    }

    public static String formatNumericDate(Date parsedDate) throws ParseException
    {
        return DATE_FORMATTER_NUMERIC.format(parsedDate);
    }

    public static String formatDateMonthDayOnly(Date parsedDate) {
        return DATE_FORMATTER_MONTH_DAY_ONLY.format(parsedDate);
    }
    /**
     * Builds a new SimpleDateFormat on each call; an invalid pattern throws
     * IllegalArgumentException, which is not caught here.
     */
    public static String formatDateCustom(Date parsedDate, String format) throws ParseException{
        return  new SimpleDateFormat(format).format(parsedDate);
    }

    /**
     * diff is now minus timestamp, and the thresholds are tested from smallest to largest. A
     * timestamp 90 minutes old gives diff 5,400,000: not under 60,000, not under 3,600,000, under
     * 86,400,000, so hours = 5,400,000 / 60,000 / 60 = 1. A future timestamp gives a negative
     * diff, which passes withinMinute and shows the now string.
     */
    public static String formatDateToString(Context context, long timestamp) throws ParseException {
        Date ymDate    = new Date(timestamp);
        GregorianCalendar otherCal = new GregorianCalendar();
        otherCal.setTime(ymDate);
        long msgTimestamp = timestamp;
        long nowTimestamp = System.currentTimeMillis();
        long diff = nowTimestamp - msgTimestamp;

        if (withinMinute(diff)) {
            return context.getString(R.string.date_now);
        }
        else if(withinHour(diff)) {
            // Integer division truncates, so 59 minutes 59 seconds reports 59.
            long minutes = diff / (60 * 1000);
            return String.format(context.getString(R.string.date_min_ago), Long.toString(minutes));
        }
        else if (within24Hours(diff)) {
            long hours = (diff / (60 * 1000)) / 60;
            if (hours == 1) {
                return String.format(context.getString(R.string.date_hr_ago), Long.toString(hours));
            } else {
                return String.format(context.getString(R.string.date_hr_ago), Long.toString(hours));
            }
        }
        else {
            return DATE_FORMATTER_MONTH_SHORT.format(ymDate);
        }

    }

    /**
     * True when the date is less than 24 hours old, including any future date, since its diff is
     * negative.
     */
    public static boolean useRelativeDate(Date articleDate){
        GregorianCalendar otherCal = new GregorianCalendar();
        otherCal.setTime(articleDate);
        long msgTimestamp = articleDate.getTime();
        long nowTimestamp = System.currentTimeMillis();
        long diff = nowTimestamp - msgTimestamp;
        return within24Hours(diff);

    }


    /**
     * Dates under a day old get ICU relative text in the default locale. For example, diff 150,000
     * is not under 60,000 but is under 3,600,000, so minutes = 2, giving past-tense text such as
     * "2 minutes ago" in English. Older dates go through formatDateTime. Any exception falls back
     * to FALLBACK_FORMATTER, and only an exception there reaches the caller.
     */
    public static String getRelativeString(Date parsedDate, String pattern, SimpleDateFormat FALLBACK_FORMATTER) throws ParseException {
        try {
            if (useRelativeDate(parsedDate)){
                Log.d("FORMAT_DATE", "getRelativeString() called ");
                GregorianCalendar otherCal = new GregorianCalendar();
                otherCal.setTime(parsedDate);
                long msgTimestamp = parsedDate.getTime();
                long nowTimestamp = System.currentTimeMillis();
                long diff = nowTimestamp - msgTimestamp;

                RelativeDateTimeFormatter formatter = RelativeDateTimeFormatter.getInstance();

                if (withinMinute(diff)) {
                    return formatter.format(RelativeDateTimeFormatter.Direction.PLAIN, RelativeDateTimeFormatter.AbsoluteUnit.NOW);
                } else if (withinHour(diff)) {
                    long minutes = diff / (60 * 1000);
                    return formatter.format(minutes, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.MINUTES);
                } else {
                    // Reached only for diffs from one hour up to under a day, so truncated hours
                    // run from 1 to 23.
                    long hours = diff / (60 * 60 * 1000);
                    return formatter.format(hours, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.HOURS);
                }
            }
            else{
                return formatDateTime(parsedDate, pattern, FALLBACK_FORMATTER);
            }
        }catch (Exception ex){
            return FALLBACK_FORMATTER.format(parsedDate);
        }
    }

    /**
     * The value goes to Date(long), so it is read as milliseconds. A null Long throws on unboxing
     * inside the try, and like any other failure it returns an empty string.
     */
    public static String formatUnixTimestamp(Long unixTimestamp, DateFormat dateFormat){
        try {
            Date date = new Date(unixTimestamp);
            return dateFormat.format(date);
        }catch (Exception ex){
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * The limit is strict, so exactly 24 hours (86,400,000 ms) is not within; the product fits in
     * an int.
     */
    public static boolean within24Hours(long diff) {
        return diff < 24 * 60 * 60 * 1000;
    }

    /**
     * One hour is 3,600,000 ms; the test is strict, so exactly one hour falls to the next bracket.
     */
    private static boolean withinHour(long diff) {
        return diff < 60 * 60 * 1000;
    }

    /**
     * One minute is 60,000 ms; a negative diff from a future time also passes.
     */
    private static boolean withinMinute(long diff) {
        return diff < 60 * 1000;
    }

}
