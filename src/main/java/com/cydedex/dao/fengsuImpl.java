/*
 * Serves wind-speed monitoring data stored through Hibernate: station-matched sensor lists with
 * their thresholds and latest readings, chart series of recent or date-ranged readings, alarm
 * clearing, and per-sensor alarm and fault flags. Each public method opens its own session from
 * HibernateUtil, runs HQL or native SQL, turns the rows into TabSensor, value or value2 objects,
 * and closes the session in its finally block. All methods except Search_CGQ_new run inside a
 * transaction that is committed at the end, or rolled back after an exception is printed; in every
 * case the list built so far is still returned. Only logstopalarm uses the injected template ht,
 * so ht must be set before it is called.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabFengsu;
import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabStation;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.kushuiweiDao;
import com.cydedex.util.HibernateUtil;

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

public class fengsuImpl implements kushuiweiDao{
	/**
	 * Template injected through setHt; logstopalarm saves its alarm log row through it rather than
	 * through the method's own session.
	 */
	private HibernateTemplate ht;
	private int portto;
	private String ip ;
	
	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	//按站点获取传感器及其最新风速值
	@Override
	public List getWeiZhi(String mark, String zduan) {
		Session session=HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List list = new ArrayList();
		List liststation = new ArrayList();
		List<TabSensor> sensorList = new ArrayList<TabSensor>();
		try {
			// An empty zduan falls back to station group "2"; the string must not be null, since
			// length() is called on it.
			if (zduan.length() == 0) {
				zduan = "2";
			}
			// Sensors are filtered on state using the mark argument, and stations are limited to
			// ids below 10; the loops below pair each station with sensors whose notalarmvalue
			// equals the station name.
			String sql = "FROM TabSensor WHERE  state=:state order by name";
			list = session.createQuery(sql).setParameter("state", mark).list();
			String stationSql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
			liststation = session.createQuery(stationSql).setParameter("zduan", zduan).list();
			for(int i=0;i<liststation.size();i++){
				String sensorname = ((TabStation)liststation.get(i)).getStation();
				for(int j=0;j<list.size();j++)
				{
					// A fresh TabSensor is built per match, so the returned objects are detached
					// copies that carry only the fields set here.
					TabSensor sensor1=new TabSensor();
					TabSensor sensor=(TabSensor)list.get(j);
					if(sensorname.equals(sensor.getNotalarmvalue()))
					{
						sensor1.setName(sensor.getName());
						sensor1.setId(sensor.getId());
						sensor1.setKind(sensor.getKind());
						sensor1.setMark(sensor.getMark());
						sensor1.setState(sensor.getState());
						sensor1.setZkbh(sensor.getZkbh());
						// A threshold string such as "10|15|20" splits into alarm values 1, 2 and
						// 3; "10|15" fills only the first two, and a value with no bar fills only
						// the first.
						String alarmvalue=sensor.getAlarmvalue();
						if (alarmvalue.contains("|")) {
							String[] sq = alarmvalue.split("\\|");
							sensor1.setAlarmvalue1(sq[0]);
							sensor1.setAlarmvalue2(sq[1]);
							if (sq.length > 2) {
								sensor1.setAlarmvalue3(sq[2]);
							}
						} else {
							sensor1.setAlarmvalue1(alarmvalue);
						}
						sensorList.add(sensor1);
						// The subquery picks the highest id among this station's ifview=0,
						// ifstart=0 readings, so the outer query yields at most that one newest
						// row.
						String sqlStr="FROM TabFengsu WHERE sensorname = :sensorname and id"+
								"=(SELECT max(id) FROM TabFengsu WHERE sensorname = "+
								":sensorname and ifview=0 and ifstart=0 group by sensorname)";
						System.out.println(sqlStr+"============test sql");
						Query query = session.createQuery(sqlStr).setParameter("sensorname", sensorname);
						// uniqueResult gives null when the station has no qualifying reading,
						// which leaves the three locals below null.
						TabFengsu wind=(TabFengsu)query.uniqueResult();
						Double yvalue=null;
						Double yvalue1=null;
						String name=null;
						if (wind!=null) {
							yvalue = wind.getValue2();
							yvalue1 = wind.getValue3();
							name = wind.getSensorname();
						}
						// This overwrites the name copied from the sensor, so the name is null
						// when no reading was found.
						sensor1.setName(name);
						// String concatenation turns a missing Double into the text "null" rather
						// than an empty string.
						sensor1.setBzuobiao(yvalue+"");
						sensor1.setCzuobiao(yvalue1+"");
					}
				}
			}
			
			tx.commit();
			}catch (Exception e) {
				e.printStackTrace();
				if(null !=tx){
					tx.rollback();
				}
			}finally {
						HibernateUtil.close(session);
				  }
			return sensorList;
	}
	//返回全部在线点最新数据和报警字段
	@Override
	public List<Object> Search_Page_new_ls(String mark)
			throws ParseException {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Session session=HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String sql="";
		List<Object> list=null;
		List listAll = new ArrayList();
		try {
			// One value object is produced per sensor with this mark, in name order, each holding
			// a chart series, thresholds, an alarm flag and a fault flag.
			String sensorSql = "FROM TabSensor WHERE mark = :mark order by name";
			list = session.createQuery(sensorSql).setParameter("mark", mark).list();
			for(int i = 0 ; i<list.size();i++)
			{
				value value1=new value();
				TabSensor tabSensor=(TabSensor)list.get(i);
				// The window starts 7 days before midnight of the day of the sensor's latest
				// ifview=1 reading: if that reading falls on day D at 15:30, rows from D-7 at
				// 00:00 onward are returned. The to_char format matches the sdf pattern used to
				// parse jctime below.
				sql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifbj,ifstart FROM tab_wind spwy where spwy.sensorname="+
				":sensorname and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname and ifview=1 ) - interval '7 day') and ifview=1  order by jctime";
				// The fault flag becomes "1" only when this sensor's newest TabSensorerror row,
				// the one with the largest id, has ifzhengchang=2.
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname="+
						":sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				Query query = session.createSQLQuery(sql).setParameter("sensorname", tabSensor.getName()).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List list1=query.list();
				List list2=session.createQuery(guzhangSql).setParameter("sensorname", tabSensor.getName()).list();
				String ifguzhang="0";
				if (list2.size()>0) {
					ifguzhang="1";
				}
				List listValue=new ArrayList();
				// alarmFlag is sticky: a single row with ifbj="1" anywhere in the window marks the
				// whole sensor as alarming.
				int alarmFlag=0;
				for(int j=0;j<list1.size();j++){
					value2 value21=new value2();
					Map map=(Map)list1.get(j);
					Date jctime = sdf.parse(map.get("jctime").toString());
					String yvalue=map.get("value2").toString();
					String ifbj=map.get("ifbj").toString();
					String ifstart=map.get("ifstart").toString();
					if ("1".equals(ifbj)) {
						alarmFlag=1;
					}
					// Readings flagged ifstart="1" keep their time but carry a null value, so they
					// still appear in the series without a number.
					if("1".equals(ifstart)){
						yvalue=null;
					}
					// Times are sent as epoch milliseconds in string form.
					value21.setJctime(jctime.getTime()+"");
					value21.setValue1(yvalue);
					listValue.add(value21);
					
				}
				String alarms=tabSensor.getAlarmvalue();
				if (alarms.contains("|")) {
					String[] sq = alarms.split("\\|");
					value1.setAlarm1(sq[0]);
					value1.setAlarm2(sq[1]);
					if (sq.length > 2) {
						value1.setAlarm3(sq[2]);
					}
				} else {
					value1.setAlarm1(alarms);
				}
				value1.setData(listValue);
				value1.setIfbj(alarmFlag+"");
				value1.setIfguzhang(ifguzhang);
				value1.setName(tabSensor.getName());
				listAll.add(value1);
			}
			tx.commit();
			}catch (Exception e) {
				e.printStackTrace();
				if(null !=tx){
					tx.rollback();
				}
			}finally {
						HibernateUtil.close(session);
				  }
			return listAll;
	}
	//解除报警
	@Override
	public int logstopalarm(String sensorname,String username, String reason){
		 Session session = HibernateUtil.openSession();
         Transaction tx = session.beginTransaction();
         int result=0;
         // Formatting and reparsing the current time drops its milliseconds, so the stored release
         // time has whole-second precision.
         Calendar calendar = Calendar.getInstance();
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         String dateStr = sdf.format(calendar.getTime());
         Timestamp ts= Timestamp.valueOf(dateStr);
 		try {
 			TabAlarmlog alarmlog = new TabAlarmlog();
 			alarmlog.setSensorname(sensorname);
 			alarmlog.setUsername(username);
 			alarmlog.setReason(reason);
 			alarmlog.setJiechutime(ts);
 			alarmlog.setKind("风速监测");
 			// The log row is saved through ht, not through the session opened above.
 			ht.save(alarmlog);
			// A name list such as "A*B" clears flagged rows of A and then of B, each with the same
			// release time.
			if (sensorname.contains("*")) {
				String[] name = sensorname.split("\\*");
				for(int i=0;i<name.length;i++){
				Query query = session.createQuery(
						"update TabFengsu user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where sensorname = :sensorname and ifbj ='1' ");
				query.setParameter("sensorname", name[i]);
				query.executeUpdate();
				}
			}else{
				Query query=session.createQuery(
						"update  TabFengsu user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where sensorname = :sensorname and ifbj ='1' ");
				query.setParameter("sensorname", sensorname);
				query.executeUpdate();
			}
			// Once no TabFengsu row is still flagged, the TabAlarmtype entries for this monitoring
			// kind are deleted, so the alarm type disappears only after every wind alarm has been
			// released.
			Query query = session.createQuery("FROM TabFengsu WHERE ifbj ='1'");
			 if(query.list()==null||query.list().size()<=0)
			 {
                 query=session.createQuery("delete  from TabAlarmtype where alarmtype = '风速监测'");
			 	 query.executeUpdate();
			 }
 			// The commit comes before the notification, and the notification's own catch keeps a
 			// send failure from undoing the database changes or from resetting result to 1's
 			// opposite.
 			tx.commit();
 			// 通知数据采集服务器解除报警
 			try {
 				new daohanglanImpl().send("alarm" + sensorname);
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 			// result stays 0 if anything before the commit throws, so callers can tell a completed
 			// release by the value 1.
 			result=1;
 			}catch (Exception ex) {
 				ex.printStackTrace();
 				if(null !=tx){
 					tx.rollback();
 				}
 			}finally {
 						HibernateUtil.close(session);
 			  }
			return result;
	}	
	//查询历史数据
	@Override
	public List<Object> Search_XX_new(String sensorname, String firstTime,
			String lastTime) {
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Session session=HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		String jrxSql="";
		List listAll = new ArrayList();
		try {
			// Passing "1" for both times selects the default window, 7 days back from the day of
			// the latest reading, instead of an explicit range.
			if(firstTime.equals("1")&&lastTime.equals("1")){
				// Each "*"-separated name produces its own value entry, even when its data list is
				// empty, in the order given.
				if (sensorname.contains("*")) {
					String[] name = sensorname.split("\\*");
					for (int i = 0; i < name.length; i++) {
						 jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname"+
								" and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname"+
								" and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";
							Query query = session.createSQLQuery(jrxSql).setParameter("sensorname", name[i]).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
							List list=query.list();
							List listValue=new ArrayList();
							value value1=new value();
							for(int j=0;j<list.size();j++){
								value2 value21=new value2();
								Map map=(Map)list.get(j);
								Date jctime = sdf.parse(map.get("jctime").toString());
								String ylvalue=map.get("value2").toString();
								String ifstart=map.get("ifstart").toString();
								value21.setJctime(jctime.getTime()+"");
								// Unlike Search_Page_new_ls, this method fills value21 through
								// setValue; readings with ifstart="1" keep their timestamp with a
								// null value.
								if("1".equals(ifstart)){
									value21.setValue(null);
								}else {
									value21.setValue(ylvalue);
								}
							
								listValue.add(value21);
								
							}
							value1.setData(listValue);
							value1.setName(name[i]);
							listAll.add(value1);
						
					}
				} else {
						jrxSql="SELECT to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart FROM tab_wind jrx where jrx.sensorname=:sensorname"+
								" and jctime >=((select date(to_char(max(jctime),'yyyy-mm-dd ')) from tab_wind where sensorname=:sensorname"+
										" and ifview=1 ) - interval '7 day') and ifview=1   order by jctime";	
						Query query = session.createSQLQuery(jrxSql).setParameter("sensorname", sensorname).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list=query.list();
						List listValue=new ArrayList();
						value value1=new value();
						for(int j=0;j<list.size();j++){
							value2 value21=new value2();
							Map map=(Map)list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue=map.get("value2").toString();
							String ifstart=map.get("ifstart").toString();
							value21.setJctime(jctime.getTime()+"");
							if("1".equals(ifstart)){
								value21.setValue(null);
							}else {
								value21.setValue(ylvalue);
							}
						
							listValue.add(value21);
							
						}
						value1.setData(listValue);
						value1.setName(sensorname);
						listAll.add(value1);
					}
			}else{
			
			// Explicit range: both bounds are cast to timestamp in SQL and BETWEEN includes both
			// ends; the strings must be in a format the database can cast.
			if (sensorname.contains("*")) {
				String[] name = sensorname.split("\\*");
				for (int i = 0; i < name.length; i++) {
					 jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_wind where sensorname=:sensorname"+
							" and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";
						Query query = session.createSQLQuery(jrxSql).setParameter("sensorname", name[i])
								.setParameter("firstTime", firstTime).setParameter("lastTime", lastTime)
								.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						List list=query.list();
						List listValue=new ArrayList();
						value value1=new value();
						for(int j=0;j<list.size();j++){
							value2 value21=new value2();
							Map map=(Map)list.get(j);
							Date jctime = sdf.parse(map.get("jctime").toString());
							String ylvalue=map.get("value2").toString();
							String ifstart=map.get("ifstart").toString();
							value21.setJctime(jctime.getTime()+"");
							if("1".equals(ifstart)){
								value21.setValue(null);
							}else {
								value21.setValue(ylvalue);
							}
						
							listValue.add(value21);
							
						}
						value1.setData(listValue);
						value1.setName(name[i]);
						listAll.add(value1);
					
				}
			} else {
					// The single-sensor branch repeats the multi-sensor mapping, so any change to
					// row conversion has to be made in all four branches of this method.
					jrxSql="SELECT  to_char(jctime,'yyyy-MM-dd HH24:mi:ss')as jctime,value2,ifstart  FROM tab_wind where sensorname=:sensorname"+
							" and jctime between cast(:firstTime as timestamp) and cast(:lastTime as timestamp)  and ifview =1  order by jctime";	
					Query query = session.createSQLQuery(jrxSql).setParameter("sensorname", sensorname)
							.setParameter("firstTime", firstTime).setParameter("lastTime", lastTime)
							.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list=query.list();
					System.out.println(list.size());
					List listValue=new ArrayList();
					value value1=new value();
					for(int j=0;j<list.size();j++){
						value2 value21=new value2();
						Map map=(Map)list.get(j);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String ylvalue=map.get("value2").toString();
						String ifstart=map.get("ifstart").toString();
						value21.setJctime(jctime.getTime()+"");
						if("1".equals(ifstart)){
							value21.setValue(null);
						}else {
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
	
		}catch (Exception e) {
			e.printStackTrace();
			if(null !=tx){
				tx.rollback();
			}
		}finally {
					HibernateUtil.close(session);
			  }
		return listAll;
	}

	//本次报警数据
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		// Read-only lookup; unlike the other methods it opens no transaction and on failure
		// returns whatever entries were already added.
		Session session = HibernateUtil.openSession();
		List list=new ArrayList();
		try 
		{
			// Selecting only the name column makes each element a plain value, which is why
			// toString() is used below as the sensor name.
			String nameSql="SELECT name FROM TabSensor  WHERE mark=:mark and state='风速' order by name";
			List sensor=session.createQuery(nameSql).setParameter("mark", mark).list();
			for (int i = 0; i < sensor.size(); i++) {
				value value1=new value();
				String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname="+
						":sensorname) and ifzhengchang=2 and sensorname=:sensorname";
				String ifguzhang="0";
				List guzhanglist=session.createQuery(guzhangSql).setParameter("sensorname", sensor.get(i).toString()).list();
				if(guzhanglist.size()>0)
				{
					ifguzhang="1";
				}
				// The alarm flag is set if any TabWind row for the sensor is still marked
				// ifbj='1', regardless of its time.
				String sql="FROM TabWind where sensorname=:sensorname and ifbj='1' ";
				Query query = session.createQuery(sql).setParameter("sensorname", sensor.get(i).toString());
				List bjlist = query.list();
				String ifbj="0";
				if(bjlist.size()>0)
				{
					ifbj="1";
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

	//返回全部在线点最新数据和报警字段
		public List<Object> Search_Page_new_lsPT(String mark, String zduan)
				throws ParseException {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Session session=HibernateUtil.openSession();
			Transaction tx = session.beginTransaction();
			String sql="";
			List<Object> list=null;
			List listAll = new ArrayList();
			List liststation = new ArrayList();
			// The zduan default is applied before the try block, so a null zduan throws out of the
			// method instead of being caught.
			if (zduan.length() == 0) {
				zduan = "2";
			}
			try {
				// All wind sensors are loaded once and reused as the threshold source for every
				// station in the loop below.
				String sensorSql = "FROM TabSensor WHERE state='风速' order by name";
				list = session.createQuery(sensorSql).list();
				String stationSql = "FROM TabStation WHERE zduan = :zduan and id < 10 order by station";
				liststation = session.createQuery(stationSql).setParameter("zduan", zduan).list();
				for(int i = 0 ; i<liststation.size();i++)
				{
					value value1=new value();
					TabStation station=(TabStation)liststation.get(i);
					System.out.println("=================list ------"+ 	station.getStation());
					// 每小时取最新一条
					sql="select a.jctime,a.value2,a.value3,a.ifbj,a.ifstart " +
							"from (SELECT to_char(jctime,'yyyy-mm-dd HH24:mi:ss')as jctime,value2,value3,ifbj,ifstart," +
							" rank() over (partition by to_char(jctime, 'yyyy-mm-dd HH24') order by to_char(jctime, 'yyyy-mm-dd HH24:mi:ss') desc)" +
							" FROM tab_fengsu gas where jctime >=(current_date) and ifview=0 and sensorname = :sensorname " +
							"order by jctime) as a where a.rank = 1";
					String guzhangSql = "FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname="+
					":sensorname) and ifzhengchang=2 and sensorname=:sensorname";
					// The station name is used as the sensorname for both the reading query and
					// the fault lookup.
					Query query = session.createSQLQuery(sql).setParameter("sensorname", station.getStation()).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					List list1=query.list();
					List list2=session.createQuery(guzhangSql).setParameter("sensorname", station.getStation()).list();
					String ifguzhang="0";
					if (list2.size()>0) {
						ifguzhang="1";
					}
					List listValue=new ArrayList();
					int alarmFlag=0;
					for(int j=0;j<list1.size();j++){
						value2 value21=new value2();
						Map map=(Map)list1.get(j);
						Date jctime = sdf.parse(map.get("jctime").toString());
						String yvalue=map.get("value2").toString();
						String ifbj=map.get("ifbj").toString();
						String ifstart=map.get("ifstart").toString();
						if ("1".equals(ifbj)) {
							alarmFlag=1;
						}
						if("1".equals(ifstart)){
							yvalue=null;
						}
						value21.setJctime(jctime.getTime()+"");
						value21.setValue1(yvalue);
						listValue.add(value21);
						
					}
					// The thresholds come from the wind sensor whose notalarmvalue holds the station
					// name, as in getWeiZhi.
					for (int j = 0; j < list.size(); j++) {
						TabSensor tabsensor = (TabSensor)list.get(j);
						if (!station.getStation().equals(tabsensor.getNotalarmvalue())) continue;
						String alarms=tabsensor.getAlarmvalue();
						if (alarms.contains("|")) {
							String[] sq = alarms.split("\\|");
							value1.setAlarm1(sq[0]);
							value1.setAlarm2(sq[1]);
							if (sq.length > 2) {
								value1.setAlarm3(sq[2]);
							}
						} else {
							value1.setAlarm1(alarms);
						}
					}
					value1.setData(listValue);
					// As in Search_Page_new_ls, one alarmed hourly row is enough to flag the whole
					// station.
					value1.setIfbj(alarmFlag+"");
					value1.setIfguzhang(ifguzhang);
					value1.setName(station.getStation());
					listAll.add(value1);
				}
				System.out.println(listAll.size());
				tx.commit();
				}catch (Exception e) {
					e.printStackTrace();
					if(null !=tx){
						tx.rollback();
					}
				}finally {
							HibernateUtil.close(session);
					  }
				return listAll;
		}
}
