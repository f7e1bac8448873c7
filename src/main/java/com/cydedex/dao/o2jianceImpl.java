/*
 * Reads sensor readings through Hibernate and shapes them into value objects for callers of the
 * jiangyuliangDao interface; each value holds a name, alarm thresholds, fault and alarm flags and
 * a list of value2 points. Every data method opens its own session from HibernateUtil and closes
 * it in finally. Most also begin a transaction, commit after their queries, roll back on any
 * exception and then return what was built so far, null or zero instead of throwing. getWeiZhi and
 * getO2 call Search_CGQ_new inside their loops to get per-sensor fault flags, so each of those
 * calls opens a second, nested session. logstopalarm is the only method that writes: it saves
 * through the injected HibernateTemplate, updates and deletes through its session, and then sends
 * a socket message.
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

public class o2jianceImpl implements jiangyuliangDao {
	/**
	 * Injected through setHt and used only by logstopalarm to save the alarm log; if it was never
	 * set, that save throws and logstopalarm returns 0.
	 */
	private HibernateTemplate ht;
	/**
	 * Alarm server port, reread from the properties through daohanglanImpl on every logstopalarm
	 * call and kept in this instance, so all callers of the instance share it.
	 */
	private int portto;
	/**
	 * Alarm server host, filled the same way as portto on each logstopalarm call.
	 */
	private String ip;
	public HibernateTemplate getHt() {
		return ht;
	}
@SuppressWarnings("unchecked")
public void setHt(HibernateTemplate ht) {
		this.ht = ht;
}
	/**
	 * Builds one value per sensor with the given mark, in name order, from today's visible
	 * tab_jiangyuliang readings of that sensor, plus its fault flag, alarm flag and split
	 * thresholds.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public List getWeiZhi(String mark) {
		// The session and transaction are opened before the try, so a failure there reaches the
		// caller instead of the catch below.
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		 String sql="";
		List list = null;
		List listAll = new ArrayList(); 
		int alarmFlag = 0;
		try {
		 
		     String hql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(hql).setString("mark", mark).list();
			
			for (int j = 0; j < list.size(); j++){
				alarmFlag = 0;
				value Value = new value();
				TabSensor des = (TabSensor) list.get(j);
				// Only rows from the current date onward with ifview=1 are read, in time order;
				// ALIAS_TO_ENTITY_MAP turns each row into a Map keyed by the column aliases read
				// below.
				sql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mm:ss')as jctime,value2,value3,ifbj,ifstart FROM tab_jiangyuliang spwy " +
						"where spwy.sensorname=:name and jctime >=(current_date) and ifview=1 order by jctime";
	          Query query =session.createSQLQuery(sql).setString("name", des.getName())
			            .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				// Receives one value2 per row, in the same time order as the query.
				List dataList = new ArrayList();
				for (int k = 0; k < list1.size(); k++) {
					value2 v2 = new value2();
					Map map = (Map) list1.get(k);
					 String jctime =map.get("jctime").toString();
					 String jt = null;
					 if (jctime!=null){
						 // Keeps only the hour: for a time part "14:30:00", split(" ")[1] gives
						 // "14:30:00" and split(":")[0] gives "14".
						 jt = jctime.split(" ")[1].split("\\:")[0];
					 }
					
					 String yvalue1 =map.get("value2").toString();
					 String yvalue2 =map.get("value3").toString();
					 String ifbj =map.get("ifbj").toString();
					 String ifstart =map.get("ifstart").toString();
					 if ("1".equals(ifbj)){
						 // alarmFlag is reset for each sensor, so only a sensor with a row of ifbj 1 gets
						 // ifbj "1".
						 alarmFlag = 1;
					 }
					 // Rows with ifstart 1 keep their time and value3 but drop value2, so that
					 // point has no first value.
					 if ("1".equals(ifstart)){
						 yvalue1=null;
					 }
					 v2.setJctime(jt);
					 // Each point carries the sensor's whole alarmvalue string, before it is split
					 // into thresholds further down.
					 v2.setValue(des.getAlarmvalue());
					 v2.setValue1(yvalue1);
					 v2.setValue2(yvalue2);
					 dataList.add(v2);
				}	
				
				// Called once per sensor; each call opens another session and rebuilds the flags
				// of every o2 sensor with this mark, and only the entry named like this sensor is
				// used.
				List guzhanglist=Search_CGQ_new(mark);
				
				
				if (guzhanglist.size()>0){
				// The loop stops at a match, so later entries cannot overwrite its ifguzhang with
				// "0". With no match, ifguzhang ends as "0".
				for(int j1=0;j1<guzhanglist.size();j1++){
					
					value tGas = (value)guzhanglist.get(j1);
					if(tGas.getName().equals(des.getName())){
					
						
						Value.setIfguzhang(tGas.getIfguzhang()+"");
						break;
						}else{
							
						
							Value.setIfguzhang("0");
						}
				}
			}
				else{
				
					Value.setIfguzhang("0");
				}
				Value.setData(dataList);
				Value.setIfbj(alarmFlag+"");
				Value.setName(des.getName());
				String alarm=des.getAlarmvalue();
				// The pipe is escaped because split takes a regex: "5|8|12" fills all three
				// thresholds, "5|8" the first two, and "5" only the first. A value such as "5|"
				// splits to one element, so index 1 throws and the catch returns the values built
				// so far.
				if (alarm.contains("|")){
					String[] alarmvalue=alarm.split("\\|");
					des.setAlarmvalue1(alarmvalue[0]);
					des.setAlarmvalue2(alarmvalue[1]);
					if (alarmvalue.length>2) des.setAlarmvalue3(alarmvalue[2]);
				}else {
					des.setAlarmvalue1(alarm);
				}
				Value.setAlarm1(des.getAlarmvalue1());
				Value.setAlarm2(des.getAlarmvalue2());
				Value.setAlarm3(des.getAlarmvalue3());
				listAll.add(Value);
			}
		 // The commit covers reads only; on an exception the rollback runs and the list built up
		 // to the failing sensor is returned.
		 tx.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return  listAll;
	}
	/**
	 * Builds one value per sensor of each station in the zduan, holding the latest tab_yangqi
	 * reading of each hour of today, the station's thresholds and its fault and alarm flags.
	 */
	public List getO2(String mark, String state,String zduan) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		
				try {
					// An empty zduan falls back to "2"; a null one throws at length() and the
					// catch returns an empty list.
					if (zduan.length()==0){
						zduan="2";
					}
		         
		          // Only stations with an id below 10 and the chosen zduan are listed, sorted by
		          // station.
		          String hql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
					List<TabStation> liststation = session.createQuery(hql).setString("zduan", zduan).list();
		     
					listAll = new ArrayList();
	        
					for (TabStation station : liststation) {
					// A sensor belongs to a station when its notalarmvalue equals the station name
					// and its state equals the state argument.
					String hql1="FROM TabSensor WHERE state = :state and notalarmvalue = :station order by name";
					List<TabSensor> list = session.createQuery(hql1).setString("state", state)
							.setString("station", station.getStation()).list();
				


					for (TabSensor des : list) {
						List dataList = new ArrayList();
						if (des.getNotalarmvalue().equals(station.getStation())) {
							value Value = new value();
							// Same split rule as getWeiZhi: three parts fill three thresholds, two
							// parts fill two, and no pipe puts the whole string in the first.
							if (des.getAlarmvalue().contains("|")){
								String [] alarm=des.getAlarmvalue().split("\\|");
								if (alarm.length>2){
									Value.setAlarm1(alarm[0]);
									 Value.setAlarm2(alarm[1]);
									 Value.setAlarm3(alarm[2]);
								}else{
									 Value.setAlarm1(alarm[0]);
									 Value.setAlarm2(alarm[1]);
								}
								
							}else{
								 Value.setAlarm1(des.getAlarmvalue());
							}
				    
					  // keeps the latest reading of each hour of today
					  String sql ="select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart from (SELECT to_char(jctime,'yyyy-MM-dd HH24:MI:ss') as jctime" +
					  		",value2,value3,ifbj,ifstart, rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-MM-dd HH24:MI:ss') desc) " +
					  		"FROM tab_yangqi gas where jctime >=(current_date) and ifview=0 and zkname = :zkname and sensorname = :station order by jctime) as a where a.rank = 1";
						 
					  // zkname is bound to the sensor's state, which the HQL above already matched
					  // to the state argument, and sensorname is bound to the station name.
					  List<HashMap> list2=session.createSQLQuery(sql).setString("zkname", des.getState())
							  .setString("station", station.getStation())
							  .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
						for (HashMap map : list2) {
							value2 v2 = new value2();
							 String time =map.get("jctime").toString();
							 String jt = null;
							 if (time!=null){
								 jt=time.split(" ")[1].split("\\:")[0];
							 }
							
							// Each point's value is the first threshold, not a reading; the
							// readings go into value1 and value2.
							v2.setValue(Value.getAlarm1());
							v2.setJctime(jt);
							v2.setValue1(map.get("value2").toString());
							v2.setValue2(map.get("value3").toString());
							// ifbj is overwritten by each row, so the value keeps the flag of the
							// latest hour; with no rows it is never set.
							Value.setIfbj(map.get("ifbj").toString());
							dataList.add(v2);
						}
				  
							// Flags are matched against the station name here, not the sensor
							// name, since the value is named after the station.
							List guzhanglist=Search_CGQ_new(mark);
							if (guzhanglist.size()>0){
							for(int j1=0;j1<guzhanglist.size();j1++){
								
								value tGas = (value)guzhanglist.get(j1);
								if(tGas.getName().equals(station.getStation())){
								
								Value.setIfguzhang(tGas.getIfguzhang()+"");
								break;
								}else{
									
								
									Value.setIfguzhang("0");
								}
						}
					}
						else{
						
							Value.setIfguzhang("0");
						}
							
							System.out.println("传感器编号:"+des.getState());
							// Each entry is named after the station and carries the sensor's state
							// as poumian, so several sensors of one station give several entries
							// with the same name.
							Value.setName(station.getStation());
							Value.setPoumian(des.getState());
							Value.setData(dataList);
							listAll.add(Value);
						}
					}
					}
					tx.commit();
				} catch (Exception ex) {
					ex.printStackTrace();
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
	 * For each sensor with the mark, builds one point per calendar day of the last seven days that
	 * has a visible, non-start tab_jiangyuliang row. The point's value is that day's summed value2
	 * and its jctime is the day's start in epoch milliseconds.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_Page_new_ls(String mark)throws ParseException {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List list = null;
		List listAll = new ArrayList(); 
		try {
			String hql ="";
		
		     hql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(hql).setString("mark", mark).list();
			
			for (int j = 0; j < list.size(); j++){
				
				value Value = new value();
				TabSensor des = (TabSensor) list.get(j);
				// Grouping on the day string turns several rows of one day into one entry; the
				// window counts back seven days from the current date.
				hql="SELECT  to_char(jctime,'yyyy-mm-dd')as jctime FROM tab_jiangyuliang spwy " +
						"where spwy.sensorname=:name and jctime >=(current_date - interval '7 day' )" +
								" and ifview=1 and ifstart=0  group by to_char(jctime,'yyyy-mm-dd')  order by jctime ";
			    Query query =session.createSQLQuery(hql).setString("name", des.getName())
			            .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List dataList = new ArrayList();
				// alarmFlag is never changed here, so ifbj is always "0".
				int alarmFlag = 0;
				for (int k = 0; k < list1.size(); k++) {
					value2 v2 = new value2();
					Map map = (Map) list1.get(k);
					 String jctime =map.get("jctime").toString();
					 // The day's sum is taken over this sensor's TabJiangyuliang rows of that date.
					 String hql1="SELECT sum(value2) as value2 from TabJiangyuliang where to_char(jctime,'yyyy-mm-dd') like '"+jctime+"' and sensorname = :name ";
					 // uniqueResult returns the single aggregate value, whose string form is
					 // stored as the point's value.
					 String vl = session.createQuery(hql1).setString("name", des.getName()).uniqueResult().toString();
					 v2.setValue(vl);
					 // sdf parses the day string as midnight in the JVM's default time zone, and
					 // getTime() of that instant is stored as a decimal string.
					 v2.setJctime(sdf.parse(jctime).getTime()+"");
					 dataList.add(v2);
				}	
				Value.setData(dataList);
				Value.setIfbj(alarmFlag+"");
				Value.setName(des.getName());
				listAll.add(Value);
			}
		 tx.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return  listAll;
	}

	/**
	 * Clears the alarm of one sensor: logs who cleared it and why, resets the sensor's raised
	 * TabGas alarms, deletes TabAlarmtype rows of one fixed type and notifies the alarm server.
	 * Returns 1 once the database work commits, even if the notification fails, and 0 if a
	 * database step throws.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int logstopalarm(String sensorname, String username, String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar cal = Calendar.getInstance();
		// Formatting to seconds and parsing back with Timestamp.valueOf drops the milliseconds, so
		// 14:05:07.389 becomes 14:05:07.0 and the log and the update get the same time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(cal.getTime());
		Timestamp ts = Timestamp.valueOf(time);
		try {
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			// Saved through ht, not through the local session and transaction.
			ht.save(alarmlog);
			// Only rows still flagged ifbj '1' are reset, and jcbjtime gets the Timestamp's string
			// form, including its ".0" fraction, spliced into the HQL.
			String hql = "update  TabGas user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where sensorname = :sensorname and ifbj ='1' ";

			Query q = session.createQuery(hql).setString("sensorname", sensorname);
			q.executeUpdate();
			// Deletes every TabAlarmtype row whose type equals the same literal written to kind
			// above, not only rows of this sensor.
			hql = "delete from TabAlarmtype where alarmtype = '\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd'";
			q = session.createQuery(hql);
			q.executeUpdate();
			// The commit comes before the socket is opened, so a failed notification leaves the
			// database changes in place.
			tx.commit();
			// notifies the alarm server of the sensor
			{

				// Failures here are only printed; result still becomes 1 afterwards.
				try {
					daohanglanImpl  dhl=new daohanglanImpl ();
					ip=dhl.getProperties("ip");
					portto=Integer.parseInt(dhl.getProperties("portto"));
					Socket socket = new Socket(ip, portto);
					OutputStream os = socket.getOutputStream();
					// The message is "alarm" directly followed by the sensor name, e.g.
					// "alarmS01", sent as UTF-8 bytes with no length prefix or terminator.
					String message = "alarm"+sensorname;
					DataOutputStream outStream = new DataOutputStream(os);
					byte[] buf = message.getBytes("UTF-8");
					outStream.write(buf, 0, buf.length);
					// The one-second pause keeps the connection open before flush and close.
					Thread.sleep(1000);
					outStream.flush();
					outStream.close();
					socket.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
			result = 1;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return result;
		} finally {
			HibernateUtil.close(session);
		}
		return result;

	}
	/**
	 * Returns one value per requested sensor name with its visible tab_jiangyuliang value3
	 * readings as epoch-millisecond points, oldest first. firstTime and lastTime both "1" select a
	 * window ending at the sensor's latest visible reading; otherwise the readings between the two
	 * time strings are read. A name containing "*" is split, so "A*B" yields two values, A first.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList(); 
		try {
			String hql ="";
		
			 if (firstTime.equals("1") && lastTime.equals("1")){//最近七天的数据
				   if(sensorname.contains("*")){//多指标查询
					   String [] name=sensorname.split("\\*");
					   for(int i=0;i<name.length;i++){
						   // The window follows the newest visible row, not today: if that row
						   // falls on day D, rows from midnight of D minus seven days onward are
						   // read.
						   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx " +
							" where jrx.sensorname=:name and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:name and ifview=1 ) - interval '7 day') and ifview=1 " +
							" order by jctime";
			    Query query =session.createSQLQuery(hql).setString("name", name[i]).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List dataList = new ArrayList();
				value Value = new value();
				for (int k = 0; k < list1.size(); k++) {
					value2 v2 = new value2();
					Map map = (Map) list1.get(k);
					 // Parsing the "yyyy-mm-dd HH24:mi:ss" string in the JVM time zone gives the
					 // epoch milliseconds stored as jctime.
					 Date jctime =sdf.parse(map.get("jctime").toString());
					 String yvalue =map.get("value3").toString();
					 v2.setJctime(jctime.getTime()+"");
					 v2.setValue(yvalue);
					 dataList.add(v2);
				}	
				Value.setData(dataList);
				Value.setName(name[i]);
				listAll.add(Value);
					}
					   
				   }else{//单指标查询
					   
					   
					   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx " +
					   	" where jrx.sensorname=:name and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:name and ifview=1 ) - interval '7 day') and ifview=1 " +
					   	" order by jctime";
						  Query query =session.createSQLQuery(hql).setString("name", sensorname).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list1 = query.list();
						List dataList = new ArrayList();
						
						value Value = new value();
						
						for (int k = 0; k < list1.size(); k++) {
							value2 v2 = new value2();
							Map map = (Map) list1.get(k);
							 Date jctime =sdf.parse(map.get("jctime").toString());
							
							 String yvalue =map.get("value3").toString();
							 
							 v2.setJctime(jctime.getTime()+"");
							 v2.setValue(yvalue);
							 dataList.add(v2);
							
						}	
					
						Value.setData(dataList);
					
						Value.setName(sensorname);
						listAll.add(Value);
				   }
			 }else{
				 
				 if(sensorname.contains("*")){//多指标查询
					   String [] name=sensorname.split("\\*");
					   for(int i=0;i<name.length;i++){
						   // between includes both bounds, and the database casts the strings to
						   // timestamp; a string it cannot cast makes the query throw, and the
						   // values built so far are returned.
						   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang " +
							"where sensorname=:name and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
			    Query query =session.createSQLQuery(hql).setString("name", name[i]).setString("firstTime", firstTime)
			    		.setString("lastTime", lastTime).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List dataList = new ArrayList();
			
				value Value = new value();
			
				for (int k = 0; k < list1.size(); k++) {
					value2 v2 = new value2();
					Map map = (Map) list1.get(k);
					 Date jctime =sdf.parse(map.get("jctime").toString());
				
					 String yvalue =map.get("value3").toString();
					 
					 v2.setJctime(jctime.getTime()+"");
					 v2.setValue(yvalue);
					 dataList.add(v2);
				}	
			
				Value.setData(dataList);
				
				Value.setName(name[i]);
				listAll.add(Value);
					}
					   
				   }else{//单指标查询
					   
					   
					   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang " +
							"where sensorname=:name and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						  Query query =session.createSQLQuery(hql).setString("name", sensorname).setString("firstTime", firstTime)
						  		.setString("lastTime", lastTime).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list1 = query.list();
						List dataList = new ArrayList();
						
						value Value = new value();
						
						for (int k = 0; k < list1.size(); k++) {
							value2 v2 = new value2();
							Map map = (Map) list1.get(k);
							 Date jctime =sdf.parse(map.get("jctime").toString());
							
							 String yvalue =map.get("value3").toString();
							 
							 v2.setJctime(jctime.getTime()+"");
							 v2.setValue(yvalue);
							 dataList.add(v2);
						}	
					
						Value.setData(dataList);
						
						Value.setName(sensorname);
						listAll.add(Value);
				   }
				 
				 
			 }
			 
			 
		tx.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return  listAll;
	
	}
	/**
	 * Same window rules and "*" splitting as Search_XX_new, but it reads value2 from tab_gas
	 * instead of value3 from tab_jiangyuliang.
	 */
	@Override
	public List<Object> Search_XX_new_all(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList(); 
		try {
			String hql ="";
		
			 if (firstTime.equals("1") && lastTime.equals("1")){//最近七天的数据
				   if(sensorname.contains("*")){//多指标查询
					   String [] name=sensorname.split("\\*");
					   for(int i=0;i<name.length;i++){
						   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx " +
							" where jrx.sensorname=:name and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:name and ifview=1 ) - interval '7 day') and ifview=1 " +
							" order by jctime";
			    Query query =session.createSQLQuery(hql).setString("name", name[i]).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List dataList = new ArrayList();
				value Value = new value();
				for (int k = 0; k < list1.size(); k++) {
					value2 v2 = new value2();
					Map map = (Map) list1.get(k);
					 Date jctime =sdf.parse(map.get("jctime").toString());
					 String yvalue =map.get("value2").toString();
					 v2.setJctime(jctime.getTime()+"");
					 v2.setValue(yvalue);
					 dataList.add(v2);
				}	
				Value.setData(dataList);
				Value.setName(name[i]);
				listAll.add(Value);
					}
					   
				   }else{//单指标查询
					   
					   
					   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx " +
					   	" where jrx.sensorname=:name and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:name and ifview=1 ) - interval '7 day') and ifview=1 " +
					   	" order by jctime";
						  Query query =session.createSQLQuery(hql).setString("name", sensorname).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list1 = query.list();
						List dataList = new ArrayList();
						
						value Value = new value();
						
						for (int k = 0; k < list1.size(); k++) {
							value2 v2 = new value2();
							Map map = (Map) list1.get(k);
							 Date jctime =sdf.parse(map.get("jctime").toString());
							
							 String yvalue =map.get("value2").toString();
							 
							 v2.setJctime(jctime.getTime()+"");
							 v2.setValue(yvalue);
							 dataList.add(v2);
							
						}	
					
						Value.setData(dataList);
					
						Value.setName(sensorname);
						listAll.add(Value);
				   }
			 }else{
				 
				 if(sensorname.contains("*")){//多指标查询
					   String [] name=sensorname.split("\\*");
					   for(int i=0;i<name.length;i++){
						   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_gas " +
							"where sensorname=:name and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
			    Query query =session.createSQLQuery(hql).setString("name", name[i]).setString("firstTime", firstTime)
			    		.setString("lastTime", lastTime).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1 = query.list();
				List dataList = new ArrayList();
			
				value Value = new value();
			
				for (int k = 0; k < list1.size(); k++) {
					value2 v2 = new value2();
					Map map = (Map) list1.get(k);
					 Date jctime =sdf.parse(map.get("jctime").toString());
				
					 String yvalue =map.get("value2").toString();
					 
					 v2.setJctime(jctime.getTime()+"");
					 v2.setValue(yvalue);
					 dataList.add(v2);
				}	
			
				Value.setData(dataList);
				
				Value.setName(name[i]);
				listAll.add(Value);
					}
					   
				   }else{//单指标查询
					   
					   
					   hql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_gas " +
							"where sensorname=:name and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						  Query query =session.createSQLQuery(hql).setString("name", sensorname).setString("firstTime", firstTime)
						  		.setString("lastTime", lastTime).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list1 = query.list();
						List dataList = new ArrayList();
						
						value Value = new value();
						
						for (int k = 0; k < list1.size(); k++) {
							value2 v2 = new value2();
							Map map = (Map) list1.get(k);
							 Date jctime =sdf.parse(map.get("jctime").toString());
							
							 String yvalue =map.get("value2").toString();
							 
							 v2.setJctime(jctime.getTime()+"");
							 v2.setValue(yvalue);
							 dataList.add(v2);
						}	
					
						Value.setData(dataList);
						
						Value.setName(sensorname);
						listAll.add(Value);
				   }
				 
				 
			 }
			 
			 
		tx.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return listAll;
		} finally {
			HibernateUtil.close(session);
		}
		return  listAll;
	}
	/**
	 * Lists the sensors with this mark whose state is 'o2', in name order, each as a value with
	 * two string flags. No transaction is begun; on an exception the list gathered so far is
	 * returned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		Session session = HibernateUtil.openSession();
		List  list= new ArrayList();
		try {
			
			String hql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='o2' order by name";
			List sensor=session.createQuery(hql).setString("mark", mark).list();
			for(int i=0;i<sensor.size();i++){
				   value Value=new value();
				   
				   // ifguzhang is "1" only when the sensor's newest TabSensorerror row, the one
				   // with the highest id, has ifzhengchang 2; an older such row does not count.
				   String hql1 = "FROM TabSensorerror WHERE id=" +
			   		"(SELECT max(id) FROM TabSensorerror WHERE " +
			   		"sensorname=:name) and ifzhengchang=2 " +
			   				"and sensorname=:name";
				   
				   String ifguzhang="0";
					List guzhanglist=session.createQuery(hql1).setString("name", sensor.get(i).toString()).list();
					if (guzhanglist.size()>0){
						
						ifguzhang="1";
					}
					// ifbj is "1" when any TabGas row of the sensor still has ifbj '1', the same
					// rows that logstopalarm resets.
					String sql="FROM TabGas where sensorname=:name and ifbj='1' ";
					Query query = session.createQuery(sql).setString("name", sensor.get(i).toString());
	
					List bjlist = query.list();
					String ifbj="0";
					if (bjlist.size()>0){
						ifbj = "1";
					}
				   
				   Value.setIfguzhang(ifguzhang);
				   Value.setIfbj(ifbj);
				   Value.setName(sensor.get(i).toString());
				   list.add(Value);
			   }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	/**
	 * Accepts a dot-separated name in which each part is a Java identifier, as the paging methods
	 * splice mark into their FROM clause. Split with limit -1 keeps empty parts, so "a.", ".a" and
	 * "a..b" are rejected; "TabGas" passes, and "TabGas where x" fails at the first space.
	 */
	private static boolean isEntityName(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		for (String part : name.split("\\.", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
/**
 * Returns one page of daily totals for the entity named by mark, limited to the current month and
 * newest day first. Each row holds the day's summed value2 and the day string; an invalid mark or
 * any failure yields null.
 */
@SuppressWarnings("unchecked")
@Override
	public List fenyeDay(int fromRecord, int onePageSize, String mark) {
		List al = null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		// The month string is used with like and no wildcard, so only rows whose to_char month
		// equals the current month match.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
		Date time=new Date();
		try {
			// The exception is caught by this method's own catch, so callers get null rather than
			// the exception.
			if (!isEntityName(mark)) {
				throw new IllegalArgumentException(mark);
			}
			Query q = session
					.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+mark+
							" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')"
							+"  order by to_char(jctime,'yyyy-mm-dd') desc");
			// fromRecord is the zero-based offset of the first day group and onePageSize the
			// largest number of groups returned: 20 and 10 give groups 21 through 30.
			q.setFirstResult(fromRecord);
			q.setMaxResults(onePageSize);
			al = q.list();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return null;
		} finally {
			HibernateUtil.close(session);
		}
		return al;
	}
/**
 * Same paging as fenyeDay, but value2 is summed per month over all time, newest month first; null
 * on an invalid mark or any failure.
 */
@SuppressWarnings("unchecked")
@Override
	public List fenyeMonth(int fromRecord, int onePageSize, String mark) {
		List al = null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			if (!isEntityName(mark)) {
				throw new IllegalArgumentException(mark);
			}
			Query q = session
					.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+mark+
							" group by to_char(jctime,'yyyy-mm')"
							+"  order by to_char(jctime,'yyyy-mm') desc");
			q.setFirstResult(fromRecord);
			q.setMaxResults(onePageSize);
			al = q.list();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			return null;
		} finally {
			HibernateUtil.close(session);
		}
		return al;
	}
/**
 * Counts the day groups that fenyeDay pages through by running the same query without limits and
 * taking the list size. Returns 0 on an invalid mark or any failure, the same as when there is no
 * data.
 */
@SuppressWarnings("unchecked")
@Override
	public int pageDay(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");
		Date time=new Date();
		try {
			if (!isEntityName(mark)) {
				throw new IllegalArgumentException(mark);
			}
			Query q = session
					.createQuery("SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+mark+
							" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')"
							+"  order by to_char(jctime,'yyyy-mm-dd') desc");
			List al = q.list();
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
/**
 * Counts the month groups that fenyeMonth pages through in the same way, with 0 on an invalid mark
 * or any failure.
 */
@SuppressWarnings("unchecked")
@Override
	public int pageMonth(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			if (!isEntityName(mark)) {
				throw new IllegalArgumentException(mark);
			}
			Query q = session
					.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+mark+
							" group by to_char(jctime,'yyyy-mm')"+"  order by to_char(jctime,'yyyy-mm') desc");
			List al = q.list();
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
