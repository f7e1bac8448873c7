/*
 * Declares one lookup that returns a string and may throw SQLException.
 */
package com.cydedex.daoIf;

import java.sql.SQLException;

public interface JiamigouDao {
	public String getDaoqiri()throws SQLException;
}
