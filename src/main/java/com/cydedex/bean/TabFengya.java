/*
 * A serializable bean with the same shape as TabFengsu. It holds an id, zkname, sensorname, a
 * String ifbj, three Double values, the Integer flags ifstart and ifview, and two java.util.Date
 * times. Accessors only store and return values, and the constructor sets every field, id
 * included.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.Date;

public class TabFengya implements Serializable {
	private Integer id;
	private String zkname;
	private String sensorname;
	private String ifbj;
	private Double value1;
	private Double value2;
	/**
	 * value1 to value3 are boxed, so missing values are null, and arithmetic on them after
	 * auto-unboxing throws NullPointerException.
	 */
	private Double value3;
	private Integer ifstart;
	private Integer ifview;
	private Date jctime;
	private Date jcbjtime;

	public TabFengya() {
	}

	public TabFengya(Integer id, String zkname, String sensorname, String ifbj,
			Double value1, Double value2, Double value3, Integer ifstart,
			Integer ifview, Date jctime, Date jcbjtime) {
		// id is the first parameter and the dates the last two; passing null for id leaves it
		// unset just like the no-argument constructor.
		super();
		this.id = id;
		this.zkname = zkname;
		this.sensorname = sensorname;
		this.ifbj = ifbj;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.ifstart = ifstart;
		this.ifview = ifview;
		// Both Date references are kept as passed, so a later change to the caller's Date also
		// shows here.
		this.jctime = jctime;
		this.jcbjtime = jcbjtime;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getZkname() {
		return zkname;
	}

	public void setZkname(String zkname) {
		this.zkname = zkname;
	}

	public String getSensorname() {
		return sensorname;
	}

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	public String getIfbj() {
		return ifbj;
	}

	public void setIfbj(String ifbj) {
		this.ifbj = ifbj;
	}

	public Double getValue1() {
		return value1;
	}

	public void setValue1(Double value1) {
		this.value1 = value1;
	}

	public Double getValue2() {
		return value2;
	}

	public void setValue2(Double value2) {
		this.value2 = value2;
	}

	public Double getValue3() {
		return value3;
	}

	public void setValue3(Double value3) {
		this.value3 = value3;
	}

	public Integer getIfstart() {
		return ifstart;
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

	public Date getJctime() {
		return jctime;
	}

	public void setJctime(Date jctime) {
		this.jctime = jctime;
	}

	public Date getJcbjtime() {
		return jcbjtime;
	}

	public void setJcbjtime(Date jcbjtime) {
		this.jcbjtime = jcbjtime;
	}

}
