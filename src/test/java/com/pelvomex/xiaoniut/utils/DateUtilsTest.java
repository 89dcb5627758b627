package com.pelvomex.xiaoniut.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateUtilsTest {
	@Test
	public void formatsServerTimes() throws Exception {
		// Parsed in the local time zone, as the formatter below prints, so the round trip holds in
		// any zone.
		long ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2015-01-18 14:32:56").getTime();
		assertEquals("2015-01-18 14:32:56", DateUtils.getStringByTimestamp(String.valueOf(ms)));
		assertEquals("2015-01-18 14", DateUtils.getStringByDateYYMMDDHH("2015-01-18 14:32:56"));
		assertEquals("2015-01-18 14:00", DateUtils.getStringByDateYYMMDDHHMM("2015-01-18 14"));
		assertEquals("01-18", DateUtils.getStringByDateMMDD("2015-01-18 14:32"));
	}

	@Test
	public void countsDownToTheClosingTime() {
		// Across a month end: 23:59:30 to 00:01:00 is 90 s, returned as 90000 ms.
		assertEquals(90000, DateUtils.dateDiff("2015-01-31 23:59:30", "2015-02-01 00:01:00"));
		// 90061 s = 86400 (1 day) + 3661 (01:01:01).
		assertEquals("1天01:01:01", DateUtils.getClosingTime(90061));
		assertEquals("00:00:59", DateUtils.getClosingTime(59));
	}
}
