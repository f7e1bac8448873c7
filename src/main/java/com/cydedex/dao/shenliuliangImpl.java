/*
 * Reads sensor readings from the tab_shenliuliang table through Hibernate and shapes them into
 * value and value2 objects for seven-day charts, daily totals, and paged hourly, two-hour,
 * four-hour, daily and monthly summaries; logstopalarm also clears alarm flags. The sensor lists
 * come from TabSensor filtered by mark, and sometimes by state, and each sensor name then drives
 * one or more native SQL or HQL queries. Most methods open their own session from HibernateUtil
 * and begin a transaction. On an exception they print it and roll back, and they close the session
 * in finally. A failure therefore reaches the caller as an empty or partial list, null or 0, not
 * as an exception. logstopalarm alone uses the injected HibernateTemplate, and afterwards it sends
 * a socket message to a host and port it stores in the ip and portto fields.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.shenliuliangDao;
import com.cydedex.util.HibernateUtil;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.DecimalFormat;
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
 * 渗流量
 * 
 */
public class shenliuliangImpl implements shenliuliangDao {
	
	/**
	 * Set through setHt. In this class only logstopalarm uses it, to save the alarm log row; every
	 * other database call goes through a session from HibernateUtil.
	 */
	private HibernateTemplate ht;

	public HibernateTemplate getHt()
	{
		return ht;
	}

	public void setHt(HibernateTemplate ht)
	{
		this.ht = ht;
	}

	/**
	 * Checks that mark names a mapped entity and returns mark unchanged; otherwise it throws
	 * IllegalArgumentException. The paging methods splice the result into HQL FROM clauses, so an
	 * unknown mark fails before the query is built, and that caller's catch block handles it.
	 * Example: if an entity is mapped as "a.b.Foo", then mark "Foo" passes and "oo" does not.
	 */
	private String entityName(Session session, String mark)
	{
		for (Object key : session.getSessionFactory().getAllClassMetadata().keySet())
		{
			String entity = key.toString();
			// The "." in the suffix test stops partial names from matching. A plain endsWith(mark)
			// would accept "oo" for "a.b.Foo".
			if (entity.equals(mark) || entity.endsWith("." + mark))
				return mark;
		}
		throw new IllegalArgumentException(mark);
	}

	/*
	 * 各传感器近7天的数据、故障标识及报警阀值
	 * */
	@Override
	public List getWeiZhi(String mark,String state)
	{
		// For each sensor with this mark and state, in name order, builds a value holding the
		// sensor's recent visible, non-start readings as (epoch millis, value3) points. It also
		// carries a fault flag, an alarm flag and up to three alarm thresholds. This pattern must
		// match the to_char pattern in the SQL below so that jctime strings parse back.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession(); 
		Transaction tx = session.beginTransaction(); 
				
		String sensorSql; 
		String sql = "";
		List list = null;

		List listAll = new ArrayList();
		
		// Reset to 0 for each sensor at the top of the loop, so one sensor's alarm never carries
		// over to the next.
		int alarmFlag = 0;

		try
		{
			sensorSql = "FROM TabSensor WHERE mark = :mark and state = :state order by name";
			list = session.createQuery(sensorSql).setString("mark", mark).setString("state", state).list();
			for (int i = 0; i < list.size(); i++) 
			{
				value result = new value();
				alarmFlag = 0;
				TabSensor ts = (TabSensor)list.get(i);			
				// The window is anchored on the sensor's own latest visible ifstart=0 reading, not
				// on today. That reading's date is truncated to midnight and 7 days are
				// subtracted. Example: if the latest reading is at 15:00 on day D, rows from
				// midnight of D-7 onward come back, up to eight calendar days, ordered by jctime.
				sql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value1,value2,value3,ifbj,ifstart FROM tab_shenliuliang sll where sll.sensorname=:name"
					+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_shenliuliang where sensorname=:name"
					+ " and ifview=1 and ifstart=0 ) - interval '7 day') and ifview=1 and ifstart=0 order by jctime"; //每个图形得数据
				
				//判断故障标识
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name"
					    + ") and ifzhengchang=2 and sensorname=:name"; //每个图形得数据

				Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				query.setString("name", ts.getName());
				List list1 = query.list();
				// Any returned row sets the fault flag. The query matches only when the newest
				// TabSensorerror row for this name (highest id) has ifzhengchang=2, so an older
				// row with 2 followed by a newer different row gives "0".
				List list2 = session.createQuery(guzhangSql).setString("name", ts.getName()).list();
				String ifguzhang = "0";
				if(list2.size() > 0)
					ifguzhang = "1";
				
				//分解单个报警阀值
				String alarm = ts.getAlarmvalue();
				// Thresholds are stored as one string separated by '|'. Example: "a|b|c" fills
				// alarm1, alarm2 and alarm3. "a|b" fills only the first two. A string without '|'
				// fills alarm1 alone. The setters write onto the loaded TabSensor entity, and
				// result reads the values back from it at 140-142.
				if(alarm.contains("|"))
				{
					String[] alarmvalue = alarm.split("\\|");
					ts.setAlarmvalue1(alarmvalue[0]);
					ts.setAlarmvalue2(alarmvalue[1]);
					if(alarmvalue.length>2)
					ts.setAlarmvalue3(alarmvalue[2]);
				}
				else
				{
					ts.setAlarmvalue1(alarm);
				}
				
				//循环传感器对应的时间段的上的数据
				List listValue = new ArrayList(); //每个传感器的点集合list
				for (int j = 0; j < list1.size(); j++) 
				{
					value2 vl = new value2();
					Map map = (Map)list1.get(j);
					// Parsed with the same pattern used in to_char, then stored at 132 as epoch
					// milliseconds in the JVM's default time zone.
					Date jctime = sdf.parse(map.get("jctime").toString());
					String yvalue = map.get("value3").toString();
					String ifbj = map.get("ifbj").toString();
					String ifstart = map.get("ifstart").toString();
					// One row with ifbj "1" anywhere in the window marks the whole sensor as
					// alarmed.
					if("1".equals(ifbj))
						alarmFlag = 1;
					if("1".equals(ifstart))
						yvalue = null;

					vl.setJctime(jctime.getTime() + "");
					vl.setValue1(yvalue);
					listValue.add(vl);
				}
				result.setData(listValue);
				result.setIfguzhang(ifguzhang);
				result.setIfbj(alarmFlag +"");
				result.setName(ts.getName());
				result.setAlarm1(ts.getAlarmvalue1());
				result.setAlarm2(ts.getAlarmvalue2());
				result.setAlarm3(ts.getAlarmvalue3());
				listAll.add(result);
			}
			tx.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if (null != tx) 
			{
			tx.rollback();
			}
		}finally
		{
			HibernateUtil.close(session);
		} 

		return listAll;
	}
	
	//近7天每日渗流量合计
	@Override
	public List<Object> Search_Page_new_ls(String mark,String state) throws ParseException
	{
		// For each sensor with this mark and state, finds the distinct days since current_date
		// minus 7 that have visible ifstart=0 rows. It then runs one HQL sum of value2 per day,
		// giving one point per day with that day's total. alarmFlag is never changed afterwards,
		// so every result carries ifbj "0".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Session session = HibernateUtil.openSession(); 
		Transaction tx = session.beginTransaction(); 
				
		String sensorSql; 
		String sql = "";
		List list = null;

		List listAll = new ArrayList();

		try
		{
			sensorSql = "FROM TabSensor WHERE mark = :mark and state = :state order by name";
			list = session.createQuery(sensorSql).setString("mark", mark).setString("state", state).list();
			for (int i = 0; i < list.size(); i++) 
			{
				value result = new value();
				TabSensor ts = (TabSensor)list.get(i);			
				// Unlike getWeiZhi, this window is anchored on the current date. A sensor with no
				// rows in the last seven days gets an empty data list even if it has older data.
				sql = "SELECT  to_char(jctime,'yyyy-mm-dd')as jctime FROM tab_shenliuliang spwy where spwy.sensorname=:name"
					+ " and jctime >=(current_date - interval '7 day' ) and ifview=1 and ifstart=0 "
					+ " group by to_char(jctime,'yyyy-mm-dd')  order by jctime "; //每个图形得数据

				Query query = session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				query.setString("name", ts.getName());
				List list1 = query.list();
				
				//循环传感器对应的时间段的上的数据
				List listValue = new ArrayList(); //每个传感器的点集合list
				
				int alarmFlag = 0;
				for (int j = 0; j < list1.size(); j++) 
				{
					value2 vl = new value2();
					Map map = (Map)list1.get(j);
					String jctime = map.get("jctime").toString();
					
					String sum = "SELECT sum(value2) as value2 from TabShenliuliang where ifview=1 and ifstart=0 and sensorname=:name and to_char(jctime,'yyyy-mm-dd') like :day ";
					// The day string has no wildcard, so like matches only that exact day. With N
					// sensors and up to eight days each, this issues up to 8N extra queries.
					String vl1 = session.createQuery(sum).setString("name", ts.getName()).setString("day", jctime).uniqueResult().toString(); 
					
					vl.setValue(vl1);
					// The day is parsed as local midnight in the JVM's default time zone, and that
					// is the timestamp the point carries.
					vl.setJctime(sdf.parse(jctime).getTime() + "");
					listValue.add(vl);
				}
				result.setData(listValue);
				result.setIfbj(alarmFlag +"");
				result.setName(ts.getName());
				listAll.add(result);
			}
			tx.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if (null != tx) 
			{
			tx.rollback();
			}
		}finally
		{
			HibernateUtil.close(session);
		} 

		return listAll;
	}
	
	/*
	 * 解除报警并记录
	 */
	@Override
	public int logstopalarm(String sensorname,String username,String reason)
	{
		// Saves a TabAlarmlog through ht. It then sets ifbj to '0' and stamps jcbjtime on every
		// alarmed row of this sensor, deletes every TabAlarmtype row of this alarm type, commits,
		// and sends a socket notice. It returns 1 once the database steps succeed, even if the
		// socket step then fails; an exception before the commit returns 0 after rollback.
		Session session = HibernateUtil.openSession(); 
		Transaction tx = session.beginTransaction(); 

		int result = 0;
		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting and then parsing through Timestamp.valueOf drops the milliseconds. The saved
		// jiechutime and the literal spliced into the update at 260 therefore carry whole seconds,
		// and Timestamp.toString renders them with a trailing ".0".
		String dateStr = sdf.format(calendar.getTime());  
		Timestamp ts = Timestamp.valueOf(dateStr);
		
		try 
		{
			try
			{
				TabAlarmlog alarmlog = new TabAlarmlog();
				alarmlog.setSensorname(sensorname);
				alarmlog.setUsername(username);
				alarmlog.setReason(reason);
				alarmlog.setJiechutime(ts);
				alarmlog.setKind("渗流量");
				ht.save(alarmlog); //新增解除记录
				
				
				Query query = session.createQuery("update  TabShenliuliang user2 set user2.ifbj ='0' ,user2.jcbjtime = '" + ts + "' where sensorname = :sensorname and ifbj ='1' ");
				query.setString("sensorname", sensorname);
				query.executeUpdate();
				
				// This delete is not limited to sensorname. It removes every TabAlarmtype row
				// whose alarmtype matches, whichever sensor raised it.
				query = session.createQuery("delete  from TabAlarmtype where alarmtype = '渗流量'");
				query.executeUpdate();

				// The commit comes before the socket block, so a network failure cannot undo the
				// log row, the cleared flags or the deletion.
				tx.commit(); 
				
				try 
				{
					daohanglanImpl dhl = new daohanglanImpl();
					// Host and port are looked up again on every call and written to the instance
					// fields ip and portto. A non-numeric port throws NumberFormatException here,
					// which the inner catch prints.
					ip = dhl.getProperties("ip");
					portto = Integer.parseInt(dhl.getProperties("portto"));
					Socket socket = new Socket(ip, portto);
					OutputStream outputStream = socket.getOutputStream();
					// The payload is "alarm" followed by the sensor name, sent as raw UTF-8 bytes
					// with no length prefix or terminator. Example: sensor "S1" sends the 7 bytes
					// of "alarmS1".
					String message = "alarm"+sensorname;

					DataOutputStream outStream = new DataOutputStream(outputStream);
					byte[] bs = message.getBytes("UTF-8");
					outStream.write(bs, 0, bs.length);

					// Blocks the calling thread for one second between the write and the
					// flush/close, so each successful call takes at least a second.
					Thread.sleep(1000);

					outStream.flush();

					outStream.close();
					socket.close();

				}
				catch (Exception ex) 
				{
					ex.printStackTrace();
				} 
				
				result = 1;
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
				if (null != tx) 
				{
					tx.rollback();
				}
			}
		} 
		finally
			{
			HibernateUtil.close(session);
		} 
		return result;
	}
	/**
	 * Shared per instance and overwritten by each logstopalarm call before it connects; no other
	 * method reads them.
	 */
	private int portto;
	private String ip;
	//图形数据
	@Override
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime) 
	{
		// Returns value3 series. When firstTime and lastTime are both "1", it uses the seven-day
		// window anchored on each sensor's latest visible reading. Otherwise the two strings are
		// cast to timestamp and used as inclusive between bounds. No ifstart filter is applied
		// here, unlike getWeiZhi. The result has one value per sensor name, named after it, in
		// input order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Session session = HibernateUtil.openSession(); 
		Transaction tx = session.beginTransaction(); 

		List listAll = new ArrayList();
		try 
		{
			if(firstTime.equals("1") && lastTime.equals("1"))
			{
				if(sensorname.contains("*"))
				{
					// Names are separated by '*'. Example: "A*B" gives two entries, A and B. "A*"
					// gives only A because split drops trailing empty strings, and "*A" gives an
					// entry with an empty name that finds no rows.
					String[] name = sensorname.split("\\*");
					for(int i = 0 ; i <name.length ; i++)
					{
						// The same seven-day rule as getWeiZhi, filtered only on ifview=1. Rows
						// with ifstart=1 are therefore included.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3 FROM tab_shenliuliang jrx where jrx.sensorname=:name"
								+" and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_shenliuliang where sensorname=:name"
								+" and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("name", name[i]);
						List list = query.list();
						List listValue = new ArrayList(); //每个传感器的点集合list
						value result = new value();
	
							for (int j = 0; j < list.size(); j++) 
							{
								value2 vl = new value2();
								Map map = (Map)list.get(j);
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue = map.get("value3").toString();
	
								vl.setJctime(jctime.getTime() + "");
								vl.setValue(ylvalue);
								listValue.add(vl);
							}
	
						result.setData(listValue);
						result.setName(name[i]);
						listAll.add(result);
					}
				}
				else
				{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3 FROM tab_shenliuliang jrx where jrx.sensorname=:name"
						+" and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_shenliuliang where sensorname=:name"
						+" and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
					
					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
					query.setString("name", sensorname);
					List list = query.list();
					List listValue = new ArrayList(); //每个传感器的点集合list
					value result = new value();

						for (int j = 0; j < list.size(); j++) 
						{
							value2 vl = new value2();
							Map map = (Map)list.get(j);
							
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();

							vl.setJctime(jctime.getTime() + "");
							vl.setValue(ylvalue);
							listValue.add(vl);
						}

					result.setData(listValue);
					result.setName(sensorname);
					listAll.add(result);
				}
				
			}
			else
			{
				if(sensorname.contains("*"))
				{
					String[] name = sensorname.split("\\*");

					for(int i = 0 ; i <name.length ; i++)
					{
						// between includes both ends, so a reading exactly at lastTime is
						// returned. The strings must be in a form the database can cast to
						// timestamp, otherwise the query throws and the catch returns whatever
						// listAll already holds.
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3  FROM tab_shenliuliang where sensorname=:name"
							+" and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1  order by jctime";

						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("name", name[i]).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();
						List listValue = new ArrayList(); //每个传感器的点集合list
						value result = new value();
	
							for (int j = 0; j < list.size(); j++) 
							{
								value2 vl = new value2();
								Map map = (Map)list.get(j);
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue = map.get("value3").toString();
	
								vl.setJctime(jctime.getTime() + "");
								vl.setValue(ylvalue);
								listValue.add(vl);
							}
	
						result.setData(listValue);
						result.setName(name[i]);
						listAll.add(result);
					}
				}
				else
				{
					String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value3  FROM tab_shenliuliang where sensorname=:name"
						+" and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
						+ "  and ifview =1  order by jctime";
					
					Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
					query.setString("name", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime);
					List list = query.list();
					List listValue = new ArrayList(); //每个传感器的点集合list
					value result = new value();

						for (int j = 0; j < list.size(); j++) 
						{
							value2 vl = new value2();
							Map map = (Map)list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue = map.get("value3").toString();

							vl.setJctime(jctime.getTime() + "");
							vl.setValue(ylvalue);
							listValue.add(vl);
						}

					result.setData(listValue);
					result.setName(sensorname);
					listAll.add(result);
				}
			}
			tx.commit(); 
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			if (null != tx) 
			{
			tx.rollback();
			}
		} 
		finally
		{
		HibernateUtil.close(session);
		} 
		return listAll;
	}
	
	//全部图形数据
		@Override
		public List<Object> Search_XX_new_all(String sensorname,String firstTime,String lastTime) 
		{
			// The same four branches as Search_XX_new (seven-day window or explicit range, single
			// name or '*'-separated names), but each point carries value2 instead of value3.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 

			List listAll = new ArrayList();
			try 
			{
				if(firstTime.equals("1") && lastTime.equals("1"))
				{
					if(sensorname.contains("*"))
					{
						String[] name = sensorname.split("\\*");
						for(int i = 0 ; i <name.length ; i++)
						{
							String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2 FROM tab_shenliuliang jrx where jrx.sensorname=:name"
									+" and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_shenliuliang where sensorname=:name"
									+" and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
							
							Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
							query.setString("name", name[i]);
							List list = query.list();
							List listValue = new ArrayList(); //每个传感器的点集合list
							value result = new value();
		
								for (int j = 0; j < list.size(); j++) 
								{
									value2 vl = new value2();
									Map map = (Map)list.get(j);
									Date jctime = sdf.parse(map.get("jctime").toString());
									String ylvalue = map.get("value2").toString();
		
									vl.setJctime(jctime.getTime() + "");
									vl.setValue(ylvalue);
									listValue.add(vl);
								}
		
							result.setData(listValue);
							result.setName(name[i]);
							listAll.add(result);
						}
					}
					else
					{
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2 FROM tab_shenliuliang jrx where jrx.sensorname=:name"
							+" and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_shenliuliang where sensorname=:name"
							+" and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
						
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("name", sensorname);
						List list = query.list();
						List listValue = new ArrayList(); //每个传感器的点集合list
						value result = new value();

							for (int j = 0; j < list.size(); j++) 
							{
								value2 vl = new value2();
								Map map = (Map)list.get(j);
								
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue = map.get("value2").toString();

								vl.setJctime(jctime.getTime() + "");
								vl.setValue(ylvalue);
								listValue.add(vl);
							}

						result.setData(listValue);
						result.setName(sensorname);
						listAll.add(result);
					}
					
				}
				else
				{
					if(sensorname.contains("*"))
					{
						String[] name = sensorname.split("\\*");

						for(int i = 0 ; i <name.length ; i++)
						{
							String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2  FROM tab_shenliuliang where sensorname=:name"
								+" and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
								+ "  and ifview =1  order by jctime";

							Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
							query.setString("name", name[i]).setString("firstTime", firstTime).setString("lastTime", lastTime);
							List list = query.list();
							List listValue = new ArrayList(); //每个传感器的点集合list
							value result = new value();
		
								for (int j = 0; j < list.size(); j++) 
								{
									value2 vl = new value2();
									Map map = (Map)list.get(j);
									Date jctime = sdf.parse(map.get("jctime").toString());
									String ylvalue = map.get("value2").toString();
		
									vl.setJctime(jctime.getTime() + "");
									vl.setValue(ylvalue);
									listValue.add(vl);
								}
		
							result.setData(listValue);
							result.setName(name[i]);
							listAll.add(result);
						}
					}
					else
					{
						String jrxSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2  FROM tab_shenliuliang where sensorname=:name"
							+" and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)"
							+ "  and ifview =1  order by jctime";
						
						Query query = session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP); 
						query.setString("name", sensorname).setString("firstTime", firstTime).setString("lastTime", lastTime);
						List list = query.list();
						List listValue = new ArrayList(); //每个传感器的点集合list
						value result = new value();

							for (int j = 0; j < list.size(); j++) 
							{
								value2 vl = new value2();
								Map map = (Map)list.get(j);
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue = map.get("value2").toString();

								vl.setJctime(jctime.getTime() + "");
								vl.setValue(ylvalue);
								listValue.add(vl);
							}

						result.setData(listValue);
						result.setName(sensorname);
						listAll.add(result);
					}
				}
				tx.commit(); 
			}
			catch (Exception ex) 
			{
				ex.printStackTrace();
				if (null != tx) 
				{
				tx.rollback();
				}
			} 
			finally
			{
			HibernateUtil.close(session);
			} 
			return listAll;
		}
	/*
	 * 选择传感器表对应的所有传感器
	 */
		@Override
		public List<Object> Search_CGQ_new(String mark)
	{
		// Lists every sensor with this mark, with no state filter, without any data points. For
		// each one it sets a fault flag with the same newest-error rule as getWeiZhi. It also sets
		// an alarm flag that is "1" when any visible row in the seven-day window anchored on the
		// latest reading has ifbj='1'.
		Session session = HibernateUtil.openSession(); 
		Transaction tr = session.beginTransaction(); 

		List list = new ArrayList();
		try 
		{
			String nameSql = "SELECT name FROM TabSensor  WHERE mark=:mark ";
			List sensor = session.createQuery(nameSql).setString("mark", mark).list();

			for(int i = 0 ; i < sensor.size() ; i++)
			{
				value result = new value();
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname=:name"
						 + ") and ifzhengchang=2 and sensorname=:name"; //每个图形得数据
				String bjSql = "SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,ifbj FROM tab_shenliuliang spwy where spwy.sensorname=:name"
					+ " and jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_shenliuliang where sensorname=:name"
					+ " and ifview='1') - interval '7 day') and ifview='1' and ifbj='1' order by jctime"; //每个图形得数据
				//判断故障标识
				String ifguzhang = "0";
				String ifbj = "0";
				List guzhanglist = session.createQuery(guzhangSql).setString("name", sensor.get(i).toString()).list();
				// Only the row count of this query is used; the selected columns are never read.
				List bjlist = session.createSQLQuery(bjSql).setString("name", sensor.get(i).toString()).list();
				if(guzhanglist.size() > 0)
					ifguzhang = "1";
				if(bjlist.size()>0)
					ifbj = "1";
				
				result.setIfguzhang(ifguzhang);
				result.setIfbj(ifbj);
				result.setName(sensor.get(i).toString());
				list.add(result);
			}
			tr.commit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			if(null != tr)
			{
				tr.rollback();
			}
		}finally
		{
			HibernateUtil.close(session);
		} 
		return list;
	}
	
		//分页
		//实时分页
		public List fenyeOne(int fromRecord,int onePageSize,String mark,String sensorname) 
		{   
			// Groups today's visible ifstart=0 rows for one sensor by hour. Each result row is an
			// Object[] of sum(value2), count(value2) and the two-digit hour, newest hour first.
			// fromRecord and onePageSize then select one page. Returns null if anything fails.
			List al = null;
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date time = new Date();
			try 
			{
				// Today's date comes from the JVM clock formatted as yyyy-MM-dd. Because the like
				// pattern has no wildcard, it acts as an exact match on the row's day.
				Query query = session.createQuery(" SELECT sum(value2) as value2,count(value2) as count ,max(to_char(jctime,'HH24')) FROM "
								+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and to_char(jctime,'yyyy-mm-dd') like '" +sdf.format(time) + "' and sensorname = :name group by to_char(jctime,'yyyy-mm-dd HH24')  order by to_char(jctime,'yyyy-mm-dd HH24') desc");
				query.setString("name", sensorname);
				query.setFirstResult(fromRecord);   
				query.setMaxResults(onePageSize);   
				al = query.list(); 
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if(null != tx){
					tx.rollback();
				}
			}
			finally{
				HibernateUtil.close(session);
			}
			return al;   
		}

		//两个小时分页
				public List fenyeTwo(int fromRecord,int onePageSize,String mark,String name) 
				{   
					// Walks back from the current whole hour in two-hour steps and builds one
					// value2 per window that has readings. Its jctime is a label such as "7点~9点"
					// and its value is the average value2 times 36000 times 2, shown with two
					// decimals. fromRecord and onePageSize are not used. Returns null on failure.
					List al = null;
					List listAll = new ArrayList();
					Session session = HibernateUtil.openSession(); 
					Transaction tx = session.beginTransaction(); 
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
					DecimalFormat df = new DecimalFormat("0.00");
					try 
					{
						//取得当前时间（整点）
						String time = sdf.format(new Date());
						//以空格截取字符串
						String[] times = time.split("\\ ");
						//以：截取0时，1分
						String[] hour = times[1].split("\\:");
						//把当前时间的时以2个小时截取并分页
						for(int i = Integer.parseInt(hour[0]) ; i >= 2 ; i=i-2)
						{
							// Example: at hour 9 the loop runs for i = 9, 7, 5, 3, giving windows
							// 7-9, 5-7, 3-5 and 1-3, and hour 0-1 is not covered. At hour 0 or 1
							// the loop does not run and the list is empty.
							int startHour = i-2;
							//获得两个小时前和现在的时间字符串
							String firstTime = times[0] + " " + startHour + ":00:00";
							// Hours are written without zero padding, for example "7:00:00".
							// Because between includes both ends, a reading exactly on a boundary
							// hour is counted in both adjacent windows.
							String lastTime  = times[0] + " " + i + ":00:00";
							Query query = session.createQuery(" SELECT value2 FROM "
									+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and sensorname=:name and jctime between '"+firstTime+"' and '"+lastTime+"' order by to_char(jctime,'yyyy-mm-dd') desc");
							query.setString("name", name);
							al = query.list();
							
							double valueAll = 0;
							double sllValue = 0;
							value2 vl2 = new value2();
							if(al.size() > 0)
							{
								for(int j = 0 ; j < al.size() ; j++)
								{
									valueAll = valueAll + Double.parseDouble(al.get(j).toString());
								}
								// Example: readings 1.0 and 2.0 give valueAll 3.0 and average 1.5,
								// and 1.5 × 36000 × 2 = 108000.00. A window with no readings is
								// skipped and adds no entry.
								sllValue = valueAll/al.size()*36000*2;
								String timeDuan = startHour+"点~"+i+"点";
								vl2.setJctime(timeDuan);
								vl2.setValue(df.format(sllValue));
								listAll.add(vl2);
							}
						}
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						if(null != tx){
							tx.rollback();
						}
						return null;
					}
					finally{
						HibernateUtil.close(session);
					}
					return listAll;   
				}
				//四个小时分页
						public List fenyeFour(int fromRecord,int onePageSize,String mark,String name) 
						{   
							// The four-hour version of fenyeTwo: same labels, same boundary
							// handling and same null on failure, but the average is scaled by
							// 36000 × 4. fromRecord and onePageSize are not used here either.
							List al = null;
							List listAll = new ArrayList();
							Session session = HibernateUtil.openSession(); 
							Transaction tx = session.beginTransaction(); 
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
							DecimalFormat df = new DecimalFormat("0.00");
							try 
							{
								//取得当前时间（整点）
								String time = sdf.format(new Date());
								//以空格截取字符串
								String[] times = time.split("\\ ");
								//以：截取0时，1分
								String[] hour = times[1].split("\\:");
								//把当前时间的时以4个小时截取并分页
								for(int i = Integer.parseInt(hour[0]) ; i >= 4 ; i=i-4)
								{
									// Example: at hour 14 the windows are 10-14, 6-10 and 2-6. At
									// hours 0 to 3 the loop does not run and an empty list comes
									// back.
									int startHour = i-4;
									//获得四个小时前和现在的时间字符串
									String firstTime = times[0] + " " + startHour + ":00:00";
									String lastTime  = times[0] + " " + i + ":00:00";
									Query query = session.createQuery(" SELECT value2 FROM "
											+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and sensorname=:name and jctime between '"+firstTime+"' and '"+lastTime+"' order by to_char(jctime,'yyyy-mm-dd') desc");
									query.setString("name", name);
									al = query.list();
									
									double valueAll = 0;
									double sllValue = 0;
									value2 vl2 = new value2();
									if(al.size() > 0)
									{
										for(int j = 0 ; j < al.size() ; j++)
										{
											valueAll = valueAll + Double.parseDouble(al.get(j).toString());
										}
										// Example: an average of 0.5 gives 0.5 × 36000 × 4 =
										// 72000.00.
										sllValue = valueAll/al.size()*36000*4;
										String timeDuan = startHour+"点~"+i+"点";
										vl2.setJctime(timeDuan);
										vl2.setValue(df.format(sllValue));
										listAll.add(vl2);
									}
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
								if(null != tx){
									tx.rollback();
								}
								return null;
							}
							finally{
								HibernateUtil.close(session);
							}
							return listAll;   
						}
		//日数据分页
		@Override
		public List fenyeDay(int fromRecord,int onePageSize,String mark,String name) 
		{   
			// Groups the current month's visible ifstart=0 rows for one sensor by day. Each row is
			// an Object[] of sum(value2), count(value2) and the day string, newest day first,
			// trimmed to the requested page. Returns null on failure.
			List al = null;
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			Date time = new Date();
			try 
			{
				Query query = session.createQuery(" SELECT sum(value2) as value2,count(value2) as count ,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "
								+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and to_char(jctime,'yyyy-mm') like '" + sdf.format(time) + "' and sensorname = :name group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
				query.setString("name", name);
				query.setFirstResult(fromRecord);   
				query.setMaxResults(onePageSize);   
				al = query.list();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if(null != tx){
					tx.rollback();
				}
			}
			finally{
				HibernateUtil.close(session);
			}
			return al;   
		}
		
		//月数据分页
		@Override
		public List fenyeMonth(int fromRecord,int onePageSize,String mark,String name) 
		{   
			// Groups all of the sensor's visible ifstart=0 rows by month, with no date limit. Each
			// row is an Object[] of sum(value2), count(value2) and the month string, newest first,
			// trimmed to the requested page. Returns null on failure.
			List al = null;
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 
			try 
			{
				Query query = session.createQuery(" SELECT sum(value2) as value2,count(value2) as count ,max(to_char(jctime,'yyyy-mm')) as jctime FROM "
								+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and sensorname = :name group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
				query.setString("name", name);
				query.setFirstResult(fromRecord);   
				query.setMaxResults(onePageSize);   
				al = query.list();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if(null != tx){
					tx.rollback();
				}
			}
			finally{
				HibernateUtil.close(session);
			}
			return al;   
		}
		
		//实时分页总页数
		public int pageOne(String mark,String name) 
		{   
			// Runs the same grouped query as fenyeOne without paging and returns the number of
			// hourly groups, not a number of pages. Returns 0 on failure.
			List al = null;
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date time = new Date();
			try 
			{
				Query query = session.createQuery(" SELECT sum(value2) as value2,count(value2) as count ,max(to_char(jctime,'HH24')) FROM "
								+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and to_char(jctime,'yyyy-mm-dd') like '" + sdf.format(time) + "' and sensorname = :name group by to_char(jctime,'yyyy-mm-dd HH24')  order by to_char(jctime,'yyyy-mm-dd HH24') desc");
				query.setString("name", name);
				al = query.list();
				return al.size();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if(null != tx){
					tx.rollback();
				}
				return 0;
			}
			finally{
				HibernateUtil.close(session);
			}
		}

		//两个小时分页总页数
				public int pageTwo(List list) 
				{   
					// Returns the number of entries in the given list, for example the windows
					// built by fenyeTwo. A null argument throws NullPointerException.
					return list.size();
				}
		//四个小时分页总页数
		public int pageFour(List list) 
		{   

			// The same count for a list such as the one fenyeFour returns.
			return list.size();
		}
		//日数据分页总页数
		@Override
		public int pageDay(String mark,String name) 
		{   
			// Returns the number of days this month that have visible ifstart=0 rows, matching
			// fenyeDay's total without paging. On failure control falls through the catch to the 0
			// after finally.
			List al = null;
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			Date time = new Date();
			try 
			{
				Query query = session.createQuery("SELECT sum(value2) as value2,count(value2) as count ,max(to_char(jctime,'yyyy-mm-dd')) as jctime FROM "
								+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and to_char(jctime,'yyyy-mm') like '" + sdf.format(time) + "' and sensorname = :name group by to_char(jctime,'yyyy-mm-dd')  order by to_char(jctime,'yyyy-mm-dd') desc");
				query.setString("name", name);
				al = query.list();
				return al.size();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if(null != tx){
					tx.rollback();
				}
			}
			finally{
				HibernateUtil.close(session);
			}
			return 0;
		}

		//月数据分页总页数
		@Override
		public int pageMonth(String mark,String name) 
		{   
			// Returns the number of months that have visible ifstart=0 rows, matching fenyeMonth's
			// total without paging. On failure it returns 0.
			List al = null;
			Session session = HibernateUtil.openSession(); 
			Transaction tx = session.beginTransaction(); 
			try 
			{
				Query query = session.createQuery(" SELECT sum(value2) as value2,count(value2) as count ,max(to_char(jctime,'yyyy-mm')) as jctime FROM "
								+ entityName(session, mark) + " where ifstart = 0 and ifview = 1 and sensorname =:name group by to_char(jctime,'yyyy-mm')  order by to_char(jctime,'yyyy-mm') desc");
				query.setString("name", name);
				al = query.list();
				return al.size();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				if(null != tx){
					tx.rollback();
				}
			}
			finally{
				HibernateUtil.close(session);
			}
			return 0;
		}
}
