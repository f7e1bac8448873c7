/*
 * Builds water-level sensor data for pages and charts, clears alarms, and sends a notice over a
 * socket. Most methods load the sensors for a mark, then run a query for each sensor against
 * tab_kushuiwei (readings) or TabSensorerror (faults). They turn the rows into value objects that
 * hold lists of value2 points, each point an epoch-millisecond time and a value. Every method
 * opens its own Session through HibernateUtil, commits on success, and on an exception prints it,
 * rolls back and returns whatever list it has built so far. A sensorname holding '*' is treated as
 * several names joined together.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabKushuiwei;
import com.cydedex.bean.TabSensor;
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
 * 坑 库水位
 */
public class kushuiweiImpl  implements kushuiweiDao{
	/**
	 * The HibernateTemplate is injected through setHt; logstopalarm saves through it and
	 * Search_CGQ_new runs finds through it, and those calls go through the template, not the
	 * Session each method opens.
	 */
	private HibernateTemplate ht;
	
	/**
	 * ip and portto are instance fields that logstopalarm reassigns from properties on each call,
	 * so concurrent calls on one instance share them.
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
	 * 获得库区下的传感器数据
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getWeiZhi(String mark, String zduan) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction(); 
		List list = new ArrayList();
		try {
			// The loaded TabSensor entities are the objects that get enriched and returned, in
			// name order.
			String sql="FROM TabSensor WHERE mark = :mark order by name";
			list=session.createQuery(sql).setString("mark", mark).list();
			for (int i=0;i<list.size();i++) {
				String sensorname=((TabSensor) list.get(i)).getName();
				String alarmvalue=((TabSensor) list.get(i)).getAlarmvalue();
				// Splits alarmvalue on '|': "3.5|4.0|4.5" fills alarmvalue1..3 in order, "3.5|4.0"
				// leaves alarmvalue3 unset, and a value without '|' goes whole into alarmvalue1. A
				// null alarmvalue throws here, which lands in the catch and returns the sensors
				// enriched so far.
				if(alarmvalue.contains("|")){
					String[] sq = alarmvalue.split("\\|");
					((TabSensor) list.get(i)).setAlarmvalue1(sq[0]);
					((TabSensor) list.get(i)).setAlarmvalue2(sq[1]);
					if(sq.length>2){
						((TabSensor) list.get(i)).setAlarmvalue3(sq[2]);
					}
				}else{
					((TabSensor) list.get(i)).setAlarmvalue1(alarmvalue);
				}
				
				// The subquery takes the highest id among this sensor's rows with ifview=1 and
				// ifstart=0; because it filters to one sensorname, the group by yields at most one
				// id, so uniqueResult gets zero or one entity.
				String sqlStr="FROM TabKushuiwei WHERE sensorname = :sensorname and id=(SELECT max(id) FROM TabKushuiwei WHERE sensorname = :sensorname and ifview=1 and ifstart=0 group by sensorname)";
				Query query=session.createQuery(sqlStr).setString("sensorname", sensorname);
				TabKushuiwei kushuiwei =(TabKushuiwei) query.uniqueResult();
				// When the sensor has no such row both stay null, and yvalue+"" then stores the
				// four-character text "null" in Bzuobiao and Czuobiao.
				Double yvalue=null;
				Double yvalue1=null;
				if(kushuiwei!=null){
			 	  yvalue=kushuiwei.getValue2();
			 	  yvalue1=kushuiwei.getValue3();
				}
			 ((TabSensor) list.get(i)).setBzuobiao(yvalue+"");
			 ((TabSensor) list.get(i)).setCzuobiao(yvalue1+"");
			 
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

		return list;
	
	}
	/**
	 * 查询页面坑 库 水位 图表 数据
	 * **/
	@Override
	@SuppressWarnings("unchecked")
	public List<Object> Search_Page_new_ls(String mark) throws ParseException{
		// The pattern matches the to_char format in the SQL below ('HH24:mi:ss' in the database,
		// 'HH:mm:ss' in Java), so each jctime string parses back exactly.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql="";
		
		List<Object> list=null;
		List listAll = new ArrayList();
		try {
			String sensorSql="FROM TabSensor WHERE mark = :mark order by name";
			 list=session.createQuery(sensorSql).setString("mark", mark).list();
			 for (int i=0;i<list.size();i++) {
				 value value1=new value();
				 TabSensor tabSensor=(TabSensor) list.get(i);
				 // The window starts at midnight of the day of the sensor's latest visible
				 // reading, minus 7 days. If the latest reading is at 15:40 on day D, rows from
				 // 00:00 of D-7 onward come back, which covers up to eight calendar days. Rows are
				 // read in time order.
				 sql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart FROM tab_kushuiwei spwy where spwy.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_kushuiwei where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";


				 // This matches only when the sensor's most recent TabSensorerror row (the highest
				 // id) has ifzhengchang 2, so an older fault followed by a newer record in another
				 // state gives ifguzhang "0".
				 String guzhangSql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				 Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).setString("sensorname", tabSensor.getName());
				List list1=query.list();
				List list2=session.createQuery(guzhangSql).setString("sensorname", tabSensor.getName()).list();
				String ifguzhang="0";
				if(list2.size()>0){
					ifguzhang="1";
				}
				
				List listValue = new ArrayList();
				int alarmFlag=0;
				for(int j=0;j<list1.size();j++){
				   value2 value21=new value2();
				   Map map=(Map) list1.get(j);
				   // getTime turns the parsed local time into epoch milliseconds, read in the
				   // JVM's default time zone, and that number is sent as a string.
				   Date jctime=sdf.parse(map.get("jctime").toString());
				   // A null value2, ifbj or ifstart column makes toString throw, which ends the
				   // whole method through the catch.
				   String yvalue=map.get("value2").toString();
				   String ifbj=map.get("ifbj").toString();
				   String ifstart=map.get("ifstart").toString();
				   // Once any row in the window has ifbj 1, alarmFlag stays 1, so the sensor is flagged
				   // if any point in the window was in alarm.
				   if("1".equals(ifbj)){
					   alarmFlag=1;
				   }
				   // Points with ifstart 1 keep their timestamp but carry a null value, so the
				   // series shows a gap there instead of losing the point.
				   if("1".equals(ifstart)){
					   yvalue=null;
				   }
				   value21.setJctime(jctime.getTime()+"");
				   value21.setValue1(yvalue);
				   listValue.add(value21);
				}
				// Uses the same '|' split as getWeiZhi, this time into alarm1..alarm3 on the
				// output object.
				String alarms=tabSensor.getAlarmvalue();
				if(alarms.contains("|")){
					String[] sq=alarms.split("\\|");
					value1.setAlarm1(sq[0]);
					value1.setAlarm2(sq[1]);
					if(sq.length>2){
						value1.setAlarm3(sq[2]);
					}
				}else{
					value1.setAlarm1(alarms);
				}
				value1.setData(listValue);
				// Sent as the string "0" or "1".
				value1.setIfbj(alarmFlag+"");
				value1.setIfguzhang(ifguzhang);
				value1.setName(tabSensor.getName());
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

	/**
	 * 添加解除报警
	 * **/
	@Override
	public int logstopalarm(String sensorname,String username,String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result=0;
		// Formatting to seconds and parsing back gives a Timestamp for now with the milliseconds
		// dropped.
		Calendar calendar=Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
		try {
			TabAlarmlog alarmlog=new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("库水位");
			// The log row keeps the full sensorname string, with any '*' separators in it, as one
			// record.
			ht.save(alarmlog);
			// "A*B" clears alarms for A and for B in separate updates, while a plain name updates
			// only itself.
			if(sensorname.contains("*")){
			String[] name= sensorname.split("\\*");
			for(int i=0;i<name.length;i++){
				// The update sets ifbj to '0' on every alarmed row of the sensor and writes ts, in
				// its string form, into the query text as jcbjtime.
				Query query = session.createQuery("update  TabKushuiwei user2 set user2.ifbj ='0' ,user2.jcbjtime = '"
						+ ts + "' where sensorname = :sensorname and ifbj ='1' ").setString("sensorname", name[i]);
				query.executeUpdate();
				}
			}else{
				Query query = session.createQuery("update  TabKushuiwei user2 set user2.ifbj ='0' ,user2.jcbjtime = '"
						+ ts + "' where sensorname = :sensorname and ifbj ='1' ").setString("sensorname", sensorname);
				query.executeUpdate();
			}
			//查询tab_kushuiwei中ifbj等于1的数据
			Query query = session.createQuery("FROM TabKushuiwei WHERE ifbj ='1'");
			// This runs after the updates in the same session, so it sees them. Only when no
			// tab_kushuiwei row of any sensor is still alarmed are the alarm-type rows of this
			// kind deleted.
			if(query.list()==null||query.list().size()<=0){
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '库水位'");
				query.executeUpdate();
			}
			
			// The commit comes before the socket notice, so a notice is sent only after the
			// changes are committed.
			tx.commit();
			//向配置的服务端发送解除报警消息
			try {
				daohanglanImpl dhl=new daohanglanImpl();
				ip=dhl.getProperties("ip");
				portto=Integer.parseInt(dhl.getProperties("portto"));
				Socket socket = new Socket(ip, portto);  
				OutputStream outputStream = socket.getOutputStream();
				// The payload is "alarm" followed by the raw sensorname, for example "alarmA*B",
				// sent as UTF-8 bytes with no length prefix or terminator.
				String message="alarm"+sensorname;
				DataOutputStream outStream = new DataOutputStream(outputStream);
				byte[] bs = message.getBytes("UTF-8");
				outStream.write(bs, 0, bs.length);  
				// The thread waits one second after the write before it flushes and closes the
				// socket.
				Thread.sleep(1000);
				outStream.flush(); 
				outStream.close();  
				socket.close(); 
			} catch (Exception ex) {  
				ex.printStackTrace();  
			}
			// 1 means the database work was committed; 0 means something failed before or during
			// the commit.
			result=1;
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
	 * 下载曲线数据
	 * **/
	@Override
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll = new ArrayList();
		try {
			// Both arguments must equal "1" to get the default window ending at the latest
			// reading. Any other pair is passed as strings to the database's timestamp cast.
			if(firstTime.equals("1")&&lastTime.equals("1")){
				if(sensorname.contains("*")){
                    String[] name= sensorname.split("\\*");
                    for(int i=0;i<name.length;i++){
 		 			   // This is the same 7-day window as the chart query but without ifbj, run
 		 			   // once for each '*'-separated name.
 		 			   String jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_kushuiwei jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_kushuiwei where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";

 		                Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).setString("sensorname", name[i]);
 		                List list = query.list();
 				        List listValue = new ArrayList();
 				        value value1=new value();
 				        for(int j=0;j<list.size();j++){
 					        value2 value21=new value2();
 					        Map map=(Map) list.get(j);
 					        Date jctime=sdf.parse(map.get("jctime").toString());
 					        String ylvalue=map.get("value2").toString();
 					        String ifstart=map.get("ifstart").toString();
 					        value21.setJctime(jctime.getTime()+"");
 					        // Unlike the chart methods, this fills value rather than value1, and
 					        // points with ifstart 1 get a null value.
 					        if("1".equals(ifstart)){
 					           value21.setValue(null);
 					        }else{
 					           value21.setValue(ylvalue);
 					        }
 					        listValue.add(value21);
 					    }
 				        value1.setData(listValue);
 				        // Output has one value entry per name, in the order the names appear in
 				        // the joined string.
 				        value1.setName(name[i]);
 				        listAll.add(value1); 
                   }
				}else{
				    String jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_kushuiwei jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_kushuiwei where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";

	                Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).setString("sensorname", sensorname);
	                List list = query.list();
			        List listValue = new ArrayList();
			        value value1=new value();
			        for(int j=0;j<list.size();j++){
				        value2 value21=new value2();
				        Map map=(Map) list.get(j);
				        Date jctime=sdf.parse(map.get("jctime").toString());
				        String ylvalue=map.get("value2").toString();
				        String ifstart=map.get("ifstart").toString();
				        value21.setJctime(jctime.getTime()+"");
				        if("1".equals(ifstart)){
				           value21.setValue(null);
				        }else{
				           value21.setValue(ylvalue);
				        }
				        listValue.add(value21);
				    }
			        value1.setData(listValue);
			        value1.setName(sensorname);
			        listAll.add(value1); 
				}
			}else{
				if(sensorname.contains("*")){
					String[] name= sensorname.split("\\*");
					 for(int i=0;i<name.length;i++){
	 		 			   // between includes both ends, so readings exactly at firstTime or
	 		 			   // lastTime are returned.
	 		 			   String jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_kushuiwei where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
	 		 			   Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
	 		 					   .setString("sensorname", name[i]).setString("firstTime", firstTime).setString("lastTime", lastTime);
	 		                List list = query.list();
					        List listValue = new ArrayList();
					        value value1=new value();
					        for(int j=0;j<list.size();j++){
						        value2 value21=new value2();
						        Map map=(Map) list.get(j);
						        Date jctime=sdf.parse(map.get("jctime").toString());
						        String ylvalue=map.get("value2").toString();
						        String ifstart=map.get("ifstart").toString();
						        value21.setJctime(jctime.getTime()+"");
						         if("1".equals(ifstart)){
						           value21.setValue(null);
						        }else{
						           value21.setValue(ylvalue);
						        }
						        listValue.add(value21);
						    }
					        value1.setData(listValue);
					        value1.setName(name[i]);
					        listAll.add(value1); 
	                  } 
				}else{
					// This is the single-name form of the explicit range query above.
					String jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_kushuiwei where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
 		            Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
 		            		.setString("sensorname", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime);
 		            List list = query.list();
 		            // The row count is printed to standard output.
 		            System.out.println(list.size());
			        List listValue = new ArrayList();
			        value value1=new value();
			        for(int j=0;j<list.size();j++){
				        value2 value21=new value2();
				        Map map=(Map) list.get(j);
				        Date jctime=sdf.parse(map.get("jctime").toString());
				        String ylvalue=map.get("value2").toString();
				        String ifstart=map.get("ifstart").toString();
				        value21.setJctime(jctime.getTime()+"");
				         if("1".equals(ifstart)){
				           value21.setValue(null);
				        }else{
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
	/****
	 * 添加传感器列表故障拼接字段
	 * ****/
	@Override
	public List<Object> Search_CGQ_new(String mark){
		Session session = HibernateUtil.openSession();
		Transaction tr = session.beginTransaction();
		List list = new ArrayList();
		try {
			// ht.find binds mark to the positional parameter and returns the name column only, so
			// each element is used through toString.
			String nameSql="SELECT name FROM TabSensor  WHERE mark=? order by name";
			List sensor=ht.find(nameSql, mark);
			for(int i=0;i<sensor.size();i++){
				value value1=new value();
				String guzhangSql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=?) and ifzhengchang=2 and sensorname=?";
				// Only whether a row exists matters: any alarmed row (ifbj '1') in the sensor's
				// 7-day window sets ifbj to "1". The window is the same one Search_Page_new_ls
				// uses.
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_kushuiwei spwy where spwy.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_kushuiwei where sensorname=:sensorname and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime";
				String ifbj="0";
				String ifguzhang="0";
				//创建查询
				List bjlist=session.createSQLQuery(bjSql).setString("sensorname", sensor.get(i).toString()).list();
				// The name is passed twice because the fault query has two positional parameters,
				// one in the subquery and one in the outer filter.
				List guzhanglist=ht.find(guzhangSql, new Object[]{sensor.get(i).toString(), sensor.get(i).toString()});
				//判断故障报警结果集是否含有数据
				if(bjlist.size()>0)
	 			{
	 				ifbj="1";
				}
				// The fault flag follows the same rule as the chart methods: only the latest error
				// record with state 2 counts.
				if(guzhanglist.size()>0){
					ifguzhang="1";
				}
				value1.setIfbj(ifbj);
				value1.setIfguzhang(ifguzhang);
				value1.setName(sensor.get(i).toString());
				list.add(value1);
			}
			tr.commit();
	    }catch(Exception e){
	    	e.printStackTrace();
			if (null != tr) {
				tr.rollback();
			}
	    }
		finally {
			HibernateUtil.close(session);
		}
		return list;
	}	

	/**
	 * 查询页面坑 库 水位 图表 数据
	 * **/
	@SuppressWarnings("unchecked")
	public List<Object> Search_Page_new_lsPT(String mark) throws ParseException{
		// Runs the same queries and builds the same per-sensor output as Search_Page_new_ls: alarm
		// thresholds, a point series with gaps for ifstart 1, the alarm flag and the fault flag.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql="";
		
		List<Object> list=null;
		List listAll = new ArrayList();
		try {
			String sensorSql="FROM TabSensor WHERE mark = :mark order by name";
			 list=session.createQuery(sensorSql).setString("mark", mark).list();
			 for (int i=0;i<list.size();i++) {
				 value value1=new value();
				 TabSensor tabSensor=(TabSensor) list.get(i);
				 // Same window: from midnight of the latest visible reading's day minus 7 days, in
				 // time order.
				 sql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart FROM tab_kushuiwei spwy where spwy.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_kushuiwei where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";


				 // ifguzhang becomes "1" only when the sensor's newest error record has
				 // ifzhengchang 2.
				 String guzhangSql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				 Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).setString("sensorname", tabSensor.getName());
				List list1=query.list();
				List list2=session.createQuery(guzhangSql).setString("sensorname", tabSensor.getName()).list();
				String ifguzhang="0";
				if(list2.size()>0){
					ifguzhang="1";
				}
				
				List listValue = new ArrayList();
				int alarmFlag=0;
				for(int j=0;j<list1.size();j++){
				   value2 value21=new value2();
				   Map map=(Map) list1.get(j);
				   Date jctime=sdf.parse(map.get("jctime").toString());
				   String yvalue=map.get("value2").toString();
				   String ifbj=map.get("ifbj").toString();
				   String ifstart=map.get("ifstart").toString();
				   // alarmFlag is never reset inside the loop, so one alarmed point marks the
				   // whole sensor.
				   if("1".equals(ifbj)){
					   alarmFlag=1;
				   }
				   // The point keeps its time but gets a null value, which leaves a gap in the
				   // series.
				   if("1".equals(ifstart)){
					   yvalue=null;
				   }
				   value21.setJctime(jctime.getTime()+"");
				   value21.setValue1(yvalue);
				   listValue.add(value21);
				}
				String alarms=tabSensor.getAlarmvalue();
				// The threshold string is split on '|' into up to three alarm levels, and the text
				// after a third '|' is ignored.
				if(alarms.contains("|")){
					String[] sq=alarms.split("\\|");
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
				value1.setName(tabSensor.getName());
				listAll.add(value1);
				
			  }
			// When the loop finishes, every sensor for the mark has an entry, in name order.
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
