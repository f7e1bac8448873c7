/*
 * Reads alarm data from the database with a Hibernate session opened per call and closed in a
 * finally block, and sends text messages over a TCP socket to a host and port read from a
 * properties resource. getIfbj and getIfbj1 read alarm types. getError turns sensors flagged in
 * the sensor error table into tags made of a prefix and a controller number. udpgetrealdata wraps
 * send, which reads its address through getProperties on every call.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabSensor;
import com.cydedex.daoIf.daohanglanDao;
import com.cydedex.util.HibernateUtil;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.Transformers;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class daohanglanImpl implements daohanglanDao {

	private HibernateTemplate ht;

	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}
	@Override
	public List<?> getIfbj() {
		Session session = HibernateUtil.openSession();
		try{
			String sql = "SELECT t.alarmtype FROM  TabAlarmtype t";
			 Query query=session.createQuery(sql);
			 return query.list();
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
    		session.close();
    	}
	}
	
	
	public List<?> getIfbj1() {
		Session session = HibernateUtil.openSession();
		try{
			String sql = "SELECT alarmtype,yuliu1 FROM  tab_alarmtype ";
			
			 // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by column alias, so the loop
			 // reads alarmtype and yuliu1 by name.
			 Query query=session.createSQLQuery(sql).setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			 List list1 = query.list();
			 List listValue = new ArrayList();
			 // Each row adds two one-element lists, alarmtype then yuliu1, so 3 rows give 6
			 // entries alternating between the columns; a null column value throws on toString and
			 // the method returns null.
			 for(int i=0;i<list1.size();i++)
			 {
				 List alarmtypel = new ArrayList();
				 List yuliu1l = new ArrayList();
				 Map map = (Map)list1.get(i);
				 alarmtypel.add(map.get("alarmtype").toString());
				 yuliu1l.add(map.get("yuliu1").toString());
				 listValue.add(alarmtypel);
				 listValue.add(yuliu1l);
				
				}
			   return listValue;
		  }catch (Exception e) {
			e.printStackTrace();
			return null;
		  }finally{
    		session.close();
    	  }
	      
	 }

    //根据告警传感器的类型生成“类型前缀_中控编号”列表
    public List<?> getError()
    {
    	Session session = HibernateUtil.openSession();
		List<Object> listAll = new ArrayList<>();
    	try
    	{
    		String sql="SELECT sensorname FROM TabSensorerror where ifzhengchang =2";//获取传感器告警表中 ifzhengchang 为 2 的传感器
    		List<?> list = session.createQuery(sql).list();
    		if(list != null && list.size()>0)
			{
    			for(int i=0;i<list.size();i++)
    			{
    				String sensorname = list.get(i).toString();
    				String hql =  "SELECT ts FROM TabSensor ts WHERE name = :name";
					// Only the marks of the first two sensor rows with this name are joined, and
					// the keyword checks below are independent, so one sensor can yield several
					// tags.
					List<?> list1 = session.createQuery(hql).setParameter("name", sensorname).list();
					// If no TabSensor has this name, get(0) throws, the loop stops, and the tags
					// gathered so far are still returned.
					String mark1 = ((TabSensor) list1.get(0)).getMark();
					String mark2 = "";
					if(list1.size()>1){
					mark2 = ((TabSensor) list1.get(1)).getMark();
					}
					String mark = mark1+mark2;
    				// The controller number comes from the first row only; for example, a mark
    				// containing 浸润线 with zkbh 5 gives "jr_5".
    				String zkbh = ((TabSensor) list1.get(0)).getZkbh().toString();
    				if (mark.indexOf("浸润线") != -1) {
    					listAll.add("jr_"+zkbh);
    				}
    				if (mark.indexOf("坝体地表位移") != -1) {
    					listAll.add("db_"+zkbh);
    				}
    				if (mark.indexOf("坝体内部水平位移") != -1) {
    					listAll.add("sp_"+zkbh);
    				}
    				if (mark.indexOf("坝体内部沉降") != -1) {
    					listAll.add("cj_"+zkbh);
    				}
    				if (mark.indexOf("坝体内部测斜") != -1) {
    					listAll.add("cx_"+zkbh);
    				}
    				if (mark.indexOf("渗流量") != -1) {
    					listAll.add("sll_"+zkbh);
    				}                      
    				if (mark.indexOf("库水位") != -1) {
    					listAll.add("ksw_"+zkbh);
    				}
    				if (mark.indexOf("雨量计") != -1) {
    					listAll.add("jyl_"+zkbh);
    				}
    				if (mark.indexOf("干滩") != -1) {
    					listAll.add("gt_"+zkbh);
    				}
    				if (mark.indexOf("坝体表面竖向位移") != -1) {
    					listAll.add("dbsx_"+zkbh);
    				}
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		HibernateUtil.close(session);
    	}
    	return listAll;
    	
}
    private String propPath = "pro.properties";

	private InputStream is;

	private Properties prop;
   
    
    /**
     * A relative resource name resolves against this class's package, and each call reloads the
     * file and overwrites the shared is and prop fields.
     */
    public String getProperties(String key) throws Exception{
		
		is=daohanglanImpl.class.getResourceAsStream(propPath);
		prop=new Properties();
		prop.load(is);
		return prop.getProperty(key);
	}
    //向配置的地址发送一条消息，如解除报警后的 "alarm"+传感器名称
    public void send(String message) throws Exception
    {
		// ip and portto are loaded separately, so each send reads the file twice; a non-numeric
		// port throws NumberFormatException to the caller.
		Socket socket = new Socket(getProperties("ip"), Integer.parseInt(getProperties("portto")));
		DataOutputStream outStream = new DataOutputStream(socket.getOutputStream());
		byte[] bs = message.getBytes("UTF-8");
		outStream.write(bs,0,bs.length);
		// The one-second pause comes before flush and close, so every send takes at least a
		// second.
		Thread.sleep(1000L);
		outStream.flush();
		outStream.close();
		socket.close();
    }
    //向配置的地址发送 "real"+传感器名称，成功发送返回 1，否则返回 0
    public Object udpgetrealdata(String sensorname)
    {
		// The result is a boxed Integer; any failure in send, such as a missing setting or a
		// refused connection, is printed and leaves it at 0.
		Object result=0;
		try
		{
			send("real"+sensorname);
			result=1;
			
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;

	}
}
