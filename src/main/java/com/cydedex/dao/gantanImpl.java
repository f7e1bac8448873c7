/*
 * Builds monitoring views from TabGantanshujubiao rows and the tab_gantanweiyi readings of each
 * row id, computes a length and height from a level and a fixed slope, clears alarm flags, and
 * reports per-sensor fault and alarm states. Most methods open their own Hibernate session with
 * HibernateUtil and close it in finally. Ifbj, logstopalarm and Search_CGQ_new also use the
 * injected HibernateTemplate ht, so setHt must be called first. jisuan writes the instance fields
 * shuiwei, chaogao and changdu, so every caller sharing one instance shares these values.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabAlarmlog;
import com.cydedex.bean.TabGantanshujubiao;
import com.cydedex.bean.TabKushuiwei;
import com.cydedex.bean.value;
import com.cydedex.bean.value2;
import com.cydedex.daoIf.gantanDao;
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

public class gantanImpl implements gantanDao{
	
	
	 

	private HibernateTemplate ht;
    /**
     * sin(5°) ≈ 0.08716, the divisor jisuan uses to turn a height difference into a length along a
     * 5-degree slope.
     */
    private static  double podu = Math.sin(5*Math.PI/180);//坡度
    /**
     * Every jisuan call overwrites this default with its sw argument.
     */
    private double shuiwei = 212.9;//水位
    private double changdu=0;//长度
    private double chaogao=0;
    /**
     * logstopalarm reloads ip and portto from properties on each call, just before it opens the
     * socket.
     */
    private int portto;
	private String ip;
	public HibernateTemplate getHt() {
		return ht;
	}
	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	@Override
	public List getWeiZhi() {
		// On success this holds two lists: the value2 positions at index 0 and the value entries
		// at index 1. It stays empty if an exception occurs before the final adds.
		List listAll=new ArrayList();
		Session session=HibernateUtil.openSession();
		Transaction tx=session.beginTransaction();
		try {			
			//获取干滩数据表信息
			Query query=session.createQuery("FROM TabGantanshujubiao order by id");
		
			List list = query.list(); 
			String zzwz = null;
			List list1=new ArrayList();
			List list2=new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				value value1=new value();
				value2 value2=new value2();
				TabGantanshujubiao gtsjb=(TabGantanshujubiao) list.get(i);
				int id=gtsjb.getId();
				
				zzwz= gtsjb.getZongzhouweizhi();
				// Every value2 gets the same fixed position of 300.
				int WeiZhiX=300;
				//获取干滩位移位置信息
				String jrxSql="select * FROM tab_gantanweiyi where  jctime = (SELECT max(jctime) FROM tab_gantanweiyi  where gantanid= '"+id+"'  ) and gantanid='"+id+"'" ;
				query=session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List gtwy1=query.list();
				Map gtwy;
				// When several rows share the latest time, the first is used. Otherwise
				// uniqueResult gives the single row, or null when the id has no readings.
				if(gtwy1.size()>1){
					gtwy = (Map) gtwy1.get(0);
				}else {
					gtwy = (Map)query.uniqueResult();
				}
                if(gtwy!=null){
                	String gantan = gtwy.get("gantan").toString();
                	value1.setName(id+"");
					value1.setPoumian(gantan);
					value1.setIfbj(zzwz);
                }else{
                	value1.setName(id+"");
					value1.setPoumian("0");
					value1.setIfbj(zzwz);
                }

				
				value2.setValue(WeiZhiX+"");
				value2.setValue1(zzwz);
				list1.add(value1);
				list2.add(value2);
				
			}
			listAll.add(list2);
			listAll.add(list1);
			tx.commit();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if (null != tx) 
				{ 
				tx.rollback(); 
				} 
			}
			finally {
				HibernateUtil.close(session);
			} 
			return listAll;
		
	}
	
	
	/**
	 * Returns [changdu, chaogao] as strings. For example, gaodu "220" and sw "212.9" give chaogao
	 * 7.1 and changdu 7.1/0.08716 ≈ 81.46. A gaodu below sw gives negative values, and non-numeric
	 * input throws NumberFormatException to the caller after the finally block closes the session.
	 */
	public List<String> jisuan(String gaodu,String sw){
		List<String> list=new ArrayList<String>();
		Session session = HibernateUtil.openSession();
		Transaction ts = session.beginTransaction();	
		try {
		String sql2 = "From TabKushuiwei where id =(select max(id) from TabKushuiwei where ifstart =0 and ifview =1)";
	    Query query= session.createQuery(sql2);
	    TabKushuiwei tb = (TabKushuiwei) query.uniqueResult();
	    shuiwei=Double.parseDouble(sw);
	    chaogao = Double.parseDouble(gaodu)-shuiwei;
	    changdu=chaogao/podu;
		list.add(String.valueOf(changdu));
		list.add(String.valueOf(chaogao));
		ts.commit();
		} finally {
			HibernateUtil.close(session);
		}
		return list;
	}
	
	@Override
	public List<Object> Search_Page_new_ls() throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//规定日期格式 
		List list1=new ArrayList();
		List listAll=new ArrayList();
		Session session=HibernateUtil.openSession();
		Transaction tx=session.beginTransaction();
		try {
			Query query=session.createQuery("FROM TabGantanshujubiao order by id");
		    List list =query.list(); 
		    for(int i=0;i<list.size();i++){
		    	TabGantanshujubiao gtsjb=(TabGantanshujubiao) list.get(i);
		    	int id=gtsjb.getId();
		    	// The window starts at midnight of the date of this id's latest jctime, minus 6
		    	// days, so it covers seven calendar days. Rows need ifview '1' and are ordered by
		    	// formatted time text.
		    	String jrxSql = "select * from tab_gantanweiyi  where  jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_gantanweiyi where gantanid ='"+id+"' ) - interval '6 day') and ifview ='1' and gantanid ='"+id+"'  order by to_char(jctime,'yyyy-MM-dd HH24:mi:ss')";
		    	query=session.createSQLQuery(jrxSql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List gtwy=query.list();
				List listValue=new ArrayList();
				value value1 = new value();
				int bjid = 0;
			    for(int j=0;j<gtwy.size();j++){
			    	value2 value2=new value2();
			    	Map jrx = (Map) gtwy.get(j);
					// A jctime that does not match sdf throws ParseException. The outer catch then
					// rolls back and returns an empty listAll, because listAll is filled only
					// after the loop.
					Date jctime = sdf.parse(jrx.get("jctime").toString()); //获取采集时间
					String ifbj = (String) jrx.get("ifbj"); //获取报警状态
					String ganTanChang = (String) jrx.get("gantan"); //获取干滩长
					String baGao = (String) jrx.get("bagao"); //获取坝高
					String poDu = (String) jrx.get("podu"); //获取坡度
					String ifstart = (String) jrx.get("ifstart");
					// bjid becomes 1 as soon as any row in the window is alarmed and never resets
					// for this id.
					if("1".equals(ifbj)){ bjid=1; }
					// Rows with ifstart "1" stay in the series with null readings, so their time
					// point is kept but has no values.
					if("1".equals(ifstart)){
						ganTanChang = null;
						baGao = null;
						poDu = null;
					}
					// The time is sent as epoch milliseconds in string form.
					value2.setJctime(jctime.getTime()+"");
					value2.setValue(ganTanChang);
					value2.setValue1(baGao);
					value2.setValue2(poDu);
					listValue.add(value2);
			    }
			    value1.setData(listValue);
			    value1.setIfbj(bjid+"");
			    value1.setName(""+id);
			    list1.add(value1);
		    }
			listAll.add(list1);
			tx.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if (null != tx) 
			{ 
			tx.rollback(); 
			} 
		}
		finally {
			HibernateUtil.close(session);
		} 
		return listAll ;
	}
	
	@Override
	public String Ifbj() {
		String gantanid = null;
		try {
				// Returns one gantanid per alarmed row, so an id with several alarmed rows
				// repeats. For example, rows for ids 3, 3 and 5 give "3,3,5". With no rows the
				// result is null.
				String sql = "SELECT gantanid FROM TabGantanweiyi WHERE ifbj = '1' ";
				List list = ht.find(sql);
				if(list!=null && list.size()==1){
					gantanid = list.get(0).toString();
				}else{
					 for (int i = 0; i < list.size(); i++) {
						 if(gantanid==null){
							 gantanid = list.get(i).toString();
						 }else{
							 gantanid = gantanid+","+list.get(i);
						 }
					}
				}
	        }catch (Exception e) {
			e.printStackTrace();
		}
		return gantanid;
	}
	@Override
	public int logstopalarm(String sensorname, String username,
			String reason) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		String dateStr= sdf.format(calendar.getTime());
		// Formatting to seconds and parsing back drops the milliseconds from the current time.
		Timestamp ts=Timestamp.valueOf(dateStr);
		
		try {
			TabAlarmlog alarmlog = new TabAlarmlog();
			alarmlog.setSensorname(sensorname);
			alarmlog.setUsername(username);
			alarmlog.setReason(reason);
			alarmlog.setJiechutime(ts);
			alarmlog.setKind("干滩位移");
			// The log entry is saved through ht, not through the session opened above.
			ht.save( alarmlog);
			
			// A comma-separated sensorname is cleared one id at a time. A single id takes the same
			// update once.
			if(sensorname.contains(",")){
				String[] name = sensorname.split(",");
				for (int i = 0; i < name.length; i++) {
					// The timestamp is spliced into the HQL as text, while gantanid is bound as a
					// parameter.
					Query query =  session.createQuery("update  TabGantanweiyi user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where gantanid = :gantanid and ifbj ='1' ");
					query.setString("gantanid", name[i]);
					query.executeUpdate();
				}

			}else{
				Query query =  session.createQuery("update  TabGantanweiyi user2 set user2.ifbj ='0' ,user2.jcbjtime = '"+ts+"' where gantanid = :gantanid and ifbj ='1' ");
				query.setString("gantanid", sensorname);
				query.executeUpdate();
			}
			// If no alarmed row remains after the updates, the alarm type row for this category is
			// removed.
			Query query =  session.createQuery("FROM TabGantanweiyi WHERE ifbj ='1'");
			if(query.list()==null || query.list().size()<=0 ){
				query =  session.createQuery("delete  from TabAlarmtype where alarmtype = '干滩'");
				query.executeUpdate();
			}
			tx.commit();
			
			// The notification runs only after the commit. Its failures are only printed and do
			// not change the result.
			try {

				daohanglanImpl dhl = new daohanglanImpl();
				ip = dhl.getProperties("ip");
				portto = Integer.parseInt(dhl.getProperties("portto"));


				Socket socket = new Socket(ip,portto);
				OutputStream outputStream = socket.getOutputStream();
				// The receiver gets "alarm" followed by the raw sensorname, for example "alarm3,5"
				// for a two-id clear.
				String message = "alarm"+sensorname;
			    DataOutputStream outStream = new DataOutputStream(outputStream);
			    byte[] bs = message.getBytes("UTF-8");
			    outStream.write(bs, 0, bs.length);
				// The one-second pause comes before flushing and closing, so the receiver gets the
				// "alarm"+sensorname bytes before the socket closes.
				Thread.sleep(1000);
			    outStream.flush();
			    outStream.close();
			    socket.close();  

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// Reached only when the database steps succeeded. Any earlier exception leaves result
			// 0.
			result = 1;
		}catch(Exception e)
		{
			e.printStackTrace();
			if (null != tx) 
			{ 
			tx.rollback(); 
			} 
		}
		finally {
			HibernateUtil.close(session);
		} 
		return result;
	}
	
	@Override
	public List<Object> Search_CGQ_new(String mark) {
		Session session=HibernateUtil.openSession();
		List list=new ArrayList();
		try {
		//获取传感器名字
		String sensorSql="SELECT id FROM TabGantanshujubiao ";
		List sensor=ht.find(sensorSql);
		for (int i = 0; i < sensor.size(); i++) {
			value value=new value();
			// Only the sensor's latest TabSensorerror row counts, and it marks a fault only when
			// ifzhengchang is 2.
			String guzhangSql="FROM TabSensorerror WHERE id=(SELECT max(id) FROM TabSensorerror WHERE sensorname='"+sensor.get(i).toString()+"') and ifzhengchang=2 and sensorname='"+sensor.get(i).toString()+"'";					
			// Uses the same seven-day window as Search_Page_new_ls, restricted to alarmed rows.
			String jrxSql = "select * from tab_gantanweiyi  where  jctime >=((select date(to_char(max(jctime),'yyyy-MM-dd ')) from tab_gantanweiyi where gantanid ='"+sensor.get(i).toString()+"' ) - interval '6 day') and ifview ='1' and ifbj = '1' and gantanid ='"+sensor.get(i).toString()+"'  order by to_char(jctime,'yyyy-MM-dd HH24:mi:ss')";
			String ifguzhang="0";
			String ifbj="0";
			List guzhanglist=ht.find(guzhangSql);
			List bjlist=session.createSQLQuery(jrxSql).list();
			if(guzhanglist.size()>0)
			{
				ifguzhang="1";
			}
			if(bjlist.size()>0){
				ifbj="1";
			}
			
			value.setIfguzhang(ifguzhang);
			value.setIfbj(ifbj);
				value.setName(sensor.get(i).toString());
			
			list.add(value);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			HibernateUtil.close(session);
		} 
			return list;
	}

}
