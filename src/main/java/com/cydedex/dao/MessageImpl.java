/*
 * Reads, adds, updates and deletes message rows, each method opening its own HibernateUtil session
 * and transaction and closing it in finally. Failures are rolled back and reported through return
 * values (null, 0 or false) instead of being thrown. updateMessage loads its row through
 * selMessage, which uses a separate session, then writes it in its own. regex only checks the
 * format of a number string and touches no data.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabMessage;
import com.cydedex.daoIf.MessageDao;
import com.cydedex.util.HibernateUtil;

import java.sql.Timestamp;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class MessageImpl  implements MessageDao {
    //查询所有信息（根据id排序）

	@SuppressWarnings("unchecked")
	public List<Object> SelectAllMessage(){
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		List<Object> list = null;
		try {
			String queryString1 = " from  TabMessage object2" + " order by id   ";
			Query query = session.createQuery(queryString1);
			// If the query throws, list stays null and null is returned.
			list = query.list();
			tx.commit();
		} catch (Exception ex) {

			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return list;

	}

	@Override
	public int updateMessage(int id, int shifoufasong, String haoma,
			String shezhiren,String neirong) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		// Every update overwrites shedingtime with the current time.
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		try {
			// selMessage returns null for an unknown id or on failure; the setter call then
			// throws, which is caught, rolled back and reported as 0.
			TabMessage mes = selMessage(id);
			mes.setShifoufasong(shifoufasong);
			mes.setHaoma(haoma);
			mes.setShedingtime(timestamp);
			mes.setShezhiren(shezhiren);
			mes.setNeirong(neirong);
			// The row was loaded in selMessage's session, which is already closed, so update
			// attaches it to this session to write the changes.
			session.update(mes);
			tx.commit();
			return 1;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			
		} finally {
			HibernateUtil.close(session);
		}
		return 0;
	}

	@Override
	public int AddMessage(int shifoufasong, String haoma, String shezhiren,String neirong) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		Timestamp timestamp = new Timestamp(System.currentTimeMillis());
		int i = 0;
		try {
			TabMessage mes = new TabMessage();
			mes.setShifoufasong(shifoufasong);
			mes.setHaoma(haoma);
			mes.setShedingtime(timestamp);
			mes.setShezhiren(shezhiren);
			mes.setNeirong(neirong);
			// save returns the generated id, which is the success result; any failure returns 0.
			i = (Integer) session.save(mes);
			tx.commit();
			return i;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (null != tx) {
				tx.rollback();
			}
			
		} finally {
			HibernateUtil.close(session);
		}
		return 0;

	}

	@Override
	public boolean regex(String haoma) {
		// Needs exactly 11 digits: a leading 1, then a digit from 3 to 8, then nine more. For
		// example "13812345678" matches, while "12012345678" fails on its second digit.
		String format = "^[1][3-8]\\d{9}$";
		Pattern p = Pattern.compile(format);
		Matcher m = p.matcher(haoma);
		return m.matches();
	}

	@Override
	public boolean delMessage(int id) {
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try {
			Query query = session.createQuery("from TabMessage ta where ta.id=?");
			query.setInteger(0, id);
			// uniqueResult gives the single row with this id; any exception from here through
			// commit is rolled back and reported as false.
			TabMessage ms = (TabMessage)query.uniqueResult();
			session.delete(ms);
			tx.commit();
			return true;
		} catch (Exception ex) {
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return false;
	}

	public TabMessage selMessage(int id){
		Session session = HibernateUtil.openSession();
		Transaction tx = session.beginTransaction();
		try{
			Query query = session.createQuery("from TabMessage ta where ta.id=?");
			query.setInteger(0, id);
			// uniqueResult returns null when no row has this id, so null is returned both for a
			// missing row and on failure.
			TabMessage ms = (TabMessage)query.uniqueResult();
			tx.commit();
			return ms;
		}catch(Exception ex){
			if (null != tx) {
				tx.rollback();
			}
		} finally {
			HibernateUtil.close(session);
		}
		return null;
	}
}
