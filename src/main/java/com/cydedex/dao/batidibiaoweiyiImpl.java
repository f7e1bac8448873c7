/*
 * Reads displacement records for the sensors under one mark and turns them into view objects:
 * current positions, time series over a seven-day window or a given range, and fault and alarm
 * flags. Most readers come in pairs that differ only in whether sensors whose state is 'FB' are
 * left out or are the only ones selected. Each method opens its own Hibernate session through
 * HibernateUtil and closes it in finally, and it prints any exception and returns whatever it has
 * built so far. logstopalarm is the only writer. It logs an alarm clearance through the injected
 * HibernateTemplate, clears alarm flags, and then sends a socket message to an address it reads
 * into the ip and portto fields, so setHt must be called first.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabBatidibiaoweiyi;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.util.HibernateUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class batidibiaoweiyiImpl {
	/**
	 * Used only by logstopalarm to save the TabAlarmlog row; if setHt was never called, the save
	 * throws inside the try, the transaction is rolled back and the method returns 0.
	 */
	private HibernateTemplate ht;

	public HibernateTemplate getHt() {
		return ht;
	}
	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}
	/**
	 * Filled by logstopalarm from daohanglanImpl properties on every call, so these keep the
	 * values from the last call on this instance.
	 */
	private int portto;
	private String ip;

	/**
	 * 根据markid获取传感器
	 */
	public List getWeiZhi(String mark) {
		// Returns the TabSensor entities themselves, with display fields overwritten, ordered by
		// name; the result is null if the first query throws, and it holds fewer updated sensors
		// if a later step throws.
		Session session = HibernateUtil.openSession();
		List list1 = null;
		List list = null;
		
		String hql = "FROM TabSensor WHERE mark = :mark and state<>'FB' " +
				"order by name ";
		try {
			list = session.createQuery(hql).setParameter("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {
				TabSensor sensor = (TabSensor) list.get(i);
				String bzuobiao = null;
				String czuobiao = null;
				if (sensor != null) {
					String address = sensor.getAddress2();
					// address2 holds two parts as "b|c": the first stays in address2 and becomes
					// the fallback bzuobiao, the second moves to notalarmvalue and becomes the
					// fallback czuobiao, e.g. "12.5|30.1" gives "12.5" and "30.1". With no bar,
					// both fallbacks stay null. "5|" splits into one part, so index 1 throws and
					// the catch ends the loop.
					if (address != null && address.contains("|")) {
						bzuobiao = address.split("\\|")[0];
						czuobiao = address.split("\\|")[1];
						sensor.setAddress2(bzuobiao);
						sensor.setNotalarmvalue(czuobiao);
					}
				}
				// Takes the rows whose jctime equals the newest jctime among this sensor's rows
				// with ifview=1 and ifstart=0; the outer filter checks only the name and time, and
				// only the first returned row is used.
				list1 = session.createQuery("FROM TabBatidibiaoweiyi where sensorname = '" + sensor.getName()
						+ "' and jctime = (SELECT max(jctime) FROM TabBatidibiaoweiyi where ifview=1 and ifstart=0 and sensorname = '"
						+ sensor.getName() + "' )").list();
				if (list1.size() > 0) {
					TabBatidibiaoweiyi weiyi = (TabBatidibiaoweiyi) list1.get(0);
					double Xvalue = weiyi.getCurx();
					double Yvalue = weiyi.getCury();
					double Xchange = weiyi.getDisx();
					double Ychange = weiyi.getDisy();

					// The shown position is the current value plus the displacement on each axis,
					// e.g. curx 100.0 and disx 0.5 give bzuobiao "100.5"; state and values1 are
					// reused to carry the raw disx and disy as text.
					sensor.setBzuobiao(Xvalue + Xchange + "");
					sensor.setCzuobiao(Yvalue + Ychange + "");
					sensor.setState(Xchange + "");
					sensor.setValues1(Ychange + "");
				} else {
					sensor.setBzuobiao(bzuobiao);
					sensor.setCzuobiao(czuobiao);
					sensor.setState("0");
					sensor.setValues1("0");
					
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}

	/**
	 * 根据markid获取传感器状态为FB的值
	 */
	public List getWeiZhi1(String mark) {
		// Same steps as getWeiZhi, applied only to sensors whose state is 'FB'; the size of the
		// sensor list is printed to standard output.
		Session session = HibernateUtil.openSession();

		List list = null;
		List list1 = null;
		String hq = "FROM TabSensor WHERE mark = :mark and state='FB' order by name ";
		try {
			list = session.createQuery(hq).setParameter("mark", mark).list();
			System.out.println(list.size());
			for (int i = 0; i < list.size(); i++) {
				TabSensor sensor = (TabSensor) list.get(i);
				String bzuobiao = null;
				String czuobiao = null;
				if (sensor != null) {
					String address = sensor.getAddress2();
					if (address != null && address.contains("|")) {
						bzuobiao = address.split("\\|")[0];
						czuobiao = address.split("\\|")[1];
						sensor.setAddress2(bzuobiao);
						sensor.setNotalarmvalue(czuobiao);
					}
				}
				list1 = session.createQuery("FROM TabBatidibiaoweiyi where sensorname = '" + sensor.getName()
						+ "' and jctime = (SELECT max(jctime) FROM TabBatidibiaoweiyi where ifview=1 and ifstart=0 and sensorname = '"
						+ sensor.getName() + "' )").list();
				if (list1.size() > 0) {
					TabBatidibiaoweiyi weiyi = (TabBatidibiaoweiyi) list1.get(0);
					double Xvalue = weiyi.getCurx();
					double Yvalue = weiyi.getCury();
					double Xchange = weiyi.getDisx();
					double Ychange = weiyi.getDisy();

					sensor.setBzuobiao(Xvalue + Xchange + "");
					sensor.setCzuobiao(Yvalue + Ychange + "");
					// setState overwrites the 'FB' state on the returned entity with the x
					// displacement text, so callers cannot read the state from this list.
					sensor.setState(Xchange + "");
					sensor.setValues1(Ychange + "");
				} else {
					sensor.setBzuobiao(bzuobiao);
					sensor.setCzuobiao(czuobiao);
					sensor.setState("0");
					sensor.setValues1("0");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;

	}

	/**
	 * 动态获取传感信息
	 * 
	 * @throws ParseException
	 */
	public List<Object> Search_Page_new_ls(String mark) throws ParseException {
		// Builds one value object per non-FB sensor: its displacement series for the seven-day
		// window, a fault flag, a sticky alarm flag and up to three alarm thresholds. The
		// transaction here covers only reads and is committed at the end.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listfirst = null;
		List listAll = new ArrayList<>();
		String hql = "";
		try {
			String sensorname = "FROM TabSensor WHERE mark = :mark and state<>'FB'  order by name";
			listfirst = session.createQuery(sensorname).setParameter("mark", mark).list();
			for (int i = 0; i < listfirst.size(); i++) {
				value value = new value();
				TabSensor tabsensor = (TabSensor) listfirst.get(i);
				// Native SQL whose window starts at midnight of the day of the sensor's newest
				// visible row, minus seven days; the to_char to date round trip cuts off the time.
				// For example, if the newest row is at 15:20 on some day, rows from midnight seven
				// days before that day onward are returned. jctime is returned as text in the
				// pattern that sf parses.
				hql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,disx,disy,disz,ifbj,ifstart FROM tab_batidibiaoweiyi spwy where spwy.sensorname='"
						+ tabsensor.getName()
						+ "' and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaoweiyi where sensorname='"
						+ tabsensor.getName() + "' and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";
				// Checks only the sensor's newest TabSensorerror row (highest id): the flag is "1"
				// only when that row has ifzhengchang=2. An older row with 2 followed by a newer
				// row with another value gives "0".
				String hql1 = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"
						+ tabsensor.getName() + "') and ifzhengchang=2 and sensorname='" + tabsensor.getName() + "'";
				// ALIAS_TO_ENTITY_MAP turns each row into a Map keyed by column alias, which is
				// why the loop reads "jctime", "disx" and the other columns by name. A null in any
				// of them makes toString throw, which ends the method with the sensors gathered so
				// far.
				Query query = session.createSQLQuery(hql)
						.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list = query.list();

				// 故障
				List listguzhang = session.createQuery(hql1).list();
				String guzhang = "0";
				if (listguzhang.size() > 0) {
					guzhang = "1";
				}
				List listvalue = new ArrayList<>();
				// Becomes 1 if any row in the window has ifbj "1" and never resets for this
				// sensor.
				int ifbj = 0;
				for (int j = 0; j < list.size(); j++) {
					value2 value2 = new value2();
					Map sj = (Map) list.get(j);
					Date date = sf.parse(sj.get("jctime").toString());
					String disx = sj.get("disx").toString();
					String disy = sj.get("disy").toString();
					String disz = sj.get("disz").toString();
					String value_ifbj =  sj.get("ifbj").toString();
					String value_ifstart =  sj.get("ifstart").toString();
					if ("1".equals(value_ifbj)) {
						ifbj = 1;
					}
					// The time is sent as epoch milliseconds in text, parsed in the JVM's default
					// time zone.
					value2.setJctime(date.getTime() + "");
					// Rows with ifstart "1" keep their timestamp in the series but carry null
					// values on all three axes.
					if ("1".equals(value_ifstart)) {
						value2.setValue(null);
						value2.setValue1(null);
						value2.setValue2(null);
					} else {
						value2.setValue(disx);
						value2.setValue1(disy);
						value2.setValue2(disz);
					}
					listvalue.add(value2);
				}
				value.setData(listvalue);
				value.setIfguzhang(guzhang);
				value.setIfbj(ifbj + "");
				value.setName(tabsensor.getName());
				// Thresholds are stored as "a|b|c": "a|b|c" fills alarm1 to alarm3, "a|b" leaves
				// alarm3 unset, parts after the third are ignored, and text with no bar (or null)
				// goes straight into alarm1.
				String alarm = tabsensor.getAlarmvalue();
				String alarms[] = null;
				if (alarm != null && alarm.contains("|")) {
					alarms = alarm.split("\\|");
					value.setAlarm1(alarms[0]);
					value.setAlarm2(alarms[1]);
					if (alarms.length > 2) {
						value.setAlarm3(alarms[2]);
					}
				} else {
					value.setAlarm1(alarm);
				}
				listAll.add(value);
			}
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * 动态获取传感信息
	 * 
	 * @throws ParseException
	 */
	public List<Object> Search_Page_new_ls1(String mark) throws ParseException {
		// Same as Search_Page_new_ls but over sensors whose state is 'FB'; the window, fault rule,
		// sticky alarm flag and threshold split are identical.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listfirst = null;
		List listAll = new ArrayList<>();
		String hql = "";
		try {

			String sensorname = "FROM TabSensor WHERE mark = :mark and state='FB' order by name";
			listfirst = session.createQuery(sensorname).setParameter("mark", mark).list();
			for (int i = 0; i < listfirst.size(); i++) {
				value value = new value();
				TabSensor tabsensor = (TabSensor) listfirst.get(i);
				hql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,disx,disy,disz,ifbj,ifstart FROM tab_batidibiaoweiyi spwy where spwy.sensorname='"
						+ tabsensor.getName()
						+ "' and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaoweiyi where sensorname='"
						+ tabsensor.getName() + "' and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";
				String hql1 = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"
						+ tabsensor.getName() + "') and ifzhengchang=2 and sensorname='" + tabsensor.getName() + "'";
				Query query = session.createSQLQuery(hql)
						.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list = query.list();

				// 故障
				List listguzhang = session.createQuery(hql1).list();
				String guzhang = "0";
				if (listguzhang.size() > 0) {
					guzhang = "1";
				}
				List listvalue = new ArrayList<>();
				int ifbj = 0;
				for (int j = 0; j < list.size(); j++) {
					value2 value2 = new value2();
					Map sj = (Map) list.get(j);
					Date date = sf.parse(sj.get("jctime").toString());
					String disx = sj.get("disx").toString();
					String disy = sj.get("disy").toString();
					String disz = sj.get("disz").toString();
					String value_ifbj =  sj.get("ifbj").toString();
					String value_ifstart =  sj.get("ifstart").toString();
					if ("1".equals(value_ifbj)) {
						ifbj = 1;
					}
					value2.setJctime(date.getTime() + "");
					if ("1".equals(value_ifstart)) {
						value2.setValue(null);
						value2.setValue1(null);
						value2.setValue2(null);
					} else {
						value2.setValue(disx);
						value2.setValue1(disy);
						value2.setValue2(disz);
					}
					listvalue.add(value2);
				}
				value.setData(listvalue);
				value.setIfguzhang(guzhang);
				value.setIfbj(ifbj + "");
				value.setName(tabsensor.getName());
				// Same threshold split as in Search_Page_new_ls: up to three '|' parts, or the
				// whole value into alarm1.
				String alarm = tabsensor.getAlarmvalue();
				String alarms[] = null;
				if (alarm != null && alarm.contains("|")) {
					alarms = alarm.split("\\|");
					value.setAlarm1(alarms[0]);
					value.setAlarm2(alarms[1]);
					if (alarms.length > 2) {
						value.setAlarm3(alarms[2]);
					}
				} else {
					value.setAlarm1(alarm);
				}
				listAll.add(value);
			}
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * 解除报警
	 */
	public int logstopalarm(String sensorname, String username, String reason) {
     // Returns 1 once the database changes commit and 0 if anything fails before that; the socket
     // step afterward has its own catch and cannot change the result.
     Session session = HibernateUtil.openSession();
    	Transaction tx = session.beginTransaction();
		int flag = 0;
		// Formatting to whole seconds and parsing back gives a Timestamp with the fractional
		// seconds dropped.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sf.format(cal.getTime());
		Timestamp ts = Timestamp.valueOf(dateString);
		try {
			TabAlarmlog log = new TabAlarmlog();
			log.setSensorname(sensorname);
			log.setUsername(username);
			log.setReason(reason);
			log.setJiechutime(ts);
			log.setKind("坝体地表位移");
			// The log row is saved through ht, not through the session and transaction opened in
			// this method.
			ht.save(log);
			// Clears the alarm on every alarmed row of this sensor. ts is written into the query
			// text in Timestamp string form, while the sensor name is bound as a parameter.
			String hql = "update  TabBatidibiaoweiyi user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
					+ "' where sensorname = :sensorname and ifbj ='1' ";
			Query query = session.createQuery(hql);
			query.setParameter("sensorname", sensorname);
			query.executeUpdate();
			
			// Looks for alarmed rows of any sensor. Only when none are left is the shared
			// TabAlarmtype row for this kind deleted. The query runs up to twice, once per list()
			// call.
			String hql1 = "FROM TabBatidibiaoweiyi WHERE ifbj ='1'";
			query = session.createQuery(hql1);
			if (query.list() == null || query.list().size() <= 0) {
				String hql2 = "delete  from TabAlarmtype where alarmtype = '坝体地表位移'";
				query = session.createQuery(hql2);
				query.executeUpdate();
			}
			tx.commit();
			flag = 1;
			
			 // Runs after the commit. It connects to ip:portto, writes the UTF-8 bytes of "alarm"
			 // followed by the sensor name (e.g. sensor W1 sends "alarmW1") with no length prefix
			 // or terminator, waits one second, then flushes and closes. Any failure here is
			 // printed and flag stays 1.
			 try {
			    	daohanglanImpl dhl = new daohanglanImpl();
					ip = dhl.getProperties("ip");
					// A missing or non-numeric portto property throws here and is handled by the
					// inner catch.
					portto = Integer.parseInt(dhl.getProperties("portto"));
					Socket socket = new Socket(ip, portto);
					OutputStream outputStream = socket.getOutputStream();
					String lastpath = "alarm"+sensorname;
					System.out.println(lastpath);
					DataOutputStream out = new DataOutputStream(outputStream);
					byte[] bytes = lastpath.getBytes("UTF-8");
					out.write(bytes, 0, bytes.length);
					Thread.sleep(1000);
				    out.flush();
				    out.close();
				    socket.close();
			    }catch (Exception e) {
					e.printStackTrace();
				}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			// 关闭Session
			HibernateUtil.close(session);
		}
		return flag;
	}

	/**
	 * 获取保存的返回值
	 */
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		// Returns one value object per requested name, holding its x and y series; disz is
		// selected but not copied. sensorname may hold several names joined by '*', e.g. "A*B"
		// gives entries for A and then B. Both times equal to "1" selects the seven-day window;
		// any other pair is used as inclusive bounds. A null argument throws inside the try and
		// yields an empty list.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String hql = "";
		List listAll = new ArrayList<>();
		try {
			// Both arguments must be exactly "1" to choose the window; if only one is "1", the
			// range branch is taken with "1" as a bound.
			if (firstTime.equals("1") && lastTime.equals("1")) {
				if (sensorname.contains("*")) {
					// split drops trailing empty strings, so "A*" queries only A, while "A**B"
					// also queries an empty name and adds an entry for it.
					String names[] = sensorname.split("\\*");
					for (int j = 0; j < names.length; j++) {
						// The same name parameter is bound in both the outer filter and the
						// subquery that finds the newest visible day, so the window is worked out
						// per sensor.
						hql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,disx,disy,disz,ifstart FROM tab_batidibiaoweiyi jrx where jrx.sensorname=:sensorname"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaoweiyi where sensorname=:sensorname"
								+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						Query query = session.createSQLQuery(hql).setParameter("sensorname", names[j])
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listvalue=new ArrayList<>();
						value value = new value();
						for (int i = 0; i < list.size(); i++) {
							value2 value2 = new value2();
							Map sj = (Map) list.get(i);
							Date date = sf.parse(sj.get("jctime").toString());
							String disx = sj.get("disx").toString();
							String disy = sj.get("disy").toString();
							String value_ifstart =  sj.get("ifstart").toString();
							value2.setJctime(date.getTime() + "");
							// Rows with ifstart "1" keep their time but have null x and y.
							if ("1".equals(value_ifstart)) {
								value2.setValue(null);
								value2.setValue1(null);
							} else {
								value2.setValue(disx);
								value2.setValue1(disy);
							}
							listvalue.add(value2);
						}
						value.setData(listvalue);
						value.setName(names[j]);
						listAll.add(value);
					}
				} else {
					hql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,disx,disy,disz,ifstart FROM tab_batidibiaoweiyi jrx where jrx.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaoweiyi where sensorname=:sensorname"
							+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					Query query = session.createSQLQuery(hql).setParameter("sensorname", sensorname)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listvalue=new ArrayList<>();
					value value = new value();
					for (int i = 0; i < list.size(); i++) {
						value2 value2 = new value2();
						Map sj = (Map) list.get(i);
						Date date = sf.parse(sj.get("jctime").toString());
						String disx = sj.get("disx").toString();
						String disy = sj.get("disy").toString();
						String value_ifstart =  sj.get("ifstart").toString();
						value2.setJctime(date.getTime() + "");
						if ("1".equals(value_ifstart)) {
							value2.setValue(null);
							value2.setValue1(null);
						} else {
							value2.setValue(disx);
							value2.setValue1(disy);
						}
						listvalue.add(value2);
					}
					value.setData(listvalue);
					value.setName(sensorname);
					listAll.add(value);
				}
			} else {
				if (sensorname.contains("*")) {
					String names[] = sensorname.split("\\*");
					for (int j = 0; j < names.length; j++) {
						// The bounds are passed as text and cast to timestamp by the database;
						// between includes rows at exactly firstTime and lastTime.
						hql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,disx,disy,disz,ifstart FROM tab_batidibiaoweiyi where sensorname=:sensorname"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(hql).setParameter("sensorname", names[j])
								.setParameter("firstTime", firstTime).setParameter("lastTime", lastTime)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listvalue=new ArrayList<>();
						value value = new value();
						for (int i = 0; i < list.size(); i++) {
							value2 value2 = new value2();
							Map sj = (Map) list.get(i);
							Date date = sf.parse(sj.get("jctime").toString());
							String disx = sj.get("disx").toString();
							String disy = sj.get("disy").toString();
							String value_ifstart =  sj.get("ifstart").toString();
							value2.setJctime(date.getTime() + "");
							if ("1".equals(value_ifstart)) {
								value2.setValue(null);
								value2.setValue1(null);
							} else {
								value2.setValue(disx);
								value2.setValue1(disy);
							}
							listvalue.add(value2);
						}
						value.setData(listvalue);
						value.setName(names[j]);
						listAll.add(value);
					}
				} else {
					// Single-name form of the range query above, with the same inclusive bounds.
					hql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,disx,disy,disz,ifstart FROM tab_batidibiaoweiyi where sensorname=:sensorname"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1  order by jctime";
					Query query = session.createSQLQuery(hql).setParameter("sensorname", sensorname)
							.setParameter("firstTime", firstTime).setParameter("lastTime", lastTime)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listvalue=new ArrayList<>();
					value value = new value();
					for (int i = 0; i < list.size(); i++) {
						value2 value2 = new value2();
						Map sj = (Map) list.get(i);
						Date date = sf.parse(sj.get("jctime").toString());
						String disx = sj.get("disx").toString();
						String disy = sj.get("disy").toString();
						String value_ifstart =  sj.get("ifstart").toString();
						value2.setJctime(date.getTime() + "");
						if ("1".equals(value_ifstart)) {
							value2.setValue(null);
							value2.setValue1(null);
						} else {
							value2.setValue(disx);
							value2.setValue1(disy);
						}
						listvalue.add(value2);
					}
					value.setData(listvalue);
					value.setName(sensorname);
					listAll.add(value);
				}
			}

			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * 获取传感器状态
	 */
	public List<Object> Search_CGQ_new(String mark) {
		// Gives one flag pair per non-FB sensor without loading its series: a fault flag from the
		// newest TabSensorerror row and an alarm flag that is "1" if any alarmed visible row lies
		// in the seven-day window. The query selects only name, so each list element is the name
		// value, used through toString.
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List listAll = new ArrayList<>();
		try {

			String hql = "SELECT name FROM TabSensor  WHERE mark=:mark and state<>'FB'  order by name";
			List list = session.createQuery(hql).setParameter("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {
				value value = new value();
				String hql2 = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"
						+ list.get(i).toString() + "') and ifzhengchang=2 and sensorname='"
						+ list.get(i).toString() + "'";
				// Selects only alarmed rows inside the window; no transformer is set, so only the
				// row count is used.
				String hql3 = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_batidibiaoweiyi spwy where spwy.sensorname='"
						+ list.get(i).toString()
						+ "' and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaoweiyi where sensorname='"
						+ list.get(i).toString() + "' and ifview='1') - interval '7 day') and ifview='1' " +
								"and ifbj='1' " +
								"order by jctime";
				String guzhang = "0";
				String ifbj = "0";
				List listguzhang = session.createQuery(hql2).list();
				List listbj = session.createSQLQuery(hql3).list();
				if (listguzhang.size() > 0) {
					guzhang = "1";
				}
				if(listbj.size()>0){
					ifbj = "1";
				}
				value.setIfguzhang(guzhang);
				value.setIfbj(ifbj);
				value.setName(list.get(i).toString());
				listAll.add(value);
			}
			tr.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tr) {
				tr.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}
	
	/**
	 * 获取传感器状态为FB
	 */
	public List<Object> Search_CGQ_new1(String mark) {
		// Same as Search_CGQ_new, for sensors whose state is 'FB'.
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List listAll = new ArrayList<>();
		try {

			String hql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='FB'  order by name";
			List list = session.createQuery(hql).setParameter("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {
				value value = new value();
				String hql2 = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"
						+ list.get(i).toString() + "') and ifzhengchang=2 and sensorname='"
						+ list.get(i).toString() + "'";
				// Same seven-day window and ifbj='1' filter as in Search_CGQ_new; only whether any
				// row comes back matters.
				String hql3 = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_batidibiaoweiyi spwy where spwy.sensorname='"
						+ list.get(i).toString()
						+ "' and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaoweiyi where sensorname='"
						+ list.get(i).toString() + "' and ifview='1') - interval '7 day') and ifview='1' " +
								"and ifbj='1' " +
								"order by jctime";
				String guzhang = "0";
				String ifbj = "0";
				List listguzhang = session.createQuery(hql2).list();
				List listbj = session.createSQLQuery(hql3).list();
				if (listguzhang.size() > 0) {
					guzhang = "1";
				}
				if(listbj.size()>0){
					ifbj = "1";
				}
				value.setIfguzhang(guzhang);
				value.setIfbj(ifbj);
				value.setName(list.get(i).toString());
				listAll.add(value);
			}
			tr.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tr) {
				tr.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}
}
