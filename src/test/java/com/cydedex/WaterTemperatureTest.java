/*
 * Each test logs in, seeds readings dated a number of minutes before now, calls one action and
 * checks its answer. Curve actions must return one curve named after the sensor, with jctime in
 * epoch milliseconds and the plotted column as text. Release actions must answer true, write one
 * alarm-log row, clear ifbj and remove the alarm-type row. Temperature tests link a station, a
 * sensor whose notalarmvalue names that station, and readings whose sensorname is the station.
 */
package com.cydedex;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Rainfall, phreatic line, reservoir level and temperature jobs. */
public class WaterTemperatureTest extends ActionTestCase {

	/** A reading time some minutes before now, in whole seconds. */
	private static Timestamp ago(long minutes) {
		// Truncating to whole seconds lets getTime() match the returned jctime. For example,
		// ago(75) lies 4,500,000 ms back before truncation.
		return new Timestamp((System.currentTimeMillis() - minutes * 60000) / 1000 * 1000);
	}

	private static String text(Timestamp t) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(t);
	}

	private Map<?, ?> only(Object list) {
		// Fails unless the answer holds exactly one element.
		assertEquals(1, ((List<?>) list).size());
		return (Map<?, ?>) ((List<?>) list).get(0);
	}

	private List<?> data(Map<?, ?> curve) {
		return (List<?>) curve.get("data");
	}

	private Map<?, ?> point(Map<?, ?> curve, int i) {
		return (Map<?, ?>) data(curve).get(i);
	}

	private void reading(String table, String sensor, Timestamp t, String ifbj, String column, double v) {
		// ifbj is passed as text, "1" for alarming and "0" otherwise. column chooses which value
		// field receives v.
		insert(table, "sensorname", sensor, "jctime", t, "ifbj", ifbj, column, v, "ifstart", 0, "ifview", 1);
	}

	private int alarming(String table) {
		// Counts the rows of the given table whose ifbj is still '1'.
		return db.queryForObject("select count(*) from " + table + " where ifbj='1'", Integer.class);
	}

	private void assertReleased(String kind, String sensor) {
		// queryForMap requires exactly one row, so a missing or second log entry also fails the
		// check.
		Map<String, Object> log = db.queryForMap("select * from tab_alarmlog");
		// login() signs in as dss, and every release in this class passes the reason "test".
		assertEquals("dss", log.get("username"));
		assertEquals("test", log.get("reason"));
		assertEquals(sensor, log.get("sensorname"));
		assertEquals(kind, log.get("kind"));
	}

	@Test
	public void jiangyuliangXXGivesValue3OfLastWeek() throws Exception {
		login();
		Timestamp t = ago(75);
		reading("tab_jiangyuliang", "Y1", t, "0", "value3", 2.5);
		// The nine-day-old reading lies outside the window that the "1" bounds select, so only one
		// point is expected.
		reading("tab_jiangyuliang", "Y1", ago(9 * 24 * 60), "0", "value3", 9);
		Map<?, ?> curve = only(json("list", "jiangyuliangXX", "sensorname", "Y1", "firstTime", "1", "lastTime", "1"));
		assertEquals("Y1", curve.get("name"));
		assertEquals(1, data(curve).size());
		assertEquals(t.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("2.5", point(curve, 0).get("value"));
	}

	@Test
	public void jiangyuliangXXAllGivesValue2BetweenTimes() throws Exception {
		login();
		Timestamp t = ago(75);
		insert("tab_jiangyuliang", "sensorname", "Y1", "jctime", t, "ifbj", "0", "value2", 1.5, "value3", 7.0,
				"ifstart", 0, "ifview", 1);
		// The window runs from 120 minutes back to now and holds the 75-minute reading. The curve
		// shows value2 1.5, not value3 7.0.
		Map<?, ?> curve = only(json("list", "jiangyuliangXXAll", "sensorname", "Y1", "firstTime", text(ago(120)),
				"lastTime", text(ago(0))));
		assertEquals(t.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("1.5", point(curve, 0).get("value"));
	}

	@Test
	public void JCjiangyuliangReleasesAlarm() throws Exception {
		login();
		reading("tab_jiangyuliang", "Y1", ago(5), "1", "value3", 30);
		// After the only alarming reading is released, the alarm-type row is expected to be
		// removed.
		insert("tab_alarmtype", "alarmtype", "雨量计");
		assertEquals(Boolean.TRUE, json("flag", "JCjiangyuliang", "sensorname", "Y1", "reason", "test"));
		assertReleased("降雨量", "Y1");
		assertEquals(0, alarming("tab_jiangyuliang"));
		assertEquals(0, (int) db.queryForObject("select count(*) from tab_alarmtype", Integer.class));
	}

	@Test
	public void jinrunxianXXGivesValue3() throws Exception {
		login();
		Timestamp t = ago(75);
		reading("tab_jinrunxian", "J1", t, "0", "value3", 12.25);
		Map<?, ?> curve = only(json("list", "jinrunxianXX", "sensorname", "J1", "firstTime", "1", "lastTime", "1"));
		assertEquals(t.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("12.25", point(curve, 0).get("value"));
	}

	@Test
	public void JCjinrunxianReleasesAlarm() throws Exception {
		login();
		reading("tab_jinrunxian", "J1", ago(5), "1", "value3", 30);
		insert("tab_alarmtype", "alarmtype", "浸润线");
		assertEquals(Boolean.TRUE, json("flag", "JCjinrunxian", "sensorname", "J1", "reason", "test"));
		assertReleased("浸润线", "J1");
		assertEquals(0, alarming("tab_jinrunxian"));
		assertEquals(0, (int) db.queryForObject("select count(*) from tab_alarmtype", Integer.class));
	}

	@Test
	public void kushuiweiXXGivesValue2() throws Exception {
		login();
		Timestamp t = ago(75);
		// The reservoir-level curve plots value2, while the rainfall and phreatic-line curves here
		// plot value3.
		reading("tab_kushuiwei", "K1", t, "0", "value2", 101.5);
		Map<?, ?> curve = only(json("list", "kushuiweiXX", "sensorname", "K1", "firstTime", "1", "lastTime", "1"));
		assertEquals(t.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("101.5", point(curve, 0).get("value"));
	}

	@Test
	public void JCkushuiweiReleasesAlarm() throws Exception {
		login();
		reading("tab_kushuiwei", "K1", ago(5), "1", "value2", 130);
		insert("tab_alarmtype", "alarmtype", "库水位");
		assertEquals(Boolean.TRUE, json("flag", "JCkushuiwei", "sensorname", "K1", "reason", "test"));
		assertReleased("库水位", "K1");
		assertEquals(0, alarming("tab_kushuiwei"));
		assertEquals(0, (int) db.queryForObject("select count(*) from tab_alarmtype", Integer.class));
	}

	@Test
	public void wenduGivesLatestReadingOfStationSensors() throws Exception {
		login();
		insert("tab_station", "station", "T1", "zduan", "2");
		// The sensor names its station in notalarmvalue and keeps its thresholds as a
		// "|"-separated list.
		insert("tab_sensor", "name", "W1", "state", "温度", "notalarmvalue", "T1", "alarmvalue", "30|35|40");
		insert("tab_wendu", "sensorname", "T1", "jctime", ago(10), "value2", 21.5, "value3", 3.0, "ifview", 0, "ifstart", 0);
		insert("tab_wendu", "sensorname", "T1", "jctime", ago(5), "value2", 22.5, "value3", 4.0, "ifview", 0, "ifstart", 0);
		// Both readings belong to T1, and the 5-minute one is newest. It gives bzuobiao 22.5 from
		// value2 and czuobiao 4.0 from value3, and alarmvalue2 is 35, the second threshold.
		Map<?, ?> sensor = only(json("list", "wendu", "zduan", "2"));
		assertEquals("T1", sensor.get("name"));
		assertEquals("22.5", sensor.get("bzuobiao"));
		assertEquals("4.0", sensor.get("czuobiao"));
		assertEquals("35", sensor.get("alarmvalue2"));
	}

	@Test
	public void wendu1GivesTodaysCurveOfStation() throws Exception {
		login();
		Timestamp t = ago(0);
		insert("tab_station", "station", "T1", "zduan", "2");
		insert("tab_sensor", "name", "W1", "state", "温度", "notalarmvalue", "T1", "alarmvalue", "30|35");
		insert("tab_wendu", "sensorname", "T1", "jctime", t, "value2", 21.5, "ifbj", "1", "ifview", 0, "ifstart", 0);
		Map<?, ?> curve = only(json("list", "wendu1", "zduan", "2"));
		assertEquals("T1", curve.get("name"));
		// ifbj comes from the reading and alarm1 is the sensor's first threshold. The point's
		// value1 carries the reading's value2.
		assertEquals("1", curve.get("ifbj"));
		assertEquals("30", curve.get("alarm1"));
		assertEquals(t.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("21.5", point(curve, 0).get("value1"));
	}

	@Test
	public void wendu1GivesEachStationTheThresholdsOfItsOwnSensor() throws Exception {
		login();
		insert("tab_station", "station", "T1", "zduan", "2");
		insert("tab_station", "station", "T2", "zduan", "2");
		insert("tab_sensor", "name", "W1", "state", "温度", "notalarmvalue", "T1", "alarmvalue", "30|35|40");
		insert("tab_sensor", "name", "W2", "state", "温度", "notalarmvalue", "T2", "alarmvalue", "50|55");
		// No readings are seeded, yet one entry per station comes back, in the order T1, T2.
		List<?> list = (List<?>) json("list", "wendu1", "zduan", "2");
		assertEquals(2, list.size());
		Map<?, ?> t1 = (Map<?, ?>) list.get(0), t2 = (Map<?, ?>) list.get(1);
		assertEquals("T1 30 35 40", t1.get("name") + " " + t1.get("alarm1") + " " + t1.get("alarm2") + " " + t1.get("alarm3"));
		// T2 has only two thresholds, so alarm3 is absent and prints as null.
		assertEquals("T2 50 55 null", t2.get("name") + " " + t2.get("alarm1") + " " + t2.get("alarm2") + " " + t2.get("alarm3"));
	}
}
