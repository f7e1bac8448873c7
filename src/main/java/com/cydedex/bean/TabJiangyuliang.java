/*
 * Holds one timed reading with the same fields, types and constructor argument order as TabGas and
 * TabNeibuchenjiang. The constructor stores its ten arguments unchanged and leaves id null. The
 * boxed Double and Integer fields may be null, and unboxing a null one throws
 * NullPointerException.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabJiangyuliang implements Serializable {

	// Fields
	private Integer id;
	
	/**
	 * Neither this nor sensorname is checked, so either may be null or empty.
	 */
	private String zkname;
	
	private String sensorname;
	
	private Timestamp jctime;
	
	private String ifbj;
	
	private Timestamp jcbjtime;
	
	/**
	 * Boxed Double, so a null means no value was given, which is distinct from 0.0. Compare these
	 * with equals or doubleValue rather than ==.
	 */
	private Double value1;
	
	private Double value2;
	
	private Double value3;
	
	private Integer ifstart;
	
	private Integer ifview;
	

	// Constructors

	/** default constructor */
	public TabJiangyuliang() {
	}

	/** minimal constructor */
	public TabJiangyuliang(String zkname, String sensorname, Timestamp jctime, String ifbj,
			Timestamp jcbjtime, Double value1, Double value2,
			Double value3,Integer ifstart, Integer ifview) {
		// The three Doubles and the two Integers are each passed side by side, so misordered
		// arguments within either group still compile and land in the wrong field.
		this.zkname = zkname;
        this.sensorname = sensorname;
        this.jctime = jctime;
        this.ifbj = ifbj;
        this.jcbjtime = jcbjtime;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.ifstart = ifstart;
        this.ifview = ifview;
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

	public Timestamp getJctime() {
		return jctime;
	}

	public void setJctime(Timestamp jctime) {
		this.jctime = jctime;
	}

	public String getIfbj() {
		return ifbj;
	}

	public void setIfbj(String ifbj) {
		this.ifbj = ifbj;
	}

	public Timestamp getJcbjtime() {
		return jcbjtime;
	}

	public void setJcbjtime(Timestamp jcbjtime) {
		this.jcbjtime = jcbjtime;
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

	/**
	 * May return null, so code that writes something like int s = getIfstart() throws
	 * NullPointerException when the flag was never set.
	 */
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
	
	
	

}
