/*
 * Paged history queries over the TabShenliuliang and TabShenliuliang1 entities. Each method opens
 * its own Hibernate session from HibernateUtil and closes it in a finally block. count and rows
 * build HQL that keeps only rows whose sensorname belongs to a TabSensor with the given mark, and
 * rows also matches the sensor state. Both then append the caller's condition through where. page
 * and page1 give totals for a pager, the fenye methods give one page newest first, and the FB
 * variants fix the state to "FB". The params map must bind every named parameter used in the
 * caller's condition.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabSensor;
import com.cydedex.util.HibernateUtil;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 历史数据分页查询；sql为action拼好的查询条件，params为其中命名参数的值
 */
public class HistoryImpl {

	//某标记、某状态的传感器
	public List<TabSensor> getSensorname(String mark, String state) {
		Session session = HibernateUtil.openSession();
		try {
			// list runs before the finally block closes the session, so the returned sensors are
			// already read.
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

	/**
	 * Counts rows for every sensor with this mark whatever its state, while the fenye methods also
	 * filter by state.
	 */
	public int page(String sql, Map<String, Object> params, String mark) {
		return count("TabShenliuliang", sql, params, mark);
	}

	public int page1(String sql, Map<String, Object> params, String mark) {
		return count("TabShenliuliang1", sql, params, mark);
	}

	public List fenye(int start, int size, String sql, Map<String, Object> params, String mark, String state) {
		return rows("TabShenliuliang", start, size, sql, params, mark, state);
	}

	public List fenyeFB(int start, int size, String sql, Map<String, Object> params, String mark) {
		return rows("TabShenliuliang", start, size, sql, params, mark, "FB");
	}

	public List fenye1(int start, int size, String sql, Map<String, Object> params, String mark, String state) {
		return rows("TabShenliuliang1", start, size, sql, params, mark, state);
	}

	public List fenye1FB(int start, int size, String sql, Map<String, Object> params, String mark) {
		return rows("TabShenliuliang1", start, size, sql, params, mark, "FB");
	}

	private String where(String sql) {
		// A null or empty condition adds nothing. Otherwise the condition is wrapped in
		// parentheses so an OR inside it stays under the mark filter, e.g. "a=1 or b=2" becomes "
		// and (a=1 or b=2)".
		return sql == null || sql.length() == 0 ? "" : " and (" + sql + ")";
	}

	private int count(String entity, String sql, Map<String, Object> params, String mark) {
		Session session = HibernateUtil.openSession();
		try {
			Query query = session.createQuery("select count(*) from " + entity
					+ " where sensorname in (select s.name from TabSensor s where s.mark=:mark)" + where(sql));
			// The map is bound first and mark after it. count(*) comes back as a Number, so it is
			// cast and narrowed with intValue.
			return ((Number) query.setProperties(params).setString("mark", mark).uniqueResult()).intValue();
		} finally {
			HibernateUtil.close(session);
		}
	}

	private List rows(String entity, int start, int size, String sql, Map<String, Object> params, String mark, String state) {
		Session session = HibernateUtil.openSession();
		try {
			Query query = session.createQuery("from " + entity
					+ " where sensorname in (select s.name from TabSensor s where s.mark=:mark and s.state=:state)"
					+ where(sql) + " order by jctime desc");
			query.setProperties(params).setString("mark", mark).setString("state", state);
			// start is a zero-based row offset and size the page length, e.g. start 20 and size 10
			// give rows 21 to 30 of the newest-first order.
			return query.setFirstResult(start).setMaxResults(size).list();
		} finally {
			HibernateUtil.close(session);
		}
	}
}
