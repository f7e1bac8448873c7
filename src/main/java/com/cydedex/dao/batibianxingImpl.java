/*
 * Serves inclination readings stored per sensor: it reads sensor rows and their measurement rows,
 * reshapes them into `value`/`value2` holders or mutated `TabSensor` entities for display, and in
 * one method releases alarms. Each method opens its own session from `HibernateUtil` and closes it
 * in `finally`. Exceptions are printed and swallowed, so callers get whatever was built before the
 * failure (an empty, partial or null list, or 0). `ht` is used only for the alarm-log save in
 * `logstopalarm`, which is also the only writer of the `ip` and `portto` fields. The `*`-joined
 * sensor-name string that `Search_Page_new_ls` builds is the same form that `logstopalarm`,
 * `Search_XX_new` and `Search_XX_new_all` split back into single names.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabBatineibubianxing;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.batidibiaoweiyiDao;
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

public class batibianxingImpl implements
		batidibiaoweiyiDao {
	/**
	 * Injected through the setter; it must be set before `logstopalarm` runs, because that method
	 * saves the alarm log through it rather than through the session it opens itself.
	 */
	private HibernateTemplate ht;

	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	/**
	 * Loads the sensors matching `mark` and `state` (ordered by name) and mutates each entity in
	 * place before returning that same list. It splits a `|`-carrying `address2`, places the
	 * sensor's latest reading into coarse angle buckets (`bzuobiao`/`czuobiao`), and overwrites
	 * `mark` and `kind` with the raw angles as text.
	 */
	@Override
	public List getWeiZhi(String mark,String state) {
		List list = null;
		List list1 = null;
		// No transaction is begun here; the session only serves reads and is closed in `finally`
		// even when a query throws.
		Session session = HibernateUtil.openSession();
		String sql = "FROM TabSensor WHERE mark = :mark and state = :state order by name";
		try {
			list = session.createQuery(sql).setParameter("mark", mark).setParameter("state", state).list();
			for (int i = 0; i < list.size(); i++) {
				TabSensor sensor = (TabSensor) list.get(i);
				// 解决数据库X轴、Y轴坐标有"|"的
				String x = null;
				String y = null;
				if (sensor != null) {
					String address2 = sensor.getAddress2();
					// For example, "12.5|30" leaves `address2` as "12.5" and moves "30" into
					// `notalarmvalue`. `String.split` drops trailing empty strings, so "5|" yields
					// a single element and reading index 1 throws. The outer catch then ends the
					// loop, and the remaining sensors stay unmodified.
					if (address2 != null && address2.contains("|")) {
						x = address2.split("\\|")[0];
						y = address2.split("\\|")[1];
						sensor.setAddress2(x);
						sensor.setNotalarmvalue(y);
					}
				}
				// 取该传感器最新一条数据的倾角
				Query query = session.createQuery("FROM TabBatineibubianxing where sensorname = :name"
						+ " and jctime = (SELECT max(jctime) FROM TabBatineibubianxing where sensorname = :name"
						+ " and ifstart='0' and ifview='1')");
				// The subquery picks the latest `jctime` among rows with `ifstart` '0' and
				// `ifview` '1'. The outer query has no flag filter, so every row of this sensor at
				// that time matches and only the first is used below.
				query.setParameter("name", sensor.getName());
				list1 = query.list();
				// 传感器箭头的位置设置
				// 设置指针位置对应的坐标值
				if (list1.size() > 0) {
					TabBatineibubianxing btbx = (TabBatineibubianxing) list1.get(0);
					double bei = btbx.getQingjiaobei();
					double dong = btbx.getQingjiaodong();
					// ***********************设置x坐标************************
					if (0.0 <= bei && bei < 3.0) {
						sensor.setBzuobiao("1");
					} else if (3.0 <= bei && bei < 6.0) {
						sensor.setBzuobiao("3");
					} else if (6.0 <= bei && bei < 9.0) {
						sensor.setBzuobiao("6");
					} else if (9.0 <= bei && bei <= 12.0) {
						sensor.setBzuobiao("9");
					} else if (357.0 <= bei && bei <= 360.0) {
						sensor.setBzuobiao("360");
					} else if (354.0 <= bei && bei < 357.0) {
						sensor.setBzuobiao("357");
					} else if (351.0 <= bei && bei < 354.0) {
						sensor.setBzuobiao("354");
					} 

					// ***********************设置y坐标************************
					if (0.0 <= dong && dong < 3.0) {
						sensor.setCzuobiao("1");
					} else if (3.0 <= dong && dong < 6.0) {
						sensor.setCzuobiao("3");
					} else if (6.0 <= dong && dong < 9.0) {
						sensor.setCzuobiao("6");
					} else if (9.0 <= dong && dong <= 12.0) {
						sensor.setCzuobiao("9");
					} else if (357.0 < dong && dong <= 360.0) {
						sensor.setCzuobiao("360");
					} else if (354.0 < dong && dong <= 357.0) {
						sensor.setCzuobiao("357");
					} else if (351.0 <= dong && dong <= 354.0) {
						sensor.setCzuobiao("354");
					} 

					// `mark` and `kind` are reused to carry the raw angles as text, e.g. 4.2
					// becomes "4.2". The `mark` value used in the query is therefore no longer on
					// the returned entities.
					sensor.setMark(bei+"");
					sensor.setKind(dong+"");

				} else {

					// With no qualifying reading, a sensor gets the lowest buckets and zero
					// angles, so every returned sensor has all four fields set.
					sensor.setBzuobiao("1");
					sensor.setCzuobiao("1");
					sensor.setMark("0");
					sensor.setKind("0");
				}
			}
		} catch (Exception e) {
			// If the first query fails, `list` is still null and null is returned.
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}

		return list;
	}

	/**
	 * 分组用于信息的显示
	 * 
	 */
	@Override
	public List<Object> Search_Page_new_ls(String mark, String state) throws ParseException {
		// Returns one inner list per distinct `zkbh` (in `zkbh` order), each holding a `value` per
		// sensor with its recent series, alarm and fault flags, running alarm-name string and
		// alarm thresholds. Everything runs inside one transaction that only reads; it is
		// committed at the end or rolled back on failure.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List listAll = new ArrayList();
		try {

			// Groups come from sensors matching both `mark` and `state`. The per-group query below
			// filters on `zkbh` and `mark` only, so a group also lists sensors of that `zkbh`
			// whose state differs.
			String zkbhSql = "SELECT zkbh FROM TabSensor WHERE mark = :mark and state = :state group by zkbh order by zkbh";
			List zkbh = session.createQuery(zkbhSql).setParameter("mark", mark).setParameter("state", state).list();
			for (int i = 0; i < zkbh.size(); i++) {
				String sensorSql = "FROM TabSensor WHERE zkbh = :zkbh and mark = :mark order by name";
				List sensorname = session.createQuery(sensorSql).setParameter("zkbh", zkbh.get(i)).setParameter("mark", mark).list();
				List listzk = new ArrayList();
				// Reset per group and built up sensor by sensor, so each `value` carries the names
				// collected so far. For sensors A (alarm), B (none), C (alarm), A gets "A", B gets
				// "A" and C gets "A*C".
				String alarmname = "";
				for (int j = 0; j < sensorname.size(); j++) {
					value value1 = new value();
					TabSensor sensorBean=(TabSensor) sensorname.get(j);
					// The window starts at midnight seven days before the calendar day of the
					// sensor's latest visible record. A latest record on day D at 15:30 thus
					// yields everything visible from the start of day D-7 onward. A sensor with no
					// visible rows gets a null bound and an empty series.
					sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,fangweibianhualiang,qingjiaobianhualiang,ifbj,ifstart FROM tab_batineibubianxing spwy where spwy.sensorname=:name"
						+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
						+ " and ifview='1' ) - interval '7 day') and ifview='1' order by jctime";
					// A fault counts only when the sensor's newest error row by `id` has
					// `ifzhengchang` 2; older fault rows are ignored once a newer row exists.
					String guzhangSql ="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name) and ifzhengchang=2 and sensorname=:name";
					// `ALIAS_TO_ENTITY_MAP` turns each native row into a `Map` keyed by the column
					// aliases, which the loop reads by name.
					Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("name", sensorBean.getName());
			           List list1 = query.list();
			         List list2 = session.createQuery(guzhangSql).setParameter("name", sensorBean.getName()).list();
			         String ifguzhang="0";
			         if(list2.size()>0){
			        	 ifguzhang="1";
			         }
			         List listValue = new ArrayList();
			           // alarmFlag becomes 1 once any row in the window has ifbj "1", and stays 1 for
			           // this sensor.
			           int alarmFlag=0;
					for (int k = 0; k<list1.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list1.get(k);
						// `jctime` is formatted to text in SQL with the same pattern as `sdf` and
						// parsed back, then sent as epoch milliseconds in string form.
						Date jctime = sdf.parse(map.get("jctime").toString());
						double fwj = Double.parseDouble(map.get("fangweibianhualiang")
								+ "");
						double qj= Double.parseDouble(map.get("qingjiaobianhualiang")
								+ "");
						String ifstart=map.get("ifstart").toString();
						String ifbj=map.get("ifbj").toString();
						if("1".equals(ifbj)){
							alarmFlag=1;
						}
						// Rows with `ifstart` "1" keep their time point but carry null values.
						// Other rows carry absolute values, e.g. -0.35 becomes "0.35".
						if("1".equals(ifstart)){
							value21.setValue1(null);
							value21.setValue2(null);
						}else{
							value21.setValue1(Math.abs(fwj) + "");
							value21.setValue2(Math.abs(qj)+"");
						}
						value21.setJctime(jctime.getTime() + "");
						listValue.add(value21);
					}
					
					if(alarmFlag==1){
						if(alarmname.equals("")){
							alarmname=sensorBean.getName();
						}else{
							alarmname=alarmname+"*"+sensorBean.getName();
						}
					}
					// The running name string is set even when this sensor did not alarm, so a
					// quiet sensor after an alarming one still carries the earlier names.
					value1.setAlarmnames(alarmname);
					value1.setData(listValue);
					value1.setIfbj(alarmFlag+"");
					value1.setIfguzhang(ifguzhang);
					value1.setName(sensorBean.getName());
					//获取报警值
					  String alarm=sensorBean.getAlarmvalue();
					  String[] alarms = null;
					  // "a|b|c" fills `alarm1` to `alarm3` and "a|b" fills two. Without `|` the
					  // whole string, or null, goes to `alarm1`. "a|" splits into one element, so
					  // reading index 1 throws; the catch then rolls back and only the groups
					  // already completed are returned.
					  if(alarm!=null && alarm.contains("|")){
						  alarms=alarm.split("\\|");
						  value1.setAlarm1(alarms[0]);
						  value1.setAlarm2(alarms[1]);
						  if(alarms.length>2){
							  value1.setAlarm3(alarms[2]);
						  }
					  }else{
						  value1.setAlarm1(alarm);
					  }
					  listzk.add(value1);
				}
				listAll.add(listzk);	
			}
			// Commit happens only after every group is built; on failure `listAll` still holds the
			// groups finished earlier.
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
	 * Writes an alarm-release log, clears `ifbj` on the named sensors' rows while stamping
	 * `jcbjtime`, and drops the alarm-type row of this kind once no alarm row remains. It then
	 * commits and sends a socket notice. It returns 1 when the database steps pass, whether or not
	 * the notice is delivered, and 0 otherwise.
	 */
	@Override
	public int logstopalarm(String sensorname, String username, String reason) {

		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(calendar.getTime());
		// Formatting and reparsing drop the milliseconds, e.g. 10:15:30.742 becomes 10:15:30.0.
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("坝体内部测斜");
			ht.save(alarmlog);
			// A `*`-joined list such as "A*C" from `Search_Page_new_ls` runs the update for A and
			// then for C. Without `*` the whole string is treated as a single name. Both branches
			// issue the same update.
			if(sensorname.contains("*")){
				String name[] = sensorname.split("\\*");
				for(int i=0;i<name.length;i++){
					// The timestamp is written into the HQL text in `Timestamp.toString` form,
					// e.g. '2…:15:30.0', rather than bound as a parameter.
					Query query = session.createQuery("update  TabBatineibubianxing user2 set user2.ifbj ='0' "
							+ ",user2.jcbjtime = '" + ts + "'"
							+ " where sensorname = :name and ifbj ='1' ");
					query.setParameter("name", name[i]);
					query.executeUpdate();
				}
			}else{
				Query query = session.createQuery("update  TabBatineibubianxing user2 set user2.ifbj ='0' "
						+ ",user2.jcbjtime = '" + ts + "'"
						+ " where sensorname = :name and ifbj ='1' ");
				query.setParameter("name", sensorname);
				query.executeUpdate();
			}
			// This check spans all sensors: the alarm-type rows are deleted only when no row
			// anywhere still has `ifbj` '1'.
			Query query=session.createQuery("FROM TabBatineibubianxing WHERE ifbj ='1'");
			if(query.list()==null||query.list().size()<=0){
				query=session.createQuery("delete  from TabAlarmtype where alarmtype = '坝体内部测斜'");
				query.executeUpdate();
			}
			// The commit comes before the push, so receivers are notified only after the changes
			// are stored, and a failed push cannot undo them.
			tx.commit();
			/** *****************************发socket推送 **************************************** */
			try {
				// The address and port are re-read from properties on every call and stored in the
				// instance fields. The payload is "alarm" followed by the given names in UTF-8,
				// e.g. "alarmA*C". The one-second sleep holds the calling thread before the flush
				// and close. Any failure here is printed and ignored.
				daohanglanImpl dhl = new daohanglanImpl();
				ip = dhl.getProperties("ip");
				portto=Integer.parseInt(dhl.getProperties("portto"));
				Socket socket = new Socket(ip,portto);
				OutputStream outputStream = socket.getOutputStream();
				String message="alarm"+sensorname;
				DataOutputStream outStream = new DataOutputStream(outputStream);
				byte b[] = message.getBytes("UTF-8");
				outStream.write(b, 0, b.length);
				Thread.sleep(1000);
				outStream.flush();
				outStream.close();
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		/***************************************************************************************/
			result = 1;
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

	/**
	 * Returns one `value` per requested sensor, in the order of the `*`-separated names, each with
	 * a series of absolute `fangweibianhualiang` values. Rows with `ifstart` "1" become null
	 * points.
	 */
	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			// Only when both bounds are exactly "1" is the seven-day window anchored on the latest
			// visible record used. Any other pair, including one where just a single bound is "1",
			// goes to the explicit-range branch.
			if (firstTime.equals("1") && lastTime.equals("1")) {
				if(sensorname.contains("*")){
					String  name[] = sensorname.split("\\*");
					for(int i=0;i<name.length;i++){
						// The window runs from midnight seven days before the day of the latest
						// visible record, matching the one in `Search_Page_new_ls`.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,fangweibianhualiang,ifstart FROM tab_batineibubianxing jrx where jrx.sensorname=:name"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
								+ " and ifview='1' ) - interval '7 day') and ifview='1' order by jctime";
						Query query = session
								.createSQLQuery(jrxSql)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("name", name[i]);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							double fwj = Double.parseDouble(map.get("fangweibianhualiang")
									+ "");
							String ifstart=map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								value21.setValue(null);
							}else{
								value21.setValue(Math.abs(fwj) + "");
							}
							listValue.add(value21);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}	
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,fangweibianhualiang,ifstart FROM tab_batineibubianxing jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
							+ " and ifview='1' ) - interval '7 day') and ifview='1'   order by jctime";
					Query query = session
							.createSQLQuery(jrxSql)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("name", sensorname);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						double fwj = Double.parseDouble(map.get("fangweibianhualiang")
								+ "");
						String ifstart=map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							value21.setValue(null);
						}else{
							value21.setValue(Math.abs(fwj) + "");
						}
						listValue.add(value21);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);	
					
				}
				
			} else {
				if(sensorname.contains("*")){
					String  name[] = sensorname.split("\\*");
					for(int i=0;i<name.length;i++){
						// `between` is inclusive at both ends. The bounds are strings cast by the
						// database, so they must be in a form it accepts as a timestamp, such as
						// "yyyy-MM-dd HH:mm:ss".
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,fangweibianhualiang,ifstart FROM tab_batineibubianxing where sensorname=:name"
								+ " and jctime between cast(:firstTime as timestamp)"
								+ " and cast(:lastTime as timestamp)  and ifview='1' order by jctime";
						Query query = session
								.createSQLQuery(jrxSql)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("name", name[i]);
						query.setParameter("firstTime", firstTime);
						query.setParameter("lastTime", lastTime);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							double fwj = Double.parseDouble(map.get("fangweibianhualiang")
									+ "");
							String ifstart=map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								value21.setValue(null);
							}else{
								value21.setValue(Math.abs(fwj) + "");
							}
							listValue.add(value21);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);	
					}
					
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,fangweibianhualiang,ifstart FROM tab_batineibubianxing where sensorname=:name"
							+ " and jctime between cast(:firstTime as timestamp)"
							+ " and cast(:lastTime as timestamp)  and ifview='1' order by jctime";
					Query query = session
							.createSQLQuery(jrxSql)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("name", sensorname);
					query.setParameter("firstTime", firstTime);
					query.setParameter("lastTime", lastTime);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						double fwj = Double.parseDouble(map.get("fangweibianhualiang")
								+ "");
						String ifstart=map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							value21.setValue(null);
						}else{
							value21.setValue(Math.abs(fwj) + "");
						}
						listValue.add(value21);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);	
				}
			}
			// The transaction only reads. On failure it is rolled back, and `listAll` keeps the
			// sensors whose series were already complete.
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
	 * Same branching and output shape as `Search_XX_new`, but the series holds absolute
	 * `qingjiaobianhualiang` values. The local named `fwj` carries that column.
	 */
	public List<Object> Search_XX_new_all(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			if (firstTime.equals("1") && lastTime.equals("1")) {
				if(sensorname.contains("*")){
					String  name[] = sensorname.split("\\*");
					for(int i=0;i<name.length;i++){
						// Uses the same seven-day window anchored on the latest visible record as
						// `Search_XX_new`, selecting `qingjiaobianhualiang` instead.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,qingjiaobianhualiang,ifstart FROM tab_batineibubianxing jrx where jrx.sensorname=:name"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
								+ " and ifview='1' ) - interval '7 day') and ifview='1'   order by jctime";
						Query query = session
								.createSQLQuery(jrxSql)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("name", name[i]);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							double fwj = Double.parseDouble(map.get("qingjiaobianhualiang")
									+ "");
							String ifstart=map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								value21.setValue(null);
							}else{
								value21.setValue(Math.abs(fwj) + "");
							}
							listValue.add(value21);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}	
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,qingjiaobianhualiang,ifstart FROM tab_batineibubianxing jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
							+ " and ifview='1' ) - interval '7 day') and ifview='1'   order by jctime";
					Query query = session
							.createSQLQuery(jrxSql)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("name", sensorname);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						double fwj = Double.parseDouble(map.get("qingjiaobianhualiang")
								+ "");
						String ifstart=map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							value21.setValue(null);
						}else{
							value21.setValue(Math.abs(fwj) + "");
						}
						listValue.add(value21);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);	
					
				}
				
			} else {
				if(sensorname.contains("*")){
					String  name[] = sensorname.split("\\*");
					for(int i=0;i<name.length;i++){
						// Uses the same inclusive explicit range as `Search_XX_new`; the bounds
						// must be strings the database can cast to timestamp.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,qingjiaobianhualiang,ifstart FROM tab_batineibubianxing where sensorname=:name"
								+ " and jctime between cast(:firstTime as timestamp)"
								+ " and cast(:lastTime as timestamp)  and ifview='1'  order by jctime";
						Query query = session
								.createSQLQuery(jrxSql)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("name", name[i]);
						query.setParameter("firstTime", firstTime);
						query.setParameter("lastTime", lastTime);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int k = 0; k < list.size(); k++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							double fwj = Double.parseDouble(map.get("qingjiaobianhualiang")
									+ "");
							String ifstart=map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								value21.setValue(null);
							}else{
								value21.setValue(Math.abs(fwj) + "");
							}
							listValue.add(value21);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}	
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,qingjiaobianhualiang,ifstart FROM tab_batineibubianxing where sensorname=:name"
							+ " and jctime between cast(:firstTime as timestamp)"
							+ " and cast(:lastTime as timestamp)  and ifview='1'  order by jctime";
					Query query = session
							.createSQLQuery(jrxSql)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("name", sensorname);
					query.setParameter("firstTime", firstTime);
					query.setParameter("lastTime", lastTime);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int k = 0; k < list.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						double fwj = Double.parseDouble(map.get("qingjiaobianhualiang")
								+ "");
						String ifstart=map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							value21.setValue(null);
						}else{
							value21.setValue(Math.abs(fwj) + "");
						}
						listValue.add(value21);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);	
				}
			}
			// Read-only commit. On failure it rolls back, and the sensors already completed are
			// still returned.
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
	 * Lists every sensor of `mark` whose state is not 'FB', with fault and alarm flags. Because
	 * SQL `<>` and `=` both exclude null, a sensor with a null state appears neither here nor in
	 * `Search_CGQ_newFB`.
	 */
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		Session session = HibernateUtil.openSession();
		List list=new ArrayList();
		try {
			String sensorSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state<>'FB' order by name";
			List sensor = session.createQuery(sensorSql).setParameter("mark", mark).list();
			for(int i=0;i<sensor.size();i++){
				value value1=new value();
				String errorSql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name) and ifzhengchang=2 and sensorname=:name";
				// The window is anchored on the latest visible row with `ifbj` '1', and that
				// anchor row always falls inside it. So `ifbj` becomes "1" exactly when the sensor
				// has any visible alarm row at all. With none, the bound is null and no rows come
				// back.
				String alarmSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_batineibubianxing spwy where spwy.sensorname=:name"
					+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
					+ " and ifview='1' and ifbj='1') - interval '7 day') and ifview='1' order by jctime";
				String ifguzhang="0";
				String ifbj="0";
				// The same rule as in `Search_Page_new_ls` applies: only a newest error row with
				// `ifzhengchang` 2 marks the sensor as faulty.
				List guzhanglist = session.createQuery(errorSql).setParameter("name", sensor.get(i).toString()).list();
				List bjlist=session.createSQLQuery(alarmSql).setParameter("name", sensor.get(i).toString()).list();
				if(bjlist.size()>0){
					ifbj="1";
				}
				if(guzhanglist.size()>0){
					ifguzhang="1";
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
	 * Counterpart of `Search_CGQ_new` for sensors whose state is exactly 'FB'. It uses the same
	 * fault rule and the same alarm-existence rule, and runs without a transaction.
	 */
	public List<Object> Search_CGQ_newFB(String mark) {
		Session session = HibernateUtil.openSession();
		List list=new ArrayList();
		try {
			String sensorSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='FB' order by name";
			List sensor = session.createQuery(sensorSql).setParameter("mark", mark).list();
			for(int i=0;i<sensor.size();i++){
				value value1=new value();
				String errorSql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name) and ifzhengchang=2 and sensorname=:name";
				String alarmSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_batineibubianxing spwy where spwy.sensorname=:name"
					+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_batineibubianxing where sensorname=:name"
					+ " and ifview='1' and ifbj='1') - interval '7 day') and ifview='1' order by jctime";
				String ifguzhang="0";
				String ifbj="0";
				List guzhanglist = session.createQuery(errorSql).setParameter("name", sensor.get(i).toString()).list();
				List bjlist=session.createSQLQuery(alarmSql).setParameter("name", sensor.get(i).toString()).list();
				if(bjlist.size()>0){
					ifbj="1";
				}
				if(guzhanglist.size()>0){
					ifguzhang="1";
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
	 * Written by `logstopalarm` just before it opens the socket. Both fields live on the instance,
	 * so calls sharing one instance also share these values.
	 */
	private int portto;
	private String ip;
}
