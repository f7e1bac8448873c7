/*
 * Reads the expiry date from tab_jiamigou over plain JDBC from DBUtil. It returns the first row's
 * daoqiri by id as Timestamp text, or null when the table is empty or that column is null.
 */
package com.cydedex.dao;

import com.cydedex.daoIf.JiamigouDao;
import com.cydedex.util.DBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

public class JiamigouImpl implements JiamigouDao {

	//读取加密狗写入的到期日，没有记录时返回null
	@Override
	public String getDaoqiri() throws SQLException {
		Connection conn = DBUtil.getConnection();
		try (Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("select daoqiri from tab_jiamigou order by id")) {
			if (rs.next()) {
				Timestamp daoqiri = rs.getTimestamp("daoqiri");
				return daoqiri == null ? null : daoqiri.toString();
			}
			return null;
		} finally {
			// Runs after the statement and result set are closed. A failure while closing is only
			// printed, so it does not replace the returned value.
			try {
				DBUtil.closeConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
