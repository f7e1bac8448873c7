/*
 * Holds one measurement record with a zkname, sensorname, alarm flag string, three readings, two
 * Integer flags and two times, as a plain bean with getters, setters and no equals or hashCode.
 * Its times are java.util.Date rather than Timestamp. It declares no serialVersionUID. Its full
 * constructor takes id first and puts the two times last, after ifstart and ifview.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * TabShidu entity.
 */

public class TabShidu implements Serializable {

	// Fields

	private Integer id;
	private String zkname;
	private String sensorname;
	private String ifbj;
	private Double value1;
	private Double value2;
	private Double value3;
	private Integer ifstart;
	private Integer ifview;
	/**
	 * A Date carries millisecond precision only, so any finer part of a source time is not held
	 * here.
	 */
	private Date jctime;
	private Date jcbjtime;

	// Constructors

	/** default constructor */
	public TabShidu() {
	}

	/** full constructor */
	public TabShidu(Integer id, String zkname, String sensorname, String ifbj,
			Double value1, Double value2, Double value3, Integer ifstart,Integer ifview,
			Date jctime, Date jcbjtime) {
		// id is the first argument here, so the key can be set at construction; passing null
		// leaves it unset just as the no-argument constructor does.
		this.id = id;
		this.zkname = zkname;
		this.sensorname = sensorname;
		this.ifbj = ifbj;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.ifstart = ifstart;
		this.ifview = ifview;
		this.jctime = jctime;
		this.jcbjtime = jcbjtime;
	}

	// Property accessors

	public Integer getId() {
		// Getters return stored references; the Date objects are mutable and shared with the
		// caller.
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

	public String getIfbj() {
		return this.ifbj;
	}

	public void setIfbj(String ifbj) {
		this.ifbj = ifbj;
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

	public Date getJctime() {
		return this.jctime;
	}

	public void setJctime(Date jctime) {
		this.jctime = jctime;
	}

	public Date getJcbjtime() {
		return this.jcbjtime;
	}

	public void setJcbjtime(Date jcbjtime) {
		this.jcbjtime = jcbjtime;
	}

}
