/*
 * Builds chart-ready lists of sensor readings from the sensor, station, wind, pressure and fault
 * tables, and clears wind alarms. Each query method opens its own session from HibernateUtil, runs
 * HQL or native SQL, turns each row's jctime text into epoch milliseconds, blanks values whose
 * ifstart is "1", and closes the session in finally. Every method except Search_CGQ_new runs
 * inside a transaction that is committed at the end or rolled back on error. logstopalarm is the
 * only writer: it saves a TabAlarmlog through the injected HibernateTemplate, clears ifbj flags,
 * drops the alarm type once no flags remain, then sends a socket notice. Errors are printed, not
 * rethrown, so callers get whatever list was built up to the failure.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabFengya;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabStation;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.kushuiweiDao;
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

/**
 * ht must be injected before logstopalarm is called; ip and portto start empty and are reloaded
 * from properties on each logstopalarm call.
 */
public class fengyaImpl implements kushuiweiDao {

	/**
	 * Used only by logstopalarm to save the alarm log; all reads and updates go through sessions
	 * opened from HibernateUtil.
	 */
	private HibernateTemplate ht;  
    /**
     * Parsed from the "portto" property on every logstopalarm call.
     */
    private int portto;
    private String ip;
	public HibernateTemplate getHt() {
		return ht;
	}
	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}
	/**
	 * 取得测点位置值
	 */
	@Override
	public List getWeiZhi(String mark,String zduan) {
		// Builds one TabSensor copy per pressure sensor whose notalarmvalue equals a station name,
		// with the latest wind readings attached as bzuobiao and czuobiao.
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List list = new ArrayList();
		List liststation = new ArrayList();
		List<TabSensor> sensorList = new ArrayList<TabSensor>();
		try {
			// This check runs inside the try, so a null zduan raises NullPointerException, which
			// is caught and rolled back, and an empty list is returned.
			if (zduan.length() == 0) {
				zduan = "2";
			}
			// 查询所有压力测点
			String sql = "FROM TabSensor WHERE  state='压力' order by name";
			list = session.createQuery(sql).list();
			// Only stations of this zduan with id below 10 are used, sorted by station name; those
			// names are matched against each sensor's notalarmvalue.
			String stationSql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
			liststation = session.createQuery(stationSql).setParameter("zduan", zduan).list();
			// Both lists are already sorted, so the output is grouped by station order and, within
			// a station, by sensor name.
			for (int i = 0; i < liststation.size(); i++) {
				String sensorname = ((TabStation)liststation.get(i)).getStation();
				// 将该分站中的测点添加到一个list中
				for (int j = 0; j < list.size(); j++) {
					// 单个测点，有多个参数
					TabSensor sensor1 = new TabSensor();
					TabSensor sensor = (TabSensor) list.get(j);
					if (sensorname.equals(sensor.getNotalarmvalue())) {
						sensor1.setName(sensor.getName()); // 测点名
						sensor1.setId(sensor.getId());
						sensor1.setKind(sensor.getKind());
						sensor1.setMark(sensor.getMark());
						sensor1.setState(sensor.getState());
						sensor1.setZkbh(sensor.getZkbh());
						String alarmvalue = sensor.getAlarmvalue();
						// The alarm string "5|8|12" gives alarm values 5, 8 and 12; "5|8" leaves
						// the third unset; "5" without a bar goes whole into the first.
						if (alarmvalue.contains("|")) {
							String[] sq = alarmvalue.split("\\|");
							sensor1.setAlarmvalue1(sq[0]);
							sensor1.setAlarmvalue2(sq[1]);
							if (sq.length > 2) {
								sensor1.setAlarmvalue3(sq[2]);
							}
						} else {
							sensor1.setAlarmvalue1(alarmvalue);
						}
						sensorList.add(sensor1);
						// Picks the TabFengya row with the highest id whose sensorname is the
						// station name and whose ifview and ifstart are both 0. Because id equals
						// that one maximum, uniqueResult sees at most one row.
						String sqlStr = "FROM TabFengya WHERE sensorname = :sensorname"
								+ " and id=(SELECT max(id) FROM TabFengya WHERE sensorname = :sensorname"
								+ " and ifview=0 and ifstart=0 group by sensorname)";
						
						Query query = session.createQuery(sqlStr);
						query.setParameter("sensorname", sensorname);
						TabFengya wind = (TabFengya) query.uniqueResult();
						Double yvalue = null;
						Double yvalue1 = null;
						String name = null;
						if(wind!=null){
							 yvalue = wind.getValue2();	
							 yvalue1 = wind.getValue3();
							 name = wind.getSensorname();
						}
						// This replaces the sensor name copied above with the record's sensorname
						// (the station name), or with null when no record exists.
						sensor1.setName(name);
						// With no record, the string concatenation stores the text "null".
						sensor1.setBzuobiao(yvalue+"");
						sensor1.setCzuobiao(yvalue1+"");
					}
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
		return sensorList;
	}
	@Override
	public List<Object> Search_Page_new_ls(String mark) throws ParseException {
		// The pattern matches the to_char format used in the native queries, so parse reads back
		// exactly what the database printed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List<Object> list = null;
		List listAll = new ArrayList();
		try {
				// 查询该标识下的所有测点
				String hql = "FROM TabSensor WHERE mark = :mark order by name";
				// Takes every sensor under the mark, whatever its state, and builds one value bean
				// with a reading series for each.
				list = session.createQuery(hql).setParameter("mark", mark).list();
				for (int j = 0; j < list.size(); j++) {
					value value1 = new value(); // 单个测点，有多个参数
					TabSensor sensor = (TabSensor) list.get(j);
					// Returns ifview=1 wind rows from midnight of the day seven days before the
					// sensor's latest ifview=1 reading. Example: if the latest reading is at 14:30
					// on day D, the window starts at 00:00 on day D-7.
					sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart FROM tab_wind spwy where spwy.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname"
							+ " and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";
					// The sensor counts as faulty only if its newest TabSensorerror row has
					// ifzhengchang 2; an older row with 2 followed by a newer one does not count.
					String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
							+ ") and ifzhengchang=2 and sensorname=:sensorname";
	
					Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("sensorname", sensor.getName());
					List list1 = query.list();
					List list2 = session.createQuery(guzhangSql).setParameter("sensorname", sensor.getName()).list(); // 查询传感器是否故障表
					
					String ifguzhang = "0";
					if (list2.size() > 0) {
						ifguzhang = "1"; // 故障
					}
	
					List listValue = new ArrayList();
					int alarmFlag = 0;
					// A single row with ifbj "1" sets the alarm flag for the whole series. A row
					// with ifstart "1" keeps its timestamp but carries a null value. A null column
					// makes toString throw, which ends the whole method.
					for (int i = 0; i < list1.size(); i++) {
						value2 value21 = new value2();
						Map map = (Map) list1.get(i);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String yvalue = map.get("value2").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						if ("1".equals(ifstart)) {
							yvalue = null;
						}
						// Parsed in the JVM's default time zone and stored as epoch milliseconds
						// in text form.
						value21.setJctime(jctime.getTime()+"");
						value21.setValue1(yvalue);
						listValue.add(value21);
					}
					// Splits the thresholds on the bar, the same way getWeiZhi does.
					String alarms = sensor.getAlarmvalue();
					if(alarms.contains("|")){
						String[] sq = alarms.split("\\|");
						value1.setAlarm1(sq[0]);
						value1.setAlarm2(sq[1]);
						if(sq.length>2){
							value1.setAlarm3(sq[2]);
						}
					}else{
						value1.setAlarm1(alarms);
					}
					value1.setData(listValue);
					value1.setIfbj(alarmFlag+"");
					value1.setIfguzhang(ifguzhang);
					value1.setName(sensor.getName());
					listAll.add(value1);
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
	@Override
	public int logstopalarm(String sensorname, String username,String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		Query query;
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting and then calling Timestamp.valueOf cuts the current time to whole seconds;
		// that value is also written into jcbjtime below.
		String dateStr = sdf.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("风监测");
			// The log keeps the full sensorname string, so a multi-select such as "A*B" is logged
			// as a single entry.
			ht.save(alarmlog);
			// Names joined by '*' are cleared one by one; each update resets ifbj to '0' and sets
			// jcbjtime only on rows still flagged '1', so rows already cleared keep their earlier
			// time.
			if (sensorname.contains("*")) {
				String[] name = sensorname.split("\\*");
				for (int i = 0; i < name.length; i++) {
					query = session
							.createQuery("update  TabWind user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
									+ "' where sensorname = :sensorname and ifbj ='1' ");
					query.setParameter("sensorname", name[i]);
					query.executeUpdate();
				}
			} else {
				query = session.createQuery("update  TabWind  user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
						+ "' where sensorname = :sensorname and ifbj ='1' ");
				query.setParameter("sensorname", sensorname);
				query.executeUpdate();
			}
			// The check covers every TabWind row, not only these sensors, so the wind alarm type
			// is removed only when no wind alarm is left anywhere.
			query = session.createQuery("FROM TabWind  WHERE ifbj ='1'");
			List list6 = query.list();
			if (list6 == null || list6.size() <= 0) {
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '风监测'");
				query.executeUpdate();
			}
			tx.commit();
			// Set right after the commit, so a failed notification below still returns 1.
			result = 1;
			try {
				// Reads host and port from daohanglanImpl's properties, sends "alarm" plus the
				// sensor name as UTF-8 bytes, and waits one second before flushing and closing.
				// Errors here are printed only.
				daohanglanImpl dhl = new daohanglanImpl();
				ip = dhl.getProperties("ip");
				portto = Integer.parseInt(dhl.getProperties("portto"));
				Socket socket = new Socket(ip, portto);
				OutputStream outputStream = socket.getOutputStream();
				String message = "alarm" + sensorname;
				DataOutputStream outStream = new DataOutputStream(outputStream);
				byte bs[] = message.getBytes("UTF-8");
				outStream.write(bs, 0, bs.length);
				Thread.sleep(1000);
				outStream.flush();
				outStream.close();
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return result;
	}
	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		Query query;
		List listAll = new ArrayList();
		try {
				// Both arguments equal to "1" selects the default seven-day window used by
				// Search_Page_new_ls. Any other pair is cast to timestamps by the database and
				// used as inclusive between bounds.
				if (firstTime.equals("1") && lastTime.equals("1")) { // 默认时间点击查询
					// "A*B" gives two value beans, in that order; split drops trailing empty
					// parts, so "A*" gives just one.
					if (sensorname.contains("*")) { // 如果是多选，例如*号分隔开的变量名称
						String[] name = sensorname.split("\\*");
						for (int i = 0; i < name.length; i++) {
							String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname"
									+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname"
									+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
							query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
							query.setParameter("sensorname", name[i]);
							List list = query.list();
							List listValue = new ArrayList();
							value value1 = new value();
							for (int j = 0; j < list.size(); j++) {
								value2 value21 = new value2();
								Map map = (Map) list.get(j);
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue = map.get("value2").toString();
								String ifstart = map.get("ifstart").toString();
								value21.setJctime(jctime.getTime()+"");
								// Unlike Search_Page_new_ls, values go through setValue, and no
								// alarm or fault fields are filled in.
								if ("1".equals(ifstart)) {
									value21.setValue(null);
								} else {
									value21.setValue(ylvalue);
								}
								listValue.add(value21);
								
							}
							value1.setData(listValue);
							value1.setName(name[i]);
							listAll.add(value1);
						}
					} else { // 单个变量不需要用*号分隔开，直接查询
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname"
								+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("sensorname", sensorname);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int j = 0; j < list.size(); j++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value2").toString();
							String ifstart = map.get("ifstart").toString();
							value21.setJctime(jctime.getTime()+"");
							if ("1".equals(ifstart)) {
								value21.setValue(null);
							} else {
								value21.setValue(ylvalue);
							}
							listValue.add(value21);
							
						}
						value1.setData(listValue);
						value1.setName(sensorname);
						listAll.add(value1);
					}

				} else { // 自定义时间
					if (sensorname.contains("*")) { // 如果是多选，例如*号分隔开的变量名称
						String[] name = sensorname.split("\\*");
						for (int i = 0; i < name.length; i++) {
							// Bad time text fails in the database cast; the error is caught and
							// rolled back, and the beans already built are returned.
							String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_wind where sensorname=:sensorname"
									+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
									+ "  and ifview =1  order by jctime";
							query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
							query.setParameter("sensorname", name[i]);
							query.setParameter("firstTime", firstTime);
							query.setParameter("lastTime", lastTime);
							List list = query.list();
							List listValue = new ArrayList();
							value value1 = new value();
							for (int j = 0; j < list.size(); j++) {
								value2 value21 = new value2();
								Map map = (Map) list.get(j);
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue = map.get("value2").toString();
								String ifstart = map.get("ifstart").toString();
								value21.setJctime(jctime.getTime()+"");
								if ("1".equals(ifstart)) {
									value21.setValue(null);
								} else {
									value21.setValue(ylvalue);
								}
								listValue.add(value21);
								
							}
							value1.setData(listValue);
							value1.setName(name[i]);
							listAll.add(value1);
						}
					} else {
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_wind where sensorname=:sensorname"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1  order by jctime";
						query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("sensorname", sensorname);
						query.setParameter("firstTime", firstTime);
						query.setParameter("lastTime", lastTime);
						List list = query.list();
						// Prints the row count to standard output.
						System.out.println(list.size());
						List listValue = new ArrayList();
						value value1 = new value();
						for (int j = 0; j < list.size(); j++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value2").toString();
							String ifstart = map.get("ifstart").toString();
							value21.setJctime(jctime.getTime()+"");
							if ("1".equals(ifstart)) {
								value21.setValue(null);
							} else {
								value21.setValue(ylvalue);
							}
							listValue.add(value21);
							
						}
						value1.setData(listValue);
						value1.setName(sensorname);
						listAll.add(value1);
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
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		// Only reads, so no transaction is begun; the session is simply closed in finally.
		Session session = HibernateUtil.openSession();
		List list = new ArrayList();
		try {
				// Selecting only name makes each list element a name value rather than a
				// TabSensor, so toString gives the sensor name.
				String hql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='风压' order by name";
				List sensor = session.createQuery(hql).setParameter("mark", mark).list();
				for (int i = 0; i < sensor.size(); i++) {
					// 单个测点，有多个参数
					value value1 = new value();
					// Uses the same newest-row fault rule as Search_Page_new_ls.
					String guzhangHql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
							+ ") and ifzhengchang=2 and sensorname=:sensorname";
					String ifguzhang = "0";
					List guzhanglist = session.createQuery(guzhangHql).setParameter("sensorname", sensor.get(i).toString()).list();
					if (guzhanglist.size() > 0) {
						ifguzhang = "1";
					}
					// ifbj becomes "1" when any wind row for the sensor still has an uncleared
					// alarm, which matches what logstopalarm resets.
					String sql = "FROM TabWind where sensorname=:sensorname and ifbj='1' ";
					Query query = session.createQuery(sql);
					query.setParameter("sensorname", sensor.get(i).toString());
					List bjlist = query.list();
					String ifbj = "0";
					if (bjlist.size() > 0) {
						ifbj = "1";
					}
					value1.setIfguzhang(ifguzhang);
					value1.setIfbj(ifbj);
					value1.setName(sensor.get(i).toString());
					list.add(value1);
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	/**
	 * Builds one value bean per station of the zduan, named after the station and holding today's
	 * hourly pressure readings, alarm and fault flags, and that station's thresholds.
	 */
	public List<Object> Search_Page_new_lsPT(String mark, String zduan) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List<Object> list = null;
		List listAll = new ArrayList();
		List liststation = new ArrayList();
		// This check runs before the try, so unlike getWeiZhi a null zduan throws
		// NullPointerException to the caller.
		if (zduan.length() == 0) {
			zduan = "2";
		}
		System.out.println(mark + "===mark");
		try {
			// 查询所有压力测点
			String hql = "FROM TabSensor WHERE state='压力' order by name";
			list = session.createQuery(hql).list();
			String stationSql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
			liststation = session.createQuery(stationSql).setParameter("zduan", zduan).list();
			for (int j = 0; j < liststation.size(); j++) {
				value value1 = new value(); // 单个测点，有多个参数
				TabStation sensor = (TabStation) liststation.get(j);
				System.out.println("=================list ------" + sensor.getStation());

				// Ranks today's ifview=0 tab_yali rows for the station within each clock hour,
				// newest first, and keeps rank 1, giving one reading per hour. Example: readings
				// at 09:05, 09:40 and 10:10 keep 09:40 and 10:10. Two readings in the same second
				// both rank 1.
				sql = "select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart from (SELECT to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2,value3,ifbj,ifstart, rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-mm-dd HH24:mi:ss') desc) FROM tab_yali gas where jctime >=(current_date) and ifview=0 and sensorname = :sensorname"
						+ " order by jctime) as a where a.rank = 1";
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
						+ ") and ifzhengchang=2 and sensorname=:sensorname";
				Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				query.setParameter("sensorname", sensor.getStation());
				List list1 = query.list();
				List list2 = session.createQuery(guzhangSql).setParameter("sensorname", sensor.getStation()).list(); // 查询传感器是否故障表

				String ifguzhang = "0";
				if (list2.size() > 0) {
					ifguzhang = "1"; // 故障
				}

				List listValue = new ArrayList();
				int alarmFlag = 0;
				for (int i = 0; i < list1.size(); i++) {
					value2 value21 = new value2();
					Map map = (Map) list1.get(i);
					Date jctime = sdf.parse(map.get("jctime").toString());
					String yvalue = map.get("value2").toString();
					String ifbj = map.get("ifbj").toString();
					String ifstart = map.get("ifstart").toString();
					if ("1".equals(ifbj)) {
						alarmFlag = 1;
					}
					if ("1".equals(ifstart)) {
						yvalue = null;
					}
					value21.setJctime(jctime.getTime() + "");
					value21.setValue1(yvalue);
					listValue.add(value21);
				}
				// The thresholds come from the pressure sensor whose notalarmvalue holds the
				// station name, as in getWeiZhi.
				for(int k =0;k<list.size();k++){
					TabSensor tabsensor = (TabSensor)list.get(k);
					if (!sensor.getStation().equals(tabsensor.getNotalarmvalue())) continue;
					String alarms = tabsensor.getAlarmvalue();
					if (alarms.contains("|")) {
						String[] sq = alarms.split("\\|");
						value1.setAlarm1(sq[0]);
						value1.setAlarm2(sq[1]);
						if (sq.length > 2) {
							value1.setAlarm3(sq[2]);
						}
					} else {
						value1.setAlarm1(alarms);
					}
				}
				
				value1.setData(listValue);
				value1.setIfbj(alarmFlag + "");
				value1.setIfguzhang(ifguzhang);
				// The station name goes out as the bean name, because the readings and fault rows
				// are keyed by station.
				value1.setName(sensor.getStation()); // 需要传送分站名
				listAll.add(value1);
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

}
