/*
 * Loads every user through RoleImpl.selectAllUser and exposes them through getUsers.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.RoleImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class SelectUserAction extends ActionSupport {
	private RoleImpl roleDao;
	private List<TabUser> users;
	
	public void setRoleDao(RoleImpl roleDao) {
		this.roleDao = roleDao;
	}

	public List<TabUser> getUsers() {
		return users;
	}

	public String execute() throws Exception {
		users = roleDao.selectAllUser();	
		// ActionSupport.execute returns SUCCESS, so the action ends with the success result once
		// the query returns.
		return super.execute();
	}

	
	
	

}
