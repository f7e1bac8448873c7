/*
 * Builds chart and status data for sensor pages and clears alarms. It reads sensor settings
 * (TabSensor), stations (TabStation), readings from tab_wendu, tab_kushuiwei and tab_wind, and the
 * latest fault row per sensor (TabSensorerror), and packs them into value/value2/TabSensor
 * objects. Each method opens its own HibernateUtil session, commits or rolls back, and closes the
 * session in finally; exceptions are printed and whatever list was built so far is returned.
 * logstopalarm is the only writer: it saves a log through the injected template, resets flags in
 * TabWind, and then sends a socket notice to a host and port read from properties.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabStation;
import com.cydedex.bean.TabWendu;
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

public class wenduImpl  implements kushuiweiDao{
	/**
	 * Injected template; only logstopalarm uses it, to save the TabAlarmlog, so it must be set
	 * before that method is called.
	 */
	private HibernateTemplate ht;
	/**
	 * Host and port for the alarm notice, reloaded from properties on every logstopalarm call and
	 * left in these fields afterwards.
	 */
	private String ip;
	private int portto;

    public HibernateTemplate getHt() {
		return ht;
	}
	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}
	@Override
	public List getWeiZhi(String mark, String zduan) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List list = new ArrayList();
		List  liststation= new ArrayList();
		List<TabSensor> sensorList =new ArrayList<TabSensor>();
		try {
			// An empty zduan falls back to terminal "2"; a null zduan throws here inside the try,
			// so the call returns an empty list.
			if(zduan.length()==0)zduan = "2";
			String sql = "FROM TabSensor WHERE  state='温度' order by name";
			list = session.createQuery(sql)
					.list();
			// Only stations with id below 10 are taken, ordered by station name.
			String stationSql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
			liststation = session.createQuery(stationSql).setParameter("zduan", zduan).list();
			// A station matching several sensors yields one entry per sensor, each carrying the
			// same latest reading.
			for(int i = 0;i<liststation.size();i++) {
			  
			  String sensorname = ((TabStation) liststation.get(i)).getStation();
			  for (int j=0;j<list.size();j++) {
				  TabSensor sensor1 = new TabSensor();
				  TabSensor sensor = (TabSensor) list.get(j);
				  // Matching is by notalarmvalue holding the station name, not by the sensor's own
				  // name.
				  if(sensorname.equals(sensor.getNotalarmvalue())) {
					  sensor1.setName(sensor.getName());
					  sensor1.setId(sensor.getId());
					  sensor1.setKind(sensor.getKind());
					  sensor1.setMark(sensor.getMark());
					  sensor1.setState(sensor.getState());
					  sensor1.setZkbh(sensor.getZkbh());
					  String alarmvalue = ((TabSensor) sensor).getAlarmvalue();
						// Thresholds are pipe separated, e.g. "30|35|40" gives alarmvalue1=30,
						// alarmvalue2=35, alarmvalue3=40 and a plain "30" sets only alarmvalue1;
						// "30|" splits to one element, so sq[1] throws and the call returns the
						// entries gathered so far.
						if (alarmvalue.contains("|")) {
							String[] sq = alarmvalue.split("\\|");
							sensor1.setAlarmvalue1(sq[0]);
							sensor1.setAlarmvalue2(sq[1]);
							if (sq.length > 2) {
								sensor1.setAlarmvalue3(sq[2]);
							}
						}else{
							sensor1.setAlarmvalue1(alarmvalue);
						}
						sensorList.add(sensor1);
						// The subquery takes the highest id among rows with ifview=0 and ifstart=0
						// for this station, so uniqueResult gives that single row, or null when
						// there is none.
						String sqlStr = "FROM TabWendu WHERE sensorname = :sensorname and id=(SELECT max(id) FROM TabWendu WHERE sensorname = :sensorname and ifview=0 and ifstart=0 group by sensorname)";
						Query query = session
								.createQuery(sqlStr);
						query.setParameter("sensorname", sensorname);
						TabWendu wind = (TabWendu) query.uniqueResult();
						Double yvalue = null;
						Double yvalue1 =null;
						String name = null;
						if(wind!=null) {
							yvalue = wind.getValue2();
							yvalue1 = wind.getValue3();
							name = wind.getSensorname();
						}
						// The name is replaced by the reading's sensorname, becoming null when no
						// reading exists; the coordinates then hold the text "null", since null+""
						// yields "null".
						sensor1.setName(name);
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
	public List<Object> Search_Page_new_ls(String mark) throws ParseException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List<Object> list = null;
		List listAll = new ArrayList();
		try {
			//采集量
			String hql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(hql)
					.setParameter("mark", mark)
					.list();
			for (int i = 0; i < list.size(); i++) {
				value value1 = new value();
				TabSensor sensor = (TabSensor) list.get(i);
				// Window: from midnight of the day of the newest visible (ifview=1) reading, minus
				// seven days; if the newest reading falls on day D, rows from the start of D-7
				// onward are returned, in time order.
				sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart FROM tab_kushuiwei spwy where spwy.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_kushuiwei where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";
				// A sensor counts as faulty only when its most recent TabSensorerror row (highest
				// id) has ifzhengchang=2.
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				Query query = session.createSQLQuery(sql).setResultTransformer(
						Transformers.ALIAS_TO_ENTITY_MAP);
				query.setParameter("sensorname", sensor.getName());
				List list1 = query.list();
				List list2 = session
						.createQuery(guzhangSql)
						.setParameter("sensorname", sensor.getName())
						.list();
				String ifguzhang = "0";
				//判断设备故障
				if(list2.size()>0) ifguzhang = "1";
				//登入数据
				List listValue = new ArrayList();
				int alarmFlag = 0;
				for(int j = 0;j<list1.size();j++){
					value2 value21 = new value2();
					Map map = (Map)list1.get(j);
					// The to_char pattern matches sdf, so the text parses back to a Date and is
					// sent as epoch milliseconds.
					Date jctime = sdf.parse(map.get("jctime").toString());
					// A null value2, ifbj or ifstart column makes toString throw, ending the whole
					// call in the catch.
					String yvalue = map.get("value2").toString();
					String ifbj = map.get("ifbj").toString();
					String ifstart = map.get("ifstart").toString();
					// The flag stays 1 once any row in the window has ifbj "1".
					if("1".equals(ifbj))
						alarmFlag = 1;
					// Rows with ifstart "1" stay in the series with a null value, keeping their
					// timestamp as a gap in the chart.
					if("1".equals(ifstart))
						yvalue = null;
					value21.setJctime(jctime.getTime()+"");
					value21.setValue1(yvalue);
					listValue.add(value21);
				}
				//预警警戒数据
				String alarms = sensor.getAlarmvalue();
				if (alarms.contains("|")) {
					String[] sq = alarms.split("\\|");
					value1.setAlarm1(sq[0]);
					value1.setAlarm2(sq[1]);
					if (sq.length > 2) {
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
	public int logstopalarm(String sensorname, String username, String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		String dateStr = sdf.format(calendar.getTime());
		// Formatting and reparsing drops milliseconds, e.g. 12:00:05.789 becomes 12:00:05.0.
		Timestamp ts = Timestamp.valueOf(dateStr); 
		try {
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("风监测");
			ht.save(alarmlog);
			// Several sensors may be given joined by "*", e.g. "A*B" clears flags for A and B
			// separately.
			if(sensorname.contains("*")){
				String[] name = sensorname.split("\\*");
				for(int i = 0;i<name.length;i++){
					Query query = session.createQuery(
							"update  TabWind user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
							+ "' where sensorname = :sensorname and ifbj ='1' ");
					query.setParameter("sensorname", name[i]);
					query.executeUpdate();
				}
			}else{
				Query query = session.createQuery(
						"update  TabWind  user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts
				+ "' where sensorname = :sensorname and ifbj ='1' ");
				query.setParameter("sensorname", sensorname);
				query.executeUpdate();
			}
			// When no TabWind row is still flagged, the 风监测 alarm type row is removed.
			Query query = session.createQuery("FROM TabWind  WHERE ifbj ='1'");
			if(query.list() == null||query.list().size()<=0){
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '风监测'");
				query.executeUpdate();
			}
			// Committing before the notice means a socket failure, caught by the inner try, cannot
			// roll back the database changes.
			tx.commit();
			try {
				daohanglanImpl dhl = new daohanglanImpl();
				ip = dhl.getProperties("ip");
				portto = Integer.parseInt(dhl.getProperties("portto"));
				//建立连接并发送
				Socket socket = new Socket(ip, portto);
				OutputStream outputStream=socket.getOutputStream();
				String message = "alarm" + sensorname;
				//定义输入输出流
				DataOutputStream outStream = new DataOutputStream(outputStream);
				//转码以确保中文在数据采集平台能够正确显示
				byte[] bs = message.getBytes("UTF-8");
				//发送数据
				outStream.write(bs, 0, bs.length);
				// The one-second pause runs before flush and close, so every successful call takes
				// at least that long.
				Thread.sleep(1000);
				//关闭流和连接
				outStream.flush();
				outStream.close();
				socket.close();
			} catch (Exception e2) {
					e2.printStackTrace();
			}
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

	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime,
			String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			//判断登入模式
			if (firstTime.equals("1") && lastTime.equals("1")) {
				//判断设备来源
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname"
								+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("sensorname", name[i]);
						List list = query.list();
						//登入数据
						List listValue = new ArrayList();
						value value1 = new value();
						for (int n = 0; n < list.size(); n++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(n);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value2").toString();
							String ifstart = map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							// These series fill value rather than value1 as the other charts do;
							// ifstart "1" again leaves a null point.
							if("1".equals(ifstart))value21.setValue(null);
							else value21.setValue(ylvalue);
							listValue.add(value21);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname"
							+ " and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("sensorname", sensorname);
					List list = query.list();
					//登入数据
					List listValue = new ArrayList();
					value value1 = new value();
					for (int n = 0; n < list.size(); n++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(n);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value2").toString();
						String ifstart = map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart))value21.setValue(null);
						else value21.setValue(ylvalue);
						listValue.add(value21);
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);
				}
			}else{
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						// The strings are cast to timestamp by the database, so they must be in a
						// form it accepts; between includes both ends.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_wind where sensorname=:sensorname"
								+ " and jctime between cast(:firstTime as timestamp)"
								+ " and cast(:lastTime as timestamp)"
								+  "  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql)
								.setResultTransformer(
										Transformers.ALIAS_TO_ENTITY_MAP);
						query.setParameter("sensorname", name[i]);
						query.setParameter("firstTime", firstTime);
						query.setParameter("lastTime", lastTime);
						List list = query.list();
						//登入数据
						List listValue = new ArrayList();
						value value1 = new value();
						for (int n = 0; n < list.size(); n++) {
							value2 value21 = new value2();
							Map map = (Map) list.get(n);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value2").toString();
							String ifstart = map.get("ifstart").toString();
							value21.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart))value21.setValue(null);
							else value21.setValue(ylvalue);
							listValue.add(value21);
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					}
					
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_wind where sensorname=:sensorname"
							+ " and jctime between cast(:firstTime as timestamp)"
							+ " and cast(:lastTime as timestamp)"
							+  "  and ifview =1  order by jctime";
					Query query = session.createSQLQuery(jrxSql)
							.setResultTransformer(
									Transformers.ALIAS_TO_ENTITY_MAP);
					query.setParameter("sensorname", sensorname);
					query.setParameter("firstTime", firstTime);
					query.setParameter("lastTime", lastTime);
					List list = query.list();
					System.out.println(list.size());
					//登入数据
					List listValue = new ArrayList();
					value value1 = new value();
					for (int n = 0; n < list.size(); n++) {
						value2 value21 = new value2();
						Map map = (Map) list.get(n);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value2").toString();
						String ifstart = map.get("ifstart").toString();
						value21.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart))value21.setValue(null);
						else value21.setValue(ylvalue);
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
		Session session = HibernateUtil.openSession();
		List list = new ArrayList();
		try{
			//传感器
			String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='风压' order by name";
			List sensor = session.createQuery(nameSql).setParameter("mark", mark).list();
			for(int i = 0;i<sensor.size();i++){
				value value1 = new value();
				//判断设备故障
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				String ifguzhang = "0";
				List guzhanglist = session.createQuery(guzhangSql).setParameter("sensorname", sensor.get(i).toString()).list();
				if(guzhanglist.size()>0)ifguzhang = "1";
				
				//判断设备报警
				String sql = "FROM TabWind where sensorname=:sensorname and ifbj='1' ";
				Query query = session.createQuery(sql);
				query.setParameter("sensorname", sensor.get(i).toString());
				List bjlist = query.list();
				String ifbj = "0";
				if(bjlist.size()>0)ifbj = "1";
				value1.setIfguzhang(ifguzhang);
				value1.setIfbj(ifbj);
				value1.setName(sensor.get(i).toString());
				list.add(value1);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			HibernateUtil.close(session);
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public List<Object> Search_Page_new_lsPT(String mark,String zduan)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List<Object> list = null;
		List listAll = new ArrayList();
		List  liststation= new ArrayList();
		// This default runs before the try, so a null zduan throws NullPointerException to the
		// caller instead of being caught.
		if(zduan.length()==0)zduan = "2";
		try {
			//采集量
			String sensorSql = "FROM TabSensor WHERE state='温度' order by name";
			list = session.createQuery(sensorSql)
					.list();
			
			String stationSql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
			
			liststation = session.createQuery(stationSql).setParameter("zduan", zduan).list();
			for (int i = 0; i < liststation.size(); i++) {
				value value1 = new value();
				TabStation station = (TabStation) liststation.get(i);
				System.out.println("=================list ------"+(station).getStation());
				// latest reading of each hour of the current day
				sql = "select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart from (SELECT to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2,value3,ifbj,ifstart, rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-mm-dd HH24:mi:ss') desc) FROM tab_wendu gas where jctime >=(current_date) and ifview=0 and sensorname = :sensorname order by jctime) as a where a.rank = 1";
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				Query query = session.createSQLQuery(sql).setResultTransformer(
						Transformers.ALIAS_TO_ENTITY_MAP);
				// Readings, faults and the resulting entry are keyed by the station name used as
				// sensorname.
				query.setParameter("sensorname", station.getStation());
				List list1 = query.list();
				List list2 = session
						.createQuery(guzhangSql)
						.setParameter("sensorname", station.getStation())
						.list();
				String ifguzhang = "0";
				//判断设备故障
				if(list2.size()>0) ifguzhang = "1";
				//登入数据
				List listValue = new ArrayList();
				int alarmFlag = 0;
				for(int j = 0;j<list1.size();j++){
					value2 value21 = new value2();
					Map map = (Map)list1.get(j);
					Date jctime = sdf.parse(map.get("jctime").toString());
					String yvalue = map.get("value2").toString();
						
						String ifbj = map.get("ifbj").toString();
						String ifstart = map.get("ifstart").toString();
						if("1".equals(ifbj))
							alarmFlag = 1;
						if("1".equals(ifstart))
							yvalue = null;
						value21.setJctime(jctime.getTime()+"");
						value21.setValue1(yvalue);
						listValue.add(value21);
					}
					//预警警戒数据
					
				for(int j = 0;j<list.size();j++){
					TabSensor tabsensor = (TabSensor) list.get(j);
					if(!station.getStation().equals(tabsensor.getNotalarmvalue())) continue;
					String alarms = tabsensor.getAlarmvalue();
					if (alarms.contains("|")) {
						String[] sq = alarms.split("\\|");
						value1.setAlarm1(sq[0]);
						value1.setAlarm2(sq[1]);
						if (sq.length > 2) {
							value1.setAlarm3(sq[2]);
						}
					}else{
						value1.setAlarm1(alarms);
					}
				}
					
				value1.setData(listValue);
				// The alarm flag is 1 when any of today's hourly rows has ifbj "1".
				value1.setIfbj(alarmFlag+"");
				value1.setIfguzhang(ifguzhang);
				value1.setName(station.getStation());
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
