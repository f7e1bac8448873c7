/*
 * Data access for one sensor kind. It reads TabSensor, the tab_neibuchenjiang readings table and
 * TabSensorerror, and turns them into value/value2 objects of per-sensor time series and alarm and
 * fault flags. Each method opens its own Hibernate session from HibernateUtil and closes it in
 * finally. Failures are printed and then swallowed, so a caller gets an empty or partly filled
 * list, or 0, rather than an exception. logstopalarm is the only writer: it logs the alarm release
 * through the injected HibernateTemplate, clears alarm flags, and notifies a socket listener.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabNeibuchenjiang;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.neibuchenjiangDao;
import com.cydedex.util.HibernateUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class neibuchenjiangImpl implements neibuchenjiangDao{
	
	/**
	 * Set through setHt; logstopalarm uses it only to save the TabAlarmlog row, outside that
	 * method's own session and transaction.
	 */
	private HibernateTemplate ht;
	/**
	 * Set again from daohanglanImpl properties on every logstopalarm call, so this instance state
	 * holds the last values read.
	 */
	private int portto;// 发送消息端口号
	private String ip;//发送消息IP
	
	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List getWeiZhi(String mark,String state) {
		Session session = HibernateUtil.openSession();
		List list = null;
		List list1= null;
		String sql = "FROM TabSensor WHERE mark = :mark and state = :state order by name";
		try {
			// If this query throws, list is still null when it is returned.
			list = session.createQuery(sql).setString("mark", mark).setString("state", state).list();
			for(int i = 0; i<list.size();i++){
				TabSensor	sensor = (TabSensor)list.get(i);
				String name = null;
				String value=null;
				if(sensor !=null){			 
					 String address2 = sensor.getAddress2();
					// Only the first two pipe-separated parts are used. Without a pipe, value
					// stays null and the else branch sets kind to null.
					if(address2!=null && address2.contains("|")){
						name =  address2.split("\\|")[0];
						value = address2.split("\\|")[1];
						sensor.setAddress2(name);
						sensor.setNotalarmvalue(value);
					}
				}
				list1 = session.createQuery("FROM TabNeibuchenjiang where sensorname = '"+sensor.getName()+"' and jctime = "
				   		   +  "(SELECT max(jctime) FROM TabNeibuchenjiang where ifview = 1 and ifstart =0 and sensorname = '"+sensor.getName()+"' )").list();
				// The subtraction needs both a matching record and a parsed value. Otherwise kind
				// is just the raw value string, or null.
				if(list1.size()>0 && value!=null)
				{
					TabNeibuchenjiang nbcj = (TabNeibuchenjiang)list1.get(0);
					double value2 = nbcj.getValue2();
					double h = Double.parseDouble(value) - value2;
					sensor.setKind(h+"");

				}else{
					sensor.setKind(value);
				}
				 
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}

	@SuppressWarnings("static-access")
	@Override
	public List<Object> Search_Page_new_ls(String mark,String state) throws ParseException {
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql = "";
		List listAll = new ArrayList();
		 try {
			 String zkbhSql = "SELECT zkbh FROM TabSensor WHERE mark = :mark and state = :state group by zkbh order by zkbh";
			List zkbh = session.createQuery(zkbhSql).setString("mark", mark).setString("state", state).list();	
			for (int i = 0; i < zkbh.size(); i++) {
				String zk = zkbh.get(i).toString();
				// This query filters only by zkbh and mark, not by state. A group can therefore
				// include sensors whose state differs from the one used to pick the zkbh values.
				String sensornameSql = "FROM TabSensor WHERE zkbh = '" + zkbh.get(i).toString() + "' and mark = :mark order by name";
				List sensorname = session.createQuery(sensornameSql).setString("mark", mark).list();
				List listzk = new ArrayList();
				// Shared by all sensors of one zkbh group and only ever grows. Each value gets the
				// alarmed names seen so far, joined by "*". With sensors A (alarmed), B and C
				// (alarmed), A and B get "A" and C gets "A*C".
				String alarmname="";
				for (int j = 0; j < sensorname.size(); j++) {
					value value1 = new value();
					TabSensor tabSensor = (TabSensor)sensorname.get(j);
					// The window starts at midnight of the day of the newest visible reading,
					// minus 7 days. A newest reading on day D at 15:30 gives a start of D-7 00:00.
					// Only ifview=1 rows are returned, oldest first.
					sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifbj,ifstart FROM tab_neibuchenjiang nbcj where nbcj.sensorname='"+tabSensor.getName()+"' and "
							+ "jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd HH24:mi:ss')) from tab_neibuchenjiang where sensorname='"+tabSensor.getName()+"' and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";	
					// The sensor counts as faulty only when its TabSensorerror row with the
					// highest id has ifzhengchang=2.
					String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='" + tabSensor.getName() + "') and ifzhengchang=2 and sensorname='" + tabSensor.getName() + "'";
					Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);			
					List list1 = query.list();	
					List list2 = session.createQuery(guzhangSql).list();
					String ifguzhang = "0";
					if(list2.size()>0){
						ifguzhang = "1";
					}
					List listValue = new ArrayList();
					int alarmFlag=0;
					for (int i1 = 0; i1 < list1.size(); i1++) {
						value2 value2 = new value2();
						Map map = (Map) list1.get(i1);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifbj= map.get("ifbj").toString();
						String ifstart= map.get("ifstart").toString();
						// A single alarmed reading inside the window is enough to mark the whole
						// sensor as alarmed.
						if("1".equals(ifbj)){
							alarmFlag = 1;
						}
						// Readings with ifstart=1 keep their timestamp but get a null value, so
						// the chart shows a gap at that point.
						if("1".equals(ifstart)){
							ylvalue=null;
						}
						// The time is sent as epoch milliseconds in string form.
						value2.setJctime(jctime.getTime()+"");
						value2.setValue(ylvalue);
						listValue.add(value2);
					}
					if(alarmFlag == 1){
						if(alarmname.equals("")){
							alarmname =  tabSensor.getName();
						}else{
							alarmname = alarmname + "*" +tabSensor.getName(); 
						}
					}
					value1.setAlarmnames(alarmname);
					value1.setData(listValue);
					value1.setIfbj(alarmFlag+"");
					value1.setIfguzhang(ifguzhang);
					value1.setName(tabSensor.getName());
					value1.setPoumian(zk);
					
					String alarm = tabSensor.getAlarmvalue();
					String[] alarms = null;
					// alarmvalue holds up to three thresholds separated by pipes, as in "5|10|15".
					// A value with no pipe goes into alarm1 unchanged.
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
			 // Only reads happen inside this transaction. If anything fails, the rollback leaves
			 // listAll holding whatever groups were finished before the error.
			 tx.commit();
		 } catch (Exception e) {
				e.printStackTrace();
				if(null != tx){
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
		int result=0;
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting and then parsing back drops the milliseconds, so ts is a whole-second
		// Timestamp.
		String dateStr = sdf.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
	 	Query query ;
		try {
			//记录日志
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("坝体内部沉降");
			ht.save(alarmlog);
			//解除报警状态
			if(sensorname.contains("*")){
				String[] name =  sensorname.split("\\*");
				for(int i = 0;i<name.length;i++)
				{
					// ts is embedded as a quoted string literal in the HQL rather than bound as a
					// parameter.
					query = session.createQuery("update  TabNeibuchenjiang user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts + "'"
							+ " where sensorname = :sensorname and ifbj ='1' ");
					query.setString("sensorname", name[i]);
					query.executeUpdate();
				}
			}else{
				 query = session.createQuery("update  TabNeibuchenjiang user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts + "'"
						+ " where sensorname = :sensorname and ifbj ='1' ");
				 query.setString("sensorname", sensorname);
				 query.executeUpdate();
			}
			
			
			 // This check runs after the updates in the same session, so it sees the flags just
			 // cleared. The list is queried twice here.
			 query = session.createQuery("FROM TabNeibuchenjiang WHERE ifbj ='1'");
			if(query.list() == null || (query.list()).size() <= 0) {
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '坝体内部沉降'");
				query.executeUpdate();
			}
			 // The commit comes before the notice, so a socket failure cannot undo the database
			 // changes.
			 tx.commit(); 
			 //发送解除报警消息
				 try {
					daohanglanImpl dhl = new daohanglanImpl();
					ip=dhl.getProperties("ip");
					portto=Integer.parseInt(dhl.getProperties("portto"));
					Socket socket = new Socket(ip, portto);
					OutputStream out = socket.getOutputStream();
					// The listener receives "alarm" followed by the sensorname string exactly as
					// it was passed in, encoded as UTF-8.
					String message = "alarm"+sensorname;
					DataOutputStream outStream = new DataOutputStream(out);
				    byte[] bs = message.getBytes("UTF-8");             
					outStream.write(bs, 0, bs.length);
					// Waits one second before flushing and closing the stream.
					Thread.currentThread().sleep(1000);
					outStream.flush();
					outStream.close();
					socket.close();
				 } catch (Exception e) {
					e.printStackTrace();
				}
				result=1;		 
		} catch (Exception e) {
			e.printStackTrace();
			if(null != tx){
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}		
		return result;
	}

	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime, String lastTime) {
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		 List listAll = new ArrayList();
		try {
			// A null firstTime or lastTime throws here. The exception is caught, and the method
			// returns an empty list.
			if(firstTime.equals("1")&&lastTime.equals("1")){
				if(sensorname.contains("*")){
					String[] name = sensorname.split("\\*");
					for(int j = 0;j<name.length;j++){
						// The window start is the day of the newest visible reading minus 7 days.
						// Readings with ifstart=1 get null values, as in Search_Page_new_ls.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_neibuchenjiang jrx where jrx.sensorname=:sensorname and "
								+ "jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_neibuchenjiang where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime"; 
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setString("sensorname", name[j]);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int i = 0; i < list.size(); i++) {
							value2 value2 = new value2();
							Map map = (Map) list.get(i);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart= map.get("ifstart").toString();
							value2.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								value2.setValue(null);
							}else{value2.setValue(ylvalue);}
							
							listValue.add(value2);					
						}
						value1.setData(listValue);
						value1.setName(name[j]);
						listAll.add(value1);
					}
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_neibuchenjiang jrx where jrx.sensorname=:sensorname and "
							+ "jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_neibuchenjiang where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime"; 
					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("sensorname", sensorname);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int i = 0; i < list.size(); i++) {
						value2 value2 = new value2();
						Map map = (Map) list.get(i);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart= map.get("ifstart").toString();
						value2.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							value2.setValue(null);
						}else{value2.setValue(ylvalue);}
						
						listValue.add(value2);					
					}
					value1.setData(listValue);
					value1.setName(sensorname);
					listAll.add(value1);
				}
			}else{
				if(sensorname.contains("*")){
					String[] name = sensorname.split("\\*");
					for(int j = 0;j<name.length;j++){
						// Both bounds are cast to timestamp by the database, so they must be
						// strings it can parse as timestamps.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_neibuchenjiang where sensorname=:sensorname and "
								+ "jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime"; 
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						query.setString("sensorname", name[j]).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();
						List listValue = new ArrayList();
						value value1 = new value();
						for (int i = 0; i < list.size(); i++) {
							value2 value2 = new value2();
							Map map = (Map) list.get(i);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();
							String ifstart= map.get("ifstart").toString();
							value2.setJctime(jctime.getTime() + "");
							if("1".equals(ifstart)){
								value2.setValue(null);
							}else{value2.setValue(ylvalue);}					
							listValue.add(value2);					
						}
						value1.setData(listValue);
						value1.setName(name[j]);
						listAll.add(value1);
					}
				}else{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3,ifstart FROM tab_neibuchenjiang where sensorname=:sensorname and "
						+ "jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime"; 
					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					query.setString("sensorname", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime);
					List list = query.list();
					List listValue = new ArrayList();
					value value1 = new value();
					for (int i = 0; i < list.size(); i++) {
						value2 value2 = new value2();
						Map map = (Map) list.get(i);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue = map.get("value3").toString();
						String ifstart= map.get("ifstart").toString();
						value2.setJctime(jctime.getTime() + "");
						if("1".equals(ifstart)){
							value2.setValue(null);
						}else{value2.setValue(ylvalue);}
						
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
			if(null != tx){
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return listAll;
	}

	@SuppressWarnings("static-access")
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List list = new ArrayList();
		try {
			String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state<>'FB' order by name";		
			List sensor = session.createQuery(nameSql).setString("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value value1 = new value();
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"
						+ sensor.get(i).toString() + "') and ifzhengchang=2 and sensorname='"
						+ sensor.get(i).toString() + "'";
				// Only alarmed visible readings inside the last-week window are selected, so a
				// non-empty result means the sensor has an alarm in that window.
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_neibuchenjiang spwy where spwy.sensorname='"+ sensor.get(i).toString()
						+ "' and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_neibuchenjiang where sensorname='"+ sensor.get(i).toString()
						+"' and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
				
				String ifguzhang = "0";
				String ifbj = "0";
				List guzhanglist = session.createQuery(guzhangSql).list();
				List bjlist = session.createSQLQuery(bjSql).list();
				if(guzhanglist.size()>0){
					ifguzhang="1";
				}
				if(bjlist.size()>0){
			        ifbj="1";
				}
				value1.setIfguzhang(ifguzhang);
				value1.setIfbj(ifbj);
				value1.setName(sensor.get(i).toString());
				list.add(value1);
			}
			tr.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if(null != tr){
				tr.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	@SuppressWarnings("static-access")
	public List<Object> Search_CGQ_newFB(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List list = new ArrayList();
		try {
			String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark and state='FB' order by name";		
			List sensor = session.createQuery(nameSql).setString("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value value1 = new value();
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"
						+ sensor.get(i).toString() + "') and ifzhengchang=2 and sensorname='"
						+ sensor.get(i).toString() + "'";
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_neibuchenjiang spwy where spwy.sensorname='"+ sensor.get(i).toString()
						+ "' and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_neibuchenjiang where sensorname='"+ sensor.get(i).toString()
						+"' and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
				
				String ifguzhang = "0";
				String ifbj = "0";
				List guzhanglist = session.createQuery(guzhangSql).list();
				List bjlist = session.createSQLQuery(bjSql).list();
				if(guzhanglist.size()>0){
					ifguzhang="1";
				}
				if(bjlist.size()>0){
			        ifbj="1";
				}
				value1.setIfguzhang(ifguzhang);
				value1.setIfbj(ifbj);
				value1.setName(sensor.get(i).toString());
				list.add(value1);
			}
			tr.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if(null != tr){
				tr.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	
}
