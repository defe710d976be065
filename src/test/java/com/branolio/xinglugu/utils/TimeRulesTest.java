/*
 * Checks SPUtil.judgmentDate and CommonUtils.IsToday against times formatted relative to now.
 */
package com.branolio.xinglugu.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * The time rules that the update prompt (24 h) and the cleared banners (today) rest on.
 */
public class TimeRulesTest {
    private static String ago(long millis) {
        // Formats the moment millis before now with SPUtil's own pattern and the China locale.
        return new SimpleDateFormat(SPUtil.TIME_PATTERN, Locale.CHINA).format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void judgmentDateAtItsEdges() {
        // One second past 24 hours gives true, one minute short of them gives false.
        assertTrue(SPUtil.judgmentDate(ago(24 * 3600000L + 1000), 24));
        assertFalse(SPUtil.judgmentDate(ago(24 * 3600000L - 60000), 24));
        assertFalse(SPUtil.judgmentDate(SPUtil.getCurrentTime(), 24));
        // Empty and null times throw IllegalArgumentException instead of giving false.
        assertThrows(IllegalArgumentException.class, () -> SPUtil.judgmentDate("", 24));
        assertThrows(IllegalArgumentException.class, () -> SPUtil.judgmentDate(null, 24));
    }

    @Test
    public void isTodayOnlyForTodaysTime() {
        assertTrue(CommonUtils.IsToday(SPUtil.getCurrentTime()));
        assertFalse(CommonUtils.IsToday(ago(48 * 3600000L)));
        // Text that is no valid time, such as the word null or a thirteenth month, gives false.
        assertFalse(CommonUtils.IsToday("null"));
        assertFalse(CommonUtils.IsToday("2026-13-45"));
    }
}
