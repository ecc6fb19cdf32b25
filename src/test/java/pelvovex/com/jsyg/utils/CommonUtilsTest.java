package pelvovex.com.jsyg.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The time labels: today and yesterday end at local midnight. */
public class CommonUtilsTest {

    @Test
    public void todayAndYesterdayFollowLocalMidnight() {
        TimeZone saved = TimeZone.getDefault();
        long day = 24 * 3_600_000L;
        long now = System.currentTimeMillis();
        long utc = now % day;
        // a zone 12 h from UTC, so that local and UTC midnight are 12 h apart
        long local = (utc + day / 2) % day;
        TimeZone.setDefault(TimeZone.getTimeZone(local > utc ? "GMT+12:00" : "GMT-12:00"));
        try {
            // a time between the two midnights: today only if local midnight came first
            long time = now - (Math.min(utc, local) + day / 4);
            String expected = new SimpleDateFormat(local > utc ? "今天 HH:mm" : "昨天 HH:mm").format(new Date(time));
            assertEquals(expected, CommonUtils.getTimeDetailDiscript(time));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
