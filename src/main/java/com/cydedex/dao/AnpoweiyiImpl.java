/*
 * Reads and updates displacement-sensor data for display, combining TabSensor rows with readings
 * from tab_anpoweiyi and shaping them into nested lists of entities or value/value2 beans grouped
 * by zkbh. Each public method opens its own session through HibernateUtil and closes it in
 * finally, so calls share no session state. Only logstopalarm also writes through the injected
 * HibernateTemplate ht, which must be set before that method is called. Most read methods come in
 * pairs, one for state '0' (or not 'FB') and a twin for state 'FB', with otherwise identical
 * bodies. Failures are printed, and the caller gets the partly built list, or 0, instead of an
 * exception.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabAnpoweiyi;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.util.HibernateUtil;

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

public class AnpoweiyiImpl {
	/**
	 * Used only by logstopalarm, to save the TabAlarmlog row; every other write and read goes
	 * through a session opened locally.
	 */
	private HibernateTemplate ht;

	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	/**
	 * 获取所有位移传感器
	 * 
	 * @param mark
	 * @return
	 */
	public List<Object> getWeizhi(String mark) {
		// Returns one inner list per zkbh in ascending zkbh order, each holding that group's
		// TabSensor entities sorted by name. Each entity is altered in memory before it is
		// returned: address2 split, notalarmvalue set and kind computed. No transaction is begun
		// here.
		Session session = HibernateUtil.openSession();
		List<Object> listAll = new ArrayList<Object>();
		List<?> list = null;
		List<?> list1 = null;
		// Only groups that contain at least one sensor with state '0' are chosen, but the
		// per-group query below has no state filter, so a chosen group returns all of its sensors,
		// whatever their state.
		String sql = "SELECT zkbh FROM TabSensor WHERE mark = :mark and state='0' group by zkbh order by zkbh";
		try {
			list = session.createQuery(sql).setParameter("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {// 根据钻孔号获取所有传感器
				Object zkbh = list.get(i);
				List<?> listname = session.createQuery("FROM TabSensor WHERE mark = :mark and zkbh = :zkbh order by name").setParameter("mark", mark).setParameter("zkbh", zkbh).list();
				String x = null;
				String y = null;
				for (int j = 0; j < listname.size(); j++) {
					// x is cleared for every sensor so that one without a "|" in address2 does not
					// reuse the previous sensor's base value.
					x = null;
					TabSensor tabSensor = (TabSensor) listname.get(j);
					String sensorname = tabSensor.getName();
					String address2=tabSensor.getAddress2();
					if(sensorname!=null&&address2!=null){
						// A value of the form "base|other" is split so that address2 keeps only
						// the base, which also becomes x, while the second part moves into
						// notalarmvalue.
						if(address2.contains("|")){
							x=address2.split("\\|")[0];
							y=address2.split("\\|")[1];
							tabSensor.setAddress2(x);
							tabSensor.setNotalarmvalue(y);
						}						
					}
					// 获取最新一次的绝对变形量
					list1 = session.createQuery(
							"FROM TabAnpoweiyi where sensorname = :sensorname"
									+ " and jctime = (SELECT max(jctime) FROM TabAnpoweiyi where ifview =1 and ifstart = 0 and sensorname = :sensorname )")
							.setParameter("sensorname", sensorname)
							.list();// 绝对变形量
					// list1 holds every row stamped with the latest jctime among rows that have
					// ifview 1 and ifstart 0. The outer condition does not repeat those two
					// filters, and only the first row found is used.
					if (list1.size() > 0 && x != null) {
						TabAnpoweiyi latest = (TabAnpoweiyi) list1.get(0);
						double value = latest.getValue2();
						// x is the sensor's own base, so a sensor whose address2 has no "|" keeps
						// kind null. Example: address2 "12.5|3" and value2 0.5 give kind "13.0".
						double h = Double.parseDouble(x) + value;
						tabSensor.setKind(h + "");
					} else {
						// Reached when no reading exists or x is null, so kind becomes the plain
						// base string or stays null.
						tabSensor.setKind(x);
					}
				}
				// The group's list is added after all its sensors have been decorated, so each
				// inner list is complete once it appears in listAll.
				listAll.add(listname);
			}
		} catch (Exception e) {
			// Any failure, such as a base that Double.parseDouble rejects, ends both loops; the
			// groups finished so far are still returned.
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}
	/**
	 * 获取状态为FB的所有传感器
	 * 
	 * @param mark
	 * @return
	 */
	public List<Object> getWeizhiFB(String mark) {
		// Same steps and result shape as getWeizhi, but only groups containing a sensor with state
		// 'FB' are chosen; the per-group query still returns every sensor in such a group.
		Session session = HibernateUtil.openSession();
		List<Object> listAll = new ArrayList<Object>();
		List<?> list = null;
		List<?> list1 = null;
		String sql = "SELECT zkbh FROM TabSensor WHERE mark = :mark and state='FB' group by zkbh order by zkbh";
		try {
			list = session.createQuery(sql).setParameter("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {// 根据钻孔号获取所有传感器
				Object zkbh = list.get(i);
				List<?> listname = session.createQuery("FROM TabSensor WHERE mark = :mark and zkbh = :zkbh order by name").setParameter("mark", mark).setParameter("zkbh", zkbh).list();
				String x = null;
				String y = null;
				for (int j = 0; j < listname.size(); j++) {
					x = null;
					TabSensor tabSensor = (TabSensor) listname.get(j);
					String sensorname = tabSensor.getName();
					String address2=tabSensor.getAddress2();
					if(sensorname!=null&&address2!=null){
						if(address2.contains("|")){
							x=address2.split("\\|")[0];
							y=address2.split("\\|")[1];
							tabSensor.setAddress2(x);
							tabSensor.setNotalarmvalue(y);
						}						
					}
					// 获取最新一次的绝对变形量
					list1 = session.createQuery(
							"FROM TabAnpoweiyi where sensorname = :sensorname"
							+ " and jctime = (SELECT max(jctime) FROM TabAnpoweiyi where ifview =1 and ifstart = 0 and sensorname = :sensorname )")
							.setParameter("sensorname", sensorname)
							.list();// 绝对变形量
					if (list1.size() > 0 && x != null) {
						TabAnpoweiyi latest = (TabAnpoweiyi) list1.get(0);
						double value = latest.getValue2();
						// Same sum as in getWeizhi: a base of "4" and a value2 of -1.5 give kind
						// "2.5".
						double h = Double.parseDouble(x) + value;
						tabSensor.setKind(h + "");
					} else {
						tabSensor.setKind(x);
					}
				}
				listAll.add(listname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * 获取历史数据
	 * 
	 * @param mark
	 * @return
	 * @throws ParseException
	 */
	public List<Object> Search_Page_new_ls(String mark) throws ParseException {
		// The pattern matches the to_char format in the SQL below, so every jctime string parses
		// back to a Date in the JVM's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		// The transaction wraps reads only; it is committed after all groups are built and rolled
		// back on any failure.
		Transaction tx = session.beginTransaction();
		String sq = "";
		List<Object> listAll = new ArrayList<Object>();
		try {
			String zkbhSql = "SELECT zkbh FROM TabSensor WHERE mark = :mark"
					+ " and state='0' group by zkbh order by zkbh";
			List<?> zkbh = session.createQuery(zkbhSql).setParameter("mark", mark).list();
			for (int i = 0; i < zkbh.size(); i++) {// 根据钻孔号获取所有传感器
				String sensornameSql = "FROM TabSensor WHERE zkbh = :zkbh and mark = :mark"
						+ " order by name";
				List<?> sensorname = session.createQuery(sensornameSql).setParameter("zkbh", zkbh.get(i))
						.setParameter("mark", mark).list();
				// Collects one value bean per sensor of the current zkbh, keeping the name order
				// of the query above.
				List<value> listzk = new ArrayList<value>();
				for (int j = 0; j < sensorname.size(); j++) {// 根据传感器获取七天数据
					value sensorValue = new value();
					TabSensor tabSensor = (TabSensor) sensorname.get(j);
					// The inner select keeps, for each calendar day, the row with the highest id.
					// The outer filter then keeps rows with ifview 1 from midnight seven days
					// before the day of the latest viewable reading. If that reading is at 15:30
					// on day D, rows from day D-7 through D pass, so up to eight points appear. A
					// day whose highest-id row has ifview 0 is dropped entirely.
					sq = "SELECT  to_char(jctime,'yyyy-mm-dd hh24:mi:ss') as jctime, value2, value3, ifstart, ifbj FROM tab_anpoweiyi "
							+ "WHERE  id in (SELECT max(id) FROM  tab_anpoweiyi WHERE  sensorname = :sensorname"
							+ " group by to_char(jctime,'yyyy-mm-dd') ORDER BY to_char(jctime,'yyyy-mm-dd') DESC) and "
							+ "jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_anpoweiyi where sensorname=:sensorname"
							+ " and ifview=1 ) - interval '7 day') and ifview = 1 ORDER BY jctime ;";
					// A sensor counts as faulted only when its most recent TabSensorerror row, the
					// one with the highest id, has ifzhengchang 2; older faulty rows are ignored.
					String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
							+ ") and ifzhengchang=2 and sensorname=:sensorname";
					Query query = session.createSQLQuery(sq).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
							.setParameter("sensorname", tabSensor.getName());
					List<?> list1 = query.list();
					List<?> list2 = session.createQuery(guzhangSql).setParameter("sensorname", tabSensor.getName()).list();
					String ifguzhang = "0";
					if (list2.size() > 0) {
						ifguzhang = "1";
					}
					List<value2> listValue = new ArrayList<value2>();
					int alarmFlag = 0;
					for (int k = 0; k < list1.size(); k++) {// 遍历七天所有数据
						value2 pointValue = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list1.get(k);
						// A null column makes toString throw; the outer catch then rolls back and
						// returns only the groups already finished, without the current one.
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						// Once any point in the window has ifbj 1, the flag stays 1 for the whole
						// sensor.
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						// Start-up readings keep their time but carry a null value, so the series
						// keeps a point without a number.
						if ("1".equals(ifstart)) {
							ylvalue = null;
						}
						// Times are passed on as epoch milliseconds in decimal text.
						pointValue.setJctime(jctime.getTime() + "");
						pointValue.setValue(ylvalue);
						listValue.add(pointValue);
					}
					sensorValue.setData(listValue);
					sensorValue.setIfbj(alarmFlag + "");
					sensorValue.setIfguzhang(ifguzhang);
					sensorValue.setName(tabSensor.getName());
					// alarmvalue holds up to three thresholds separated by "|". Example:
					// "10|20|30" fills alarm1 to alarm3, "10|20" fills two, and "10" fills only
					// alarm1. A null alarmvalue leaves alarm1 null.
					String alarm = tabSensor.getAlarmvalue();
					if (alarm != null && alarm.contains("|")) {
						String[] alarms = alarm.split("\\|");
						sensorValue.setAlarm1(alarms[0]);
						sensorValue.setAlarm2(alarms[1]);
						if (alarms.length > 2) {
							sensorValue.setAlarm3(alarms[2]);
						}
					} else {
						sensorValue.setAlarm1(alarm);
					}
					listzk.add(sensorValue);
				}
				// One inner list per zkbh, in ascending zkbh order.
				listAll.add(listzk);
			}
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			// Returning inside catch still runs finally, so the session is closed on both paths.
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * 获取状态为FB的传感器历史数据
	 * 
	 * @param mark
	 * @return
	 * @throws ParseException
	 */
	public List<Object> Search_Page_new_lsFB(String mark) throws ParseException {
		// Twin of Search_Page_new_ls with identical per-sensor processing; only the group filter
		// differs.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sq = "";
		List<Object> listAll = new ArrayList<Object>();
		try {
			// Groups are chosen by state 'FB', but the per-group sensor query below has no state
			// filter.
			String zkbhSql = "SELECT zkbh FROM TabSensor WHERE mark = :mark"
					+ " and state='FB' group by zkbh order by zkbh";
			List<?> zkbh = session.createQuery(zkbhSql).setParameter("mark", mark).list();
			for (int i = 0; i < zkbh.size(); i++) {// 根据钻孔号获取所有传感器
				String sensornameSql = "FROM TabSensor WHERE zkbh = :zkbh and mark = :mark"
						+ " order by name";
				List<?> sensorname = session.createQuery(sensornameSql).setParameter("zkbh", zkbh.get(i))
						.setParameter("mark", mark).list();
				List<value> listzk = new ArrayList<value>();
				for (int j = 0; j < sensorname.size(); j++) {// 根据传感器获取七天数据
					value sensorValue = new value();
					TabSensor tabSensor = (TabSensor) sensorname.get(j);
					sq = "SELECT  to_char(jctime,'yyyy-mm-dd hh24:mi:ss') as jctime, value2, value3, ifstart, ifbj FROM tab_anpoweiyi "
							+ "WHERE  id in (SELECT max(id) FROM  tab_anpoweiyi WHERE  sensorname = :sensorname"
							+ " group by to_char(jctime,'yyyy-mm-dd') ORDER BY to_char(jctime,'yyyy-mm-dd') DESC) and "
							+ "jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_anpoweiyi where sensorname=:sensorname"
							+ " and ifview=1 ) - interval '7 day') and ifview = 1 ORDER BY jctime ;";
					String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
							+ ") and ifzhengchang=2 and sensorname=:sensorname";
					Query query = session.createSQLQuery(sq).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
							.setParameter("sensorname", tabSensor.getName());
					List<?> list1 = query.list();
					List<?> list2 = session.createQuery(guzhangSql).setParameter("sensorname", tabSensor.getName()).list();
					String ifguzhang = "0";
					if (list2.size() > 0) {
						ifguzhang = "1";
					}
					List<value2> listValue = new ArrayList<value2>();
					int alarmFlag = 0;
					for (int k = 0; k < list1.size(); k++) {// 遍历七天所有数据
						value2 pointValue = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list1.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						if ("1".equals(ifstart)) {
							ylvalue = null;
						}
						pointValue.setJctime(jctime.getTime() + "");
						pointValue.setValue(ylvalue);
						listValue.add(pointValue);
					}
					sensorValue.setData(listValue);
					sensorValue.setIfbj(alarmFlag + "");
					sensorValue.setIfguzhang(ifguzhang);
					sensorValue.setName(tabSensor.getName());
					String alarm = tabSensor.getAlarmvalue();
					if (alarm != null && alarm.contains("|")) {
						String[] alarms = alarm.split("\\|");
						sensorValue.setAlarm1(alarms[0]);
						sensorValue.setAlarm2(alarms[1]);
						if (alarms.length > 2) {
							sensorValue.setAlarm3(alarms[2]);
						}
					} else {
						sensorValue.setAlarm1(alarm);
					}
					listzk.add(sensorValue);
				}
				listAll.add(listzk);
			}
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * 解除报警
	 */
	@SuppressWarnings("unchecked")
	public int logstopalarm(String sensorname, String username, String reason) {
		// Clears the alarm state of one or more sensors, records who did it and why, and notifies
		// another service. Returns 1 only when the transaction has been committed, otherwise 0.
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting to whole seconds and parsing back drops the milliseconds: a clock reading of
		// 12:00:05.789 becomes the Timestamp 12:00:05.0.
		String dateStr = sdf.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {

			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("岸坡位移");
			// The log row is written through ht, not through the session whose transaction is
			// committed below.
			ht.save(alarmlog);
			// Several sensors can be passed joined by '*': "A*B" clears A and then B, while the
			// log row and the notification keep the joined string.
			if(sensorname.contains("*")){
				String[] name=sensorname.split("\\*");
				for (int i = 0; i < name.length; i++) {
					// This bulk update resets every row of the sensor that still has ifbj '1' and
					// stamps each with the same jcbjtime; ts is inserted as text into the query.
					Query query = session.createQuery("update  TabAnpoweiyi user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
							+ "' where sensorname = :sensorname"
									+ " and ifbj ='1' ").setParameter("sensorname", name[i]);
					query.executeUpdate();
				}
			}else{
				Query query = session.createQuery("update  TabAnpoweiyi user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
						+ "' where sensorname = :sensorname"
								+ " and ifbj ='1' ").setParameter("sensorname", sensorname);
				query.executeUpdate();
			}			
			// Checked after the updates above, so the alarm type row for this kind is deleted only
			// when no TabAnpoweiyi row for any sensor still has ifbj '1'.
			Query query = session.createQuery("FROM TabAnpoweiyi WHERE ifbj ='1'"); 
			if (query.list() == null||query.list().size()<=0) {
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '岸坡位移'");
				query.executeUpdate();
			}
			// The commit comes before the notification, so the other service is told only about
			// changes that are already stored.
			tx.commit();
			// 通知数据采集服务器解除报警
			try {
				// A failed send is printed and does not change the result, which still becomes 1.
				new daohanglanImpl().send("alarm" + sensorname);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = 1;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			// Returns 0 after rolling back; finally still closes the session.
			return result;
		} finally {
			HibernateUtil.close(session);
		}
		return result;
	}

	/**
	 * 返回时间分布
	 * 
	 * @param sensorname
	 * @param firstTime
	 * @param lastTime
	 * @return
	 */
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		// Returns one value bean per requested sensor holding only a name and a series of
		// time/value points; ifbj, ifguzhang and alarm fields are left unset.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List<Object> listAll = new ArrayList<Object>();
		try {
			// Any other pair is passed straight to the database as a range. A null firstTime or
			// lastTime throws here, inside the try, so the caller gets an empty list.
			if (firstTime.equals("1") && lastTime.equals("1")) {// 两个时间参数均为1时返回最近7天
				// Names joined by '*' produce one bean each, in the order they appear in the
				// string.
				if(sensorname.contains("*")){
					String[] name=sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// Unlike the history query in Search_Page_new_ls, every viewable reading
						// in the window is kept, not just one per day; the window starts at
						// midnight seven days before the day of the latest viewable reading.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_anpoweiyi jrx where jrx.sensorname=:sensorname"
										+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_anpoweiyi where sensorname=:sensorname"
												+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
								.setParameter("sensorname", name[i]);
						List<?> list = query.list();
						List<value2> listValue = new ArrayList<value2>();
						value sensorValue = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 pointValue = new value2();
							@SuppressWarnings("rawtypes")
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart = map.get("ifstart").toString();
							pointValue.setJctime(jctime.getTime() + "");
							// Start-up readings keep their time but get a null value.
							if ("1".equals(ifstart)) {
								pointValue.setValue(null);
							} else {
								pointValue.setValue(ylvalue);
							}
							listValue.add(pointValue);
						}
						sensorValue.setData(listValue);
						sensorValue.setName(name[i]);
						// Beans are appended per name, so the list index follows the position of
						// the name in the joined string.
						listAll.add(sensorValue);
					}
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_anpoweiyi jrx where jrx.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_anpoweiyi where sensorname=:sensorname"
									+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
							.setParameter("sensorname", sensorname);
					List<?> list = query.list();
					List<value2> listValue = new ArrayList<value2>();
					value sensorValue = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 pointValue = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart = map.get("ifstart").toString();
						pointValue.setJctime(jctime.getTime() + "");
						if ("1".equals(ifstart)) {
							pointValue.setValue(null);
						} else {
							pointValue.setValue(ylvalue);
						}
						listValue.add(pointValue);
					}
					sensorValue.setData(listValue);
					sensorValue.setName(sensorname);
					listAll.add(sensorValue);
				}
				
			}  else {// 返回一段时间
				if(sensorname.contains("*")){
					String[] name=sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// The database casts both bounds to timestamps, so they must be text it
						// can cast, such as the yyyy-MM-dd HH:mm:ss form used elsewhere here;
						// BETWEEN includes both ends.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_anpoweiyi "
								+ "where sensorname=:sensorname and jctime between cast(:firstTime as timestamp)" 
										+ " and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
								.setParameter("sensorname", name[i])
								.setParameter("firstTime", firstTime)
								.setParameter("lastTime", lastTime);
						List<?> list = query.list();
						List<value2> listValue = new ArrayList<value2>();
						value sensorValue = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 pointValue = new value2();
							@SuppressWarnings("rawtypes")
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart = map.get("ifstart").toString();
							pointValue.setJctime(jctime.getTime() + "");
							if ("1".equals(ifstart)) {
								pointValue.setValue(null);
							} else {
								pointValue.setValue(ylvalue);
							}
							listValue.add(pointValue);
						}
						sensorValue.setData(listValue);
						sensorValue.setName(name[i]);
						listAll.add(sensorValue);
					}
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_anpoweiyi "
							+ "where sensorname=:sensorname and jctime between cast(:firstTime as timestamp)" 
									+ " and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
							.setParameter("sensorname", sensorname)
							.setParameter("firstTime", firstTime)
							.setParameter("lastTime", lastTime);
					List<?> list = query.list();
					List<value2> listValue = new ArrayList<value2>();
					value sensorValue = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 pointValue = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart = map.get("ifstart").toString();
						pointValue.setJctime(jctime.getTime() + "");
						if ("1".equals(ifstart)) {
							pointValue.setValue(null);
						} else {
							pointValue.setValue(ylvalue);
						}
						listValue.add(pointValue);
					}
					sensorValue.setData(listValue);
					sensorValue.setName(sensorname);
					listAll.add(sensorValue);
				}
			}
			// The transaction wraps reads only and is committed once all series are built.
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}
	
	/**
	 * 实例信息
	 * @param mark
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  List<Object> Search_CGQ_new(String mark) {
		// Returns a flat list with one value bean per sensor, carrying only the name, ifbj and
		// ifguzhang. The state <> 'FB' test also leaves out sensors whose state is null, because a
		// SQL comparison with null is never true.
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List<Object> list = new ArrayList<Object>();
		try {
			String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state<>'FB' ";
			List<?> sensor = session.createQuery(nameSql).setParameter("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value sensorValue = new value();
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
						+ ") and ifzhengchang=2 and sensorname=:sensorname";
				// Only the existence of a row matters here: any ifbj '1' reading in the seven-day
				// window sets ifbj to "1"; the selected columns are never read.
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mm:ss')as jctime,ifbj FROM tab_anpoweiyi spwy where spwy.sensorname=:sensorname"
						+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_anpoweiyi where sensorname=:sensorname"
								+ " and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
				String ifguzhang = "0";
				String ifbj = "0";
				List<?> guzhanglist = session.createQuery(guzhangSql).setParameter("sensorname", sensor.get(i).toString()).list();
				List<?> bjlist = session.createSQLQuery(bjSql).setParameter("sensorname", sensor.get(i).toString()).list();
				if (guzhanglist.size() > 0) {
					ifguzhang = "1";
				}
				// Both flags are strings "0" or "1", matching the ifbj and ifguzhang values set by
				// Search_Page_new_ls.
				if (bjlist.size() > 0) {
					ifbj = "1";
				}
				sensorValue.setIfbj(ifbj);
				sensorValue.setIfguzhang(ifguzhang);
				sensorValue.setName(sensor.get(i).toString());
				list.add(sensorValue);
			}
			tr.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tr) {
				tr.rollback();
			}
			// On failure the beans already built for earlier sensors are returned after the
			// rollback.
			return list;
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	
	/**
	 * 状态为FB的传感器实例信息
	 * @param mark
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public  List<Object> Search_CGQ_newFB(String mark) {
		// Twin of Search_CGQ_new that selects only sensors whose state is exactly 'FB'; the fault
		// and alarm checks are identical.
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List<Object> list = new ArrayList<Object>();
		try {
			String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='FB' ";
			List<?> sensor = session.createQuery(nameSql).setParameter("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value sensorValue = new value();
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
						+ ") and ifzhengchang=2 and sensorname=:sensorname";
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mm:ss')as jctime,ifbj FROM tab_anpoweiyi spwy where spwy.sensorname=:sensorname"
						+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_anpoweiyi where sensorname=:sensorname"
								+ " and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
				String ifguzhang = "0";
				String ifbj = "0";
				List<?> guzhanglist = session.createQuery(guzhangSql).setParameter("sensorname", sensor.get(i).toString()).list();
				List<?> bjlist = session.createSQLQuery(bjSql).setParameter("sensorname", sensor.get(i).toString()).list();
				if (guzhanglist.size() > 0) {
					ifguzhang = "1";
				}
				// As in Search_CGQ_new, one alarmed reading in the window is enough to mark the
				// sensor.
				if (bjlist.size() > 0) {
					ifbj = "1";
				}
				sensorValue.setIfbj(ifbj);
				sensorValue.setIfguzhang(ifguzhang);
				sensorValue.setName(sensor.get(i).toString());
				list.add(sensorValue);
			}
			tr.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tr) {
				tr.rollback();
			}
			return list;
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
}
