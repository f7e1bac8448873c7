/*
 * Builds per-sensor chart and alarm data for two reading tables, tab_jiangyuliang and tab_gas,
 * each reached through its own set of methods, and clears alarms for a sensor. Most methods open
 * their own Hibernate session from HibernateUtil, look up TabSensor rows by mark, run one native
 * or HQL query per sensor, and pack the rows into value objects whose data lists hold value2
 * points. getWeiZhi and getNo2 call Search_CGQ_new once per sensor, so each call opens a second
 * session while the outer one is still open. logstopalarm writes through the injected
 * HibernateTemplate as well as its own session, then sends a socket message. On an exception most
 * methods print it, roll back and return whatever they had built so far, or null or 0 for the
 * paging methods.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.jiangyuliangDao;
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
 * Stateful only through ht, which the container injects through setHt, and through ip and portto,
 * which logstopalarm overwrites on every call, so concurrent alarm clears write the same two
 * fields.
 */
public class no2jianceImpl implements jiangyuliangDao {
	
	/**
	 * Used only by logstopalarm to save the TabAlarmlog row; every other method works through a
	 * session from HibernateUtil.
	 */
	private HibernateTemplate ht;
	/**
	 * Filled from the "portto" property on each logstopalarm call; Integer.parseInt throws on a
	 * non-numeric value, and that is caught by the socket block alone.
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
	 * Returns one value per TabSensor with the given mark, sorted by name, each carrying today's
	 * tab_jiangyuliang points, an ifbj of "1" when any of today's rows has ifbj "1", an ifguzhang
	 * taken from Search_CGQ_new, and the sensor's alarm value split into up to three parts.
	 */
	@Override
	public List getWeiZhi(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List list = null;
		List listAll = new ArrayList();
		int alarmFlag = 0;
		try {
			String hql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(hql).setString("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {
				alarmFlag = 0;
				value value1 = new value();
				TabSensor sensor = (TabSensor) list.get(i);
				// Only rows from the start of the current database date onward with ifview=1 are
				// read, in time order, so the list restarts empty each day.
				sql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mm:ss')as jctime,"
						+ "value2,value3,ifbj,ifstart FROM tab_jiangyuliang spwy where spwy.sensorname=:name"
						+ " and jctime >=(current_date) and ifview=1 order by jctime";
				Query query = session.createSQLQuery(sql).setString("name", sensor.getName())
						.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List listValue = new ArrayList();
				for(int j = 0;j<list1.size();j++){
					value2 value2 = new value2();
					Map map = (Map)list1.get(j);
					String jctime = map.get("jctime").toString();
					String jt = null;			
					if(jctime!= null){
						// Keeps the text after the first space up to the first colon, so a
						// formatted time part such as "14:xx:xx" yields "14"; that hour string
						// becomes the point's jctime.
						jt = jctime.split(" ")[1].split("\\:")[0];
					}
					String yvalue1 = map.get("value2").toString();
					String yvalue2 = map.get("value3").toString();
					String ifbj = map.get("ifbj").toString();
					String ifstart = map.get("ifstart").toString();
					// Any single row with ifbj "1" makes the whole sensor's flag "1"; alarmFlag is
					// reset at the top of each sensor's loop so one sensor's alarm does not carry
					// to the next.
					if("1".equals(ifbj)){
						alarmFlag = 1;
					}
					// When a row's ifstart is "1" its value2 column is dropped and value1 is set
					// to null, while value3 is still kept as value2.
					if("1".equals(ifstart)){
						yvalue1 = null;
					}
					value2.setJctime(jt);
					// Every point carries the sensor's full, unsplit alarmvalue string, including
					// any "|" separators.
					value2.setValue(sensor.getAlarmvalue());
					value2.setValue1(yvalue1);
					value2.setValue2(yvalue2);	
					listValue.add(value2);
				}
				// Search_CGQ_new returns only sensors of this mark whose state is 'no2', so a
				// sensor outside that set ends with ifguzhang "0".
				List guzhanglist = this.Search_CGQ_new(mark);
				if(guzhanglist.size()>0){
					for (int j = 0; j < guzhanglist.size(); j++) {
						value valuee = (value)guzhanglist.get(j);					
						// A non-matching entry writes "0" and a later match overwrites it before
						// the break, so the result is the matched entry's ifguzhang, or "0" when
						// no name matches.
						if (valuee.getName().equals(sensor.getName())) {
							value1.setIfguzhang(valuee.getIfguzhang()+"");
							break;
						}else {
							value1.setIfguzhang("0");
						}
					}
				}else {
					value1.setIfguzhang("0");
				}				
				value1.setData(listValue);
				value1.setIfbj(alarmFlag+"");
				value1.setName(sensor.getName());
				String alarm = sensor.getAlarmvalue();
				// Splits on a literal pipe: "5|10|20" gives alarm1 "5", alarm2 "10", alarm3 "20",
				// while "5|10" leaves alarm3 unset; a value with no pipe goes wholly into alarm1.
				// A null alarmvalue throws here and the catch returns the sensors built before it.
				if(alarm.contains("|")) {
					String[] alarmvalue = alarm.split("\\|");
					sensor.setAlarmvalue1(alarmvalue[0]);
					sensor.setAlarmvalue2(alarmvalue[1]);
					if(alarmvalue.length>2) {
						sensor.setAlarmvalue3(alarmvalue[2]);
					}
				}else {
					sensor.setAlarmvalue1(alarm);
				}
				value1.setAlarm1(sensor.getAlarmvalue1());
				value1.setAlarm2(sensor.getAlarmvalue2());
				value1.setAlarm3(sensor.getAlarmvalue3());
				listAll.add(value1);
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
	 * Same assembly as getWeiZhi, but sensors must match both mark and state, and today's points
	 * are read from tab_gas instead of tab_jiangyuliang.
	 */
	public List getNo2(String mark, String state) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List list = null;
		List listAll = new ArrayList();
		try {
			String hql = "FROM TabSensor WHERE mark = :mark and state = :state order by name";
			list = session.createQuery(hql).setString("mark", mark).setString("state", state).list();
			for (int i = 0; i < list.size(); i++) {
				value value1 = new value();
				TabSensor sensor = (TabSensor) list.get(i);
				sql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mm:ss')as jctime,"
						+ "value2,value3,ifbj,ifstart FROM tab_gas gas where gas.sensorname=:name"
						+ " and jctime >=(current_date) and ifview=1 order by jctime";
				Query query = session.createSQLQuery(sql).setString("name", sensor.getName())
						.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List listValue = new ArrayList();
				int alarmFlag = 0;
				for(int j = 0;j<list1.size();j++){
					value2 value2 = new value2();
					Map map = (Map)list1.get(j);
					String jctime = map.get("jctime").toString();
					String jt = null;			
					if(jctime!= null){
						jt = jctime.split(" ")[1].split("\\:")[0];
					}
					String yvalue1 = map.get("value2").toString();
					String yvalue2 = map.get("value3").toString();
					String ifbj = map.get("ifbj").toString();
					String ifstart = map.get("ifstart").toString();
					if("1".equals(ifbj)){
						alarmFlag = 1;
					}
					if("1".equals(ifstart)){
						yvalue1 = null;
					}
					value2.setJctime(jt);
					value2.setValue(sensor.getAlarmvalue());
					value2.setValue1(yvalue1);
					value2.setValue2(yvalue2);	
					listValue.add(value2);
				}
				// The fault lookup still uses only mark, so it covers sensors whose state is 'no2'
				// even when state here names another group.
				List guzhanglist = this.Search_CGQ_new(mark);
				if(guzhanglist.size()>0){
					for (int j = 0; j < guzhanglist.size(); j++) {
						value valuee = (value)guzhanglist.get(j);					
						if (valuee.getName().equals(sensor.getName())) {
							value1.setIfguzhang(valuee.getIfguzhang()+"");
							break;
						}else {
							value1.setIfguzhang("0");
						}
					}
				}else {
					value1.setIfguzhang("0");
				}				
				value1.setData(listValue);
				value1.setIfbj(alarmFlag+"");
				value1.setName(sensor.getName());
				String alarm = sensor.getAlarmvalue();
				if(alarm.contains("|")) {
					String[] alarmvalue = alarm.split("\\|");
					sensor.setAlarmvalue1(alarmvalue[0]);
					sensor.setAlarmvalue2(alarmvalue[1]);
					if(alarmvalue.length>2) {
						sensor.setAlarmvalue3(alarmvalue[2]);
					}
				}else {
					sensor.setAlarmvalue1(alarm);
				}
				value1.setAlarm1(sensor.getAlarmvalue1());
				value1.setAlarm2(sensor.getAlarmvalue2());
				value1.setAlarm3(sensor.getAlarmvalue3());
				listAll.add(value1);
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
	 * For each sensor of the mark, returns one point per calendar day that has visible rows with
	 * ifstart=0, from seven days before the current date onward, so up to eight days including
	 * today; each point holds that day's sum and the day start as epoch milliseconds.
	 */
	@Override
	public List<Object> Search_Page_new_ls(String mark) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List list = null;
		List listAll = new ArrayList();
		try {
			String hql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(hql).setString("mark", mark).list();
			for (int i = 0; i < list.size(); i++) {
				value value1 = new value();
				TabSensor sensor = (TabSensor) list.get(i);
				// Grouping by the formatted date yields each qualifying day once, as "yyyy-MM-dd"
				// text, in ascending order.
				sql = "SELECT  to_char(jctime,'yyyy-mm-dd')as jctime "
						+" FROM tab_jiangyuliang spwy where spwy.sensorname=:name"
						+ " and jctime >=(current_date - interval '7 day' ) and ifview=1 and ifstart=0 " 
						+" group by to_char(jctime,'yyyy-mm-dd') "
						+" order by jctime ";
				Query query = session.createSQLQuery(sql).setString("name", sensor.getName())
						.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List listValue = new ArrayList();
				// alarmFlag is never changed, so ifbj is always "0" here.
				int alarmFlag = 0;
				for(int j = 0;j<list1.size();j++){
					value2 value2 = new value2();
					Map map = (Map)list1.get(j);
					String jctime = map.get("jctime").toString();
					// The daily sum covers this sensor's TabJiangyuliang rows of that date and has
					// no ifview or ifstart filter. LIKE with no wildcard acts as equality on the
					// date text.
					String sum = "SELECT sum(value2) as value2 from TabJiangyuliang where to_char(jctime,'yyyy-mm-dd') like :jctime and sensorname = :name ";
					String vl = session.createQuery(sum).setString("jctime", jctime).setString("name", sensor.getName()).uniqueResult().toString();					
					value2.setValue(vl);
					// The date text is parsed at midnight in the JVM's default time zone, so the
					// point's time is that midnight in milliseconds as a string. A ParseException
					// here is caught below rather than thrown to the caller.
					value2.setJctime(sdf.parse(jctime).getTime()+"");
					listValue.add(value2);
				}
				value1.setData(listValue);
				value1.setIfbj(alarmFlag+"");
				value1.setName(sensor.getName());
				listAll.add(value1);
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
	 * Clears the alarm state of one tab_gas sensor: logs who cleared it and why, resets its
	 * alarmed rows, deletes the matching TabAlarmtype rows, commits, then notifies a listener over
	 * TCP. Returns 1 once the commit has succeeded, even if the notification fails, and 0 if a
	 * database step fails.
	 */
	@Override
	public int logstopalarm(String sensorname, String username,String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		// Formatting to seconds and parsing back through Timestamp.valueOf drops the milliseconds,
		// so the logged time and the jcbjtime written below share the same whole-second value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(calendar.getTime()); // 把获取的日期转换为日期字符串
		Timestamp ts = Timestamp.valueOf(dateStr); // 把获取的日期字符串转换为时间戳的格式
		try {
			try {
				TabAlarmlog alarmlog = new TabAlarmlog();
				alarmlog.setSensorname(sensorname);
				alarmlog.setUsername(username);
				alarmlog.setReason(reason);
				alarmlog.setJiechutime(ts);
				alarmlog.setKind("气体监测");
				// The log row is saved through the HibernateTemplate, not through the session
				// whose transaction is committed or rolled back below.
				ht.save(alarmlog);
				// Only rows of this sensor still marked ifbj '1' are changed, each to '0' with
				// jcbjtime set to the timestamp's text, which is concatenated into the HQL.
				Query query = session
						.createQuery("update  TabGas user2 " + "set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
								+ "' where sensorname = :sensorname and ifbj ='1' ");
				query.setString("sensorname", sensorname);
				query.executeUpdate();
				// Removes every TabAlarmtype row of this kind, not only rows tied to the given
				// sensor.
				query = session.createQuery("delete from TabAlarmtype where alarmtype = '气体监测'");
				query.executeUpdate();
				// Committing before the socket block means the message is sent only after the
				// database changes are in place, and a socket failure cannot undo them.
				tx.commit();
				try {
					daohanglanImpl dhl = new daohanglanImpl();
					ip = dhl.getProperties("ip");
					portto = Integer.parseInt(dhl.getProperties("portto"));
					// The address and port are read from properties through daohanglanImpl on
					// every call and stored in the instance fields.
					Socket socket = new Socket(ip, portto);
					OutputStream socOut = socket.getOutputStream();
					// The payload is the literal "alarm" followed directly by the sensor name,
					// sent as UTF-8 bytes with no length prefix or terminator.
					String message = "alarm"+sensorname;
					DataOutputStream outStream = new DataOutputStream(socOut);
					byte[] bs = null;
					bs = message.getBytes("UTF-8");
					outStream.write(bs, 0, bs.length);
					// The one-second pause comes before the flush and close, so each clear holds
					// the calling thread for at least a second when the connection succeeds.
					Thread.sleep(1000);
					outStream.flush();
					outStream.close();
					socket.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				// Reached only by a failure before or at the commit; the socket block catches its
				// own exceptions and never gets here.
				ex.printStackTrace();
				if (null != tx) {
					tx.rollback();
				}
				return result;
			}
			result = 1;
		} finally {
			HibernateUtil.close(session);
		}
		return result;
	}

	/**
	 * Returns value3 points from tab_jiangyuliang as epoch-millisecond and value pairs, one value
	 * entry per sensor name. A name containing "*" is split into several names, so "A*B" yields
	 * two entries, "A" and "B", in that order.
	 */
	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			// Passing "1" for both times picks a window relative to the data instead of the clock.
			// A null firstTime or lastTime throws here and returns the empty list.
			if (firstTime.equals("1")&&lastTime.equals("1")) {
				if(sensorname.contains("*")){
					String[] name = sensorname.split("\\*");
					for(int i = 0;i < name.length;i++){
						// The window begins seven days before the date of the sensor's latest
						// visible row; a sensor with no visible rows makes the subquery null,
						// matches nothing, and still gets an entry with an empty data list.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx where jrx.sensorname=:name"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:name and ifview=1 )" + " - interval '7 day') and ifview=1 "
										+ "  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setString("name", name[i]).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int j = 0; j < list.size(); j++) {
							value2 value2 = new value2();
							Map map = (Map) list.get(j);
							// Each formatted time is parsed in the JVM default zone and stored as
							// milliseconds text, which is the form the chart points carry.
							Date jctime = sdf.parse(map.get("jctime").toString());
							
							String ylvalue = map.get("value3").toString();
							value2.setJctime(jctime.getTime() + "");
							value2.setValue(ylvalue);
							listValue.add(value2);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);						
					}
				}else {
					String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:name and ifview=1 )" + " - interval '7 day') and ifview=1 "
									+ "  order by jctime";
					Query query = session.createSQLQuery(jrxSql).setString("name", sensorname).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int j = 0; j < list.size(); j++) {
						value2 value2 = new value2();
						Map map = (Map) list.get(j);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						value2.setJctime(jctime.getTime() + "");
						value2.setValue(ylvalue);
						listValue.add(value2);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);
				}
			}else {
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for(int i = 0;i < name.length;i++){
						// BETWEEN includes both ends; the two strings are cast to timestamps by
						// the database, so a text it cannot cast fails the query and the list
						// built so far is returned.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 " + " FROM tab_jiangyuliang where sensorname=:name"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1 " + "" + " order by jctime";
						Query query = session.createSQLQuery(jrxSql).setString("name", name[i])
								.setString("firstTime", firstTime).setString("lastTime", lastTime)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int j = 0; j < list.size(); j++) {
							value2 value2 = new value2();
							Map map = (Map) list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							value2.setJctime(jctime.getTime() + "");
							value2.setValue(ylvalue);
							listValue.add(value2);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}
				}else {
					String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 " + " FROM tab_jiangyuliang where sensorname=:name"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1 " + "" + " order by jctime";
					Query query = session.createSQLQuery(jrxSql).setString("name", sensorname)
							.setString("firstTime", firstTime).setString("lastTime", lastTime)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int j = 0; j < list.size(); j++) {
						value2 value2 = new value2();
						Map map = (Map) list.get(j);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						value2.setJctime(jctime.getTime() + "");
						value2.setValue(ylvalue);
						listValue.add(value2);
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
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}
	
	/**
	 * Same as Search_XX_new, including the "1","1" relative window and the "*" name splitting, but
	 * reads value2 from tab_gas instead of value3 from tab_jiangyuliang.
	 */
	@Override
	public List<Object> Search_XX_new_all(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			if (firstTime.equals("1")&&lastTime.equals("1")) {
				if(sensorname.contains("*")){
					String[] name = sensorname.split("\\*");
					for(int i = 0;i < name.length;i++){
						String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx where jrx.sensorname=:name"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:name and ifview=1 )" + " - interval '7 day') and ifview=1 "
										+ "  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setString("name", name[i]).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int j = 0; j < list.size(); j++) {
							value2 value2 = new value2();
							Map map = (Map) list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							
							// The point value here is the value2 column, unlike Search_XX_new,
							// which reads value3.
							String ylvalue = map.get("value2").toString();
							value2.setJctime(jctime.getTime() + "");
							value2.setValue(ylvalue);
							listValue.add(value2);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);						
					}
				}else {
					String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:name and ifview=1 )" + " - interval '7 day') and ifview=1 "
									+ "  order by jctime";
					Query query = session.createSQLQuery(jrxSql).setString("name", sensorname).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int j = 0; j < list.size(); j++) {
						value2 value2 = new value2();
						Map map = (Map) list.get(j);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value2").toString();
						value2.setJctime(jctime.getTime() + "");
						value2.setValue(ylvalue);
						listValue.add(value2);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);
				}
			}else {
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for(int i = 0;i < name.length;i++){
						String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 " + " FROM tab_gas where sensorname=:name"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1 " + "" + " order by jctime";
						Query query = session.createSQLQuery(jrxSql).setString("name", name[i])
								.setString("firstTime", firstTime).setString("lastTime", lastTime)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int j = 0; j < list.size(); j++) {
							value2 value2 = new value2();
							Map map = (Map) list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value2").toString();
							value2.setJctime(jctime.getTime() + "");
							value2.setValue(ylvalue);
							listValue.add(value2);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}
				}else {
					String jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 " + " FROM tab_gas where sensorname=:name"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1 " + "" + " order by jctime";
					Query query = session.createSQLQuery(jrxSql).setString("name", sensorname)
							.setString("firstTime", firstTime).setString("lastTime", lastTime)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int j = 0; j < list.size(); j++) {
						value2 value2 = new value2();
						Map map = (Map) list.get(j);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value2").toString();
						value2.setJctime(jctime.getTime() + "");
						value2.setValue(ylvalue);
						listValue.add(value2);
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
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * Lists each TabSensor name with the given mark and state 'no2', and for each sets ifguzhang
	 * "1" when its latest TabSensorerror row has ifzhengchang=2, and ifbj "1" when any TabGas row
	 * of that sensor still has ifbj '1'. Runs with no transaction, and on failure returns the
	 * entries made before the failing sensor.
	 */
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		Session session = HibernateUtil.openSession();		
		List list = new ArrayList();
		try{
				String sensorHql = "SELECT name FROM TabSensor  WHERE mark = :mark and state='no2' order by name";
				List sensor = session.createQuery(sensorHql).setString("mark", mark).list();
				for (int i = 0; i < sensor.size(); i++) {
					value value1 = new value();
					// Only the row with the highest id for the sensor is checked, so an older
					// error row with ifzhengchang=2 is ignored once a newer row with a different
					// value exists.
					String errorHql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name"
							+ ") and ifzhengchang=2 and sensorname=:name";
					String ifguzhang = "0";
					List guzhanglist = session.createQuery(errorHql).setString("name", sensor.get(i).toString()).list();
					if (guzhanglist.size() > 0) {
						ifguzhang = "1";
					}
					// One alarmed row anywhere in the sensor's TabGas history is enough to set the
					// flag; there is no time limit.
					String sql = "FROM TabGas where sensorname=:name and ifbj='1' ";
					Query query = session.createQuery(sql).setString("name", sensor.get(i).toString());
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
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				HibernateUtil.close(session);
			}
		return list;
	}

	/**
	 * Returns one page of daily totals for the current month from the entity named by mark, newest
	 * day first, each row being the day's value2 sum and its date text. With fromRecord 20 and
	 * onePageSize 10, days 21 to 30 in that order come back; any failure returns null.
	 */
	@Override
	public List fenyeDay(int fromRecord, int onePageSize,String mark) {
		List al = null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		// "yyyy-MM" from the JVM clock produces the same text shape as the database's to_char
		// 'yyyy-mm', so the LIKE without wildcards selects exactly the current month's rows.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date time = new Date();
		try {
			Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime "
					+ "FROM "+entityName(session, mark)+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  "
							+ "order by to_char(jctime,'yyyy-mm-dd') desc");
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			al = query.list();
			return al;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		}finally {
			HibernateUtil.close(session);
		}
		return null;
	}

	/**
	 * Pages the monthly value2 totals over all rows of the mark's entity, newest month first,
	 * using the same first-record and page-size rules as fenyeDay, and returns null on failure.
	 */
	@Override
	public List fenyeMonth(int fromRecord, int onePageSize,String mark) {
		List al = null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();		
		try {
			Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime "
					+ "FROM "+entityName(session, mark)+" group by to_char(jctime,'yyyy-mm')  "
							+ "order by to_char(jctime,'yyyy-mm') desc");
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			al = query.list();
			return al;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		}finally {
			HibernateUtil.close(session);
		}
		return null;
	}

	/**
	 * Counts the day groups that fenyeDay pages through by running the same query without limits,
	 * which gives the total for the page count; returns 0 on any failure, including an unknown
	 * mark.
	 */
	@Override
	public int pageDay(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date time = new Date();	
		try {
			Query query = session.createQuery("SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime "
					+ "FROM "+entityName(session, mark)+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  "
							+ "order by to_char(jctime,'yyyy-mm-dd') desc");					
			List al = query.list();
			return al.size();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		}finally {
			HibernateUtil.close(session);
		}
		return 0;
	}

	/**
	 * Counts the month groups that fenyeMonth pages through, by loading every group and returning
	 * the list size; returns 0 on failure.
	 */
	@Override
	public int pageMonth(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();		
		try {
			Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime "
					+ "FROM "+entityName(session, mark)+" group by to_char(jctime,'yyyy-mm')  "
							+ "order by to_char(jctime,'yyyy-mm') desc");
			List al = query.list();
			return al.size();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
		}finally {
			HibernateUtil.close(session);
		}
		return 0;
	}

	/**
	 * Resolves mark to a mapped entity name, accepting either the full name or the simple class
	 * name, e.g. "TabGas" matches a mapped "<package>.TabGas". The result always comes from the
	 * session factory's metadata, so the FROM clauses built with it name only mapped entities.
	 */
	private static String entityName(Session session, String mark) {
		// The first match in the metadata map's key order wins, which matters only if two mapped
		// entities share a simple name.
		for (Object key : session.getSessionFactory().getAllClassMetadata().keySet()) {
			String name = key.toString();
			if (name.equals(mark) || name.endsWith("." + mark)) {
				return name;
			}
		}
		// Each caller catches this, so an unknown mark surfaces as a null list from the fenye
		// methods or 0 from the page methods.
		throw new IllegalArgumentException("Unknown entity: " + mark);
	}

}
