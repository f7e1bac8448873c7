/*
 * Serializable role bean with an id, a role name, free text in rolecontent, and the set of
 * TabPermission objects the role grants. Plain getters and setters expose all of them.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class TabRole implements Serializable {

	private Integer id;
	private String rolename;
	private String rolecontent;
	//与权限关联
	private Set<TabPermission> pers = new HashSet<TabPermission>();

	public TabRole() {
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

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolecontent() {
		return rolecontent;
	}

	public void setRolecontent(String rolecontent) {
		this.rolecontent = rolecontent;
	}

	/**
	 * Returns the field itself rather than a copy, so adding to or removing from this set changes
	 * the role.
	 */
	public Set<TabPermission> getPers() {
		return pers;
	}

	public void setPers(Set<TabPermission> pers) {
		this.pers = pers;
	}
}
