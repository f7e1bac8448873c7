/*
 * Holds one measurement record: a zkname, sensorname, measurement Timestamp, alarm flag string
 * with its own Timestamp, three Double readings and two Integer flags. It has the TabShenliuliang
 * layout minus wenduzhi, a constructor for every field except id, plain accessors and no equals or
 * hashCode. With no declared serialVersionUID, Java derives one from the class shape, so adding or
 * removing a field stops earlier serialized instances from being read.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * TabShuipingweiyi entity.
 */

public class TabShuipingweiyi implements Serializable {

	// Fields

	private Integer id;
	private String zkname;
	private String sensorname;
	/**
	 * Timestamp keeps sub-millisecond nanos; callers get the same mutable object back.
	 */
	private Timestamp jctime;
	private String ifbj;
	private Timestamp jcbjtime;
	private Double value1;
	private Double value2;
	private Double value3;
	private Integer ifstart;
	private Integer ifview;

	// Constructors

	/** default constructor */
	public TabShuipingweiyi() {
	}

	/** full constructor */
	public TabShuipingweiyi(String zkname, String sensorname, Timestamp jctime, String ifbj,
			Timestamp jcbjtime, Double value1, Double value2, Double value3,
			Integer ifstart,Integer ifview) {
		// Ten arguments in field order after id; id stays null until setId.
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

	// Property accessors

	public Integer getId() {
		// Null until setId is called, since no constructor sets it.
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
