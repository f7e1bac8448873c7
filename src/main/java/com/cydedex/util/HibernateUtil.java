/*
 * Static holder for one SessionFactory. The instance setter, used by Spring injection, stores it
 * in a static field. After that, openSession and close can be called from anywhere, but
 * openSession throws a NullPointerException if nothing was injected yet.
 */
package com.cydedex.util;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * 由Spring注入与HibernateTemplate相同的SessionFactory
 */
public class HibernateUtil {

	private static SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		HibernateUtil.sessionFactory = sessionFactory;
	}

	public static Session openSession() {
		return sessionFactory.openSession();
	}

	public static void close(Session session) {
		if (session != null && session.isOpen()) {
			session.close();
		}
	}
}
