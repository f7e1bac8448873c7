/*
 * Reads and updates data for sensors found by a mark value, drawing their readings from the
 * tab_jiangyuliang table and wrapping them as value objects, each holding a list of value2 items.
 * getWeiZhi builds today's view per sensor, Search_Page_new_ls gives daily sums over the last
 * week, and the two Search_XX methods return time series from one or more names joined by "*".
 * Most methods open their own Hibernate session through HibernateUtil and close it in finally,
 * while logstopalarm also saves through the injected HibernateTemplate and then sends a socket
 * notice. fenyeDay/pageDay and fenyeMonth/pageMonth run matching grouped queries, one paged and
 * one counted.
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

public class jiangyuliangImpl implements jiangyuliangDao{

	/**
	 * Used only by logstopalarm to save the alarm log; every other method works through sessions
	 * opened from HibernateUtil.
	 */
	private HibernateTemplate ht;
	/**
	 * Both connection fields are instance state, overwritten from properties on every logstopalarm
	 * call, so concurrent calls on one instance share them.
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
	 * For each sensor with the given mark, collects today's visible readings, a fault flag from
	 * Search_CGQ_new, an alarm flag and up to three alarm limits. An exception rolls back and
	 * returns the sensors built so far.
	 */
	@Override
	public List getWeiZhi(String mark) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql="";
		List<Object> list =null;
		List listAll=new ArrayList();
		int alarmFlag=0;  //测点报警
		try
		{
			 String hql="FROM TabSensor WHERE mark = :mark order by name";
			 list=session.createQuery(hql).setString("mark", mark).list();
			 for(int index = 0 ;index<list.size();index++)
			 {
				 value sensorValue=new value();
				 TabSensor sensor = (TabSensor)list.get(index);
				 // Reset per sensor so one sensor's alarm rows do not mark the next sensor.
				 alarmFlag=0;
				 // Only rows from the start of the current database day with ifview=1 are read,
				 // ordered by jctime.
				 sql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mm:ss')as jctime,value2,value3,ifbj,ifstart FROM tab_jiangyuliang spwy where spwy.sensorname=:sensorname and jctime >=(current_date) and ifview=1 order by jctime";
				 Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
				 query.setString("sensorname", sensor.getName());
				 List list1 = query.list();
				 List listValue=new ArrayList();
				 for(int i=0;i<list1.size();i++)
				 {
					 value2 valueItem=new value2();
					 Map map = (Map) list1.get(i);
					 // The time text is reduced to the part before the first colon of its second
					 // space-separated piece, for example "13:05:00" gives "13".
					 String jctime=map.get("jctime").toString();
					 String jt=null;
					 if(jctime!=null){
							jt=jctime.split(" ")[1].split("\\:")[0];
						}
					 String yvalue1=map.get("value2").toString();
					 String yvalue2=map.get("value3").toString();
					 String ifbj=map.get("ifbj").toString();
					 String ifstart=map.get("ifstart").toString();
					 // Any single row with ifbj "1" raises the flag for the whole sensor.
					 if("1".equals(ifbj))
					 {
						alarmFlag=1;
					 }
					 // Rows with ifstart "1" keep their value3 but drop value2 by setting it to
					 // null.
					 if("1".equals(ifstart))
					 {			
						 yvalue1=null;
					 }
					 
					 valueItem.setJctime(jt);
					 valueItem.setValue(sensor.getAlarmvalue());
					 valueItem.setValue1(yvalue1);
					 valueItem.setValue2(yvalue2);
					 listValue.add(valueItem);
				 }
				 
				 // Search_CGQ_new opens a separate session and scans every sensor of the mark
				 // again, once for each sensor in this loop.
				 List guzhanglist=Search_CGQ_new(mark);
				 if(guzhanglist.size()>0)
				 {

						// Non-matching entries write "0" until a name matches; the match then sets
						// its own flag and stops the loop, so the result is the match's flag or
						// "0".
						for(int i=0;i<guzhanglist.size();i++)
						{
							value  guzhang=(value)guzhanglist.get(i);
							if(guzhang.getName().equals(sensor.getName()))
							{
								sensorValue.setIfguzhang(guzhang.getIfguzhang()+"");
								break;
							}
							else
								sensorValue.setIfguzhang("0");
						}

				 }else
				 {
					 sensorValue.setIfguzhang("0");
				 }
				 
				 
				 
				 sensorValue.setData(listValue);
				 sensorValue.setIfbj(alarmFlag+"");
				 sensorValue.setName(sensor.getName());//测点名称
				 String alarm=sensor.getAlarmvalue();
				 // A value such as "a|b|c" fills limits 1 to 3, "a|b" fills limits 1 and 2, and a
				 // value without "|" fills only limit 1.
				 if(alarm.contains("|"))
				 {
					 String[]  alarmvalue=alarm.split("\\|");
					 sensor.setAlarmvalue1(alarmvalue[0]);//测点报警值1
					 sensor.setAlarmvalue2(alarmvalue[1]);//测点报警值2
					 if(alarmvalue.length>2)
					 sensor.setAlarmvalue3(alarmvalue[2]);//测点报警值3
				 }else
				 {
					 sensor.setAlarmvalue1(alarm);//测点报警值1 
				 }
				 sensorValue.setAlarm1(sensor.getAlarmvalue1());
				 sensorValue.setAlarm2(sensor.getAlarmvalue2());
				 sensorValue.setAlarm3(sensor.getAlarmvalue3());
				 listAll.add(sensorValue);
			 }
			tx.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
			return listAll;
		}
		finally
		{
			HibernateUtil.close(session);
		}
		return  listAll;
	}

	/**
	 * Returns, per sensor of the mark, one item per day of the last seven days that has visible
	 * rows with ifstart=0, holding that day's sum of value2.
	 */
	@Override
	public List<Object> Search_Page_new_ls(String mark) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql="";
		List<Object> list =null;
		List listAll=new ArrayList();
		try
		{
			 String hql="FROM TabSensor WHERE mark = :mark order by name";
			 list=session.createQuery(hql).setString("mark", mark).list();
			 for(int index = 0 ;index<list.size();index++)
			 {
				 value sensorValue=new value();
				 TabSensor sensor = (TabSensor)list.get(index);
				 // Grouping by the day text yields one row per distinct day, which drives the
				 // per-day sum below.
				 sql="SELECT  to_char(jctime,'yyyy-mm-dd')as jctime FROM tab_jiangyuliang spwy where spwy.sensorname=:sensorname and jctime >=(current_date - interval '7 day' ) and ifview=1 and ifstart=0  group by to_char(jctime,'yyyy-mm-dd')  order by jctime ";
				 Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				 query.setString("sensorname", sensor.getName());
				 List list1 = query.list();
				 List listValue=new ArrayList();
				 int alarmFlag=0;  //测点报警
				 for(int i=0;i<list1.size();i++)
				 {
					 value2 valueItem=new value2();
					 Map map = (Map) list1.get(i);
					 String jctime=map.get("jctime").toString();
					 // The sum is taken over every row of that day for the sensor, without the
					 // ifview and ifstart filters used to pick the days.
					 String sum="SELECT sum(value2) as value2 from TabJiangyuliang where sensorname=:sensorname and to_char(jctime,'yyyy-mm-dd') like '"+jctime+"' ";
					 String vl=session.createQuery(sum).setString("sensorname", sensor.getName()).uniqueResult().toString();
					 valueItem.setValue(vl);
					 // The day text is parsed at local midnight and stored as epoch milliseconds
					 // in string form.
					 valueItem.setJctime(sdf.parse(jctime).getTime()+"");
					 listValue.add(valueItem);
				 }
				 sensorValue.setData(listValue);
				 sensorValue.setIfbj(alarmFlag+"");
				 sensorValue.setName(sensor.getName());
				 listAll.add(sensorValue);
			 }
			tx.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
			return listAll;
		}
		finally
		{
			HibernateUtil.close(session);
		}
		return  listAll;
	}

	/**
	 * Writes an alarm log entry, marks the sensor's rows with ifbj '1' as '2' with a release time,
	 * clears matching TabAlarmtype rows, commits, then notifies a socket listener. Returns 1 on
	 * success and 0 if the database steps throw.
	 */
	@Override
	public int logstopalarm(String sensorname, String username, String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result=0;
		Calendar calendar = Calendar.getInstance();

		// Formatting to seconds and parsing back gives a Timestamp with milliseconds dropped, so
		// the log and the updated rows carry the same value.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateStr = sdf.format(calendar.getTime());
		Timestamp ts = Timestamp.valueOf(dateStr);
		try
		{
			 TabAlarmlog alarmlog = new TabAlarmlog();
			 alarmlog.setSensorname(sensorname);
			 alarmlog.setUsername(username);
			 alarmlog.setReason(reason);
			 alarmlog.setJiechutime(ts);
			 alarmlog.setKind("降雨量");
			 // The save goes through the HibernateTemplate, not the session and transaction opened
			 // above, so the rollback below does not cover it.
			 ht.save(alarmlog);
			 // The timestamp is inserted into the HQL as literal text from Timestamp.toString;
			 // only the sensor name is bound as a parameter.
			 Query query=session.createQuery("update  TabJiangyuliang user2 set user2.ifbj ='2' ,user2.jcbjtime = '"+ts+"' where sensorname = :sensorname and ifbj ='1' ");
			 query.setString("sensorname", sensorname);
			 query.executeUpdate();
			 query=session.createQuery("delete from TabAlarmtype where alarmtype = '雨量计'");
			 query.executeUpdate();
			 // The database changes are committed before the socket notice is sent. A failure in
			 // the inner block is only printed and still leaves result at 1.
			 tx.commit();
			 // Host and port are read as properties through daohanglanImpl; the message is "alarm"
			 // followed by the sensor name, sent as UTF-8 bytes.
			 try {
					daohanglanImpl dhl =  new daohanglanImpl();
					ip = dhl.getProperties("ip");
					portto = Integer.parseInt(dhl.getProperties("portto"));
					Socket socket =new Socket(ip,portto);
					OutputStream outputStream=socket.getOutputStream();
					String message="alarm"+sensorname;
					DataOutputStream outStream = new DataOutputStream(outputStream);
					byte[] bs= message.getBytes("UTF-8");
					outStream.write(bs, 0, bs.length);
					// The one-second pause comes between writing and flush/close, so each call
					// holds the connection at least that long.
					Thread.sleep(1000);
					outStream.flush();
					outStream.close();
					socket.close();
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			result=1;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (null != tx)
				tx.rollback();
			return result;
		}
		finally
		{
			HibernateUtil.close(session);
		}
		return result;
	}

	/**
	 * Returns value3 time series per sensor name; both times equal to "1" selects a default
	 * window, otherwise the given times bound the range.
	 */
	@Override
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll=new ArrayList();
		try
		{
			// The default window starts seven days before the date of the sensor's latest visible
			// row, so it still returns data when nothing is recent.
			if(firstTime.equals("1")&&lastTime.equals("1"))
			{
				if(sensorname.contains("*"))
				{
					// Names joined by "*" give one result entry each, for example "A*B" gives two;
					// String.split drops trailing empty parts, so "A*" gives only "A".
					String[] name=sensorname.split("\\*");
					for(int i=0;i<name.length;i++)
					{
						  // The sensorname parameter appears twice and both uses bind the same
						  // value, in the outer filter and in the max(jctime) subquery.
						  String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						  Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						  query.setString("sensorname", name[i]);
						  List list = query.list();
	
						  List listValue=new ArrayList();
						  value sensorValue=new value();
						  for(int j=0;j<list.size();j++)
						  {
							  value2 valueItem=new value2();
							  Map map = (Map) list.get(j);
							  // The database text is parsed back with the Java pattern and stored
							  // as epoch milliseconds in string form.
							  Date jctime=sdf.parse(map.get("jctime").toString());
							  String ylvalue=map.get("value3").toString();
							  valueItem.setJctime(jctime.getTime()+"");
							  valueItem.setValue(ylvalue);
							  listValue.add(valueItem);
						  }
						  sensorValue.setData(listValue);
						  sensorValue.setName(name[i]);
						  listAll.add(sensorValue);
					}
				}else
				{
					  String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3 FROM tab_jiangyuliang jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					  Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
					  query.setString("sensorname", sensorname);
					  List list = query.list();

					  List listValue=new ArrayList();
					  value sensorValue=new value();
					  for(int j=0;j<list.size();j++)
					  {
						  value2 valueItem=new value2();
						  Map map = (Map) list.get(j);
						  Date jctime=sdf.parse(map.get("jctime").toString());
						  String ylvalue=map.get("value3").toString();
						  valueItem.setJctime(jctime.getTime()+"");
						  valueItem.setValue(ylvalue);
						  listValue.add(valueItem);
					  }
					  sensorValue.setData(listValue);
					  sensorValue.setName(sensorname);
					  listAll.add(sensorValue);
				}	  
			}else if(sensorname.contains("*"))
			{
				// Here firstTime and lastTime are cast to timestamp by the database, so they must
				// be in a form it accepts.
				String[] name=sensorname.split("\\*");
				for(int i=0;i<name.length;i++)
				{
						// BETWEEN includes both ends of the range.
						String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("sensorname", name[i]).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();

						  List listValue=new ArrayList();
						  value sensorValue=new value();
						  for(int j=0;j<list.size();j++)
						  {
							  value2 valueItem=new value2();
							  Map map = (Map) list.get(j);
							  Date jctime=sdf.parse(map.get("jctime").toString());
							  String ylvalue=map.get("value3").toString();
							  valueItem.setJctime(jctime.getTime()+"");
							  valueItem.setValue(ylvalue);
							  listValue.add(valueItem);
						  }
						  sensorValue.setData(listValue);
						  sensorValue.setName(name[i]);
						  listAll.add(sensorValue);
				}
			}else
			{
						String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value3  FROM tab_jiangyuliang where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("sensorname", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();

						  List listValue=new ArrayList();
						  value sensorValue=new value();
						  for(int j=0;j<list.size();j++)
						  {
							  value2 valueItem=new value2();
							  Map map = (Map) list.get(j);
							  Date jctime=sdf.parse(map.get("jctime").toString());
							  String ylvalue=map.get("value3").toString();
							  valueItem.setJctime(jctime.getTime()+"");
							  valueItem.setValue(ylvalue);
							  listValue.add(valueItem);
						  }
						  sensorValue.setData(listValue);
						  sensorValue.setName(sensorname);
						  listAll.add(sensorValue);
			}
			tx.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
			return listAll;
		}
		finally
		{
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * Same branching and windows as Search_XX_new, but each item carries value2 instead of value3.
	 */
	@Override
	public List<Object> Search_XX_new_all(String sensorname,String firstTime,String lastTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List listAll=new ArrayList();
		try
		{
			if(firstTime.equals("1")&&lastTime.equals("1"))
			{
				if(sensorname.contains("*"))
				{
					String[] name=sensorname.split("\\*");
					for(int i=0;i<name.length;i++)
					{
						  String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_jiangyuliang jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						  Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						  query.setString("sensorname", name[i]);
						  List list = query.list();
	
						  List listValue=new ArrayList();
						  value sensorValue=new value();
						  for(int j=0;j<list.size();j++)
						  {
							  value2 valueItem=new value2();
							  Map map = (Map) list.get(j);
							  Date jctime=sdf.parse(map.get("jctime").toString());
							  String ylvalue=map.get("value2").toString();
							  valueItem.setJctime(jctime.getTime()+"");
							  valueItem.setValue(ylvalue);
							  listValue.add(valueItem);
						  }
						  sensorValue.setData(listValue);
						  sensorValue.setName(name[i]);
						  listAll.add(sensorValue);
					}
				}else
				{
					  String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2 FROM tab_jiangyuliang jrx where jrx.sensorname=:sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_jiangyuliang where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					  Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
					  query.setString("sensorname", sensorname);
					  List list = query.list();

					  List listValue=new ArrayList();
					  value sensorValue=new value();
					  for(int j=0;j<list.size();j++)
					  {
						  value2 valueItem=new value2();
						  Map map = (Map) list.get(j);
						  Date jctime=sdf.parse(map.get("jctime").toString());
						  String ylvalue=map.get("value2").toString();
						  valueItem.setJctime(jctime.getTime()+"");
						  valueItem.setValue(ylvalue);
						  listValue.add(valueItem);
					  }
					  sensorValue.setData(listValue);
					  sensorValue.setName(sensorname);
					  listAll.add(sensorValue);
				}	  
			}else if(sensorname.contains("*"))
			{
				String[] name=sensorname.split("\\*");
				for(int i=0;i<name.length;i++)
				{
						String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_jiangyuliang where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("sensorname", name[i]).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();

						  List listValue=new ArrayList();
						  value sensorValue=new value();
						  for(int j=0;j<list.size();j++)
						  {
							  value2 valueItem=new value2();
							  Map map = (Map) list.get(j);
							  Date jctime=sdf.parse(map.get("jctime").toString());
							  String ylvalue=map.get("value2").toString();
							  valueItem.setJctime(jctime.getTime()+"");
							  valueItem.setValue(ylvalue);
							  listValue.add(valueItem);
						  }
						  sensorValue.setData(listValue);
						  sensorValue.setName(name[i]);
						  listAll.add(sensorValue);
				}
			}else
			{
						String jrxSql="SELECT  to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2  FROM tab_jiangyuliang where sensorname=:sensorname and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("sensorname", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();

						  List listValue=new ArrayList();
						  value sensorValue=new value();
						  for(int j=0;j<list.size();j++)
						  {
							  value2 valueItem=new value2();
							  Map map = (Map) list.get(j);
							  Date jctime=sdf.parse(map.get("jctime").toString());
							  String ylvalue=map.get("value2").toString();
							  valueItem.setJctime(jctime.getTime()+"");
							  valueItem.setValue(ylvalue);
							  listValue.add(valueItem);
						  }
						  sensorValue.setData(listValue);
						  sensorValue.setName(sensorname);
						  listAll.add(sensorValue);
			}
			tx.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if (null != tx)
				tx.rollback();
			return listAll;
		}
		finally
		{
			HibernateUtil.close(session);
		}
		return listAll;
	}

	/**
	 * Returns, per sensor of the mark, its name, a fault flag and an alarm flag as "0" or "1"
	 * strings. It opens no transaction, so an exception only prints and returns the entries built
	 * so far.
	 */
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		Session session = HibernateUtil.openSession();
		List list=new ArrayList();
		try
		{	
			String hql="SELECT name FROM TabSensor  WHERE mark=:mark order by name";
			List sensor=session.createQuery(hql).setString("mark", mark).list();
			for(int i=0;i<sensor.size();i++)
			{
				value sensorValue=new value();
				// Only the newest error row by id counts: the fault flag is "1" when that row has
				// ifzhengchang=2, even if older rows differ.
				String errorHql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				String ifguzhang="0";
				List guzhanglist=session.createQuery(errorHql).setString("sensorname", sensor.get(i).toString()).list();
				if(guzhanglist.size()>0)
				{
					ifguzhang="1";
				}
				// The alarm flag is "1" when any row of the sensor has ifbj '1', whatever its
				// date.
				String sql="FROM TabJiangyuliang where sensorname=:sensorname and ifbj='1' ";
				Query query = session.createQuery(sql);
				query.setString("sensorname", sensor.get(i).toString());
				List bjlist=query.list();
				String ifbj="0";
				if(bjlist.size()>0)
				{
					ifbj="1";
				}
				sensorValue.setIfguzhang(ifguzhang);
				sensorValue.setIfbj(ifbj);
				sensorValue.setName(sensor.get(i).toString());
				list.add(sensorValue);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			HibernateUtil.close(session);
		}
		return list;
	}

	/**
	 * Returns one page of daily value2 sums for the current month, newest day first, or null on
	 * error. Each row is an Object[] with the sum and the day text.
	 */
	@Override
	public List fenyeDay(int fromRecord, int onePageSize,String mark)
	{
		List al=null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		// The current month as yyyy-MM is used with LIKE as an exact match, since it holds no
		// wildcard.
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM");
		Date time=new Date();
		try
		{
			// The mark is used as the entity name after entityName checks it, so only names that
			// look like dotted Java identifiers reach the query text.
			Query query =  session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+entityName(mark)+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
			// fromRecord is a zero-based row offset and onePageSize the most rows returned.
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			al=query.list();
			return al;
		}
		catch  (Exception ex)
		{
			ex.printStackTrace();
			if  (null  !=  tx)
				tx.rollback();
			return  null;
		}
		finally
		{
			HibernateUtil.close(session);
		}
	}

	/**
	 * Same paging as fenyeDay but grouped by month over all rows, each row holding a month's sum
	 * and its yyyy-mm text.
	 */
	@Override
	public List fenyeMonth(int fromRecord, int onePageSize,String mark)
	{
		List al=null;
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try
		{
			Query query =  session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+entityName(mark)+" group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
			query.setFirstResult(fromRecord);
			query.setMaxResults(onePageSize);
			al=query.list();
			return al;
		}
		catch  (Exception ex)
		{
			ex.printStackTrace();
			if  (null  !=  tx)
				tx.rollback();
			return  null;
		}
		finally
		{
			HibernateUtil.close(session);
		}
	}

	/**
	 * Runs the fenyeDay query without paging and returns the number of day groups, or 0 on error,
	 * so callers can count pages.
	 */
	@Override
	public int pageDay(String mark)
	{
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM");
		Date time=new Date();
		try
		{
			Query query =  session.createQuery("SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "+entityName(mark)+" where to_char(jctime,'yyyy-mm') like '"+sdf.format(time)+"' group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
			List al=query.list();
			return al.size();
		}catch  (Exception ex)
		{
			ex.printStackTrace();
			if  (null  !=  tx)
				tx.rollback();
			return  0;
		}finally
		{
			HibernateUtil.close(session);
		}
	}

	/**
	 * Returns the number of month groups produced by the fenyeMonth query, or 0 on error.
	 */
	@Override
	public int pageMonth(String mark)
	{
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try
		{
			Query query =  session.createQuery(" SELECT sum(value2) as value2,max(to_char(jctime,'yyyy-mm')) as jctime FROM "+entityName(mark)+" group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
			List al=query.list();
			return al.size();
		}
		catch  (Exception ex)
		{
			ex.printStackTrace();
			if  (null  !=  tx)
				tx.rollback();
			return  0;
		}
		finally
		{
			HibernateUtil.close(session);
		}
	}

	/**
	 * Accepts only null-free, non-empty text whose dot-separated parts each start with a Java
	 * identifier start character and contain only identifier characters, and returns it unchanged;
	 * otherwise throws IllegalArgumentException.
	 */
	private static String entityName(String mark)
	{
		if (mark == null || mark.length() == 0)
			throw new IllegalArgumentException("Invalid entity name: " + mark);
		// The -1 limit keeps empty parts, so "a..b", ".a" and "a." all fail, while "a.b" passes.
		for (String part : mark.split("\\.", -1))
		{
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0)))
				throw new IllegalArgumentException("Invalid entity name: " + mark);
			for (int i = 1; i < part.length(); i++)
			{
				if (!Character.isJavaIdentifierPart(part.charAt(i)))
					throw new IllegalArgumentException("Invalid entity name: " + mark);
			}
		}
		return mark;
	}
}
