/*
 * Fetches one role by id and copies its name, content and permission set into action fields for
 * the view. It also puts the permission set on the servlet request under the "pers" attribute.
 * roleDao and id must be set before execute, and the getters only return looked-up values after it
 * has run.
 */
package com.cydedex.action;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.dao.RoleImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Set;

import org.apache.struts2.ServletActionContext;

public class uploadRoleAction extends ActionSupport {
    private RoleImpl roleDao;
    private Integer id;
    private String rolename;
	private String rolecontent;
	private Set<TabPermission> pers;
	private TabRole rolebean;
	public void setRoleDao(RoleImpl roleDao)
	{
		this.roleDao=roleDao;
	}
	public String execute() throws Exception
	{
		// The result is dereferenced on the next line, so selectRole has to yield a role for this
		// id.
		rolebean=roleDao.selectRole(id);
		rolename=rolebean.getRolename();
		rolecontent=rolebean.getRolecontent();
		pers=rolebean.getPers();
		// The permissions are published under the request key "pers" as well as in the field, so a
		// page can read them by that name.
		ServletActionContext.getRequest().setAttribute("pers", pers);
		// A role without content gets the four-letter text "null", so getRolecontent returns a
		// string after execute, never null.
		if(rolecontent==null)
			rolecontent="null";
		return "success";
	}
	public TabRole getRolebean() {
		return rolebean;
	}
	public void setRolebean(TabRole rolebean) {
		this.rolebean = rolebean;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getRolename() {
		return rolename;
	}
	public void setRolename(String rolename)
	{
		this.rolename=rolename;
	}
	public String getRolecontent()
	{
		return this.rolecontent;
	}
	public void setRolecontent(String rolecontent)
	{
		this.rolecontent=rolecontent;
	}
}
