/*
 * A serializable bean for one reading row. It holds zkname, sensorname, the Timestamps jctime and
 * jcbjtime, an Integer ifbj, three Double values and the Integer flags ifstart and ifview.
 * Accessors only store and return values, with no checks.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabBatidibiaochenjiang implements Serializable {


	// Fields

	private Integer id;
	private  String  zkname;
	private  String sensorname;
	private Timestamp jctime;
	/**
	 * ifbj is an Integer here, so comparing it with == above the small cached range compares
	 * references, and unboxing a null throws.
	 */
	private Integer  ifbj;
	private Timestamp jcbjtime;
	private Double value1;
	private Double value2;
	private Double value3;
	private Integer ifstart;
	private Integer ifview;
	// Constructors

	public TabBatidibiaochenjiang() {
	}

	public TabBatidibiaochenjiang(String zkname, String sensorname,
			Timestamp jctime, Integer ifbj, Timestamp jcbjtime, Double value1,
			Double value2, Double value3, Integer ifstart, Integer ifview) {
		// Parameters follow field order: zkname through jcbjtime, then value1 to value3, then
		// ifstart before ifview. Both flags are Integer, so swapping them compiles silently.
		super();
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

	public Integer getIfbj() {
		return ifbj;
	}

	public void setIfbj(Integer ifbj) {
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
