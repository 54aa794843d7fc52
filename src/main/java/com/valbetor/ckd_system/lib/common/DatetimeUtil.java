package com.valbetor.ckd_system.lib.common;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DatetimeUtil
 */
public class DatetimeUtil
{
    /**
     * Get current datetime string([yyyyMMddHHmmss])
     *
     * @return datetime string
     */
    public static String getDateTime()
    {
        String strDateTime = "";
        // Uses the default locale and time zone, and a new formatter is made on every call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        strDateTime = sdf.format(date);
        return strDateTime;
    }

    /**
     * Get current datetime string
     * 
     * @param datetimePattern String format pattern
     *
     * @return datetime string
     */
    public static String getDateTime(String datetimePattern)
    {
        String strDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat(datetimePattern);
        Date date = new Date();
        strDateTime = sdf.format(date);
        return strDateTime;
    }

    /**
     * Get datetime string from unix time(mSec)([yyyyMMddHHmmss])
     * 
     * @param unixtime unix time(mSec)
     *
     * @return datetime string
     */
    public static String getDateTime(long unixtime)
    {
        String strDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(unixtime);
        strDateTime = sdf.format(date);
        return strDateTime;
    }

    /**
     * Get datetime string from unix time(mSec)
     * 
     * @param unixtime unix time(mSec)
     * @param datetimePattern String format pattern
     *
     * @return datetime string
     */
    public static String getDateTime(long unixtime, String datetimePattern)
    {
        String strDateTime = "";
        SimpleDateFormat sdf = new SimpleDateFormat(datetimePattern);
        Date date = new Date(unixtime);
        strDateTime = sdf.format(date);
        return strDateTime;
    }

    /**
     * Get datetime string from DatetimeField
     * 
     * @param field DatetimeField
     *
     * @return datetime string
     */
    public static String getDateTime(DATETIME_FIELD field)
    {
        String strDateTime = "";
        // Fields are cut by position from "yyyyMMddHHmmss"; for example, in 20240305143009 MONTH
        // is "03" and SECOND is "09".
        String datetime = getDateTime();
        switch (field) {
            case YEAR:
                strDateTime = datetime.substring(0, 4);
                break;
            case MONTH:
                strDateTime = datetime.substring(4, 6);
                break;
            case DATE:
                strDateTime = datetime.substring(6, 8);
                break;
            case HOUR:
                strDateTime = datetime.substring(8, 10);
                break;
            case MINUTE:
                strDateTime = datetime.substring(10, 12);
                break;
            case SECOND:
                strDateTime = datetime.substring(12, 14);
                break;
            default:
                break;
        }
        return strDateTime;
    }

    /**
     * Get date from datetime string
     * 
     * @param dateString datetime string
     * @param datetimePattern String format pattern
     *
     * @return Date
     * @throws ParseException Date parse exception
     */
    public static Date toDate(String dateString, String datetimePattern) throws ParseException
    {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(datetimePattern);
        date = sdf.parse(dateString);
        return date;
    }

    /**
     * Calculate datetime string diff
     * 
     * @param dateString1 datetime string 1
     * @param dateString2 datetime string 2
     * @param datetimePattern String format pattern
     * @param dfDate DF(differential) Date
     *
     * @return diff in units of dfDate, or -1 on parse error
     */
    public static long dateDiff(String dateString1, String dateString2, String datetimePattern, DF_DATE dfDate)
    {
        long diff = -1;
        try {
            // dateString2 is parsed first, so the result is dateString2 minus dateString1. It is
            // negative when the first date is the later one.
            long date1 = toDate(dateString2, datetimePattern).getTime();
            long date2 = toDate(dateString1, datetimePattern).getTime();
            // Integer division truncates toward zero: 90 seconds with DF_MINUTE gives 1. A real
            // diff of exactly -1 unit cannot be told apart from a parse error.
            diff = (date1 - date2) / dfDate.getId();
        } catch (ParseException ex) {
            System.err.println(ex.getMessage());
        }
        return diff;
    }

    /**
     * Update datetime string pattern
     * 
     * @param dateString datetime string
     * @param inputPattern String format pattern(Input)
     * @param outputPattern String format pattern(Output)
     *
     * @return updated string
     */
    public static String changeDateFormat(String dateString, String inputPattern, String outputPattern)
    {
        DateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        try {

            DateFormat inputFormat = new SimpleDateFormat(inputPattern);
            date = inputFormat.parse(dateString);

        } catch (ParseException e) {
            e.printStackTrace();
            // A string that does not match the input pattern is returned unchanged.
            return dateString;
        }
        return outputFormat.format(date);
    }

    /**
     * Format a date with the given pattern
     *
     * @param pattern SimpleDateFormat pattern
     * @param date date
     * @return datetime string
     */
    public static String print(String pattern, Date date)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Convert a Timestamp to Date
     * @param timestamp timestamp
     * @return date
     */
    public static Date toDate(Timestamp timestamp)
    {
        // Timestamp.getTime already includes the whole milliseconds of the nanos.
        long milliseconds = timestamp.getTime();
        return new Date(milliseconds);
    }

    /**
     * Convert a Date to Timestamp
     * @param date date
     * @return timestamp
     */
    public static Timestamp toTimestamp(Date date)
    {
        long time = date.getTime();
        return new Timestamp(time);
    }

    /**
     * Add an amount to a calendar field of the input date
     * @param date date
     * @param which Gregorian Calendar field
     * @param value amount to be added
     * @return updated date
     */
    public static Date add(Date date, int which, int value)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add rolls into larger fields, so adding 1 MONTH to Jan 31 gives the last day of
        // February.
        cal.add(which, value);
        return cal.getTime();
    }

    /**
     * Convert to millis
     *
     * @param strDate String
     * @param datetimePattern String format pattern
     * @return milliseconds, or 0 on parse error
     */
    public static long fromJulian(String strDate, String datetimePattern)
    {
        long milliseconds = 0;
        try {
            // Returns 0 on a parse error, which is the same value as the epoch.
            milliseconds = toDate(strDate, datetimePattern).getTime();
        } catch (ParseException ex) {
            System.err.println(ex.getMessage());
        }
        return milliseconds;
    }

    /**
     * DatetimeField
     */
    public enum DATETIME_FIELD {
        YEAR,
        MONTH,
        DATE,
        HOUR,
        MINUTE,
        SECOND;
    }

    /**
     * DatetimeUnit(Second, Minute, Hour, Day)
     */
    public enum DF_DATE {

        /**
         * Each id is the length of the unit in milliseconds and is used directly as the divisor in
         * dateDiff.
         */
        DF_SECOND(1000),
        DF_MINUTE(60000),
        DF_HOUR(3600000),
        DF_DAY(86400000);

        private final int id;

        DF_DATE(int id) { this.id = id; }

        public int getId() { return id; }

        public static DF_DATE fromId(int id) {
            DF_DATE[] values = DF_DATE.values();
            for (DF_DATE df_date : values) {
                if (df_date.getId() == id) return df_date;
            }
            // Returns null when no unit has that millisecond value.
            return null;
        }
    }
}
