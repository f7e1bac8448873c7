/*
 * Checks the gas and wind actions against a test database. Curve actions must turn seeded rows
 * into one curve named after the sensor, whose points carry jctime as epoch milliseconds and value
 * as text. Release actions must answer true, log the logged-in user with the reason, and clear the
 * alarm flag of only the named sensor. The helpers seed rows before calling login() and the
 * action, then query the tables directly; every row shares the reading time T.
 */
package com.cydedex;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Gas (co2, no2, o2) and wind (fengsu, fengya) history curves and alarm releases. */
public class GasWindTest extends ActionTestCase {

	/** A reading time an hour and some minutes back, whole seconds. */
	private static final Timestamp T = new Timestamp((System.currentTimeMillis() - 4000000) / 1000 * 1000);

	/** Runs a history action on the week before the newest reading and returns its only curve. */
	private Map<?, ?> curve(String action, String sensor) throws Exception {
		login();
		List<?> list = (List<?>) json("list", action, "sensorname", sensor, "firstTime", "1", "lastTime", "1");
		// Only one sensor name is requested, so exactly one curve is expected, and its name must
		// echo that sensor.
		assertEquals(1, list.size());
		Map<?, ?> curve = (Map<?, ?>) list.get(0);
		assertEquals(sensor, curve.get("name"));
		return curve;
	}

	/**
	 * Returns point i of the curve's data list and throws if the curve has fewer points.
	 */
	private Map<?, ?> point(Map<?, ?> curve, int i) {
		return (Map<?, ?>) ((List<?>) curve.get("data")).get(i);
	}

	/**
	 * Seeds one non-alarming G1 reading with 20.5 in value2 and expects a one-point curve. Its
	 * jctime must be T in epoch milliseconds as a string and its value "20.5", so the gas curves
	 * plot value2.
	 */
	private void gasCurve(String action) throws Exception {
		insert("tab_gas", "sensorname", "G1", "jctime", T, "value2", 20.5, "ifview", 1, "ifbj", "0");
		Map<?, ?> curve = curve(action, "G1");
		assertEquals(1, ((List<?>) curve.get("data")).size());
		assertEquals(T.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("20.5", point(curve, 0).get("value"));
	}

	/** Releases the alarm on G1 and checks the log row, the cleared flag and the answer. */
	private void gasRelease(String action) throws Exception {
		// G2 alarms too, so the "0 1" check below shows that only G1 is cleared. G1 comes first in
		// sensorname order.
		insert("tab_gas", "sensorname", "G1", "jctime", T, "value2", 30.0, "ifview", 1, "ifbj", "1");
		insert("tab_gas", "sensorname", "G2", "jctime", T, "value2", 30.0, "ifview", 1, "ifbj", "1");
		login();
		// login() signs in as dss, which is why the log row below reads "dss checked G1".
		assertEquals(Boolean.TRUE, json("flag", action, "sensorname", "G1", "reason", "checked"));
		assertEquals("dss checked G1", db.queryForObject(
				"select username||' '||reason||' '||sensorname from tab_alarmlog", String.class));
		assertEquals("0 1", db.queryForObject("select string_agg(ifbj, ' ' order by sensorname) from tab_gas", String.class));
		// Besides clearing ifbj, the release stamps jcbjtime on the released sensor's row.
		assertNotNull(db.queryForObject("select jcbjtime from tab_gas where sensorname='G1'", Timestamp.class));
	}

	@Test
	public void co2Curve() throws Exception {
		gasCurve("co2XX");
	}

	@Test
	public void no2Curve() throws Exception {
		gasCurve("no2XX");
	}

	@Test
	public void o2Curve() throws Exception {
		gasCurve("o2XX");
	}

	@Test
	public void co2Release() throws Exception {
		gasRelease("JCco2");
	}

	@Test
	public void no2Release() throws Exception {
		gasRelease("JCno2");
	}

	@Test
	public void o2Release() throws Exception {
		gasRelease("JCo2");
	}

	@Test
	public void fengsuCurve() throws Exception {
		// The wind curves read tab_wind, and fengsu plots the 3.5 held in value2 as "3.5".
		insert("tab_wind", "sensorname", "W1", "jctime", T, "value2", 3.5, "ifview", 1, "ifstart", 0);
		Map<?, ?> curve = curve("fengsuXX", "W1");
		assertEquals(T.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("3.5", point(curve, 0).get("value"));
	}

	@Test
	public void fengyaCurve() throws Exception {
		insert("tab_wind", "sensorname", "P1", "jctime", T, "value2", 101.3, "ifview", 1, "ifstart", 0);
		Map<?, ?> curve = curve("fengyaXX", "P1");
		assertEquals(T.getTime() + "", point(curve, 0).get("jctime"));
		assertEquals("101.3", point(curve, 0).get("value"));
	}

	@Test
	public void fengsuReleaseRemovesKindWhenNoAlarmLeft() throws Exception {
		// No other fengsu row is alarming, so the release also deletes the alarm-type row and the
		// count drops to 0.
		insert("tab_fengsu", "sensorname", "W1", "jctime", T, "ifbj", "1");
		insert("tab_alarmtype", "alarmtype", "风速监测");
		login();
		assertEquals(Boolean.TRUE, json("flag", "JCfengsu", "sensorname", "W1", "reason", "wind"));
		assertEquals("dss wind W1", db.queryForObject(
				"select username||' '||reason||' '||sensorname from tab_alarmlog", String.class));
		assertEquals("0", db.queryForObject("select ifbj from tab_fengsu", String.class));
		assertEquals(0, db.queryForObject("select count(*) from tab_alarmtype", Integer.class).intValue());
	}

	@Test
	public void fengyaReleaseKeepsKindWhileAnotherAlarmLeft() throws Exception {
		insert("tab_wind", "sensorname", "P1", "jctime", T, "ifbj", "1");
		// P2 still alarms after P1 is released, so the alarm-type row stays and the count remains
		// 1.
		insert("tab_wind", "sensorname", "P2", "jctime", T, "ifbj", "1");
		insert("tab_alarmtype", "alarmtype", "风监测");
		login();
		assertEquals(Boolean.TRUE, json("flag", "JCfengya", "sensorname", "P1", "reason", "air"));
		assertEquals("dss air P1", db.queryForObject(
				"select username||' '||reason||' '||sensorname from tab_alarmlog", String.class));
		assertEquals("0 1", db.queryForObject("select string_agg(ifbj, ' ' order by sensorname) from tab_wind", String.class));
		assertEquals(1, db.queryForObject("select count(*) from tab_alarmtype", Integer.class).intValue());
	}
}
