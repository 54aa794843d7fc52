/*
 * Plain JUnit tests of the date helpers. They cover formatting, parsing, changing between
 * patterns, differences in a chosen unit, day-of-year parsing and conversion to and from
 * Timestamp.
 */
package com.valbetor.ckd_system.lib.common;

import static org.junit.Assert.assertEquals;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DatetimeUtilTest {

    @Test
    public void formatsAndParses() throws Exception {
        Date d = DatetimeUtil.toDate("2026-01-05 08:30:12", "yyyy-MM-dd HH:mm:ss");
        assertEquals("20260105083012", DatetimeUtil.getDateTime(d.getTime()));
        assertEquals("05/01/2026", DatetimeUtil.getDateTime(d.getTime(), "dd/MM/yyyy"));
        assertEquals("2026-01-05", DatetimeUtil.print("yyyy-MM-dd", d));
        assertEquals("05-01-2026", DatetimeUtil.changeDateFormat("20260105", "yyyyMMdd", "dd-MM-yyyy"));
        // Input that does not parse with the source pattern comes back unchanged.
        assertEquals("2026/01/05", DatetimeUtil.changeDateFormat("2026/01/05", "yyyyMMdd", "dd-MM-yyyy"));
        // With no arguments the current time is returned in the 14-digit compact form checked
        // above.
        assertEquals(14, DatetimeUtil.getDateTime().length());
        assertEquals(DatetimeUtil.getDateTime("yyyy"), DatetimeUtil.getDateTime(DatetimeUtil.DATETIME_FIELD.YEAR));
        assertEquals(2, DatetimeUtil.getDateTime(DatetimeUtil.DATETIME_FIELD.SECOND).length());
        assertEquals("2026-01-06", DatetimeUtil.print("yyyy-MM-dd", DatetimeUtil.add(d, Calendar.DATE, 1)));
    }

    @Test
    public void differencesJulianDatesAndTimestamps() throws Exception {
        String p = "yyyy-MM-dd HH:mm";
        assertEquals(2, DatetimeUtil.dateDiff("2026-01-05 08:00", "2026-01-07 08:00", p, DatetimeUtil.DF_DATE.DF_DAY));
        // The difference is end minus start, so an earlier end gives a negative count: an hour and
        // a half back gives -90 minutes.
        assertEquals(-90, DatetimeUtil.dateDiff("2026-01-05 09:30", "2026-01-05 08:00", p, DatetimeUtil.DF_DATE.DF_MINUTE));
        // An unparsable date gives -1 instead of throwing.
        assertEquals(-1, DatetimeUtil.dateDiff("bad", "2026-01-05 08:00", p, DatetimeUtil.DF_DATE.DF_HOUR));
        // DF_DATE ids are unit lengths in milliseconds: 3,600,000 ms is one hour.
        assertEquals(DatetimeUtil.DF_DATE.DF_HOUR, DatetimeUtil.DF_DATE.fromId(3600000));

        assertEquals(DatetimeUtil.toDate("2026001", "yyyyDDD").getTime(), DatetimeUtil.fromJulian("2026001", "yyyyDDD"));
        // An unparsable day-of-year value gives 0 instead of throwing.
        assertEquals(0, DatetimeUtil.fromJulian("x", "yyyyDDD"));

        Date d = new Date(1767600612500L);
        // The round trip through Timestamp keeps the milliseconds, including the 500 ms part.
        assertEquals(d, DatetimeUtil.toDate(DatetimeUtil.toTimestamp(d)));
        assertEquals(new Timestamp(1767600612500L), DatetimeUtil.toTimestamp(d));
    }
}
