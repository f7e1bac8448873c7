/*
 * Reads sensor rows through Hibernate, turns each alarm value into a warning-level record, and
 * rewrites alarm values for every sensor sharing a mark. Each database method opens its own
 * session and closes it in a finally block, so the methods share no state. updateSensor first
 * calls getMarkById, which uses a separate session, and then runs the update in its own session.
 * getLeixing holds the level rule that selectAllSensor and selYujingId both apply to alarm values.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabSensor;
import com.cydedex.bean.TabZuankong;
import com.cydedex.bean.yujingjibie;
import com.cydedex.util.HibernateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class yujingImpl {
	/**
	 * 预警级别设置 - 分页
	 */
	public List<yujingjibie> selectAllSensor(int fromRecord, int onePageSize,
			String mark) {
		
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List<TabSensor> list = null; 
		List<yujingjibie> list1=new ArrayList<yujingjibie>();
		List<String> listtol = null; 
		yujingjibie yj=null;
		TabSensor se=null;
		TabZuankong zk=null;
		try {
			// Rows for the given mark come back in id order, with the mark bound as a named
			// parameter.
			String sql="FROM TabSensor where  mark=:mark order by id";
		
			Query query = session.createQuery(sql);
			query.setString("mark", mark);
			list = query.list();
			for(int i=0;i<list.size();i++){
				se=list.get(i);//每个位置在tab_sensor表里的信息
			String yujingleixing=getLeixing(se.getAlarmvalue());//每个位置的报警等级
			yj=new yujingjibie();

			yj.setId(se.getId());
			yj.setBaojing(se.getAlarmvalue());
			yj.setChuanganqiming(se.getName());
			yj.setLeixing(se.getMark());
			// getZkbh() must be non-null; a null throws, and the catch rolls back and returns
			// whatever list1 already holds.
			yj.setZuankong(se.getZkbh().toString());
			yj.setJibie(yujingleixing);
			if(se.getMark().equals("浸润线")){
				list1.add(yj);
				break;
			}else if(!se.getMark().equals("浸润线")){
				list1.add(yj);
				break;
			}
			}
			tx.commit();
			return list1;
		} catch (Exception e) {
			e.printStackTrace();
			if (tx != null) {
				tx.rollback();
			}
			return list1;
		} finally {
			HibernateUtil.close(session);
		}
	}	
	/**
	 * 根据报警值判断等级
	 * @param alarmValue
	 * @return
	 */
	public String getLeixing(String alarmValue){
		// A value with no '|' is level 1, and two or three parts give levels 2 or 3; for example
		// "5|10|15" yields "预警级别3". Any other part count, such as four, leaves the result null,
		// and a null alarmValue throws here.
		boolean multiLevel = alarmValue.contains("|");
		String result = null;
		String[] st=null;
		if(multiLevel==true){
			// The pipe is escaped because split takes a regular expression; trailing empty parts
			// are dropped, so "5|" gives one part and a null result.
			st=alarmValue.split("\\|");
			int levels=st.length;
			if(levels==2)
			{
			result = "预警级别2";
			}else if(levels==3){
				result = "预警级别3";
			}
		}
		else if (multiLevel==false) {
			result = "预警级别1";
		}
		return result;
	}
	/**
	 * 根据传感器id查找mark 
	 */
	public String getMarkById(int id) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List list = null; 
		String result=null;
		try {

			// The int id is concatenated into native SQL, and each result row is the bare mark
			// column.
			Query query = session.createSQLQuery("SELECT mark FROM Tab_sensor where id="+id);
			list = query.list();
			// With no matching row, get(0) throws, the catch rolls back, and the method returns
			// null.
			result = (String) list.get(0);
		} catch (Exception ex) {
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return result;
	}
	/**
	 * 根据传感器id修改传感器报警值
	 * @param chuanganqiId
	 * @param Baojing
	 * @return
	 */
	public int updateSensor(int chuanganqiId,String Baojing) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {

			Query query =null;
			// A null mark makes the equals call below throw, so the method returns 0 without
			// updating anything.
			String mark=getMarkById(chuanganqiId);//获取传感器所在位置
			if(mark.equals("浸润线")){
				query = session
					.createQuery("update TabSensor user2 set user2.alarmvalue = :alm where mark=:mark");
			}else{
				System.out.println("1");
				query = session
				.createQuery("update TabSensor user2 set user2.alarmvalue = :alm where mark=:mark");
			}
			query.setString("alm", Baojing);
			query.setString("mark", mark);
			
			// The update matches on mark, not on chuanganqiId, so every sensor with that mark gets
			// the new value; the return is the count of changed rows.
			int result = query.executeUpdate();
			
			tx.commit();
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			if (tx != null) {
				tx.rollback();
			}
			return 0;
		} finally {
			HibernateUtil.close(session);
		}
	}
	/**
	 * 校验报警值是否是数字
	 * @param old
	 * @return
	 */
	public boolean regexalm(String old) {
		// Only unsigned digits pass: "120" matches, while "12.5" and "-3" do not; a null input
		// throws from matcher.
		String regex = "^[0-9]*$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(old);
		return matcher.matches();
	}
	/**
	 * 查找报警值传感器id的详细信息
	 * @param XX_id
	 * @return
	 */
	public yujingjibie selYujingId(int XX_id) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		yujingjibie yj1 = new yujingjibie();
		TabSensor se=null;
		try {
			// The id is concatenated into the HQL; if no row matches, get(0) throws and the catch
			// returns null.
			Query query = session.createQuery("FROM TabSensor where id ="
					+ XX_id);
			se=(TabSensor) query.list().get(0);
			yj1=new yujingjibie();
			String yujingleixing=getLeixing(se.getAlarmvalue());//每个位置的报警等级
			yj1.setId(se.getId());
			yj1.setBaojing(se.getAlarmvalue());
			yj1.setChuanganqiming(se.getName());
			yj1.setLeixing(se.getMark());
			// Zuankong is left empty here, whereas selectAllSensor fills it from getZkbh().
			yj1.setZuankong("");
			yj1.setJibie(yujingleixing);

		} catch (Exception e) {
			e.printStackTrace();
			if (tx != null) {
				tx.rollback();
			}
			return null;
		} finally {
			HibernateUtil.close(session);
		}
		return yj1;
	}
	/**
	 * 统计数量
	 * @return
	 */
	public int page() {
		Session session = HibernateUtil.openSession();
		// There is no catch, so query errors reach the caller, though finally still closes the
		// session.
		try {
		Query query = session
				.createQuery("select count(n.id) from TabSensor n");
		if (query.uniqueResult() == null) {
			return 0;
		} else {
			// The count query runs a second time for the value, and its string form is parsed back
			// to an int.
			return Integer.parseInt(query.uniqueResult() + "");
		}
		} finally {
			HibernateUtil.close(session);
		}
	}	
	//查询sensor中所有mark
	public List getMark(){
		String sql="";
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			// Grouping by mark returns each distinct mark once; with a single column, the list
			// holds bare values, not arrays.
			sql="select mark from Tab_sensor group by mark";
			Query query = session.createSQLQuery(sql);
			List list=query.list();
			tx.commit();
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			// Callers get null, not an empty list, when the query fails.
			return null;
		} finally {
			HibernateUtil.close(session);
		}
	}
}
