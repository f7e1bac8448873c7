/*
 * Declares a login lookup that maps a username and password to a TabUser.
 */
package com.cydedex.daoIf;

import com.cydedex.bean.TabUser;

public interface LoginDao {
	public TabUser login(String username,String password);
}
