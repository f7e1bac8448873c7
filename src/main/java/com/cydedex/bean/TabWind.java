/*
 * Holds one record as a serializable bean with an id, three Strings, two Timestamps, six Double
 * values and two Integer flags. It differs from TabWendu in using java.sql.Timestamp for the two
 * times and in carrying valuewendu, value4 and value5 as extra values. Every accessor only stores
 * or returns its field.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabWind implements Serializable{
    /**
     * Not set by the thirteen-argument constructor, so it stays null until setId is called.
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

    private Integer ifstart;

    private Integer ifview;

    /**
     * valuewendu, value4 and value5 are nullable Doubles like value1 to value3, and the
     * constructor takes them last, in that order.
     */
    private Double valuewendu;

    private Double value4;

    private Double value5;

	public Double getValue4() {
		return value4;
	}

	public void setValue4(Double value4) {
		this.value4 = value4;
	}

	public Double getValue5() {
		return value5;
	}

	public void setValue5(Double value5) {
		this.value5 = value5;
	}
	/**
	 * Leaves all fourteen fields null.
	 */
	public TabWind(){}
    
    /**
     * The argument order does not follow the order the fields are declared in: jctime sits between
     * sensorname and ifbj, and jcbjtime comes right after ifbj. Since several slots share the type
     * Double or Timestamp, swapped arguments compile without warning.
     */
    public TabWind(String zkname,String sensorname,Timestamp jctime,String ifbj,Timestamp jcbjtime,Double value1,Double value2,Double value3,Integer ifstart,Integer ifview,Double valuewendu, Double value4, Double value5){
    	this.zkname=zkname;
    	this.sensorname=sensorname;
    	this.jctime=jctime;
    	this.ifbj=ifbj;
    	this.jcbjtime=jcbjtime;
    	this.value1=value1;
    	this.value2=value2;
    	this.value3=value3;
    	this.ifstart=ifstart;
    	this.ifview=ifview;
    	this.valuewendu=valuewendu;
		this.value4 = value4;
		this.value5 = value5;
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

    /**
     * Returns the stored Timestamp itself, so outside changes to it show up in this record.
     */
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

    public Double getValuewendu() {
        return valuewendu;
    }

    public void setValuewendu(Double valuewendu) {
        this.valuewendu = valuewendu;
    }
}
