/*
 * Builds one PostgreSQL connection pool at class load, with url and password read through
 * daohanglanImpl.getProperties. Each thread gets a single connection from that pool, shared by all
 * its calls until closeConnection releases it.
 */
package com.cydedex.util;

import com.cydedex.dao.daohanglanImpl;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.dbcp.BasicDataSource;

public class DBUtil {
	
	private static BasicDataSource bds;
	
	static {
		bds=new BasicDataSource();
		bds.setDriverClassName("org.postgresql.Driver");
		daohanglanImpl dl = new daohanglanImpl();
		try {
			String url = dl.getProperties("url");
			String password = dl.getProperties("password");
			bds.setUrl(url);
			bds.setPassword(password);
			
		} catch (Exception e) {
			
			// The exception is only printed, so the class still loads but the pool is left without
			// a url or password.
			e.printStackTrace();
		}
		bds.setUsername("postgres");
		bds.setInitialSize(20);
		bds.setMaxActive(100);
		// The value is in milliseconds (30*1000 = 30000): once all 100 active connections are
		// taken, a caller waits up to 30 seconds for one to free up.
		bds.setMaxWait(30*1000);
		
	}
	
	//数据库连接工具类使用静态方法因此创建connlocal变量且为ThreadLocal类型
	private static ThreadLocal<Connection> connlocal=new ThreadLocal<Connection>();
	/**
	 * 使当前线程的connlocal中只有一个连接对象
	 * 一个线程中的所有数据库操作共享一个同一个数据库链接
	 * 否则会开启多个链接导致链接数过多
	 * 通过连接池的方法保留链接
	 */
	public static Connection getConnection() throws SQLException{
		// A connection is reused while it is open; a closed one is replaced by a fresh pool
		// connection and stored for this thread.
		Connection conn=connlocal.get();
		if(conn==null||conn.isClosed()) {
			conn=bds.getConnection();
			connlocal.set(conn);
		}
		return conn;
	}
	
	public static void closeConnection() throws Exception {
		Connection conn=connlocal.get();
		// The slot is cleared before close, so a close that throws still leaves the thread without
		// the old connection.
		connlocal.set(null);
		if(conn!=null)
			conn.close();
	}
	
}
