/*
 * Loads one user by id through the role DAO and hands it to the view through getUser; id can be
 * set but not read back.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.RoleImpl;
import com.opensymphony.xwork2.ActionSupport;

public class uploadUserAction extends ActionSupport {
	private RoleImpl roleDao;
	private Integer id;
	private TabUser user;
	public void setRoleDao(RoleImpl roleDao)
	{
		this.roleDao=roleDao;
	}
	public void setId(Integer id)
	{
		this.id=id;
	}
	public String execute() throws Exception
	{
		// Always reports success; user holds whatever selectUser returns for id.
		this.user=roleDao.selectUser(id);
		return "success";
	}
	public TabUser getUser()
	{
		return this.user;
	}
}
