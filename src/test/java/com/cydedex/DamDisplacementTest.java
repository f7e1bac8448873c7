/*
 * Integration tests for the curve (XX) and alarm-release (JC) actions of five dam deformation and
 * settlement tables. Each curve test inserts readings a few hours before now, asks for the default
 * week, and checks which column is plotted and how it is formatted. Each release test runs the
 * shared release helper with that table's alarm kind. Timestamps are whole seconds, so their epoch
 * millis compare exactly with the returned jctime.
 */
package com.cydedex;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** History curves and alarm releases of dam deformation, settlement and displacement sensors. */
public class DamDisplacementTest extends ActionTestCase {

	private static Timestamp hoursAgo(int h) {
		// Integer division drops the milliseconds, e.g. 12345 becomes 12000, then h hours are
		// subtracted using a long literal.
		return new Timestamp(System.currentTimeMillis() / 1000 * 1000 - h * 3600000L);
	}

	/** Runs a curve action for the week before the newest reading; answers the points of its only curve. */
	private List<?> points(String action, String sensorname) throws Exception {
		// firstTime and lastTime of "1" ask for the week before the newest reading.
		List<?> list = (List<?>) json("list", action, "sensorname", sensorname, "firstTime", "1", "lastTime", "1");
		assertEquals(1, list.size());
		Map<?, ?> curve = (Map<?, ?>) list.get(0);
		assertEquals(sensorname, curve.get("name"));
		return (List<?>) curve.get("data");
	}

	private static Map<?, ?> point(List<?> data, int i) {
		return (Map<?, ?>) data.get(i);
	}

	/** Releases A's alarm, then B's: the kind stays open until no row of it is left in alarm. */
	private void release(String action, String table, String kind, Object alarm, Object clear) throws Exception {
		// alarm and clear are only compared through toString, so callers pass whichever of string
		// or integer the table's ifbj takes.
		for (String name : new String[] { "A", "B" })
			insert(table, "sensorname", name, "jctime", hoursAgo(1), "ifbj", alarm);
		insert("tab_alarmtype", "alarmtype", kind);
		login();
		assertEquals(Boolean.TRUE, json("flag", action, "sensorname", "A", "reason", "checked"));
		// Only A is cleared and stamped with jcbjtime, while B keeps its alarm.
		assertEquals(clear.toString(), db.queryForObject("select ifbj from " + table + " where sensorname='A'", String.class));
		assertEquals(alarm.toString(), db.queryForObject("select ifbj from " + table + " where sensorname='B'", String.class));
		assertNotNull(db.queryForObject("select jcbjtime from " + table + " where sensorname='A'", Timestamp.class));
		Map<String, Object> log = db.queryForMap("select * from tab_alarmlog");
		assertEquals("dss", log.get("username"));
		assertEquals("checked", log.get("reason"));
		assertEquals("A", log.get("sensorname"));
		assertEquals(kind, log.get("kind"));
		// The kind row stays while B is still in alarm.
		assertEquals(1, db.queryForInt("select count(*) from tab_alarmtype"));
		assertEquals(Boolean.TRUE, json("flag", action, "sensorname", "B", "reason", "checked"));
		// Releasing B leaves no row in alarm, so the kind row is removed.
		assertEquals(0, db.queryForInt("select count(*) from tab_alarmtype"));
	}

	/**
	 * The azimuth change is plotted as an absolute value, so -0.35 shows as 0.35. The second
	 * reading has ifstart 1 and carries a null value.
	 */
	@Test
	public void batibianxingXXDrawsAzimuthChange() throws Exception {
		Timestamp t = hoursAgo(2);
		insert("tab_batineibubianxing", "sensorname", "C1", "jctime", t, "fangweibianhualiang", -0.35,
				"qingjiaobianhualiang", 0.8, "ifstart", "0", "ifview", "1", "ifbj", "0");
		insert("tab_batineibubianxing", "sensorname", "C1", "jctime", hoursAgo(1), "fangweibianhualiang", 0.5,
				"qingjiaobianhualiang", 0.9, "ifstart", "1", "ifview", "1", "ifbj", "0");
		login();
		List<?> data = points("batibianxingXX", "C1");
		assertEquals(2, data.size());
		// jctime comes back as the epoch-millis string of the inserted timestamp.
		assertEquals(t.getTime() + "", point(data, 0).get("jctime"));
		assertEquals("0.35", point(data, 0).get("value"));
		assertNull(point(data, 1).get("value"));
	}

	/**
	 * The All variant plots the inclination change, also as an absolute value: -0.8 shows as 0.8.
	 */
	@Test
	public void batibianxingXXAllDrawsInclinationChange() throws Exception {
		insert("tab_batineibubianxing", "sensorname", "C1", "jctime", hoursAgo(2), "fangweibianhualiang", 0.35,
				"qingjiaobianhualiang", -0.8, "ifstart", "0", "ifview", "1", "ifbj", "0");
		login();
		List<?> data = points("batibianxingXXAll", "C1");
		assertEquals(1, data.size());
		assertEquals("0.8", point(data, 0).get("value"));
	}

	@Test
	public void batidibiaochenjiangXXDrawsValue3() throws Exception {
		Timestamp t = hoursAgo(2);
		insert("tab_batidibiaochenjiang", "sensorname", "S1", "jctime", t, "value1", 1.0, "value3", 4.5,
				"ifstart", 0, "ifview", 1, "ifbj", 0);
		login();
		List<?> data = points("batidibiaochenjiangXX", "S1");
		assertEquals(1, data.size());
		assertEquals(t.getTime() + "", point(data, 0).get("jctime"));
		assertEquals("4.5", point(data, 0).get("value"));
	}

	/**
	 * value holds disx and value1 holds disy, with the sign kept.
	 */
	@Test
	public void batidibiaoweiyiXXDrawsXAndY() throws Exception {
		insert("tab_batidibiaoweiyi", "sensorname", "W1", "jctime", hoursAgo(2), "disx", 1.5, "disy", -2.5,
				"disz", 3.5, "ifstart", 0, "ifview", 1, "ifbj", 0);
		login();
		List<?> data = points("batidibiaoweiyiXX", "W1");
		assertEquals(1, data.size());
		assertEquals("1.5", point(data, 0).get("value"));
		assertEquals("-2.5", point(data, 0).get("value1"));
	}

	@Test
	public void neibuchenjiangXXDrawsValue3() throws Exception {
		insert("tab_neibuchenjiang", "sensorname", "N1", "jctime", hoursAgo(2), "value3", 7.25,
				"ifstart", 0, "ifview", 1, "ifbj", "0");
		login();
		List<?> data = points("neibuchenjiangXX", "N1");
		assertEquals(1, data.size());
		assertEquals("7.25", point(data, 0).get("value"));
	}

	/**
	 * The negative value3 keeps its sign, unlike the azimuth and inclination curves.
	 */
	@Test
	public void shuipingweiyiXXDrawsValue3() throws Exception {
		insert("tab_shuipingweiyi", "sensorname", "H1", "jctime", hoursAgo(2), "value3", -1.75,
				"ifstart", 0, "ifview", 1, "ifbj", "0");
		login();
		List<?> data = points("shuipingweiyiXX", "H1");
		assertEquals(1, data.size());
		assertEquals("-1.75", point(data, 0).get("value"));
	}

	@Test
	public void JCbatibianxingReleasesSensorsThenKind() throws Exception {
		// This table takes ifbj as text, so the flags are passed as strings.
		release("JCbatibianxing", "tab_batineibubianxing", "坝体内部测斜", "1", "0");
	}

	@Test
	public void JCbatidibiaochenjiangReleasesSensorsThenKind() throws Exception {
		// This table takes ifbj as a number, so the flags are passed as integers.
		release("JCbatidibiaochenjiang", "tab_batidibiaochenjiang", "坝体表面竖向位移", 1, 0);
	}

	@Test
	public void JCbatidibiaoweiyiReleasesSensorsThenKind() throws Exception {
		release("JCbatidibiaoweiyi", "tab_batidibiaoweiyi", "坝体地表位移", 1, 0);
	}

	@Test
	public void JCneibuchenjiangReleasesSensorsThenKind() throws Exception {
		release("JCneibuchenjiang", "tab_neibuchenjiang", "坝体内部沉降", "1", "0");
	}

	@Test
	public void JCshuipingweiyiReleasesSensorsThenKind() throws Exception {
		release("JCshuipingweiyi", "tab_shuipingweiyi", "坝体内部水平位移", "1", "0");
	}
}
