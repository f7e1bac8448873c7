/*
 * Holds a user record with a username, password, two Integer flags and a set of TabRole objects,
 * as a plain bean without equals or hashCode.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * TabUser entity.
 */

public class TabUser implements Serializable {

	// Fields
	private Integer id;
	private String username;
	private String password;
	private Integer systemmanage;
	private Integer datasearch;
	/**
	 * Starts as an empty HashSet so getRoles is non-null until setRoles(null) is called; duplicate
	 * roles are decided by TabRole's equals and hashCode.
	 */
	private Set<TabRole> roles = new HashSet<TabRole>();

	/**
	 * Returns the live set, so adding or removing roles through it changes this user directly.
	 */
	public Set<TabRole> getRoles() {
		return roles;
	}

	/**
	 * Replaces the whole set reference instead of copying elements into the existing set.
	 */
	public void setRoles(Set<TabRole> roles) {
		this.roles = roles;
	}

    // Constructors

	/** default constructor */
	public TabUser() {
	}

	/** full constructor */
	public TabUser(String username, String password, Integer systemmanage,
			Integer datasearch) {
		// The full constructor leaves id null and roles as the empty set.
		this.username = username;
		this.password = password;
		this.systemmanage = systemmanage;
		this.datasearch = datasearch;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getSystemmanage() {
		return this.systemmanage;
	}

	public void setSystemmanage(Integer systemmanage) {
		this.systemmanage = systemmanage;
	}

	public Integer getDatasearch() {
		return this.datasearch;
	}

	public void setDatasearch(Integer datasearch) {
		this.datasearch = datasearch;
	}

}
