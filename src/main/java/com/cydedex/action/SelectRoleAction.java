/*
 * Loads all roles through RoleImpl.selectRole when execute runs and exposes them through getRoles
 * for the result.
 */
package com.cydedex.action;

import com.cydedex.bean.TabRole;
import com.cydedex.dao.RoleImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class SelectRoleAction extends ActionSupport {
	private RoleImpl roleDao;
	private List <TabRole> roles;
	
	public void setRoleDao(RoleImpl roleDao) {
		this.roleDao = roleDao;
	}


	public List<TabRole> getRoles() {
		return roles;
	}


	@Override
	public String execute() throws Exception {
		roles = roleDao.selectRole();
		return SUCCESS;
	}
	
	
	
}
