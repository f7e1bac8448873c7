/*
 * Exercises the seepage history actions and the sensor pickers against seeded rows. Before each
 * test, A and B are stored under one mark with states "0" and "FB", and C under another mark. Each
 * sensor gets readings in both history tables, with the second table's values 10 higher, and then
 * the user logs in. page() calls an action and reduces its answer to [value1 list, page count, row
 * count], which expect() builds for comparison.
 */
package com.cydedex;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** History tables of seepage readings and the sensor pickers. */
public class HistoryTest extends ActionTestCase {

	@Before
	public void rows() throws Exception {
		insert("tab_sensor", "mark", "渗流量", "name", "A", "state", "0");
		insert("tab_sensor", "mark", "渗流量", "name", "B", "state", "FB");
		insert("tab_sensor", "mark", "库水位", "name", "C", "state", "0");
		// Runs twice: i = 0 fills tab_shenliuliang and i = 10 fills tab_shenliuliang1. A's first
		// reading is therefore 1.5 in one table and 11.5 in the other, so each value shows which
		// table it came from.
		for (int i = 0; i <= 10; i += 10) {
			String table = i == 0 ? "tab_shenliuliang" : "tab_shenliuliang1";
			reading(table, "A", "2026-03-01 10:00:00", i + 1.5);
			reading(table, "A", "2026-03-02 10:00:00", i + 2.5);
			reading(table, "B", "2026-03-01 11:00:00", i + 3.5);
			reading(table, "C", "2026-03-01 12:00:00", i + 4.5);
		}
		login();
	}

	private void reading(String table, String name, String time, double value) {
		insert(table, "sensorname", name, "jctime", Timestamp.valueOf(time), "value1", value);
	}

	/** Runs a history action with the three fields and answers [values of the page, pages, count]. */
	private List<Object> page(String action, String state, String name, String from, String to, int page, int size)
			throws Exception {
		List<?> list = (List<?>) json("list", action, "mark", "渗流量", "state", state, "sensorname", name,
				"kaishitime", from, "jieshutime", to, "currentPage", "" + page, "pageSize", "" + size);
		List<Object> values = new ArrayList<Object>();
		// Element 0 of the answer holds the page rows; elements 1 and 2 hold the page and row
		// counts.
		for (Object row : (List<?>) list.get(0))
			values.add(((Map<?, ?>) row).get("value1"));
		List<Object> out = new ArrayList<Object>();
		out.add(values);
		out.add(((Number) list.get(1)).intValue());
		out.add(((Number) list.get(2)).intValue());
		return out;
	}

	private static List<Object> expect(Object values, int pages, int count) {
		List<Object> out = new ArrayList<Object>();
		out.add(values);
		out.add(pages);
		out.add(count);
		return out;
	}

	@Test
	public void historyPagesTheSensorsOfTheState() throws Exception {
		// Only A, the sensor with state "0", is listed, newest first. The expected count of 3 also
		// covers B's reading under the same mark.
		assertEquals(expect(asList(2.5, 1.5), 1, 3), page("ShenliuliangHistory", "0", "", "", "", 1, 10));
	}

	@Test
	public void historyFBShowsOnlyFBSensors() throws Exception {
		assertEquals(expect(asList(3.5), 1, 3), page("ShenliuliangHistoryFB", null, "", "", "", 1, 10));
	}

	@Test
	public void history1PagesTheSecondTable() throws Exception {
		// The second table holds 12.5 and 11.5 for A, newest first. With page size 1, page 2 is
		// 11.5, and three rows give three pages.
		assertEquals(expect(asList(11.5), 3, 3), page("ShenliuliangHistory1", "0", "", "", "", 2, 1));
	}

	@Test
	public void history1FBReadsTheSecondTable() throws Exception {
		assertEquals(expect(asList(13.5), 1, 3), page("ShenliuliangHistory1FB", null, "", "", "", 1, 10));
	}

	@Test
	public void whereClauseFromNameAndTimeRange() throws Exception {
		assertEquals(expect(asList(2.5, 1.5), 1, 2), page("ShenliuliangHistory", "0", "A", "", "", 1, 10));
		String from = "2026-03-01 00:00:00", to = "2026-03-01 23:59:59";
		// The day range keeps A's 10:00 and B's 11:00 readings, so the count is 2 while only A's
		// 1.5 is listed.
		assertEquals(expect(asList(1.5), 1, 2), page("ShenliuliangHistory", "0", "", from, to, 1, 10));
		// B's only reading is at 11:00, after the upper bound, so nothing matches and both counts
		// are 0.
		assertEquals(expect(asList(), 0, 0), page("ShenliuliangHistory", "0", "B", from, "2026-03-01 10:59:59", 1, 10));
	}

	@Test
	public void whereClauseWithOneBoundAQuotedNameOrNoFields() throws Exception {
		// A lower bound given as a date without a time still excludes the readings of 2026-03-01,
		// leaving A's 2.5.
		assertEquals(expect(asList(2.5), 1, 1), page("ShenliuliangHistory", "0", "", "2026-03-02", "", 1, 10));
		assertEquals(expect(asList(1.5), 1, 2), page("ShenliuliangHistory", "0", "", "", "2026-03-01 23:59:59", 1, 10));
		insert("tab_sensor", "mark", "渗流量", "name", "D'1", "state", "0");
		reading("tab_shenliuliang", "D'1", "2026-03-03 10:00:00", 6.5);
		// The apostrophe in D'1 must reach the filter intact for its single reading to be found.
		assertEquals(expect(asList(6.5), 1, 1), page("ShenliuliangHistory", "0", "D'1", "", "", 1, 10));
		List<?> list = (List<?>) json("list", "ShenliuliangHistory", "mark", "渗流量", "state", "0", "currentPage", "1",
				"pageSize", "10");
		// With no name or time fields, the count covers A's two readings, B's one and D'1's one: 4
		// rows.
		assertEquals(4, ((Number) list.get(2)).intValue());
	}

	@Test
	public void markPickersListSensorsOfTheMark() throws Exception {
		assertEquals(asList("A"), names(json("list", "SelectMarkOption", "mark", "渗流量", "state", "0")));
		// Without a state, the picker lists both sensors of the mark. C belongs to another mark
		// and never appears.
		assertEquals(asList("A", "B"), names(json("list", "SelectMarkOptionx", "mark", "渗流量")));
	}

	/**
	 * Boxes varargs into a List<Object>, so asList() with no arguments is an empty list that
	 * compares equal to an empty answer.
	 */
	private static List<Object> asList(Object... values) {
		return java.util.Arrays.asList(values);
	}

	private static List<Object> names(Object list) {
		List<Object> out = new ArrayList<Object>();
		for (Object s : (List<?>) list)
			out.add(((Map<?, ?>) s).get("name"));
		return out;
	}
}
