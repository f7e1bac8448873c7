/*
 * Holds one sensor error record: an id, a code and its content, a recorded date, an Integer flag
 * and a sensor name. It defines value equality: equals and hashCode both walk the same six fields
 * through their getters, so two instances with matching fields act as the same key in a HashMap or
 * HashSet.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.Date;

public class TabSensorerror implements Serializable {

	// Fields

	private Integer id;
	private String codenum;
	private String codeneirong;
	/**
	 * The Date is stored and returned by reference, so a caller who mutates it also changes this
	 * object's equals and hashCode results.
	 */
	private Date jiludatetime;
	private Integer ifzhengchang;
	private String sensorname;

	// Constructors

	/** default constructor */
	public TabSensorerror() {
	}

	/** full constructor */
	public TabSensorerror(Integer id, String codenum, String codeneirong,
			Date jiludatetime, Integer ifzhengchang, String sensorname) {
		this.id = id;
		this.codenum = codenum;
		this.codeneirong = codeneirong;
		this.jiludatetime = jiludatetime;
		this.ifzhengchang = ifzhengchang;
		this.sensorname = sensorname;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getCodenum() {
		return this.codenum;
	}

	public void setCodenum(String codenum) {
		this.codenum = codenum;
	}

	public String getCodeneirong() {
		return this.codeneirong;
	}

	public void setCodeneirong(String codeneirong) {
		this.codeneirong = codeneirong;
	}

	public Date getJiludatetime() {
		return this.jiludatetime;
	}

	public void setJiludatetime(Date jiludatetime) {
		this.jiludatetime = jiludatetime;
	}

	public Integer getIfzhengchang() {
		return this.ifzhengchang;
	}

	public void setIfzhengchang(Integer ifzhengchang) {
		this.ifzhengchang = ifzhengchang;
	}

	public String getSensorname() {
		return this.sensorname;
	}

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	/**
	 * Each field matches when both sides are the same reference (including both null) or both are
	 * non-null and equal; one null against one non-null never matches.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof TabSensorerror))
			return false;
		TabSensorerror castOther = (TabSensorerror) other;

		// The == test on Integer compares object identity, so a value such as 1000 held in two
		// separate Integer objects fails it and falls through to the equals branch, which still
		// matches.
		return ((this.getId() == castOther.getId()) || (this.getId() != null
				&& castOther.getId() != null && this.getId().equals(
				castOther.getId())))
				&& ((this.getCodenum() == castOther.getCodenum()) || (this
						.getCodenum() != null
						&& castOther.getCodenum() != null && this.getCodenum()
						.equals(castOther.getCodenum())))
				&& ((this.getCodeneirong() == castOther.getCodeneirong()) || (this
						.getCodeneirong() != null
						&& castOther.getCodeneirong() != null && this
						.getCodeneirong().equals(castOther.getCodeneirong())))
				&& ((this.getJiludatetime() == castOther.getJiludatetime()) || (this
						.getJiludatetime() != null
						&& castOther.getJiludatetime() != null && this
						.getJiludatetime().equals(castOther.getJiludatetime())))
				&& ((this.getIfzhengchang() == castOther.getIfzhengchang()) || (this
						.getIfzhengchang() != null
						&& castOther.getIfzhengchang() != null && this
						.getIfzhengchang().equals(castOther.getIfzhengchang())))
				&& ((this.getSensorname() == castOther.getSensorname()) || (this
						.getSensorname() != null
						&& castOther.getSensorname() != null && this
						.getSensorname().equals(castOther.getSensorname())));
	}

	/**
	 * Combines fields in the same order as equals, starting at 17 and multiplying by 37 before
	 * each field, with a null field adding 0; for id 5 the first step gives 37*17+5 = 634, and int
	 * overflow in later steps simply wraps.
	 */
	@Override
	public int hashCode() {
		int result = 17;

		// Because every field feeds the hash, changing any of them after the object is stored in a
		// HashSet or used as a HashMap key leaves it filed under its old hash.
		result = 37 * result + (getId() == null ? 0 : this.getId().hashCode());
		result = 37 * result
				+ (getCodenum() == null ? 0 : this.getCodenum().hashCode());
		result = 37
				* result
				+ (getCodeneirong() == null ? 0 : this.getCodeneirong()
						.hashCode());
		result = 37
				* result
				+ (getJiludatetime() == null ? 0 : this.getJiludatetime()
						.hashCode());
		result = 37
				* result
				+ (getIfzhengchang() == null ? 0 : this.getIfzhengchang()
						.hashCode());
		result = 37
				* result
				+ (getSensorname() == null ? 0 : this.getSensorname()
						.hashCode());
		return result;
	}

}
