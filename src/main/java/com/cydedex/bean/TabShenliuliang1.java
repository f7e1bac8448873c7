/*
 * Mirrors the record layout of TabShenliuliang field for field: same names, types, constructor
 * parameter order and accessors, with no shared supertype beyond Serializable. An instance of one
 * therefore cannot be passed where the other is expected, and a field added to one does not appear
 * in the other. No equals or hashCode is defined, so equality is object identity.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * TabShenliuliang1 entity.
 */

public class TabShenliuliang1 implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	/**
	 * Null after both constructors until setId is called.
	 */
	private Integer id;
	private String zkname;
	private String sensorname;
	private Timestamp jctime;
	private String ifbj;
	private Timestamp jcbjtime;
	private Double value1;
	private Double value2;
	private Double value3;
	/**
	 * wenduzhi is a nullable Double; unboxing it when unset throws NullPointerException.
	 */
	private Double wenduzhi;
	private Integer ifstart;
	private Integer ifview;

	// Constructors

	/** default constructor */
	public TabShenliuliang1() {
	}

	/** full constructor */
	public TabShenliuliang1(String zkname, String sensorname, Timestamp jctime, String ifbj,
			Timestamp jcbjtime, Double value1, Double value2, Double value3,
			Double wenduzhi, Integer ifstart,Integer ifview) {
		// Same order as TabShenliuliang's constructor: zkname first, then sensorname, jctime,
		// ifbj, jcbjtime, the three values, wenduzhi, ifstart and ifview.
		this.zkname = zkname;
		this.sensorname = sensorname;
		this.jctime = jctime;
		this.ifbj = ifbj;
		this.jcbjtime = jcbjtime;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.wenduzhi = wenduzhi;
		this.ifstart = ifstart;
		this.ifview = ifview;
	}

	// Property accessors

	public Integer getId() {
		// Accessors copy nothing: the stored Timestamp objects are shared with the caller, and
		// unset boxed fields come back as null.
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getZkname() {
		return this.zkname;
	}

	public void setZkname(String zkname) {
		this.zkname = zkname;
	}

	public String getSensorname() {
		return this.sensorname;
	}

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	public Timestamp getJctime() {
		return this.jctime;
	}

	public void setJctime(Timestamp jctime) {
		this.jctime = jctime;
	}

	public String getIfbj() {
		return this.ifbj;
	}

	public void setIfbj(String ifbj) {
		this.ifbj = ifbj;
	}

	public Timestamp getJcbjtime() {
		return this.jcbjtime;
	}

	public void setJcbjtime(Timestamp jcbjtime) {
		this.jcbjtime = jcbjtime;
	}

	public Double getValue1() {
		return this.value1;
	}

	public void setValue1(Double value1) {
		this.value1 = value1;
	}

	public Double getValue2() {
		return this.value2;
	}

	public void setValue2(Double value2) {
		this.value2 = value2;
	}

	public Double getValue3() {
		return this.value3;
	}

	public void setValue3(Double value3) {
		this.value3 = value3;
	}

	public Double getWenduzhi() {
		return this.wenduzhi;
	}

	public void setWenduzhi(Double wenduzhi) {
		this.wenduzhi = wenduzhi;
	}

	public Integer getIfstart() {
		return this.ifstart;
	}

	public void setIfstart(Integer ifstart) {
		this.ifstart = ifstart;
	}

	public Integer getIfview() {
		return ifview;
	}

	public void setIfview(Integer ifview) {
		this.ifview = ifview;
	}

}
