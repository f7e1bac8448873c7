/*
 * Serves sensor listings, recent and date-ranged readings from tab_batidibiaochenjiang, and alarm
 * clearing, for sensors selected by mark and state. Each method opens its own Hibernate session
 * from HibernateUtil and closes it in finally. Read methods either group sensors by zkbh into one
 * inner list per group or list them by name. They wrap rows as value/value2 items whose times are
 * epoch milliseconds and whose values are null where ifstart is 1. logstopalarm writes: it logs
 * through the injected HibernateTemplate, resets ifbj flags in a transaction, then sends a socket
 * notice. Errors are printed and swallowed, so callers get whatever was built before the failure.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabBatidibiaochenjiang;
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

@SuppressWarnings({ "unchecked", "unused", "static-access" })
public class batidibiaochenjiangImpl {
	// Injected HibernateTemplate; in this class only logstopalarm uses it, to save the alarm log,
	// while every query goes through a HibernateUtil session.
	private HibernateTemplate ht;
	// Notification target, reloaded from daohanglanImpl properties on each logstopalarm call;
	// being instance fields, concurrent calls on one shared instance overwrite each other's
	// values.
	private int portto;
	private String ip;

	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}
	/*
	 * 按zkbh分组返回传感器列表，并附带各传感器最新的监测值
	 */
	public List<Object> getWeiZhi(String mark, String state) {
		// No transaction is opened here; the session only reads and is closed in finally even
		// after an exception.
		Session session = HibernateUtil.openSession();
		List<Object> listAll = new ArrayList<Object>();
		List<?> list = null;
		List<?> list1 = null;
		// Each distinct zkbh becomes one inner list of listAll, in ascending zkbh order.
		String sql = "SELECT zkbh FROM TabSensor WHERE mark = :mark"
				+ " and state = :state group by zkbh order by zkbh";
		try {
			list = session.createQuery(sql).setString("mark", mark)
					.setString("state", state).list();
			for (int i = 0; i < list.size(); i++) {
				String zkbh = list.get(i).toString();
				// Sensors are re-queried by zkbh and mark only, without the state filter, so a
				// group found through sensors in the given state also returns its sensors in other
				// states.
				List<?> listname = session.createQuery(
						"FROM TabSensor WHERE zkbh = :zkbh and mark = :mark")
						.setParameter("zkbh", list.get(i))
						.setString("mark", mark).list();
				for (int j = 0; j < listname.size(); j++) {

					String x = null;
					String y = null;
					TabSensor tabSensor = (TabSensor) listname.get(j);
					String sensorname = tabSensor.getName();
					String address2 = tabSensor.getAddress2();
					// Example: address2 "12.5|3.0" leaves address2 "12.5" and notalarmvalue "3.0",
					// and "3.0" is the fallback kind. The text after the first '|' must be
					// non-empty: "12.5|" splits to one element, index 1 throws, and the catch
					// returns only the groups already added.
					if (sensorname != null && address2 != null
							&& address2.contains("|")) {

						x = address2.split("\\|")[0];
						y = address2.split("\\|")[1];
						tabSensor.setAddress2(x);
						tabSensor.setNotalarmvalue(y);

					}
					// The subquery finds the newest jctime among rows with ifstart=0. The outer
					// query then matches any row of that sensor at exactly that time, and the
					// first match is used.
					list1 = session
							.createQuery(
									"FROM TabBatidibiaochenjiang where sensorname = :sensorname"
											+ " and jctime = (SELECT max(jctime) FROM TabBatidibiaochenjiang where ifstart=0 and sensorname = :sensorname )")
							.setString("sensorname", sensorname).list();
					if (list1.size() > 0) {
						TabBatidibiaochenjiang latest = (TabBatidibiaochenjiang) list1
								.get(0);
						// value3 is stored as text in kind and value2 in angle, so the returned
						// TabSensor objects carry the latest reading in those fields.
						double value = latest.getValue2();
						double h = latest.getValue3();
						tabSensor.setKind(h + "");
						tabSensor.setAngle(value);
					} else {
						// With no reading, kind gets the text after '|' in address2, or null when
						// address2 had no '|'.
						tabSensor.setKind(y);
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

	public List<Object> Search_Page_new_ls(String mark, String state)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		// The transaction wraps reads only; it is committed on success or rolled back in the
		// catch, and the session is always closed.
		Transaction tx = session.beginTransaction();
		String sql = "";
		Query query = null;

		List<Object> listAll = new ArrayList<Object>();
		List<value> listzk = null;

		try {
			String zkSql = "SELECT zkbh FROM TabSensor WHERE mark = :mark"
					+ " and state = :state"
					+ " group by zkbh order by zkbh";
			List<?> zkbh = session.createQuery(zkSql).setString("mark", mark)
					.setString("state", state).list();
			for (int i = 0; i < zkbh.size(); i++) {
				
				String sensorSql = "FROM TabSensor WHERE zkbh = :zkbh"
						+ " and mark = :mark"
						+ " order by name";
				// Ordering by name makes each group's items alphabetical.
				List<?> sensorname = session.createQuery(sensorSql)
						.setParameter("zkbh", zkbh.get(i))
						.setString("mark", mark).list();
				listzk = new ArrayList<value>();
				for (int j = 0; j < sensorname.size(); j++) {

					value item = new value();
					TabSensor tabSensor = null;
					tabSensor = (TabSensor) sensorname.get(j);
					// 获取实时数据
					sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifbj,ifstart"
							+ " FROM tab_batidibiaochenjiang nbcj where nbcj.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaochenjiang"
							+ " where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1 "
							+ " order by jctime";

					// The window covers visible rows (ifview=1) from midnight seven days before
					// the day of the sensor's newest visible reading. If that reading is on day D
					// at 15:30, rows from 00:00 of D minus 7 onward are returned, up to eight
					// calendar days. A sensor with no visible rows gets a null bound, so nothing
					// matches.
					query = session.createSQLQuery(sql).setResultTransformer(
							Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("sensorname", tabSensor.getName());
					List<?> list1 = query.list();
					List<value2> listValue = new ArrayList<value2>();
					// A fault is reported only when the sensor's latest TabSensorerror row
					// (highest id) has ifzhengchang=2; older fault rows are ignored.
					String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE "
							+ "sensorname=:sensorname"
							+ ") and ifzhengchang=2 and " + "sensorname=:sensorname";
					List<?> list2 = session.createQuery(guzhangSql)
							.setString("sensorname", tabSensor.getName()).list();
					String ifguzhang = "0";
					if (list2.size() > 0) {
						ifguzhang = "1";
					}
					// 是否存在报警记录
					int alarmFlag = 0;
					// Any row in the window with ifbj "1" sets the alarm flag. A row with ifstart
					// "1" keeps its time but gets a null value.
					for (int k = 0; k < list1.size(); k++) {
						value2 entry = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list1.get(k);
						// The to_char text is parsed back with the matching pattern and emitted as
						// epoch-millisecond text. A null value3 would throw here, rolling back and
						// returning only the groups finished so far.
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
								
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						if("1".equals(ifstart)){
							ylvalue=null;
						}
						entry.setJctime(jctime.getTime() + "");
						entry.setValue(ylvalue);
						listValue.add(entry);
					}
					item.setData(listValue);
					item.setIfguzhang(ifguzhang);
					item.setIfbj(alarmFlag + "");
					item.setName(tabSensor.getName());
					String alarm = tabSensor.getAlarmvalue();
					String alarm1 = null;
					String alarm2 = null;
					// Example: "10|20|30" gives alarm1 "10", alarm2 "20", alarm3 "30"; "10|20"
					// leaves alarm3 null; a value without '|' becomes alarm1 whole. Parts beyond
					// the third are ignored.
					if (alarm != null && alarm.contains("|")) {
						String[] as = alarm.split("\\|");
						alarm = as[0];
						alarm1 = as[1];
						if (as.length > 2) {
							alarm2 = as[2];
						}

					}
					item.setAlarm1(alarm);
					item.setAlarm2(alarm1);
					item.setAlarm3(alarm2);
					listzk.add(item);
				}
				listAll.add(listzk);
			}
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();// 当有异常出现时，将当前的事务回滚
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	// Returns 1 once the database updates have committed, and 0 if any step before the commit
	// fails. A failing socket notice does not change the result.
	public int logstopalarm(String sensorname, String username, String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		// Formatting and re-parsing drops the milliseconds, so the log entry and every update
		// share one seconds-precision timestamp, e.g. 10:15:42.731 becomes 10:15:42.0.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {
				TabAlarmlog alarmlog = new TabAlarmlog();
				alarmlog.setSensorname(sensorname);
				alarmlog.setUsername(username);
				alarmlog.setReason(reason);
				alarmlog.setJiechutime(ts);
				alarmlog.setKind("坝体表面竖向位移");
				// The log is saved through ht rather than through the session opened above.
				ht.save(alarmlog);
				
			// Example: "A1*A2" runs one update for A1 and one for A2, while the socket message
			// later carries the whole string "alarmA1*A2".
			if (sensorname.contains("*")) {
				String[] name = sensorname.split("\\*");
				for (int i = 0; i < name.length; i++) {
					// ts is concatenated into the HQL as a string literal. Only rows still flagged
					// ifbj='1' are touched, so earlier cleared rows keep their jcbjtime.
					Query query = session
							.createQuery("update  TabBatidibiaochenjiang user2 set user2.ifbj ='0' ,user2.jcbjtime = '"
									+ ts
									+ "' where sensorname = :sensorname and ifbj ='1' ");
					query.setString("sensorname", name[i]);
					query.executeUpdate(); 					
				}
				
				}			
			
			else {
				Query query = session
						.createQuery("update  TabBatidibiaochenjiang user2 set user2.ifbj ='0' ,user2.jcbjtime = '"
								+ ts
								+ "' where sensorname = :sensorname and ifbj ='1' ");
				query.setString("sensorname", sensorname);
				query.executeUpdate();

			}
			
			// The check covers every sensor in the table, not just the ones cleared here, and
			// calling list() twice runs the query twice. The alarm type row is deleted only when
			// no flagged row remains anywhere.
			Query query  = session.createQuery("FROM TabBatidibiaochenjiang WHERE ifbj ='1'");
			if (query.list()==null || query.list().size() <= 0) {
				
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '坝体表面竖向位移'");
				query.executeUpdate();
			}		
			// The commit comes before the notice, so a socket failure cannot undo the cleared
			// flags.
			tx.commit();
			try {
				daohanglanImpl dhl = new daohanglanImpl();
				ip = dhl.getProperties("ip");
				portto = Integer.parseInt(dhl.getProperties("portto"));
				// Host and port are read from properties on each call. A bad port number or an
				// unreachable host is caught by the inner catch, leaving the result at 1.
				Socket socket = new Socket(ip, portto);
				OutputStream outputStream = socket.getOutputStream();
				String message = "alarm"+sensorname;
				DataOutputStream outStream = new DataOutputStream(outputStream);
				byte[] bs = message.getBytes("UTF-8");
				outStream.write(bs, 0, bs.length);
				// The thread sleeps one second after writing and before flushing and closing, so
				// every call that reaches this point takes at least that long.
				Thread.sleep(1000);
				outStream.flush();
				outStream.close();
				socket.close();			
			}catch (Exception e) {
				e.printStackTrace();				
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();// 当有异常出现时，将当前的事务回滚
			}
			// A database failure returns 0 here; result is set to 1 only after the outer try
			// completes.
			return result;
		} finally {
			HibernateUtil.close(session);
		}
		result=1;
		return result;
	}
	
	public List<Object> Search_XX_new(String sensorname,String firstTime, String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List<Object> listAll = new ArrayList<Object>();
		try{
			// Both bounds equal to "1" selects the seven-day window described for
			// Search_Page_new_ls. Any other pair is used as an explicit time range.
			if(firstTime.equals("1")&&lastTime.equals("1")){
				
				// Each '*'-separated name yields its own value item, in the order given. The
				// result is a flat list, not grouped by zkbh, and carries no alarm or fault flags.
				if(sensorname.contains("*")){
					String[] name = sensorname.split("\\*");
					for(int i=0;i<name.length;i++){
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_batidibiaochenjiang jrx where jrx.sensorname=:sensorname" 
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaochenjiang" 
								+ " where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1  " 
								+ " order by jctime";
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setString("sensorname", name[i]);
						List<?> list = query.list();
						List<value2> listValue = new ArrayList<value2>();
						value item = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 entry = new value2();
							@SuppressWarnings("rawtypes")
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart = map.get("ifstart").toString();
							entry.setJctime(jctime.getTime() + "");
							// A row with ifstart "1" keeps its time but gets a null value, the
							// same rule as in Search_Page_new_ls.
							if("1".equals(ifstart)){
								entry.setValue(null);
							}else{
								entry.setValue(ylvalue);
							}
							listValue.add(entry);
						}
						item.setData(listValue);
						item.setName(name[i]);
						listAll.add(item);
					}
				} else {
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_batidibiaochenjiang jrx where jrx.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaochenjiang"
							+ " where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1  "
							+ " order by jctime";
					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("sensorname", sensorname);
					List<?> list = query.list();
					List<value2> listValue = new ArrayList<value2>();
					value item = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 entry = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart = map.get("ifstart").toString();
						entry.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							entry.setValue(null);
						}else{
							entry.setValue(ylvalue);
						}
						listValue.add(entry);
					}
					item.setData(listValue);
					item.setName(sensorname);
					listAll.add(item);
				}
			}
			else{
				if(sensorname.contains("*")){
					String[] name = sensorname.split("\\*");
					for(int i=0;i<name.length;i++){
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_batidibiaochenjiang where sensorname=:sensorname"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setString("sensorname", name[i]);
						// Only one bound equal to "1" still takes this range branch, with "1"
						// passed to the cast.
						query.setString("firstTime", firstTime);
						query.setString("lastTime", lastTime);
						List<?> list = query.list();
						List<value2> listValue = new ArrayList<value2>();
						value item = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 entry = new value2();
							@SuppressWarnings("rawtypes")
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart = map.get("ifstart").toString();
							entry.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								entry.setValue(null);
							}else{
								entry.setValue(ylvalue);
							}
							listValue.add(entry);
						}
						item.setData(listValue);
						item.setName(name[i]);
						listAll.add(item);
					}
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_batidibiaochenjiang where sensorname=:sensorname"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("sensorname", sensorname);
					query.setString("firstTime", firstTime);
					query.setString("lastTime", lastTime);
					List<?> list = query.list();
					List<value2> listValue = new ArrayList<value2>();
					value item = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 entry = new value2();
						@SuppressWarnings("rawtypes")
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart = map.get("ifstart").toString();
						entry.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							entry.setValue(null);
						}else{
							entry.setValue(ylvalue);
						}
						listValue.add(entry);
					}
					item.setData(listValue);
					item.setName(sensorname);
					listAll.add(item);
				}
			}
			// The commit only closes the read transaction. On failure, rollback runs and the items
			// built before the error are returned.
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
	// Lists sensors of a mark whose state is not 'FB', by name, each as a value item with only
	// name, fault and alarm flags set and no readings.
	public List<Object> Search_CGQ_new(String mark) {
		List<Object> list = new ArrayList<Object>();
		Session session = HibernateUtil.openSession();
		try {
			String sensorSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state<>'FB' order by name";
			List<?> sensor = session.createQuery(sensorSql).setString("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value item = new value();
				// 获取实时数据
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE "
						+ "sensorname=:sensorname"
						+ ") and ifzhengchang=2 and " + "sensorname=:sensorname";
				// Only whether any alarmed (ifbj=1) visible row exists in the same seven-day
				// window matters; the selected columns are never read.
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3 FROM tab_batidibiaochenjiang jrx where jrx.sensorname=:sensorname"
						+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaochenjiang"
						+ " where sensorname=:sensorname"
						+ " and ifview=1 ) - interval '7 day') and ifview=1 and ifbj=1 " + " order by jctime";
				String ifguzhang = "0";
				String ifbj = "0";
				List<?> guzhanglist = session.createQuery(guzhangSql)
						.setString("sensorname", sensor.get(i).toString()).list();
				List<?> bjlist = session.createSQLQuery(bjSql)
						.setString("sensorname", sensor.get(i).toString()).list();
				// ifguzhang uses the same latest-error rule as Search_Page_new_ls.
				if (guzhanglist.size() > 0) {
					ifguzhang = "1";
				}
				if(bjlist.size()>0){
					ifbj = "1";
				}
				item.setIfguzhang(ifguzhang);
				item.setIfbj(ifbj);
				item.setName(sensor.get(i).toString());
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	// Same as Search_CGQ_new but for sensors whose state is exactly 'FB'. Sensors with a NULL
	// state fail both comparisons, so they appear in neither list.
	public List<Object> Search_CGQ_new1(String mark) {
		List<Object> list = new ArrayList<Object>();
		Session session = HibernateUtil.openSession();
		try {
			String sensorSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='FB' order by name";
			List<?> sensor = session.createQuery(sensorSql).setString("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value item = new value();
				// 获取实时数据
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE "
						+ "sensorname=:sensorname"
						+ ") and ifzhengchang=2 and " + "sensorname=:sensorname";
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3 FROM tab_batidibiaochenjiang jrx where jrx.sensorname=:sensorname"
						+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batidibiaochenjiang"
						+ " where sensorname=:sensorname"
						+ " and ifview=1 ) - interval '7 day') and ifview=1 and ifbj=1 " + " order by jctime";
				String ifguzhang = "0";
				String ifbj = "0";
				List<?> guzhanglist = session.createQuery(guzhangSql)
						.setString("sensorname", sensor.get(i).toString()).list();
				List<?> bjlist = session.createSQLQuery(bjSql)
						.setString("sensorname", sensor.get(i).toString()).list();
				if (guzhanglist.size() > 0) {
					ifguzhang = "1";
				}
				// A sensor gets ifbj "1" if any alarmed visible row falls in its seven-day window,
				// even if other rows in that window are not alarmed.
				if(bjlist.size()>0){
					ifbj = "1";
				}
				item.setIfguzhang(ifguzhang);
				item.setIfbj(ifbj);
				item.setName(sensor.get(i).toString());
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
}
