/*
 * Checks the seepage-flow curve, alarm release and statistics actions against rows seeded relative
 * to the current time, after login() runs in @Before. curves() flattens curves to "name:
 * time=value" strings and windows() flattens paged windows to "[window=value] pages rows", so one
 * assertEquals compares a whole answer. Times from ago() and today() sit on whole seconds because
 * points carry jctime in epoch milliseconds, which must equal the seeded Timestamp's getTime().
 */
package com.cydedex;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** Seepage flow (bean sll): curves, alarm release and paged statistics. */
public class SeepageStatisticsTest extends ActionTestCase {

	private static final long DAY = 24L * 3600000;

	/** A time some milliseconds ago, whole seconds (the curves drop milliseconds). */
	private static Timestamp ago(long ms) {
		return new Timestamp((System.currentTimeMillis() - ms) / 1000 * 1000);
	}

	/** Today at the given hour and minute. */
	private static Timestamp today(int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return new Timestamp(c.getTimeInMillis());
	}

	private void reading(String sensor, Timestamp jctime, double value2, double value3) {
		// Every seeded reading is non-alarming and visible. value2 and value3 differ per test so
		// the expected values show which column an action plots.
		insert("tab_shenliuliang", "sensorname", sensor, "jctime", jctime, "value1", 0.0, "value2", value2,
				"value3", value3, "ifbj", "0", "ifstart", 0, "ifview", 1);
	}

	/** The curves of an answer as "name: time=value, ...". */
	private List<String> curves(Object list) {
		List<String> out = new ArrayList<String>();
		for (Object c : (List<?>) list) {
			String s = ((Map<?, ?>) c).get("name") + ":";
			for (Object p : (List<?>) ((Map<?, ?>) c).get("data"))
				s += " " + ((Map<?, ?>) p).get("jctime") + "=" + ((Map<?, ?>) p).get("value");
			out.add(s);
		}
		return out;
	}

	/** A two/four-hour answer as "[window=value, ...] pages rows". */
	private String windows(Object list) {
		List<String> rows = new ArrayList<String>();
		for (Object r : (List<?>) ((List<?>) list).get(0))
			rows.add(((Map<?, ?>) r).get("jctime") + "=" + ((Map<?, ?>) r).get("value"));
		// Element 0 holds the window rows; elements 1 and 2 hold the page and row counts.
		return rows + " " + ((List<?>) list).get(1) + " " + ((List<?>) list).get(2);
	}

	private static String fmt(String pattern, Timestamp t) {
		// Uses the default time zone. It formats both the bounds sent to the action and the
		// expected day and month labels.
		return new SimpleDateFormat(pattern).format(t);
	}

	@Before
	public void signIn() throws Exception {
		login();
	}

	@Test
	public void curveBetweenTwoTimesPlotsValue3() throws Exception {
		Timestamp t1 = ago(3 * DAY), t2 = ago(2 * DAY);
		reading("S1", ago(5 * DAY), 1, 9.0);
		reading("S1", t1, 1, 1.5);
		reading("S1", t2, 1, 2.5);
		reading("S1", ago(DAY), 1, 9.0);
		Object list = json("list", "shenliuliangXX", "sensorname", "S1",
				"firstTime", fmt("yyyy-MM-dd HH:mm:ss", ago(4 * DAY)), "lastTime", fmt("yyyy-MM-dd HH:mm:ss", t2));
		assertEquals(Arrays.asList("S1: " + t1.getTime() + "=1.5 " + t2.getTime() + "=2.5"), curves(list));
	}

	@Test
	public void curveAllOfLastWeekPlotsValue2() throws Exception {
		Timestamp t1 = ago(2 * 3600000), t2 = ago(3600000);
		reading("S1", t1, 0.5, 9.0);
		reading("S1", t2, 0.75, 9.0);
		// The All action with "1" bounds plots value2, giving 0.5 and 0.75 rather than the 9.0
		// held in value3.
		Object list = json("list", "shenliuliangXXAll", "sensorname", "S1", "firstTime", "1", "lastTime", "1");
		assertEquals(Arrays.asList("S1: " + t1.getTime() + "=0.5 " + t2.getTime() + "=0.75"), curves(list));
	}

	@Test
	public void starListGivesOneCurvePerNameInOrder() throws Exception {
		Timestamp t1 = ago(3600000), t2 = ago(2 * 3600000);
		reading("S1", t1, 1, 1.0);
		reading("S2", t2, 1, 2.0);
		// Names joined by '*' give one curve each in the order asked, so S2 comes first even
		// though its reading is older.
		Object list = json("list", "shenliuliangXX", "sensorname", "S2*S1", "firstTime", "1", "lastTime", "1");
		assertEquals(Arrays.asList("S2: " + t2.getTime() + "=2.0", "S1: " + t1.getTime() + "=1.0"), curves(list));
	}

	@Test
	public void defaultWindowIsTheWeekBeforeTheNewestReading() throws Exception {
		Timestamp newest = ago(20 * DAY), inside = ago(24 * DAY);
		reading("S1", ago(30 * DAY), 1, 7.0);
		reading("S1", inside, 1, 2.0);
		reading("S1", newest, 1, 3.0);
		// The newest reading is 20 days old, so the window runs from 27 to 20 days back. The
		// 24-day reading falls inside it and the 30-day reading outside it.
		Object list = json("list", "shenliuliangXX", "sensorname", "S1", "firstTime", "1", "lastTime", "1");
		assertEquals(Arrays.asList("S1: " + inside.getTime() + "=2.0 " + newest.getTime() + "=3.0"), curves(list));
	}

	@Test
	public void releaseLogsReasonAndClearsAlarmsOfThatSensor() throws Exception {
		insert("tab_shenliuliang", "sensorname", "S1", "jctime", ago(7200000), "value2", 1.0, "ifbj", "1");
		insert("tab_shenliuliang", "sensorname", "S1", "jctime", ago(3600000), "value2", 1.0, "ifbj", "1");
		insert("tab_shenliuliang", "sensorname", "S2", "jctime", ago(3600000), "value2", 1.0, "ifbj", "1");
		assertEquals(Boolean.TRUE, json("flag", "JCshenliuliang", "sensorname", "S1", "reason", "检修"));
		assertEquals(Arrays.asList("S1 dss 检修 渗流量"), db.queryForList(
				"select sensorname||' '||username||' '||reason||' '||kind from tab_alarmlog where jiechutime is not null", String.class));
		// Both S1 rows are cleared while S2 stays alarming; ordering by sensorname fixes the list
		// order.
		assertEquals(Arrays.asList("S1 0", "S1 0", "S2 1"), db.queryForList(
				"select sensorname||' '||ifbj from tab_shenliuliang order by sensorname", String.class));
	}

	@Test
	public void statisticsByHourOfToday() throws Exception {
		insert("tab_shenliuliang", "sensorname", "S1", "jctime", today(1, 10), "value2", 1.0, "ifstart", 0, "ifview", 1);
		insert("tab_shenliuliang", "sensorname", "S1", "jctime", today(1, 40), "value2", 2.0, "ifstart", 0, "ifview", 1);
		insert("tab_shenliuliang", "sensorname", "S1", "jctime", today(13, 10), "value2", 4.0, "ifstart", 0, "ifview", 1);
		Object list = json("list", "shujufenye", "mark", "TabShenliuliang", "sensorname", "S1", "dayAndMonth", "one",
				"currentPage", "1", "pageSize", "10");
		// Rows are grouped by hour, newest first. Hour 13 holds 4.0 from one reading, and hour 01
		// holds 1.0 + 2.0 = 3.0 from two readings. The result is one page with two groups.
		assertEquals(Arrays.asList(Arrays.asList(Arrays.asList(4.0, 1L, "13"), Arrays.asList(3.0, 2L, "01")), 1L, 2L), list);
	}

	@Test
	public void statisticsByDayOfThisMonth() throws Exception {
		Timestamp now = ago(0);
		reading("S1", now, 1.0, 0);
		reading("S1", now, 2.0, 0);
		// Forty days back always lies in an earlier month, so this reading is left out of this
		// month's day groups.
		reading("S1", ago(40 * DAY), 8.0, 0);
		Object list = json("list", "shujufenye", "mark", "TabShenliuliang", "sensorname", "S1", "dayAndMonth", "day",
				"currentPage", "1", "pageSize", "10");
		assertEquals(Arrays.asList(Arrays.asList(Arrays.asList(3.0, 2L, fmt("yyyy-MM-dd", now))), 1L, 1L), list);
	}

	@Test
	public void secondPageOfMonthsAndPageCount() throws Exception {
		Timestamp oldest = ago(80 * DAY);
		reading("S1", ago(0), 1.0, 0);
		reading("S1", ago(40 * DAY), 2.0, 0);
		reading("S1", oldest, 4.0, 0);
		// Now, 40 days back and 80 days back fall in three different months, one reading each.
		// With page size 2, page 2 holds only the oldest month, and 3 rows make 2 pages.
		Object list = json("list", "shujufenye", "mark", "TabShenliuliang", "sensorname", "S1", "dayAndMonth", "Month",
				"currentPage", "2", "pageSize", "2");
		assertEquals(Arrays.asList(Arrays.asList(Arrays.asList(4.0, 1L, fmt("yyyy-MM", oldest))), 2L, 3L), list);
		// On a second page offset and size are equal; the third page of one tells them apart.
		list = json("list", "shujufenye", "mark", "TabShenliuliang", "sensorname", "S1", "dayAndMonth", "Month",
				"currentPage", "3", "pageSize", "1");
		assertEquals(Arrays.asList(Arrays.asList(Arrays.asList(4.0, 1L, fmt("yyyy-MM", oldest))), 3L, 3L), list);
	}

	@Test
	public void twoHourWindowsSecondPage() throws Exception {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Needs h of at least 4 so every window from h-4 to h lies within today; otherwise the
		// test is skipped.
		Assume.assumeTrue(h >= 4);
		reading("S1", today(h - 1, 30), 0.5, 0);
		reading("S1", today(h - 1, 40), 1.5, 0);
		reading("S1", today(h - 3, 30), 0.25, 0);
		Object list = json("list", "shujufenyeTwoAndFour", "mark", "TabShenliuliang", "sensorname", "S1",
				"dayAndMonth", "two", "currentPage", "2", "pageSize", "1");
		// Windows come newest first: h-2~h, then h-4~h-2. Page 2 of size 1 is the older window,
		// which holds only the 0.25 reading and shows 18000.00. There are 2 pages and 2 windows.
		assertEquals("[" + (h - 4) + "点~" + (h - 2) + "点=18000.00] 2 2", windows(list));
	}

	@Test
	public void fourHourWindow() throws Exception {
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		Assume.assumeTrue(h >= 4);
		reading("S1", today(h - 1, 30), 0.5, 0);
		reading("S1", today(h - 3, 30), 1.5, 0);
		Object list = json("list", "shujufenyeTwoAndFour", "mark", "TabShenliuliang", "sensorname", "S1",
				"dayAndMonth", "four", "currentPage", "1", "pageSize", "10");
		// A single window from h-4 to h covers both readings, and one row makes one page.
		assertEquals("[" + (h - 4) + "点~" + h + "点=144000.00] 1 1", windows(list));
	}

	@Test
	public void unknownMarkAnswersNoRows() throws Exception {
		reading("S1", ago(0), 1.0, 0);
		// A mark that is not a table bean name yields no rows: null rows with zero pages and zero
		// count.
		assertEquals(Arrays.asList(null, 0L, 0L), json("list", "shujufenye", "mark", "渗流量", "sensorname", "S1",
				"dayAndMonth", "Month", "currentPage", "1", "pageSize", "10"));
		String out = call("shujufenyeTwoAndFour", "mark", "渗流量", "sensorname", "S1", "dayAndMonth", "two",
				"currentPage", "1", "pageSize", "10");
		// The two/four-hour action writes nothing at all for such a mark.
		assertEquals("", out);
	}
}
