/*
 * Reads rain-gauge, CO2 and gas readings through Hibernate and shapes them into value objects,
 * each holding a list of value2 chart points. It also records an alarm dismissal and announces it
 * over a TCP socket, and pages daily or monthly sums of value2 for a named entity. Most methods
 * open their own session from HibernateUtil and begin a transaction. They commit after reading,
 * roll back and print the error on an exception, and close the session in finally. Search_CGQ_new
 * supplies per-sensor fault and alarm flags, which getWeiZhi and getCo2 merge into their results.
 * The paging methods check the entity name with checkEntityName before it is put into a query.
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
 * Data-access implementation of jiangyuliangDao. Apart from logstopalarm, which saves through the
 * injected template, every method works through sessions it opens and closes itself.
 */
public class co2jianceImpl implements jiangyuliangDao {

	/**
	 * Used only by logstopalarm to save the alarm log. That save runs outside the session and
	 * transaction the method opens itself.
	 */
	private HibernateTemplate ht; // 注入的属性
	/**
	 * Instance state overwritten on every logstopalarm call from the properties read through
	 * daohanglanImpl, so concurrent calls share these two fields.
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
	 * For each sensor with the given mark, ordered by name, builds one value from today's
	 * rain-gauge rows with ifview=1. The value carries hourly points, an alarm flag, a fault flag
	 * from Search_CGQ_new, and up to three thresholds split out of the sensor's alarmvalue.
	 */
	@Override
	 public List getWeiZhi(String mark)
	 {
	 	Session session = HibernateUtil.openSession();
	 	Transaction tx=session.beginTransaction();
		String sql="";
		List<Object> list=null;
	 	List<value> listAll=new ArrayList<value>();
		int alarmFlag=0;

		try{
			
	 		String hql="FROM TabSensor WHERE mark = :mark order by name";
	 		list=session.createQuery(hql).setString("mark", mark).list();
	 		for(int j=0;j<list.size();j++){
	 			// Reset for each sensor so one sensor's alarm does not carry over to the next.
	 			alarmFlag=0;
	 			value result=new value();
	 			 
	 			TabSensor sensor=(TabSensor)list.get(j);
	 			 
	 			// current_date limits the rows to those from the database's midnight today onward;
	 			// the rows are returned oldest first.
	 			sql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mm:ss')as jctime,value2,value3,ifbj,ifstart FROM tab_jiangyuliang spwy where spwy.sensorname='"+sensor.getName()+"' and jctime >=(current_date) and ifview=1 order by jctime";
	        	Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			  
	 	        List list1=query.list(); 
	 	       	List listValue=new ArrayList();
	 	       	for(int i=0; i<list1.size(); i++)
	 	       	{    
	 	       		value2 point=new value2();
	 	       		Map map = (Map) list1.get(i);
	 	       		String jctime=map.get("jctime").toString();
	 	       		
	 	       		String jt=null;
	 	       		if (jctime != null) {
	 	       			// Keeps only the hour: a time part of 14:05:30 splits at the space and
	 	       			// then at the first colon, giving "14".
	 	       			jt=jctime.split(" ")[1].split("\\:")[0];
	 	       		}
	 	       		String yvalue1 = map.get("value2").toString();
	 	       		String yvalue2 = map.get("value3").toString();	
	 	       		String ifbj=map.get("ifbj").toString();	
	 	       		String ifstart=map.get("ifstart").toString();	
	 	       		// A single row flagged ifbj = "1" today is enough to mark the whole sensor as
	 	       		// alarming.
	 	       		if("1".equals(ifbj)){
	 	       			alarmFlag=1;
	 	       		}
	 	       		// When ifstart is "1", the value2 reading is blanked but value3 is still kept.
	 	       		if("1".equals(ifstart)){	
	 	       			yvalue1=null;
	 	       		}
	 	       		point.setJctime(jt); 
	 	       		// Receives the raw alarmvalue string, before the "|" split further down.
	 	       		point.setValue(sensor.getAlarmvalue());  
	 	       		point.setValue1(yvalue1);
	 	       		point.setValue2(yvalue2);
	 	       		listValue.add(point);
	 	       	}
	 	       	// Search_CGQ_new opens its own session and is called once per sensor. It only
	 	       	// returns sensors whose state is 'co2'.
	 	       	List guzhanglist=Search_CGQ_new(mark);
	 		    if(guzhanglist.size()>0){
	 			// Each non-matching entry writes "0" until a match overwrites it and stops the
	 			// loop. The result is the matching sensor's flag, or "0" if none matches.
	 			for(int i = 0; i < guzhanglist.size(); i++){
	 				value guzhang =(value)guzhanglist.get(i);		
	 				if(guzhang.getName().equals(sensor.getName())){
	 					result.setIfguzhang(guzhang.getIfguzhang()+"");
	 					break;
	 				}else{
	 					result.setIfguzhang("0");
	 				}
	 			}
	 				
	 		}else{
	 			result.setIfguzhang("0");	
	 		}
	 		        
	 	        result.setData(listValue);
	 	       	result.setIfbj(alarmFlag+"");
	 	        result.setName(sensor.getName());
	 	        
	 	        String alarm =sensor.getAlarmvalue();
	 	        if (alarm.contains("|"))
	 	       {
	 	        	// "10|20|30" gives thresholds "10", "20" and "30". With two parts, alarmvalue3
	 	        	// keeps whatever the sensor already held. Without a "|", only alarmvalue1 is
	 	        	// set.
	 	        	String[] alarmvalue = alarm.split("\\|");
	 	        	sensor.setAlarmvalue1(alarmvalue[0]);
	 	        	sensor.setAlarmvalue2(alarmvalue[1]);
	 	        	if(alarmvalue.length>2){
	 	        	sensor.setAlarmvalue3(alarmvalue[2]);
	 	        	}
	 	               
	 	       } 
	 	        else
	 	       {
	 	        	sensor.setAlarmvalue1(alarm);
	 	       }
	 	       result.setAlarm1(sensor.getAlarmvalue1());
	 	       result.setAlarm2(sensor.getAlarmvalue2());
	 	      result.setAlarm3(sensor.getAlarmvalue3());
	 	       	listAll.add(result);
	 		}
	 		// Commits even though only reads were done. On an exception the list built so far is
	 		// still returned.
	 		tx.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
		}finally
		{
			HibernateUtil.close(session);
		}
		return listAll;
	 }
	/**
	 * Builds CO2 chart data per station. Stations with the given zduan and id below 10 are paired
	 * with sensors in the given state whose notalarmvalue equals the station name. The mark
	 * parameter is used only for the fault lookup.
	 */
	public List getCo2(String mark,String state,String zduan){
		Session session = HibernateUtil.openSession();
		Transaction tx=session.beginTransaction();
		List<value> listAll=new ArrayList<value>();
		try {
			// An empty zduan falls back to "2". A null zduan would throw here and end with an
			// empty or partial list.
			if(zduan.length()==0){
				zduan = "2";
			}
			List<TabStation> liststation = session.createQuery("FROM TabStation WHERE zduan = :zduan"+" and id < 10 order by station").setString("zduan", zduan).list();
			listAll=new ArrayList<value>();
			for(TabStation station:liststation){
				List<TabSensor> list = session.createQuery("FROM TabSensor WHERE "
						+ " state = :state and notalarmvalue = '" + station.getStation() + "' order by name").setString("state", state).list();
				for(TabSensor sensor:list){
					List listValue=new ArrayList();
					if(sensor.getNotalarmvalue().equals(station.getStation())){
						value result=new value();
						// Splits thresholds on "|": "5|8" sets alarm1 "5" and alarm2 "8", and a
						// third part also sets alarm3.
						if(sensor.getAlarmvalue().contains("|")){
							String[] alarms = sensor.getAlarmvalue().split("\\|");
							if(alarms.length>2){
								result.setAlarm1(alarms[0]);
								result.setAlarm2(alarms[1]);
								result.setAlarm3(alarms[2]);
							}else{
								result.setAlarm1(alarms[0]);
								result.setAlarm2(alarms[1]);
							}
						}else{
							result.setAlarm1(sensor.getAlarmvalue());
						}
						// rank() partitions today's rows by hour and orders each hour by time
						// descending, so rank 1 keeps the latest reading of each hour. Rows are
						// matched on zkname = sensor state and sensorname = station, with
						// ifview=0.
						List<HashMap> valList = session.createSQLQuery(
								"select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart from (SELECT to_char(jctime,'yyyy-MM-dd HH24:MI:ss') as jctime,value2,value3,ifbj,ifstart, rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-MM-dd HH24:MI:ss') desc) FROM tab_eryanghuatan gas where jctime >=(current_date) and ifview=0 and zkname = '"
										+ sensor.getState() + "' and sensorname = '" + station.getStation() + "' order by jctime) as a where a.rank = 1")
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP)
								.list();
						for(HashMap map : valList){
							value2 v2 = new value2();
							String jctime = map.get("jctime").toString();
							String jt = null;
							if (jctime != null) {
								jt = jctime.split(" ")[1].split("\\:")[0];
							}
							// Each point's threshold is alarm1 only, not the full alarm string.
							v2.setValue(result.getAlarm1());
							v2.setJctime(jt);
							v2.setValue1(map.get("value2").toString());
							v2.setValue2(map.get("value3").toString());
							
							// Overwritten for every row, so ifbj ends as the last row's flag. It
							// is left unset when there are no rows today.
							result.setIfbj(map.get("ifbj").toString());
							listValue.add(v2);
						}
						List guzhanglist=Search_CGQ_new(mark);
						if(guzhanglist.size()>0){
							for(int i = 0; i < guzhanglist.size(); i++){
								value guzhang =(value)guzhanglist.get(i);		
								// Fault flags are matched on the station name here, not on the
								// sensor name.
								if(guzhang.getName().equals(station.getStation())){
									result.setIfguzhang(guzhang.getIfguzhang()+"");
									break;
								}else{
									result.setIfguzhang("0");
								}
							}
								
						}else{
							result.setIfguzhang("0");	
						}
						System.out.println("传感器编号:" + sensor.getState());
						// The value is named after the station and carries the sensor's state in
						// poumian.
						result.setName(station.getStation());
						result.setPoumian(sensor.getState());
						result.setData(listValue);
						listAll.add(result);
					}
				}
			}
			tx.commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
		}finally {
			HibernateUtil.close(session);
		}
		return listAll;
	 
	}
	/**
	 * For each sensor with the mark, lists each day of the last seven that has a row with ifview=1
	 * and ifstart=0. For each such day it adds a point holding that day's summed value2 and the
	 * day's start as epoch milliseconds.
	 */
	@Override
	 public List<Object> Search_Page_new_ls(String mark) throws ParseException{
		 	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 	Session session = HibernateUtil.openSession();
		 	Transaction tx=session.beginTransaction();
			String sql="";
			List<Object> list=null;
		 	List<Object> listAll=new ArrayList<Object>();
			
			try{
		 		String hql="FROM TabSensor WHERE mark = :mark order by name";
		 		list=session.createQuery(hql).setString("mark", mark).list();
		 		for(int j=0;j<list.size();j++){
		 			value result=new value();
		 			 
		 			TabSensor sensor=(TabSensor)list.get(j);
		 			// Grouping by the day string yields one row per day, oldest first.
		 			sql="SELECT  to_char(jctime,'yyyy-mm-dd')as jctime FROM tab_jiangyuliang spwy where spwy.sensorname='"+sensor.getName()+"' and jctime >=(current_date - interval '7 day' ) and ifview=1 and ifstart=0  group by to_char(jctime,'yyyy-mm-dd')  order by jctime ";
		 			
		        	Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				  
		 	        List list1=query.list(); 
		 	       	List listValue=new ArrayList();
		 	       int alarmFlag=0;
		 	       	for(int i=0; i<list1.size(); i++)
		 	       	{    
		 	       		value2 point=new value2();
		 	       		Map map = (Map) list1.get(i);
		 	       		String jctime=map.get("jctime").toString();
		 	       		// The sum matches every TabJiangyuliang row of that day for the sensor,
		 	       		// without the ifview or ifstart filters used to pick the days.
		 	       		String sum = "SELECT sum(value2) as value2 from TabJiangyuliang where to_char(jctime,'yyyy-mm-dd') like '" + jctime + "' and sensorname = :name ";
		 	       		String vl=session.createQuery(sum).setString("name", sensor.getName()).uniqueResult().toString();
		 	       		point.setValue(vl); 
		 	       		// Parsing "yyyy-MM-dd" gives local midnight of that day, sent as an
		 	       		// epoch-millisecond string.
		 	       		point.setJctime(sdf.parse(jctime).getTime()+""); 

		 	       		listValue.add(point);
		 	       		
		 	       	}
		 	        
		 	        result.setData(listValue);
		 	       	// alarmFlag is never changed in this method, so ifbj is always "0".
		 	       	result.setIfbj(alarmFlag+"");
		 	        result.setName(sensor.getName());
		 	       	listAll.add(result);
		 		}
		 		tx.commit();
			}catch(Exception e)
			{
				e.printStackTrace();
				if (null != tx)
					tx.rollback();
			}finally
			{
				HibernateUtil.close(session);
			}
			return listAll;
		 }
	/**
	 * Records that a user cleared an alarm, resets the sensor's alarm flags, deletes one
	 * alarm-type row, then sends "alarm" plus the sensor name to a configured host. Returns 1 once
	 * the database work commits and 0 if it fails.
	 */
	@Override
	 	 public int logstopalarm(String sensorname,String username,String reason)
		 {
			 Session session = HibernateUtil.openSession();
			 Transaction tx=session.beginTransaction();
			 int result=0;
			 // Formatting to seconds and parsing back drops the milliseconds, so a clock reading
			 // of 10:15:42.378 becomes a Timestamp of 10:15:42.0.
			 Calendar calendar=Calendar.getInstance();
		     SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		     String dateStr = sdf.format(calendar.getTime());
		     Timestamp ts=Timestamp.valueOf(dateStr);
	        // The outer try only guarantees the session is closed, including on the early return
	        // from the inner catch.
	        try {
	        try
		
		        {
	                TabAlarmlog  alarmlog = new TabAlarmlog();	
	                alarmlog.setSensorname(sensorname);		
	    	        alarmlog.setUsername(username);
	    	        alarmlog.setReason(reason);
	    	        alarmlog.setJiechutime(ts);
	    	        alarmlog.setKind("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	    	        ht.save(alarmlog);      	        
				   // Clears every set alarm flag for the sensor in TabGas and stamps jcbjtime with
				   // the same second-level time as the log entry.
				   Query query=session.createQuery("update  TabGas user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where sensorname = :sensorname and ifbj ='1' ");
					query.setString("sensorname", sensorname);
					query.executeUpdate();	
					query=session.createQuery("delete from TabAlarmtype where alarmtype = '\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd'");
					query.executeUpdate();
			    	// The commit happens before the socket work, so network failures below cannot
			    	// undo the database changes or change the result.
			    	tx.commit();
			        	try{
			        		daohanglanImpl dhl=new daohanglanImpl();
			    			ip=dhl.getProperties("ip");
			    			portto=Integer.parseInt(dhl.getProperties("portto"));
							// Host and port are reread from properties on each call. A non-numeric
							// portto throws NumberFormatException, which is caught and only
							// printed.
							Socket socket = new Socket(ip,portto);
							OutputStream outputStream = socket.getOutputStream();
							String message="alarm"+sensorname;
							DataOutputStream outStream = new DataOutputStream(outputStream);
							byte bs[] = message.getBytes("UTF-8");
							outStream.write(bs, 0, bs.length);
							// Waits one second before flushing and closing, so every successful
							// call blocks for at least that long.
							Thread.sleep(1000);
							outStream.flush();
							outStream.close();
							socket.close(); 
							}
						 catch (Exception ex) {
							ex.printStackTrace();
						}
			    	}catch(Exception ex)
			    	{
			    		ex.printStackTrace();
			    		if (null != tx)
			    			tx.rollback();
			    		return result;
			    	}
	        	// Reached only when the database block did not throw; socket errors were already
	        	// swallowed above.
	        	result=1;
	        	}finally
	        	{
	        		HibernateUtil.close(session);
	        	}
	        	
	      return result;
		 }

	/**
	 * Returns value3 series from the rain-gauge table, one value per sensor name, with points as
	 * epoch-millisecond strings. A name like "A*B" is split on "*" and gives two entries, named
	 * "A" and "B".
	 */
	@Override
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx=session.beginTransaction();
		List<Object> listAll=new ArrayList<Object>();
		
		try{
			// "1" in both bounds selects the default window instead of an explicit range.
			if (firstTime.equals("1")&& lastTime.equals("1")) {
			if (sensorname.contains("*")) {
			String[] name = sensorname.split("\\*");
			for (int i=0;i<name.length;i++)	{
			// The window starts at midnight of the day of this sensor's latest ifview=1 reading,
			// minus seven days, so the latest reading is always covered even for a sensor that has
			// gone quiet.
			String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx "
					+ "where jrx.sensorname=:sensorname "
					+ "and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname and ifview=1 ) - interval '7 day')"
						+ " and ifview=1   order by jctime";
			 Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 query.setString("sensorname", name[i]);
			  
	 	    List list=query.list(); 
	 	    List listValue=new ArrayList();
		 		value result=new value();
		 		for(int k=0;k<list.size();k++){
	 	    	value2 point=new value2();
	 	    	Map map = (Map) list.get(k);
	 	    	// The "yyyy-MM-dd HH:mm:ss" pattern must match the to_char format in the query,
	 	    	// otherwise the parse throws and the whole call ends with a partial list.
	 	    	Date jctime=sdf.parse(map.get("jctime").toString());
	 	    	String ylvalue = map.get("value3").toString();
	 	    	point.setJctime(jctime.getTime()+""); 
	 	    	point.setValue(ylvalue);
	 	    	listValue.add(point);
	 	    		 	       	
	 	       	}
		 		result.setData(listValue);
	 	       	result.setName(name[i]);
	 	    	listAll.add(result);
			}
			}
			else {
			String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx "
					+ "where jrx.sensorname=:sensorname "
					+ "and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname and ifview=1 ) - interval '7 day')"
						+ " and ifview=1   order by jctime";
			 Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 query.setString("sensorname", sensorname);
				  
	 	        List list=query.list(); 
	 	       	List listValue=new ArrayList();
	 	       	value result=new value();
	 	       	for(int k=0;k<list.size();k++){
	 	       		value2 point=new value2();
	 	       		Map map = (Map) list.get(k);
	 	       		Date jctime=sdf.parse(map.get("jctime").toString());
	 	       		String ylvalue = map.get("value3").toString();
	 	       		point.setJctime(jctime.getTime()+""); 
	 	       		point.setValue(ylvalue);
	 	       		listValue.add(point);
	 	       	}
	 	       	result.setData(listValue);
	 	       	result.setName(sensorname);
	 	       	listAll.add(result);
			}}else {
			
			if (sensorname.contains("*")) {
			 	String[] name = sensorname.split("\\*");
			 	for (int i=0;i<name.length;i++)	{
			 	// BETWEEN includes both bounds. The strings are cast to timestamp by the database,
			 	// so they must be in a form it accepts.
			 	String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang "
			 			+ "where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp) "+" and ifview =1  order by jctime";
		 	    Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 	    query.setString("sensorname", name[i]);
		 	    query.setString("firstTime", firstTime);
		 	    query.setString("lastTime", lastTime);
				  
		 	    List list=query.list(); 
		 	    List listValue=new ArrayList();
		 	    value result=new value();
		 	    for(int k=0;k<list.size();k++)
		 	    {    
		 	    	value2 point=new value2();
		 	    	Map map = (Map) list.get(k);
		 	    	Date jctime=sdf.parse(map.get("jctime").toString());
		 	    	String ylvalue = map.get("value3").toString();
		 	    	point.setJctime(jctime.getTime()+""); 
		 	    	point.setValue(ylvalue);
		 	    	listValue.add(point);		 	       		
		 	       	}
		 	    result.setData(listValue);
		 	    result.setName(name[i]);
		 	    listAll.add(result);
			 	}
			}else {
			// Same range query as the multi-name branch, for a single sensor name.
			String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang "
					+ "where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp) "+" and ifview =1  order by jctime";
			 	Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 	query.setString("sensorname", sensorname);
			 	query.setString("firstTime", firstTime);
			 	query.setString("lastTime", lastTime);
				  
			 	List list=query.list(); 
			 	List listValue=new ArrayList();
			 	value result=new value();
			 	for(int k=0;k<list.size();k++){
			 		value2 point=new value2();
			 		Map map = (Map) list.get(k);
			 		Date jctime=sdf.parse(map.get("jctime").toString());
			 		String ylvalue = map.get("value3").toString();
			 		point.setJctime(jctime.getTime()+""); 
			 		point.setValue(ylvalue);
			 		listValue.add(point);
			 			 	       		
			 	}
			 	result.setData(listValue);
			 	result.setName(sensorname);
			 	listAll.add(result);
		 	}
		 	}

			tx.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
		}finally
		{
			HibernateUtil.close(session);
		}
		return listAll;
	}
	
	@Override
	public List<Object> Search_XX_new_all(String sensorname,String firstTime,String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx=session.beginTransaction();
		List<Object> listAll=new ArrayList<Object>();
		
		try{
			if (firstTime.equals("1")&& lastTime.equals("1")) {
			if (sensorname.contains("*")) {
			String[] name = sensorname.split("\\*");
			for (int i=0;i<name.length;i++)	{
			// Default window: from midnight of the day of the latest ifview=1 gas reading for this
			// sensor, minus seven days.
			String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx "
					+ "where jrx.sensorname=:sensorname "
					+ "and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:sensorname and ifview=1 ) - interval '7 day')"
						+ " and ifview=1   order by jctime";
			 Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 query.setString("sensorname", name[i]);
			  
	 	    List list=query.list(); 
	 	    List listValue=new ArrayList();
		 		value result=new value();
		 		for(int k=0;k<list.size();k++){
	 	    	value2 point=new value2();
	 	    	Map map = (Map) list.get(k);
	 	    	Date jctime=sdf.parse(map.get("jctime").toString());
	 	    	String ylvalue = map.get("value2").toString();
	 	    	point.setJctime(jctime.getTime()+""); 
	 	    	point.setValue(ylvalue);
	 	    	listValue.add(point);
	 	    		 	       	
	 	       	}
		 		result.setData(listValue);
	 	       	result.setName(name[i]);
	 	    	listAll.add(result);
			}
			}
			else {
			String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_gas jrx "
					+ "where jrx.sensorname=:sensorname "
					+ "and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_gas where sensorname=:sensorname and ifview=1 ) - interval '7 day')"
						+ " and ifview=1   order by jctime";
			 Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 query.setString("sensorname", sensorname);
				  
	 	        List list=query.list(); 
	 	       	List listValue=new ArrayList();
	 	       	value result=new value();
	 	       	for(int k=0;k<list.size();k++){
	 	       		value2 point=new value2();
	 	       		Map map = (Map) list.get(k);
	 	       		Date jctime=sdf.parse(map.get("jctime").toString());
	 	       		String ylvalue = map.get("value2").toString();
	 	       		point.setJctime(jctime.getTime()+""); 
	 	       		point.setValue(ylvalue);
	 	       		listValue.add(point);
	 	       	}
	 	       	result.setData(listValue);
	 	       	result.setName(sensorname);
	 	       	listAll.add(result);
			}}else {
			
			if (sensorname.contains("*")) {
			 	String[] name = sensorname.split("\\*");
			 	for (int i=0;i<name.length;i++)	{
			 	// Explicit range for each "*"-separated name, with both bounds included.
			 	String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_gas "
			 			+ "where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp) "+" and ifview =1  order by jctime";
		 	    Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 	    query.setString("sensorname", name[i]);
		 	    query.setString("firstTime", firstTime);
		 	    query.setString("lastTime", lastTime);
				  
		 	    List list=query.list(); 
		 	    List listValue=new ArrayList();
		 	    value result=new value();
		 	    for(int k=0;k<list.size();k++)
		 	    {    
		 	    	value2 point=new value2();
		 	    	Map map = (Map) list.get(k);
		 	    	Date jctime=sdf.parse(map.get("jctime").toString());
		 	    	String ylvalue = map.get("value2").toString();
		 	    	point.setJctime(jctime.getTime()+""); 
		 	    	point.setValue(ylvalue);
		 	    	listValue.add(point);		 	       		
		 	       	}
		 	    result.setData(listValue);
		 	    result.setName(name[i]);
		 	    listAll.add(result);
			 	}
			}else {
			// Single-name explicit range over the gas table.
			String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_gas "
					+ "where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp) "+" and ifview =1  order by jctime";
			 	Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 	query.setString("sensorname", sensorname);
			 	query.setString("firstTime", firstTime);
			 	query.setString("lastTime", lastTime);
				  
			 	List list=query.list(); 
			 	List listValue=new ArrayList();
			 	value result=new value();
			 	for(int k=0;k<list.size();k++){
			 		value2 point=new value2();
			 		Map map = (Map) list.get(k);
			 		Date jctime=sdf.parse(map.get("jctime").toString());
			 		String ylvalue = map.get("value2").toString();
			 		point.setJctime(jctime.getTime()+""); 
			 		point.setValue(ylvalue);
			 		listValue.add(point);
			 			 	       		
			 	}
			 	result.setData(listValue);
			 	result.setName(sensorname);
			 	listAll.add(result);
		 	}
		 	}

			tx.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
		}finally
		{
			HibernateUtil.close(session);
		}
		return listAll;
	}

		/**
		 * For each 'co2' sensor with the mark, reports ifguzhang and ifbj as "1" or "0". Unlike
		 * the other methods it opens no transaction. On an exception it returns the entries built
		 * so far.
		 */
		@Override
		public  List<Object> Search_CGQ_new(String mark){
			
		 	Session session = HibernateUtil.openSession();
		 	
		 	List<Object> list=new ArrayList<Object>();
			
			try{
				String hql="SELECT name FROM TabSensor  WHERE mark=:mark and state='co2' order by name";
				List sensor=session.createQuery(hql).setString("mark", mark).list();
				for(int i=0;i<sensor.size();i++){
					value result=new value();
					
					// Only the sensor's most recent error row, the highest id, counts, and it
					// flags a fault only when its ifzhengchang is 2.
					String guzhangHql ="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"+sensor.get(i).toString()+"') and ifzhengchang=2 and sensorname='"+sensor.get(i).toString()+"'";
					String ifguzhang="0";
					List guzhanglist = session.createQuery(guzhangHql).list();
				 	if(guzhanglist.size()>0){
				 		ifguzhang ="1";
				 	}
				 	
					// Any TabGas row for the sensor still flagged ifbj '1' marks it as alarming.
					String sql="FROM TabGas where sensorname='"+sensor.get(i).toString()+"' and ifbj='1' ";
					Query query=session.createQuery(sql);
					List bjlist=query.list();
					String ifbj="0";
					if(bjlist.size()>0){
						ifbj ="1";
					}
					result.setIfguzhang(ifguzhang);
					result.setIfbj(ifbj);
					result.setName(sensor.get(i).toString());
					list.add(result);
				}
		 	
			}catch(Exception e)
			{
				e.printStackTrace();
			}finally
			{
				HibernateUtil.close(session);
			}
			return list;
		 }

  /**
   * Pages the current month's daily sums of value2 from the entity named by mark, newest day
   * first. Returns null on any failure, including an unknown entity name.
   */
  @Override
  public List fenyeDay(int fromRecord, int onePageSize,String mark) {
    List al = null;
    Session session = HibernateUtil.openSession();
    Transaction tx = session.beginTransaction();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    Date time = new Date();
    try {
       // Rejects names that are not mapped entities before mark is concatenated into the FROM
       // clause.
       checkEntityName(session, mark);
       // The month comes from the server clock as "yyyy-MM" and is compared with the database's
       // to_char of jctime. Each result row is an array of the sum and the day string.
       Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+mark+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
       // fromRecord is a zero-based row offset, so page n of size s starts at n times s.
       query.setFirstResult(fromRecord);  
       query.setMaxResults(onePageSize);  
       al = query.list();
       return al;
    } catch (Exception ex) {
      ex.printStackTrace();
      if (null != tx)
        tx.rollback();
    } finally {
      HibernateUtil.close(session);
    }
    return null;
  }
  @Override
  public List fenyeMonth(int fromRecord, int onePageSize,String mark) {
	    List al = null;
	    Session session = HibernateUtil.openSession();
	    Transaction tx = session.beginTransaction();
	    try {
	       checkEntityName(session, mark);
	       Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+mark+" group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
	       query.setFirstResult(fromRecord);  
	       query.setMaxResults(onePageSize);  
	       al = query.list();
	       return al;
	    } catch (Exception ex) {
	      ex.printStackTrace();
	      if (null != tx)
	        tx.rollback();
	    } finally {
	      HibernateUtil.close(session);
	    }
	    return null;
  }
  @Override
  public int pageDay(String mark) {
	    Session session = HibernateUtil.openSession();
	    Transaction tx = session.beginTransaction();
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
	    Date time = new Date();
	    try {
	       checkEntityName(session, mark);
	       Query query = session.createQuery("SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+mark+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
	       List al = query.list();
	       return al.size();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	      if (null != tx)
	        tx.rollback();
	    } finally {
	      HibernateUtil.close(session);
	    }
	    return 0;
	  }
  @Override
  public int pageMonth(String mark) {
	    Session session = HibernateUtil.openSession();
	    Transaction tx = session.beginTransaction();
	    try {
	       checkEntityName(session, mark);
	       Query query = session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+mark+" group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
	       List al = query.list();
	       return al.size();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	      if (null != tx)
	        tx.rollback();
	    } finally {
	      HibernateUtil.close(session);
	    }
	    return 0;
	  }

  /**
   * Accepts a name that equals a mapped entity name or is the part after its last dot, so "TabGas"
   * matches a mapped name ending in ".TabGas". A null or unmatched name throws
   * IllegalArgumentException.
   */
  private static void checkEntityName(Session session, String name) {
	    if (name != null) {
	      for (Object key : session.getSessionFactory().getAllClassMetadata().keySet()) {
	        String entity = key.toString();
	        if (entity.equals(name) || entity.endsWith("." + name)) {
	          return;
	        }
	      }
	    }
	    throw new IllegalArgumentException("Unknown entity: " + name);
  }

}
