/*
 * Reads sensor readings through Hibernate and shapes them into value objects, each holding a list
 * of value2 points per sensor, and records the release of an alarm. Most public methods open their
 * own session from HibernateUtil, begin a transaction, run HQL or native SQL, and copy each row
 * into a point. Each then commits and closes the session in finally; on an exception it prints the
 * trace, rolls back and returns what it had built, or null or 0 for the paging methods. getWeiZhi
 * and getCo2 call Search_CGQ_new, which opens a separate session, to fill each entry's fault flag.
 * The paging methods pass the caller's mark through entityName before it enters the query text.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabStation;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Query methods work on sessions from HibernateUtil. Only logstopalarm also uses the injected
 * template and the ip and portto fields.
 */
public class cojianceImpl implements jiangyuliangDao {

	/**
	 * Injected through setHt and used only for the save in logstopalarm; if it was never set, that
	 * save throws, the inner catch rolls back and the method returns 0.
	 */
	private HibernateTemplate ht;
	/**
	 * Together with ip, rewritten from properties on every logstopalarm call just before the
	 * socket is opened, so it holds the last values read.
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
	 * 按位置标记查询各传感器当天的监测数据及报警、故障状态。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List getWeiZhi(String mark) {
		// Each call gets its own session and transaction; the finally block closes the session on
		// every exit path.
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		String sql = "";
		List<TabSensor> list=null;
		@SuppressWarnings("rawtypes")
		List listAll = new ArrayList();
		value2 val;
		// Reset to 0 for each sensor; it becomes 1 when any of that sensor's rows from today has
		// ifbj "1", and it never goes back to 0 within that sensor.
		int alarmFlag = 0;
		try {
			//获得传感器名字
			String hql = "FROM TabSensor WHERE mark = :mark order by name";
			// Sensors are ordered by name, so the returned list follows that order, one value
			// entry per sensor.
			list = session.createQuery(hql).setParameter("mark", mark).list();
			for (int j = 0; j < list.size(); j++) {
				alarmFlag = 0;
				value val1 = new value();
				TabSensor sensor = list.get(j);
				 // Only rows from midnight today onward with ifview=1 are read, oldest first;
				 // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the column aliases read
				 // below.
				 sql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mm:ss')as jctime,value2,value3,ifbj,ifstart FROM tab_yiyanghuatan spwy where spwy.sensorname=:sensorname and jctime >=(current_date) and ifview=1 order by jctime";
					Query query = session.createSQLQuery(sql)
							.setParameter("sensorname", sensor.getName())
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list1 = query.list();
					List listValue = new ArrayList();
					for (int i = 0; i < list1.size(); i++) {
						val = new value2();
						Map<?, ?> map = (Map<?, ?>) list1.get(i);
						String jctime = map.get("jctime").toString();
						String jt = null;
						if (jctime != null) {
							// Keeps only the hour part of the time text, so a jctime whose time
							// part is 14:05:30 gives "14".
							jt = jctime.split(" ")[1].split("\\:")[0];
						}
						String yvalue1 = map.get("value2").toString();
						String yvalue2 = map.get("value3").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						// Rows flagged ifstart "1" keep their value3 but lose the main value, so
						// that point carries null as value1.
						if("1".equals(ifstart)){
							yvalue1 = null;
						}
						val.setJctime(jt);
						// Each point carries the sensor's raw alarmvalue string, including any "|"
						// separators, not the split levels set further down.
						val.setValue(sensor.getAlarmvalue());
						val.setValue1(yvalue1);
						val.setValue2(yvalue2);
						listValue.add(val);
					}
					// Search_CGQ_new opens another session and queries every co2 sensor with this
					// mark, once per sensor here. The loop writes "0" on each mismatch and stops
					// at the first name match, so the result is the matched sensor's flag, or "0"
					// when nothing matches.
					List guzhanglist = this.Search_CGQ_new(mark);
					if (guzhanglist.size() > 0) {
						for (int i = 0; i < guzhanglist.size(); i++) {
							value newVal = (value) guzhanglist.get(i);
							if (newVal.getName().equals(sensor.getName())) {
								val1.setIfguzhang(newVal.getIfguzhang()+ "");
								break;
							} else {
								val1.setIfguzhang("0");
							}
						}
					} else {
						val1.setIfguzhang("0");
					}
					val1.setData(listValue);
					val1.setIfbj(alarmFlag + "");
					val1.setName(sensor.getName());
					
					String alarm = sensor.getAlarmvalue();
					// 报警值以“|”分隔，最多三级
					if(alarm.contains("|")){
						String [] alarmvalue = alarm.split("\\|");
						sensor.setAlarmvalue1(alarmvalue[0]);
						sensor.setAlarmvalue2(alarmvalue[1]);
						if(alarmvalue.length>2){
							sensor.setAlarmvalue3(alarmvalue[2]);
						}
					}else{
						sensor.setAlarmvalue1(alarm);
					}
					val1.setAlarm1(sensor.getAlarmvalue1());
					val1.setAlarm2(sensor.getAlarmvalue2());
					val1.setAlarm3(sensor.getAlarmvalue3());
					listAll.add(val1);
			}
			// This method writes nothing itself, so the commit only ends the read transaction.
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			// Sensors finished before the failure stay in the list; the one being built when it
			// failed is not added.
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}
	
	
	/**
	 * 一氧化碳传感器查询
	 */
	public List getCo2(String mark, String state, String zduan) {
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			// An empty zduan falls back to "2". A null one throws here and the empty list is
			// returned.
			if(zduan.length()==0){
				zduan = "2";
			}
			// Only stations of that zduan with id below 10 are used, in station order.
			String hql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
			List<TabStation> liststation = session.createQuery(hql).setParameter("zduan", zduan).list();
			listAll = new ArrayList();
			for(TabStation station : liststation){
				// Picks sensors whose state contains "co" but is not exactly "co2" and whose
				// notalarmvalue holds this station's name. The check below repeats that match in
				// Java.
				String sensorSql = "FROM TabSensor WHERE state like '%co%' and state != 'co2' and notalarmvalue = :station order by name";
				List<TabSensor> list = session.createQuery(sensorSql).setParameter("station", station.getStation()).list();
				for(TabSensor sensor : list){
					List list1 = new ArrayList();
					if(sensor.getNotalarmvalue().equals(station.getStation())){
						value val = new value();
						// Unlike getWeiZhi, the levels go straight onto the result entry. With
						// exactly two parts the third level stays unset.
						if(sensor.getAlarmvalue().contains("|")){
							String [] s = sensor.getAlarmvalue().split("\\|");
							if(s.length>2){
								val.setAlarm1(s[0]);
								val.setAlarm2(s[1]);
								val.setAlarm3(s[2]);
							}else{
								val.setAlarm1(s[0]);
								val.setAlarm2(s[1]);
							}
						}else{
							val.setAlarm1(sensor.getAlarmvalue());
						}
						
						// 每小时只取最新的一条记录
						String sql = "select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart from (SELECT to_char(jctime,'yyyy-MM-dd HH24:MI:ss') as jctime,value2,value3,ifbj,ifstart, rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-MM-dd HH24:MI:ss') desc) FROM tab_yiyanghuatan gas where jctime >=(current_date) and ifview=0 and zkname = :state and sensorname = :station order by jctime) as a where a.rank = 1";
						List<HashMap> mapList = session.createSQLQuery(sql)
								.setParameter("state", sensor.getState())
								.setParameter("station", station.getStation())
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
						for(HashMap map : mapList){
							value2 vl2 = new value2();
							String v = map.get("jctime").toString();
							String jt = null;
							if(v!=null){
								jt = v.split(" ")[1].split("\\:")[0];
							}
							// Every point carries level one of the alarm values split above as its
							// threshold.
							vl2.setValue(val.getAlarm1());
							vl2.setJctime(jt);
							vl2.setValue1(map.get("value2").toString());
							vl2.setValue2(map.get("value3").toString());
							// Overwritten on every row, so the entry ends with the last hour's
							// ifbj. When there are no rows today, ifbj stays unset.
							val.setIfbj(map.get("ifbj").toString());
							list1.add(vl2);
						}
						// Matched here against the station name, because the entry's name is the
						// station rather than the sensor.
						List guzhanglist = this.Search_CGQ_new(mark);
						if (guzhanglist.size() > 0) {
							for (int i = 0; i < guzhanglist.size(); i++) {
								value newVal = (value) guzhanglist.get(i);
								if (newVal.getName().equals(station.getStation())) {
									val.setIfguzhang(newVal.getIfguzhang()+ "");
									break;
								} else {
									val.setIfguzhang("0");
								}
							}
						} else {
							val.setIfguzhang("0");
						}
						
						System.out.println("传感器编号:"+sensor.getState());
						val.setName(station.getStation());
						// The entry is named after the station, and the sensor's state code goes
						// in poumian, so one station with several matching sensors gives several
						// entries with the same name.
						val.setPoumian(sensor.getState());
						val.setData(list1);
						listAll.add(val);
					}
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
	 * 按位置标记查询各传感器近7天的每日雨量合计。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_Page_new_ls(String mark) throws ParseException {
		// Parses the day strings back into dates at local midnight, so each point's time is a
		// millisecond count as text.
		String patten = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(patten);
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		String sql = "";
		List<Object> list=null;
		List listAll = new ArrayList();
		value val;
		int alarmFlag = 0;
		try {
			String hql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(hql).setParameter("mark", mark).list();
			for (int j = 0; j < list.size(); j++) {
				val = new value();
				TabSensor list1 = (TabSensor) list.get(j);
				
					// Returns each distinct day within the last seven days that has rows with
					// ifview=1 and ifstart=0, oldest day first. The daily totals are read
					// separately below.
					sql = "SELECT  to_char(jctime,'yyyy-mm-dd')as jctime" +
							" FROM tab_jiangyuliang spwy where spwy.sensorname=:sensorname" +
							" and jctime >=(current_date - interval '7 day' ) and ifview=1 and ifstart=0 " +
							" group by to_char(jctime,'yyyy-mm-dd') " +
							" order by jctime ";
					Query query = session.createSQLQuery(sql)
							.setParameter("sensorname", list1.getName())
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list1111 = query.list();
					List listValue = new ArrayList();
					String vl = null;
					for (int i = 0; i < list1111.size(); i++) {
						value2 val1 = new value2();
						Map<?, ?> map = (Map<?, ?>) list1111.get(i);
						String jctime = map.get("jctime").toString();
						// With no wildcard in the parameter, like compares the whole day text, so
						// this sums every TabJiangyuliang row of that day and sensor. It applies
						// no ifview or ifstart filter, unlike the day list above.
						sql = "SELECT sum(value2) as value2 " +
								" from TabJiangyuliang where to_char(jctime,'yyyy-mm-dd') like :jctime and sensorname = :sensorname ";
						 // If the sum is null, for example when every value2 that day is null,
						 // toString throws and the method returns the sensors finished so far.
						 vl = session.createQuery(sql).setParameter("jctime", jctime).setParameter("sensorname", list1.getName()).uniqueResult().toString();
						val1.setValue(vl);
						val1.setJctime(sdf.parse(jctime).getTime()+"");
						listValue.add(val1);
					}
					val.setData(listValue);
					// alarmFlag is never changed in this method, so ifbj is always "0".
					val.setIfbj(alarmFlag + "");
					val.setName(list1.getName());
					listAll.add(val);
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
	 * 方法描述: 解除甲烷报警
	 */
	@Override
	public int logstopalarm(String sensorname,String username,String reason) {
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		int result=0;
		// Formatting to seconds and parsing back through Timestamp.valueOf drops the milliseconds,
		// so the log entry and the updated rows share one whole-second time.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = ft.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {
			// The outer try exists only for the finally; the inner catch handles failures of the
			// save, update, delete or commit and returns 0.
			try {
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			// Saved through ht rather than the session opened above, so the rollback below is
			// issued only on that session's transaction.
			ht.save(alarmlog);
			// Clears every raised TabGas row of this sensor at once and stamps the release time.
			// ts is spliced into the query text as a literal, while the name is bound as a
			// parameter.
			Query q = session.createQuery("update  TabGas user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where sensorname = :sensorname and ifbj ='1' ")
					.setParameter("sensorname", sensorname);
			q.executeUpdate();
			// Removes every TabAlarmtype row whose alarmtype equals this literal, independent of
			// which sensor was released.
			q = session.createQuery("delete from TabAlarmtype where alarmtype = '\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd'");
			q.executeUpdate();
			// The commit comes before the socket step, and the socket errors are caught on their
			// own. A failed notification therefore still leaves the database changes in place and
			// the method still returns 1.
			tx.commit();
			// 将解除报警的传感器名发送给报警服务
			try {
				daohanglanImpl dhl = new daohanglanImpl();
				// Host and port are read afresh each call; a non-numeric portto throws into the
				// socket catch, so no message is sent but the result stays 1.
				this.ip = dhl.getProperties("ip");
				this.portto = Integer.parseInt(dhl.getProperties("portto"));
				Socket socket = new Socket(ip, portto);
				OutputStream outputStream = socket.getOutputStream();
				// For a sensor named A1 the bytes sent are the UTF-8 form of "alarmA1", with no
				// length prefix or terminator.
				String message = "alarm" + sensorname;
				DataOutputStream outStream = new DataOutputStream(outputStream);
				byte[] bs;
				bs = message.getBytes("UTF-8");
				// 写报警消息到服务器
				outStream.write(bs, 0, bs.length);
				// Holds the calling thread for one second after writing before flushing and
				// closing.
				Thread.sleep(1000);
				// 关闭套接字
				outStream.flush();
				outStream.close();
				socket.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			}catch(Exception e){
				e.printStackTrace();
				if (null != tx) {
					tx.rollback();
				}
				return result;
			}
			// Reached only after the database work committed, whether or not the message went out.
			result=1;
		} finally {
			HibernateUtil.close(session);
		}
		return result;
	}


	/**
	 * 雨量历史数据查询，多个传感器名以“*”分隔。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime,
			String lastTime) {
		// Matches the to_char format used in the queries, so parse recovers each row's time, which
		// is sent as epoch milliseconds in text form.
		String patten = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(patten);
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		value2 val;
		try {
			// 没时间戳：取最近7天
			String jrxSql;
			// The pair "1","1" selects the seven-day mode; any other pair is passed to the
			// database as timestamps. A null argument throws here and the empty list is returned.
			if (firstTime.equals("1") && lastTime.equals("1")) {
				// "A*B" gives two entries, A then B, each with its own points. split drops
				// trailing empty parts, so "A*" yields only A. A name without "*" builds one entry
				// of the same shape.
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// The window starts seven days before the date of the sensor's latest
						// ifview=1 row, not before today. A sensor with no such row gets a null
						// bound, matches nothing and returns an empty data list.
						jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx where jrx.sensorname=:sensorname"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname"
								+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setParameter("sensorname", name[i])
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value val1 = new value();
						for (int k = 0; k < list.size(); k++) {
							val = new value2();
							Map<?, ?> map = (Map<?, ?>) list.get(k);
							Date jctime = sdf.parse(map.get("jctime")
									.toString());
							String ylvalue = map.get("value3").toString();
							val.setJctime(jctime.getTime() + "");
							val.setValue(ylvalue);
							listValue.add(val);
						}
						val1.setData(listValue);
						val1.setName(name[i]);
						listAll.add(val1);
					}
				} else {
					jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx where jrx.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname"
							+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setParameter("sensorname", sensorname)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value val1 = new value();
					for (int k = 0; k < list.size(); k++) {
						val = new value2();
						Map<?, ?> map = (Map<?, ?>) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						val.setJctime(jctime.getTime() + "");
						val.setValue(ylvalue);
						listValue.add(val);
					}
					val1.setData(listValue);
					val1.setName(sensorname);
					listAll.add(val1);
				}
			}
			// 有时间戳
			else {
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// between includes both ends. The strings are cast by the database, so
						// text it cannot read as a timestamp makes the query fail and the method
						// returns the entries built so far.
						jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang where sensorname=:sensorname"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setParameter("sensorname", name[i])
								.setParameter("firstTime", firstTime)
								.setParameter("lastTime", lastTime)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value val1 = new value();
						for (int k = 0; k < list.size(); k++) {
							val = new value2();
							Map<?, ?> map = (Map<?, ?>) list.get(k);
							Date jctime = sdf.parse(map.get("jctime")
									.toString());
							String ylvalue = map.get("value3").toString();
							val.setJctime(jctime.getTime() + "");
							val.setValue(ylvalue);
							listValue.add(val);
						}
						val1.setData(listValue);
						val1.setName(name[i]);
						listAll.add(val1);
					}
				} else {

					jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang where sensorname=:sensorname"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1  order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setParameter("sensorname", sensorname)
							.setParameter("firstTime", firstTime)
							.setParameter("lastTime", lastTime)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value val1 = new value();
					for (int k = 0; k < list.size(); k++) {
						val = new value2();
						Map<?, ?> map = (Map<?, ?>) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						val.setJctime(jctime.getTime() + "");
						val.setValue(ylvalue);
						listValue.add(val);
					}
					val1.setData(listValue);
					val1.setName(sensorname);
					listAll.add(val1);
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
	 * 瓦斯历史数据查询，多个传感器名以“*”分隔。
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_XX_new_all(String sensorname, String firstTime,
			String lastTime) {
		// Same flow and result shape as Search_XX_new, but reads value2 from tab_gas instead of
		// value3 from tab_jiangyuliang.
		String patten = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(patten);
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		value2 val;
		try {
			// 没时间戳：取最近7天
			String jrxSql;
			if (firstTime.equals("1") && lastTime.equals("1")) {
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// Seven-day window anchored on the sensor's latest ifview=1 gas row, as in
						// the rainfall version.
						jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx where jrx.sensorname=:sensorname"
										+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:sensorname"
												+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setParameter("sensorname", name[i])
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value val1 = new value();
						for (int k = 0; k < list.size(); k++) {
							val = new value2();
							Map<?, ?> map = (Map<?, ?>) list.get(k);
							Date jctime = sdf.parse(map.get("jctime")
									.toString());
							String ylvalue = map.get("value2").toString();
							val.setJctime(jctime.getTime() + "");
							val.setValue(ylvalue);
							listValue.add(val);
						}
						val1.setData(listValue);
						val1.setName(name[i]);
						listAll.add(val1);
					}
				} else {
					jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx where jrx.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:sensorname"
							+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setParameter("sensorname", sensorname)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value val1 = new value();
					for (int k = 0; k < list.size(); k++) {
						val = new value2();
						Map<?, ?> map = (Map<?, ?>) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value2").toString();
						val.setJctime(jctime.getTime() + "");
						val.setValue(ylvalue);
						listValue.add(val);
					}
					val1.setData(listValue);
					val1.setName(sensorname);
					listAll.add(val1);
				}
			}
			// 有时间戳
			else {
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// Explicit range, inclusive at both ends, cast by the database from the
						// caller's strings.
						jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_gas where sensorname=:sensorname"
										+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
										+ "  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setParameter("sensorname", name[i])
								.setParameter("firstTime", firstTime)
								.setParameter("lastTime", lastTime)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						List list = query.list();
						List listValue = new ArrayList();
						value val1 = new value();
						for (int k = 0; k < list.size(); k++) {
							val = new value2();
							Map<?, ?> map = (Map<?, ?>) list.get(k);
							Date jctime = sdf.parse(map.get("jctime")
									.toString());
							String ylvalue = map.get("value2").toString();
							val.setJctime(jctime.getTime() + "");
							val.setValue(ylvalue);
							listValue.add(val);
						}
						val1.setData(listValue);
						val1.setName(name[i]);
						listAll.add(val1);
					}
				} else {

					jrxSql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_gas where sensorname=:sensorname"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1  order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setParameter("sensorname", sensorname)
							.setParameter("firstTime", firstTime)
							.setParameter("lastTime", lastTime)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					List list = query.list();
					List listValue = new ArrayList();
					value val1 = new value();
					for (int k = 0; k < list.size(); k++) {
						val = new value2();
						Map<?, ?> map = (Map<?, ?>) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value2").toString();
						val.setJctime(jctime.getTime() + "");
						val.setValue(ylvalue);
						listValue.add(val);
					}
					val1.setData(listValue);
					val1.setName(sensorname);
					listAll.add(val1);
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
	 * 传感器故障及报警查询
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		// Opens a session without a transaction. Errors are only printed, and the entries built so
		// far are returned.
		final Session session = HibernateUtil.openSession();
		String hql;
		List sensor;
		List list = new ArrayList();
		try {
			// 获得传感器名
			hql = "SELECT name FROM TabSensor  WHERE mark=:mark"
					+ " and state='co2' order by name";
			sensor = session.createQuery(hql).setParameter("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value val = new value();
				//故障统计
				hql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname"
						+ ") and ifzhengchang=2 and sensorname=:sensorname";
				String ifguzhang = "0";
	
				List guzhanglist = session.createQuery(hql)
						.setParameter("sensorname", sensor.get(i).toString()).list();
				if (guzhanglist.size() > 0) {
					ifguzhang = "1";
				}
				//报警查询
				String sql = "FROM TabGas where sensorname=:sensorname"
						+ " and ifbj='1' ";
				Query query = session.createQuery(sql)
						.setParameter("sensorname", sensor.get(i).toString());
				List bjlist = query.list();
				String ifbj = "0";
				if (bjlist.size() > 0) {
					ifbj = "1";
				}
				val.setIfguzhang(ifguzhang);
				val.setIfbj(ifbj);
				val.setName(sensor.get(i).toString());
				list.add(val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	
	/**
	 * 返回与映射实体名（全名或简名）一致的名称，否则抛出异常。
	 */
	private static String entityName(Session session, String mark) {
		// Only a name that equals a mapped entity name, or is its simple-name suffix, is returned
		// and spliced into the FROM clause below. For example, "TabGas" matches
		// "com.cydedex.bean.TabGas" and "TabGas" itself is returned. A null or unknown mark throws,
		// and the paging methods catch that and return null or 0.
		for (Object name : session.getSessionFactory().getAllClassMetadata().keySet()) {
			String entity = name.toString();
			if (mark != null && (entity.equals(mark) || entity.endsWith("." + mark))) {
				return mark;
			}
		}
		throw new IllegalArgumentException("Unknown entity: " + mark);
	}

	/**
	 * 天分页
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List fenyeDay(final int fromRecord, final int onePageSize, String mark) {
		List al=null;
		final Session session=HibernateUtil.openSession();
		final Transaction tx=session.beginTransaction();
		// Formats the current month as yyyy-MM; the like has no wildcard, so it matches rows of
		// this month only.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date time = new Date();
		try {
			// One row per day of the current month, holding the day's value2 total and the day
			// text, newest day first. Hibernate returns each row as an Object array in select
			// order.
			Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+entityName(session, mark)+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
			// fromRecord is a row offset, not a page number; fromRecord 20 with onePageSize 10
			// returns the 21st to 30th days.
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			al = query.list();
			return al;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx){
				tx.rollback();
			}
			// Null also results when entityName rejects the mark, since that exception is thrown
			// inside this try.
			return null;
		} finally {
			HibernateUtil.close(session);
		}
	}
	
	/**
	 * 月分页
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List fenyeMonth(final int fromRecord, final int onePageSize, String mark) {
		List al = null;
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		try {
			// Same shape as the daily query but over all months with no date filter, newest month
			// first.
			Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+entityName(session, mark)+" group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			al = query.list();
			return al;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return null;
		} finally {
			HibernateUtil.close(session);
		}
	}

	/**
	 * 天总数
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public int pageDay(String mark) {
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		List al = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Date time = new Date();
		try {
			// Runs the daily query without paging only to count its rows, so it returns the number
			// of days this month that have data, for example 23.
			Query query = session.createQuery("SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+entityName(session, mark)+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
			al=query.list();
			return al.size();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			// 0 is returned both for a failed query and for an unknown mark.
			return 0;
		} finally {
			HibernateUtil.close(session);
		}
	}

	/**
	 * 月总数
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public int pageMonth(String mark) {
		final Session session = HibernateUtil.openSession();
		final Transaction tx = session.beginTransaction();
		List al = null;
		try {
			// Counts distinct months across the whole table, matching the rows that fenyeMonth
			// pages through.
			Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+entityName(session, mark)+" group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
			al=query.list();
			return al.size();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return 0;
		} finally {
			HibernateUtil.close(session);
		}
	}
}
