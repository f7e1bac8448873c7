/*
 * Integration tests for the slope displacement and dry-beach actions. They cover station lists
 * with a computed height (TB, TBFB), weekly series with alarm and fault flags (TBLS, TBLSFB), the
 * range series XX, alarm release with logging, and the dry-beach geometry. Readings are timed with
 * at relative to today, so the tests hold on any run date. Station answers are JSON lists of
 * stations, each a list of sensor maps, read through list, only and onlySensor.
 */
package com.cydedex;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Slope displacement (岸坡位移) and dry beach (干滩) jobs. */
public class AnpoweiyiGantanTest extends ActionTestCase {

	/** hour:minute:05 on the day that lies daysAgo before today. */
	private Timestamp at(int daysAgo, int hour, int minute) {
		// Uses the local calendar with seconds fixed at 5 and milliseconds at 0, so the epoch
		// value matches jctime exactly. For example, at(2, 8, 0) is 08:00:05 two days before
		// today.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 5);
		c.set(Calendar.MILLISECOND, 0);
		return new Timestamp(c.getTimeInMillis());
	}

	/**
	 * Every sensor gets mark 岸坡位移. address2 holds a bar-separated pair and alarmvalue holds
	 * bar-separated thresholds.
	 */
	private void sensor(String name, String state, int zkbh, String address2, String alarmvalue) {
		insert("tab_sensor", "mark", "岸坡位移", "name", name, "state", state, "zkbh", zkbh, "address2", address2,
				"alarmvalue", alarmvalue);
	}

	/**
	 * ifview is always 1. Series output is expected to show readings with ifstart 1 as null
	 * values.
	 */
	private void reading(String name, Timestamp t, double value2, double value3, String ifbj, int ifstart) {
		insert("tab_anpoweiyi", "sensorname", name, "jctime", t, "value2", value2, "value3", value3, "ifbj", ifbj,
				"ifstart", ifstart, "ifview", 1);
	}

	private List<?> list(String action, String... params) throws Exception {
		return (List<?>) json("list", action, params);
	}

	/**
	 * Asserts the list has exactly one element and returns it as a map.
	 */
	private Map<?, ?> only(Object list) {
		assertEquals(1, ((List<?>) list).size());
		return (Map<?, ?>) ((List<?>) list).get(0);
	}

	/** The one sensor of the one station that a TB or series action answers. */
	private Map<?, ?> onlySensor(String action) throws Exception {
		// Fails unless there is exactly one station holding exactly one sensor.
		List<?> stations = list(action);
		assertEquals(1, stations.size());
		return only(stations.get(0));
	}

	/** The points of a series as "epoch ms=value". */
	private List<String> points(Map<?, ?> series) {
		List<String> out = new java.util.ArrayList<String>();
		for (Object p : (List<?>) series.get("data"))
			out.add(((Map<?, ?>) p).get("jctime") + "=" + ((Map<?, ?>) p).get("value"));
		return out;
	}

	private int count(String sql) {
		return db.queryForObject(sql, Integer.class);
	}

	/**
	 * kind is the first part of address2 plus the newest value2: 12.5 + 0.5 = 13.0, because the
	 * reading from one day ago replaces the older 0.25. notalarmvalue takes the second part of
	 * address2, and the FB sensor AP9 is left out.
	 */
	@Test
	public void tbGivesNormalStationsWithHeightPlusNewestDisplacement() throws Exception {
		login();
		sensor("AP1", "0", 1, "12.5|3", "10|20|30");
		sensor("AP9", "FB", 2, "7|1", "5");
		reading("AP1", at(2, 8, 0), 0.25, 0, "0", 0);
		reading("AP1", at(1, 8, 0), 0.5, 0, "0", 0);
		reading("AP9", at(1, 8, 0), 0.5, 0, "0", 0);
		Map<?, ?> s = onlySensor("AnpoweiyiTB");
		assertEquals("AP1", s.get("name"));
		assertEquals("12.5", s.get("address2"));
		assertEquals("3", s.get("notalarmvalue"));
		assertEquals("13.0", s.get("kind"));
	}

	/**
	 * Only the FB sensor is listed, with height 7 + 0.5 = 7.5.
	 */
	@Test
	public void tbfbGivesFbStationsOnly() throws Exception {
		login();
		sensor("AP1", "0", 1, "12.5|3", "10");
		sensor("AP9", "FB", 2, "7|1", "5");
		reading("AP9", at(1, 8, 0), 0.5, 0, "0", 0);
		Map<?, ?> s = onlySensor("AnpoweiyiTBFB");
		assertEquals("AP9", s.get("name"));
		assertEquals("7.5", s.get("kind"));
	}

	/**
	 * In each state, A and B share one zkbh and C and D the next. Only sensors whose own address2
	 * has a bar get a height: A is 12.5 + 0.5 and D is 9 + 0.5. B and C get null instead of a
	 * value from a station neighbour.
	 */
	@Test
	public void tbAndTbfbGiveHeightOnlyFromTheSensorsOwnBase() throws Exception {
		login();
		for (String state : new String[] { "0", "FB" }) {
			// FB sensors use zkbh 3 and 4 so their stations differ from the normal ones at 1 and
			// 2.
			int bh = state.equals("0") ? 1 : 3;
			sensor("A" + state, state, bh, "12.5|3", "10");
			sensor("B" + state, state, bh, "7", "10");
			sensor("C" + state, state, bh + 1, "8", "10");
			sensor("D" + state, state, bh + 1, "9|2", "10");
			for (String s : new String[] { "A", "B", "C", "D" })
				reading(s + state, at(1, 8, 0), 0.5, 0, "0", 0);
		}
		for (String[] job : new String[][] { { "AnpoweiyiTB", "0" }, { "AnpoweiyiTBFB", "FB" } }) {
			String got = "";
			for (Object station : list(job[0]))
				for (Object s : (List<?>) station)
					got += ((Map<?, ?>) s).get("name") + "=" + ((Map<?, ?>) s).get("kind") + " ";
			String st = job[1];
			assertEquals("A" + st + "=13.0 B" + st + "=null C" + st + "=null D" + st + "=9.5 ", got);
		}
	}

	/**
	 * A sensor with a null alarmvalue is still listed, with alarm1 null. B's single threshold 5
	 * becomes alarm1.
	 */
	@Test
	public void tblsAndTblsfbKeepSensorsWithoutAlarmValue() throws Exception {
		login();
		for (String state : new String[] { "0", "FB" }) {
			int bh = state.equals("0") ? 1 : 3;
			sensor("A" + state, state, bh, "12.5|3", null);
			sensor("B" + state, state, bh + 1, "7|1", "5");
		}
		for (String[] job : new String[][] { { "AnpoweiyiTBLS", "0" }, { "AnpoweiyiTBLSFB", "FB" } }) {
			String got = "";
			for (Object station : list(job[0]))
				for (Object s : (List<?>) station)
					got += ((Map<?, ?>) s).get("name") + "=" + ((Map<?, ?>) s).get("alarm1") + " ";
			assertEquals("A" + job[1] + "=null B" + job[1] + "=5 ", got);
		}
	}

	/**
	 * The reading from nine days ago lies outside the week. Two days ago has two readings, and
	 * only the later 10:37 one is kept. Three days ago has one reading with ifstart 1, so its
	 * value is null. ifbj is 1 because the newest reading is in alarm, and ifguzhang is 0 with no
	 * tab_sensorerror row.
	 */
	@Test
	public void tblsGivesLastPointOfEachDayOfTheWeekWithAlarmFlag() throws Exception {
		login();
		sensor("AP1", "0", 1, "12.5|3", "10");
		reading("AP1", at(9, 10, 0), 0, 9.9, "0", 0);
		reading("AP1", at(3, 12, 20), 0, 0.5, "0", 1);
		reading("AP1", at(2, 8, 15), 0, 1.0, "0", 0);
		reading("AP1", at(2, 10, 37), 0, 1.5, "0", 0);
		reading("AP1", at(1, 9, 41), 0, 2.5, "1", 0);
		Map<?, ?> s = onlySensor("AnpoweiyiTBLS");
		assertEquals("AP1", s.get("name"));
		assertEquals(Arrays.asList(at(3, 12, 20).getTime() + "=null", at(2, 10, 37).getTime() + "=1.5",
				at(1, 9, 41).getTime() + "=2.5"), points(s));
		assertEquals("1", s.get("ifbj"));
		assertEquals("0", s.get("ifguzhang"));
	}

	/**
	 * AP1 is left out because its state is 0. The tab_sensorerror row for AP9 with ifzhengchang 2
	 * makes ifguzhang 1.
	 */
	@Test
	public void tblsfbGivesFbSeriesWithAlarmAndFault() throws Exception {
		login();
		sensor("AP1", "0", 1, "12.5|3", "10");
		sensor("AP9", "FB", 2, "7|1", "5");
		reading("AP1", at(1, 9, 41), 0, 2.5, "0", 0);
		reading("AP9", at(1, 9, 41), 0, 0.7, "1", 0);
		insert("tab_sensorerror", "sensorname", "AP9", "ifzhengchang", 2);
		Map<?, ?> s = onlySensor("AnpoweiyiTBLSFB");
		assertEquals("AP9", s.get("name"));
		assertEquals(Arrays.asList(at(1, 9, 41).getTime() + "=0.7"), points(s));
		assertEquals("1", s.get("ifbj"));
		assertEquals("1", s.get("ifguzhang"));
	}

	@Test
	public void xxGivesWeekBeforeNewestReadingOrTheRangeAsked() throws Exception {
		login();
		reading("AP1", at(9, 10, 0), 0, 9.9, "0", 0);
		reading("AP1", at(3, 10, 37), 0, 1.5, "0", 0);
		reading("AP1", at(1, 9, 41), 0, 2.5, "0", 1);
		// firstTime and lastTime of "1" ask for the week before the newest reading, which is one
		// day ago, so the nine-day-old reading drops out. The newest reading has ifstart 1 and
		// shows null.
		Map<?, ?> week = only(list("AnpoweiyiXX", "sensorname", "AP1", "firstTime", "1", "lastTime", "1"));
		assertEquals("AP1", week.get("name"));
		assertEquals(Arrays.asList(at(3, 10, 37).getTime() + "=1.5", at(1, 9, 41).getTime() + "=null"), points(week));
		// An explicit range from ten days ago to two days ago keeps the nine- and three-day-old
		// readings and drops the newest.
		Map<?, ?> range = only(list("AnpoweiyiXX", "sensorname", "AP1", "firstTime", at(10, 0, 0).toString(),
				"lastTime", at(2, 0, 0).toString()));
		assertEquals(Arrays.asList(at(9, 10, 0).getTime() + "=9.9", at(3, 10, 37).getTime() + "=1.5"), points(range));
	}

	@Test
	public void jcanpoweiyiLogsReleaseAndClearsSensor() throws Exception {
		login();
		// Both rows start in alarm with no jcbjtime.
		reading("AP1", at(2, 8, 0), 0, 1, "1", 0);
		reading("AP1", at(1, 8, 0), 0, 1, "1", 0);
		insert("tab_alarmtype", "alarmtype", "岸坡位移");
		// The release returns flag true and writes one log row with the logged-in user dss. It
		// sets jcbjtime and clears ifbj on every AP1 row, then removes the kind because no row is
		// left in alarm.
		assertEquals(true, json("flag", "JCanpoweiyi", "sensorname", "AP1", "reason", "检修"));
		Map<String, Object> log = db.queryForMap("select * from tab_alarmlog");
		assertEquals(Arrays.asList("dss", "检修", "AP1", "岸坡位移"),
				Arrays.asList(log.get("username"), log.get("reason"), log.get("sensorname"), log.get("kind")));
		assertEquals(0, count("select count(*) from tab_anpoweiyi where ifbj='1' or jcbjtime is null"));
		assertEquals(0, count("select count(*) from tab_alarmtype"));
	}

	/**
	 * alarmvalue is split on bars into alarm1 to alarm3, and missing ones stay null: "5|6" gives
	 * 5, 6, null.
	 */
	@Test
	public void seriesCarryAlarmThresholdsSplitOnBar() throws Exception {
		login();
		sensor("AP1", "0", 1, "12.5|3", "10|20|30");
		sensor("AP2", "0", 1, "12.5|3", "5|6");
		sensor("AP3", "0", 1, "12.5|3", "7");
		List<?> station = (List<?>) list("AnpoweiyiTBLS").get(0);
		String got = "";
		for (Object s : station) {
			Map<?, ?> m = (Map<?, ?>) s;
			got += m.get("name") + ":" + m.get("alarm1") + "," + m.get("alarm2") + "," + m.get("alarm3") + " ";
		}
		assertEquals("AP1:10,20,30 AP2:5,6,null AP3:7,null,null ", got);
	}

	@Test
	public void releaseOfStarListClearsEachNamedSensor() throws Exception {
		login();
		for (String s : new String[] { "AP1", "AP2", "AP3" })
			reading(s, at(1, 8, 0), 0, 1, "1", 0);
		// "*" separates two sensor names, so AP1 and AP2 are cleared and AP3 stays in alarm.
		assertEquals(true, json("flag", "JCanpoweiyi", "sensorname", "AP1*AP2", "reason", "r"));
		assertEquals(Arrays.asList("AP3"), db.queryForList("select sensorname from tab_anpoweiyi where ifbj='1'", String.class));
	}

	/**
	 * The kind row survives the first release while AP2 is still in alarm, and goes with the
	 * second.
	 */
	@Test
	public void alarmKindStaysWhileAnotherSensorIsInAlarm() throws Exception {
		login();
		reading("AP1", at(1, 8, 0), 0, 1, "1", 0);
		reading("AP2", at(1, 8, 0), 0, 1, "1", 0);
		insert("tab_alarmtype", "alarmtype", "岸坡位移");
		call("JCanpoweiyi", "sensorname", "AP1", "reason", "r");
		assertEquals(1, count("select count(*) from tab_alarmtype"));
		call("JCanpoweiyi", "sensorname", "AP2", "reason", "r");
		assertEquals(0, count("select count(*) from tab_alarmtype"));
	}

	@Test
	public void bjgantanTbGivesIdsInAlarm() throws Exception {
		login();
		for (String[] r : new String[][] { { "1", "1" }, { "2", "0" }, { "3", "1" } })
			insert("tab_gantanweiyi", "gantanid", r[0], "jctime", at(1, 8, 0), "ifbj", r[1], "ifstart", "0", "ifview", "1");
		// BJgantanTB answers a comma-separated string of the gantanid values in alarm, here 1 and
		// 3. Order is not fixed, so the ids are compared as a set.
		String ids = (String) json("gantanid", "BJgantanTB");
		assertEquals(new HashSet<String>(Arrays.asList("1", "3")), new HashSet<String>(Arrays.asList(ids.split(","))));
	}

	@Test
	public void gantanxGivesBeachLengthAndHeightAboveWater() throws Exception {
		login();
		// Height above water is 215 - 212.9 = 2.1, the second element. Beach length is 2.1 / sin
		// 5°, about 24.09, the first element.
		List<?> r = list("Gantanx", "gaodu", "215", "shuiwei", "212.9");
		assertEquals(2.1 / Math.sin(5 * Math.PI / 180), Double.parseDouble((String) r.get(0)), 1e-9);
		assertEquals(2.1, Double.parseDouble((String) r.get(1)), 1e-9);
	}

	@Test
	public void jcgantanLogsReleaseAndClearsIds() throws Exception {
		login();
		for (String id : new String[] { "1", "2" })
			insert("tab_gantanweiyi", "gantanid", id, "jctime", at(1, 8, 0), "ifbj", "1", "ifstart", "0", "ifview", "1");
		insert("tab_alarmtype", "alarmtype", "干滩");
		// sensorname here is a comma-separated gantanid list, which the log keeps as given. The
		// log's kind is 干滩位移, while the removed tab_alarmtype row is 干滩.
		assertEquals(true, json("flag", "JCgantan", "sensorname", "1,2", "reason", "检修"));
		Map<String, Object> log = db.queryForMap("select * from tab_alarmlog");
		assertEquals(Arrays.asList("dss", "检修", "1,2", "干滩位移"),
				Arrays.asList(log.get("username"), log.get("reason"), log.get("sensorname"), log.get("kind")));
		assertEquals(0, count("select count(*) from tab_gantanweiyi where ifbj='1' or jcbjtime is null"));
		assertEquals(0, count("select count(*) from tab_alarmtype"));
	}
}
