/*
 * Holds a permission record: an id, pername, perpath and a set of TabRole objects. The roles set
 * starts as an empty HashSet, so it is not null unless setRoles(null) is called. The two-argument
 * constructor leaves id null and roles empty.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class TabPermission implements Serializable {
    
	private Integer id;
	
	private String pername;
	
	private String perpath;
	
	//与角色关联
	private Set<TabRole> roles = new HashSet<TabRole>();

	/**
	 * Returns the live set, not a copy, so adding or removing roles through it changes this
	 * object. Membership depends on how TabRole defines equals and hashCode.
	 */
	public Set<TabRole> getRoles() {
		return roles;
	}

	/**
	 * Replaces the set reference itself rather than its contents; passing null makes getRoles
	 * return null.
	 */
	public void setRoles(Set<TabRole> roles) {
		this.roles = roles;
	}

	// Constructors

	/** default constructor */
	public TabPermission() {
	}

	/** minimal constructor */
	public TabPermission(String pername, String perpath) {
		this.pername = pername;
		this.perpath = perpath;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPername() {
		return pername;
	}

	public void setPername(String pername) {
		this.pername = pername;
	}

	public String getPerpath() {
		return perpath;
	}

	public void setPerpath(String perpath) {
		this.perpath = perpath;
	}
	
	

}
