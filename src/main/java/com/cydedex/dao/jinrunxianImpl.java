/*
 * Builds sensor display data for one monitoring kind and clears that kind's alarms. It reads
 * through two paths: the injected HibernateTemplate `ht` for sensor and borehole lookups, and a
 * fresh HibernateUtil session for native SQL and HQL on measurement and error tables. The read
 * methods come in pairs: one selects sensors whose state is '0' and its FB twin selects state
 * 'FB'. Each reshapes rows into TabSensor, value and value2 beans grouped per borehole.
 * logstopalarm writes an alarm log, resets alarm flags and commits before sending a socket notice.
 * Every method prints exceptions instead of throwing, so callers get an empty or partial list, or
 * 0.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.jinrunxianDao;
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

public class jinrunxianImpl implements jinrunxianDao {
	/**
	 * Injected through setHt and used for every ht.find call. If it is unset, the resulting
	 * NullPointerException lands in each method's catch and the method returns an empty list.
	 */
	private HibernateTemplate ht;
	/**
	 * portto and ip are written only by logstopalarm, just before it opens the socket, and are
	 * replaced on every call; no other method reads them.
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
	 * Returns one TabSensor per sensor of the given mark, limited to state '0' sensors whose zkbh
	 * is a TabZuankong id at address s_poumian. Each sensor is enriched with its latest usable
	 * reading and split coordinates. s_time selects between two query strings that are built
	 * identically.
	 */
	@Override
	public List<Object> Search_Page_new(String kind, String s_time, String s_poumian) throws ParseException {

		List<Object> list = null;
		Session session = HibernateUtil.openSession();
		List listAll = new ArrayList();

		float f1 = 0;

		String sql = "";

		try {

			// 查询传感器
			String HQL = "select ltb_Manger2.name from TabSensor ltb_Manger2,TabZuankong ltb_Manger3 where mark = ?"
					+ " and zkbh in (select ltb_Manger3.id " + "from ltb_Manger3 where address=?"
					+ ") and ltb_Manger2.state='0'  group by ltb_Manger2.name,ltb_Manger2.id order by ltb_Manger2.id ";
			// The FROM clause pairs every sensor with every borehole row, so the group by on name
			// and id collapses those repeats to one name per sensor, in id order.
			list = this.ht.find(HQL, new Object[] { kind, s_poumian });
			for (int i = 0; i < list.size(); i++) {
				// 查询传感器详细信息
				String hql2 = "FROM TabSensor WHERE mark=? and name = ?";
				List listb = this.ht.find(hql2, new Object[] { kind, list.get(i).toString() });
				// Only the first match for mark and name is used. An empty result throws here, and
				// the outer catch then ends the loop, returning the sensors added before it.
				TabSensor tabSensor1 = (TabSensor) listb.get(0);

				if ("".equals(s_time)) {
					sql = "SELECT value2,value3 FROM tab_jinrunxian  where sensorname=:name"
							+ " and id = (select max(id) from tab_jinrunxian where ifview=1 and ifstart=0 and sensorname=:name"
							+ ")";
				} else {
					sql = "SELECT value2,value3 FROM tab_jinrunxian  where sensorname=:name"
							+ " and id = (select max(id) from tab_jinrunxian where ifview=1 and ifstart=0 and sensorname=:name"
							+ ")";
				}
				// ALIAS_TO_ENTITY_MAP turns each row into a Map keyed by column alias, read below
				// as "value2" and "value3". The max(id) subquery limits the result to the newest
				// row with ifview=1 and ifstart=0, so list1 holds zero or one map.
				Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				query.setString("name", tabSensor1.getName());
				List list1 = query.list();

				// 处理报警值
				String alarm = tabSensor1.getAlarmvalue();
				if (alarm != null && alarm.contains("|")) {
					// For an alarm of "a|b|c", alarmvalue becomes "a", alarmvalue1 "b" and
					// alarmvalue2 "c". For "a|b" alarmvalue2 keeps its loaded value. For "a|"
					// split drops the trailing empty string, so alarmvalue[1] throws and the outer
					// catch stops the loop.
					String[] alarmvalue = alarm.split("\\|");
					tabSensor1.setAlarmvalue(alarmvalue[0]);
					tabSensor1.setAlarmvalue1(alarmvalue[1]);
					if (alarmvalue.length > 2) {
						tabSensor1.setAlarmvalue2(alarmvalue[2]);
					}
				}
				// 处理传感器实时坐标
				String address2 = tabSensor1.getAddress2();
				// Coordinates are stored as "X|Y". A null address2 throws here and ends the loop
				// through the outer catch. A value without "|" leaves the sensor's fields as
				// loaded.
				if (address2.contains("|")) {
					String[] addressXY = address2.split("\\|");
					String addressX = addressXY[0];
					String addressY = addressXY[1];
					// For an input shaped like P面Q, poumian[1] is Q. Without that character the
					// array has one element, and the read of poumian[1] below throws into the
					// inner catch.
					String[] poumian = s_poumian.split("面");
					System.out.println(s_poumian);

					try {
						String value2 = null;
						if (list1.size() > 0) {
							Map map = (Map) list1.get(0);
							value2 = map.get("value2").toString();
						} else {
							// With no usable reading, state falls back to the Y part of the
							// coordinate. For "12|34" that is "34", and value3 stays null.
							value2 = addressY;
						}
						String value3 = null;
						if (list1.size() > 0) {
							Map map = (Map) list1.get(0);
							value3 = map.get("value3").toString();
						}

						// The setters run in this order, so a failure partway keeps the earlier
						// ones. If Y is not an integer, czuobiao, state and address2 (now just X)
						// are already set, while address1 and kind are not.
						tabSensor1.setCzuobiao(value3);

						tabSensor1.setState(value2);
						tabSensor1.setAddress2(addressX);
						tabSensor1.setAddress1(Integer.parseInt(addressY));
						tabSensor1.setKind(poumian[1]);

					} catch (Exception e1) {
						e1.printStackTrace();
						// The sensor is still added to the result after this catch, carrying
						// whatever fields were set before the failure.
						tabSensor1.setNotalarmvalue(null);
					}
				}

				listAll.add(tabSensor1);
			}

		} catch (Exception ex) {
			// Failures other than those in the inner block end the loop here. The caller receives
			// the sensors collected so far, and the session is closed in finally.
			ex.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * Same flow as Search_Page_new, but it selects sensors whose state is 'FB'.
	 */
	public List<Object> Search_Page_newFB(String kind, String s_time, String s_poumian) throws ParseException {

		List<Object> list = null;
		Session session = HibernateUtil.openSession();
		List listAll = new ArrayList();

		float f1 = 0;

		String sql = "";

		try {

			// 查询传感器
			String HQL = "select ltb_Manger2.name from TabSensor ltb_Manger2,TabZuankong ltb_Manger3 where mark = ?"
					+ " and zkbh in (select ltb_Manger3.id " + "from ltb_Manger3 where address=?"
					+ ") and ltb_Manger2.state='FB'  group by ltb_Manger2.name,ltb_Manger2.id order by ltb_Manger2.id ";
			// The only difference from Search_Page_new is the state literal 'FB' in this query.
			list = this.ht.find(HQL, new Object[] { kind, s_poumian });
			for (int i = 0; i < list.size(); i++) {
				// 查询传感器详细信息
				String hql2 = "FROM TabSensor WHERE mark=? and name = ?";
				List listb = this.ht.find(hql2, new Object[] { kind, list.get(i).toString() });
				TabSensor tabSensor1 = (TabSensor) listb.get(0);

				if ("".equals(s_time)) {
					sql = "SELECT value2,value3 FROM tab_jinrunxian  where sensorname=:name"
							+ " and id = (select max(id) from tab_jinrunxian where ifview=1 and ifstart=0 and sensorname=:name"
							+ ")";
				} else {
					sql = "SELECT value2,value3 FROM tab_jinrunxian  where sensorname=:name"
							+ " and id = (select max(id) from tab_jinrunxian where ifview=1 and ifstart=0 and sensorname=:name"
							+ ")";
				}
				Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				query.setString("name", tabSensor1.getName());
				List list1 = query.list();

				// 处理报警值
				String alarm = tabSensor1.getAlarmvalue();
				if (alarm != null && alarm.contains("|")) {
					String[] alarmvalue = alarm.split("\\|");
					tabSensor1.setAlarmvalue(alarmvalue[0]);
					tabSensor1.setAlarmvalue1(alarmvalue[1]);
					if (alarmvalue.length > 2) {
						tabSensor1.setAlarmvalue2(alarmvalue[2]);
					}
				}
				// 处理传感器实时坐标
				String address2 = tabSensor1.getAddress2();
				if (address2.contains("|")) {
					String[] addressXY = address2.split("\\|");
					String addressX = addressXY[0];
					String addressY = addressXY[1];
					String[] poumian = s_poumian.split("面");
					System.out.println(s_poumian);

					try {
						String value2 = null;
						if (list1.size() > 0) {
							Map map = (Map) list1.get(0);
							value2 = map.get("value2").toString();
						} else {
							value2 = addressY;
						}
						String value3 = null;
						if (list1.size() > 0) {
							Map map = (Map) list1.get(0);
							value3 = map.get("value3").toString();
						}

						tabSensor1.setCzuobiao(value3);

						tabSensor1.setState(value2);
						tabSensor1.setAddress2(addressX);
						tabSensor1.setAddress1(Integer.parseInt(addressY));
						tabSensor1.setKind(poumian[1]);

					} catch (Exception e1) {
						e1.printStackTrace();
						tabSensor1.setNotalarmvalue(null);
					}
				}

				listAll.add(tabSensor1);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	// 获取传感器最新数据 故障警报 近七天记录
	@Override
	public List<Object> Search_Page_new_ls(String kind) throws ParseException {
		// Parses the to_char output below back into a Date in the JVM's default time zone. That
		// Date is then sent as epoch milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		// The transaction wraps reads only. It is committed on success and rolled back in the
		// catch.
		Transaction tx = session.beginTransaction();
		String sql = "";
		List listAll = new ArrayList();
		try {
			// 查询所有钻孔地址
			String zkHql = "SELECT address FROM TabZuankong where address is not null group by address order by address";
			// One entry of the outer result is produced per distinct non-null borehole address, in
			// address order.
			List zk = this.ht.find(zkHql);
			for (int i = 0; i < zk.size(); i++) {
				String hql = "select ltb_Manger2.name from TabSensor ltb_Manger2,TabZuankong ltb_Manger3 where mark = ?"
						+ " and zkbh in (select id from TabZuankong where address=?"
						+ ") and ltb_Manger2.state='0' group by ltb_Manger2.name order by name desc";

				// Sensor names come in descending name order, so the alarmname accumulation below
				// follows that order.
				List list = this.ht.find(hql, new Object[] { kind, zk.get(i) });
				List listsensor = new ArrayList();
				String alarmname = "";
				for (int j = 0; j < list.size(); j++) {
					value value1 = new value();
					// 查询传感器详细信息
					String hql2 = "FROM TabSensor WHERE name = ?";
					// Unlike Search_Page_new, this lookup has no mark filter, so with duplicate
					// names across kinds the first TabSensor of any kind is used.
					List listb = this.ht.find(hql2, list.get(j).toString());
					TabSensor tabSensor2 = (TabSensor) listb.get(0);

					// 处理报警值
					String alarm = tabSensor2.getAlarmvalue();
					if (alarm != null && alarm.contains("|")) {
						String[] alarmvalue = alarm.split("\\|");
						tabSensor2.setAlarmvalue(alarmvalue[0]);
						value1.setAlarm1(tabSensor2.getAlarmvalue());
						tabSensor2.setAlarmvalue1(alarmvalue[1]);
						value1.setAlarm2(tabSensor2.getAlarmvalue1());
						if (alarmvalue.length > 2) {
							tabSensor2.setAlarmvalue2(alarmvalue[2]);
							value1.setAlarm3(tabSensor2.getAlarmvalue2());
						}
					} else {
						// With no "|", the whole alarm string, which may be null, becomes alarm1,
						// and alarm2 and alarm3 stay unset.
						value1.setAlarm1(alarm);
					}

					// The window starts at midnight of the day holding the sensor's latest visible
					// jctime, minus seven days. If the latest reading is on day D at 15:30, rows
					// from D-7 00:00 onward are returned, about eight calendar days. The query
					// reads value3.
					sql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3,ifbj,ifstart FROM tab_jinrunxian jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jinrunxian where sensorname=:name"
							+ " and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";

					// 查询故障状态
					String guzhangHql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name"
							+ ") and ifzhengchang=2 and sensorname=:name";

					// 查询近七天所有记录
					Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("name", tabSensor2.getName());
					List list1 = query.list();

					// 查询故障状态
					List list2 = session.createQuery(guzhangHql).setString("name", tabSensor2.getName()).list();
					// 是否故障 默认为 0
					String ifguzhang = "0";
					if (list2.size() > 0)
						ifguzhang = "1";

					List listValue = new ArrayList();
					// Set to 1 if any row in the window has ifbj "1". Each column value is read
					// with toString, so a null column throws and ends the whole method through the
					// catch.
					int alarmFlag = 0;
					for (int k = 0; k < list1.size(); k++) {
						value2 value21 = new value2();

						Map map = (Map) list1.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						if ("1".equals(ifstart)) {
							// Readings flagged ifstart "1" are kept as points with a null value,
							// so the time axis keeps the sample while the series shows a gap.
							ylvalue = null;
						}
						value21.setJctime(jctime.getTime() + "");
						value21.setValue(ylvalue);
						listValue.add(value21);

					}
					// alarmname carries over between sensors of the same borehole, and each value
					// stores the string as it stands at that moment. With sensors S3, S2 and S1 in
					// that order, where S3 and S1 alarm, the stored strings are "S3", "S3" and
					// "S3*S1". The "*" separator is the one logstopalarm and Search_XX_new split
					// on.
					if (alarmFlag == 1) {
						if (alarmname.equals("")) {
							alarmname = tabSensor2.getName();
						} else {
							alarmname = alarmname + "*" + tabSensor2.getName();
						}
					}
					value1.setAlarmnames(alarmname);
					value1.setData(listValue);
					value1.setIfbj(alarmFlag + "");
					value1.setIfguzhang(ifguzhang);
					value1.setName(tabSensor2.getName());
					value1.setPoumian(zk.get(i).toString());
					listsensor.add(value1);

				}
				// Each address contributes a list of value beans. A failure midway drops the
				// partial list for that address but keeps the addresses already added.
				listAll.add(listsensor);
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

	// 获取传感器最新数据 故障警报 近七天记录
	public List<Object> Search_Page_new_lsFB(String kind) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List listAll = new ArrayList();
		try {
			// 查询所有钻孔地址
			String zkHql = "SELECT address FROM TabZuankong where address is not null group by address order by address";
			List zk = this.ht.find(zkHql);
			for (int i = 0; i < zk.size(); i++) {
				String hql = "select ltb_Manger2.name from TabSensor ltb_Manger2,TabZuankong ltb_Manger3 where mark = ?"
						+ " and zkbh in (select id from TabZuankong where address=?"
						+ ") and ltb_Manger2.state='FB'  group by ltb_Manger2.name order by name desc";

				List list = this.ht.find(hql, new Object[] { kind, zk.get(i) });
				List listsensor = new ArrayList();
				String alarmname = "";
				for (int j = 0; j < list.size(); j++) {
					value value1 = new value();
					// 查询传感器详细信息
					String hql2 = "FROM TabSensor WHERE name = ?";
					List listb = this.ht.find(hql2, list.get(j).toString());
					TabSensor tabSensor2 = (TabSensor) listb.get(0);

					// 处理报警值
					String alarm = tabSensor2.getAlarmvalue();
					if (alarm != null && alarm.contains("|")) {
						String[] alarmvalue = alarm.split("\\|");
						tabSensor2.setAlarmvalue(alarmvalue[0]);
						value1.setAlarm1(tabSensor2.getAlarmvalue());
						tabSensor2.setAlarmvalue1(alarmvalue[1]);
						value1.setAlarm2(tabSensor2.getAlarmvalue1());
						if (alarmvalue.length > 2) {
							tabSensor2.setAlarmvalue2(alarmvalue[2]);
							value1.setAlarm3(tabSensor2.getAlarmvalue2());
						}
					} else {
						value1.setAlarm1(alarm);
					}

					sql = "SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart FROM tab_jinrunxian jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jinrunxian where sensorname=:name"
							+ " and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";

					// 查询故障状态
					String guzhangHql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name"
							+ ") and ifzhengchang=2 and sensorname=:name";

					// 查询近七天所有记录
					Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("name", tabSensor2.getName());
					List list1 = query.list();

					// 查询故障状态
					List list2 = session.createQuery(guzhangHql).setString("name", tabSensor2.getName()).list();
					// 是否故障 默认为 0
					String ifguzhang = "0";
					if (list2.size() > 0)
						ifguzhang = "1";

					List listValue = new ArrayList();
					int alarmFlag = 0;
					for (int k = 0; k < list1.size(); k++) {
						value2 value21 = new value2();

						Map map = (Map) list1.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						// The value2 column is read here where the state '0' variant reads value3.
						String ylvalue = map.get("value2").toString();
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						if ("1".equals(ifbj)) {
							alarmFlag = 1;
						}
						if ("1".equals(ifstart)) {
							ylvalue = null;
						}
						value21.setJctime(jctime.getTime() + "");
						value21.setValue(ylvalue);
						listValue.add(value21);

					}
					if (alarmFlag == 1) {
						if (alarmname.equals("")) {
							alarmname = tabSensor2.getName();
						} else {
							alarmname = alarmname + "*" + tabSensor2.getName();
						}
					}
					value1.setAlarmnames(alarmname);
					value1.setData(listValue);
					value1.setIfbj(alarmFlag + "");
					value1.setIfguzhang(ifguzhang);
					value1.setName(tabSensor2.getName());
					value1.setPoumian(zk.get(i).toString());
					listsensor.add(value1);

				}
				listAll.add(listsensor);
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

	// 解除警报
	@Override
	public int logstopalarm(String sensorname, String username, String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting to whole seconds and parsing back through Timestamp.valueOf drops the
		// milliseconds. The log time and every cleared row's jcbjtime therefore share one
		// second-precision value.
		String dateStr = sdf.format(calendar.getTime());
		// 转换成时间戳存入数据库
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {
			TabAlarmlog tabAlarmlog = new TabAlarmlog();
			tabAlarmlog.setSensorname(sensorname);
			tabAlarmlog.setUsername(username);
			tabAlarmlog.setReason(reason);
			tabAlarmlog.setJiechutime(ts);
			tabAlarmlog.setKind("浸润线");
			ht.save(tabAlarmlog);

			// A name list such as "S1*S2" clears each sensor in turn; a plain name clears just
			// that one. Only rows still at ifbj '1' are touched, so repeating the call changes
			// nothing further.
			if (sensorname.contains("*")) {
				String names[] = sensorname.split("\\*");
				for (int i = 0; i < names.length; i++) {
					// 修改字段值
					Query query = session
							.createQuery("update  TabJinrunxian user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
									+ "' where sensorname = :name and ifbj ='1' ");
					query.setString("name", names[i]);
					query.executeUpdate();
				}
			} else { // 修改字段值
				Query query = session
						.createQuery("update  TabJinrunxian user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
								+ "' where sensorname = :name and ifbj ='1' ");
				query.setString("name", sensorname);
				query.executeUpdate();
			}
			// 若已无其他报警，删除该报警类型
			Query query = session.createQuery("FROM TabJinrunxian WHERE ifbj ='1'");
			List list = query.list();
			if (list == null || list.size() <= 0) {
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '浸润线'");
				query.executeUpdate();

			}
			// Committed before the socket notice, so a failed notice cannot undo the cleared
			// alarms. result still becomes 1 because the inner catch absorbs that failure.
			tx.commit();
			try {

				String message = "";
				daohanglanImpl dhl = new daohanglanImpl();

				// Host and port are read from properties through daohanglanImpl on every call. A
				// missing or non-numeric port throws into the inner catch, after the commit.
				ip = dhl.getProperties("ip");
				portto = Integer.parseInt(dhl.getProperties("portto"));
				Socket socket = new Socket(ip, portto);
				// 向服务器端发数据
				OutputStream outputStream = socket.getOutputStream();

				// The payload is "alarm" followed by sensorname exactly as passed, including any
				// "*" separators, encoded in UTF-8 with no length prefix or terminator.
				message = "alarm" + sensorname;
				DataOutputStream outStream = new DataOutputStream(outputStream);
				byte[] bs = message.getBytes("UTF-8");// 用utf-8编码
				outStream.write(bs, 0, bs.length);
				// The pause runs before flush and close, so each successful call holds the calling
				// thread at least one second.
				Thread.sleep(1000);

				// 传输数据结束
				outStream.flush();
				outStream.close();
				socket.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reached whether or not the socket notice succeeded, so 1 reports only that the
			// database changes were committed.
			result = 1;
		} catch (Exception ex) {
			ex.printStackTrace();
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
		List listAll = new ArrayList();
		try {
			// Both bounds equal to "1" selects the seven-day window ending on the latest reading's
			// day. Any other pair is used as an explicit time range. A null bound throws here, and
			// the method returns an empty list.
			if (firstTime.equals("1") && lastTime.equals("1")) {
				if (sensorname.contains("*")) {

					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// 查询传感器近七天记录

						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_jinrunxian jrx where jrx.sensorname=:name"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_jinrunxian where sensorname=:name"
								+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";

						Query query = session.createSQLQuery(jrxSql)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setString("name", name[i]);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();

						for (int k = 0; k < list.size(); k++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart = map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							// As in the listing methods, ifstart "1" keeps the timestamp but
							// blanks the value so the series shows a gap.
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
					// 查询传感器近七天记录

					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_jinrunxian jrx where jrx.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_jinrunxian where sensorname=:name"
							+ " and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";

					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("name", sensorname);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();

					for (int k = 0; k < list.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart = map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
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

			} else {
				if (sensorname.contains("*")) {

					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// 查询传感器指定时间段记录

						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart  FROM tab_jinrunxian where sensorname=:name"
								+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1  order by jctime";

						Query query = session.createSQLQuery(jrxSql)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setString("name", name[i]);
						query.setString("firstTime", firstTime);
						query.setString("lastTime", lastTime);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();

						for (int k = 0; k < list.size(); k++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(k);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart = map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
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
					// 查询传感器指定时间段记录

					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart  FROM tab_jinrunxian where sensorname=:name"
							+ " and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1  order by jctime";

					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("name", sensorname);
					query.setString("firstTime", firstTime);
					query.setString("lastTime", lastTime);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();

					for (int k = 0; k < list.size(); k++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(k);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart = map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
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

	// 获取传感器状态（故障/报警）
	@Override
	public List<Object> Search_CGQ_new(String kind) {
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();

		List listAll = new ArrayList();
		try {
			// 查询钻孔编号
			String zkhql = "SELECT zkbh FROM TabSensor where state = '0' and mark=:kind"
					+ " group by zkbh order by zkbh";
			// The distinct zkbh values here are limited to state '0' sensors. They fix the groups
			// and their order in the result.
			List zk = session.createQuery(zkhql).setString("kind", kind).list();
			for (int i = 0; i < zk.size(); i++) {
				String hql = "select ltb_Manger2 from TabSensor ltb_Manger2 where mark = :kind and zkbh =:zkbh"
						+ ")  order by zkbh,ltb_Manger2.id ";

				// Within a group, sensors are matched only on mark and zkbh, so sensors of other
				// states that share a selected zkbh are included as well.
				List list = session.createQuery(hql).setString("kind", kind).setParameter("zkbh", zk.get(i)).list();

				List sensor = new ArrayList();

				for (int j = 0; j < list.size(); j++) {

					value value1 = new value();
					TabSensor tabSensor2 = (TabSensor) list.get(j);

					// 故障hql
					String guzhangHql = "FROM TabSensorerror WHERE  ifzhengchang=2 and sensorname=:name";
					// 报警sql
					String bjsql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_jinrunxian spwy where spwy.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_jinrunxian where sensorname=:name"
							+ " and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
					// 查询故障、报警状态
					String ifguzhang = "0";
					String ifbj = "0";

					List bjlist = session.createSQLQuery(bjsql).setString("name", tabSensor2.getName().toString())
							.list();
					List guzhanglist = session.createQuery(guzhangHql)
							.setString("name", tabSensor2.getName().toString()).list();
					if (guzhanglist.size() > 0)
						ifguzhang = "1";
					// A sensor counts as alarmed if at least one visible row in its seven-day
					// window has ifbj '1'.
					if (bjlist.size() > 0)
						ifbj = "1";

					value1.setIfguzhang(ifguzhang);
					value1.setIfbj(ifbj);
					value1.setName(tabSensor2.getName());
					// poumian holds the zkbh value here, whereas the listing methods store the
					// borehole address in it.
					value1.setPoumian(zk.get(i).toString());
					sensor.add(value1);
				}
				listAll.add(sensor);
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

	// 获取传感器状态（故障/报警）
	public List<Object> Search_CGQ_newFB(String kind) {
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();

		List listAll = new ArrayList();
		try {
			// 查询钻孔编号
			String zkhql = "SELECT zkbh FROM TabSensor where state = 'FB' and mark=:kind"
					+ " group by zkbh order by zkbh";
			List zk = session.createQuery(zkhql).setString("kind", kind).list();
			for (int i = 0; i < zk.size(); i++) {
				String hql = "select ltb_Manger2 from TabSensor ltb_Manger2 where mark = :kind and zkbh =:zkbh"
						+ ")  order by zkbh,ltb_Manger2.id ";

				List list = session.createQuery(hql).setString("kind", kind).setParameter("zkbh", zk.get(i)).list();

				List sensor = new ArrayList();

				for (int j = 0; j < list.size(); j++) {

					value value1 = new value();
					TabSensor tabSensor2 = (TabSensor) list.get(j);

					// 故障hql
					String guzhangHql = "FROM TabSensorerror WHERE  ifzhengchang=2 and sensorname=:name";
					// 报警sql
					String bjsql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_jinrunxian spwy where spwy.sensorname=:name"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_jinrunxian where sensorname=:name"
							+ " and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
					// 查询故障、报警状态
					String ifguzhang = "0";
					String ifbj = "0";

					List bjlist = session.createSQLQuery(bjsql).setString("name", tabSensor2.getName().toString())
							.list();
					List guzhanglist = session.createQuery(guzhangHql)
							.setString("name", tabSensor2.getName().toString()).list();
					if (guzhanglist.size() > 0)
						ifguzhang = "1";
					if (bjlist.size() > 0)
						ifbj = "1";

					value1.setIfguzhang(ifguzhang);
					value1.setIfbj(ifbj);
					value1.setName(tabSensor2.getName());
					value1.setPoumian(zk.get(i).toString());
					sensor.add(value1);
				}
				listAll.add(sensor);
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
