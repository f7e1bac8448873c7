package com.cydedex.dao;

import com.cydedex.bean.TabSensor;
import com.cydedex.util.HibernateUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 历史数据分页查询；sql为action拼好的查询条件
 */
public class HistoryImpl {

	//某标记、某状态的传感器
	public List<TabSensor> getSensorname(String mark, String state) {
		Session session = HibernateUtil.openSession();
		try {
			return session.createQuery("FROM TabSensor WHERE mark=:mark and state=:state order by name")
					.setString("mark", mark).setString("state", state).list();
		} finally {
			HibernateUtil.close(session);
		}
	}

	//某标记的全部传感器
	public List<TabSensor> getSensornamex(String mark) {
		Session session = HibernateUtil.openSession();
		try {
			return session.createQuery("FROM TabSensor WHERE mark=:mark order by name")
					.setString("mark", mark).list();
		} finally {
			HibernateUtil.close(session);
		}
	}

	public int page(String sql, String mark) {
		return count("TabShenliuliang", sql, mark);
	}

	public int page1(String sql, String mark) {
		return count("TabShenliuliang1", sql, mark);
	}

	public List fenye(int start, int size, String sql, String mark, String state) {
		return rows("TabShenliuliang", start, size, sql, mark, state);
	}

	public List fenyeFB(int start, int size, String sql, String mark) {
		return rows("TabShenliuliang", start, size, sql, mark, "FB");
	}

	public List fenye1(int start, int size, String sql, String mark, String state) {
		return rows("TabShenliuliang1", start, size, sql, mark, state);
	}

	public List fenye1FB(int start, int size, String sql, String mark) {
		return rows("TabShenliuliang1", start, size, sql, mark, "FB");
	}

	private String where(String sql) {
		return sql == null || sql.length() == 0 ? "" : " and (" + sql + ")";
	}

	private int count(String entity, String sql, String mark) {
		Session session = HibernateUtil.openSession();
		try {
			Query query = session.createQuery("select count(*) from " + entity
					+ " where sensorname in (select s.name from TabSensor s where s.mark=:mark)" + where(sql));
			return ((Number) query.setString("mark", mark).uniqueResult()).intValue();
		} finally {
			HibernateUtil.close(session);
		}
	}

	private List rows(String entity, int start, int size, String sql, String mark, String state) {
		Session session = HibernateUtil.openSession();
		try {
			Query query = session.createQuery("from " + entity
					+ " where sensorname in (select s.name from TabSensor s where s.mark=:mark and s.state=:state)"
					+ where(sql) + " order by jctime desc");
			query.setString("mark", mark).setString("state", state);
			return query.setFirstResult(start).setMaxResults(size).list();
		} finally {
			HibernateUtil.close(session);
		}
	}
}
