/*
 * Holds one record as a serializable bean: an Integer id, three Strings, three Double values, two
 * Integer flags and two Date times, each read and written through its own getter and setter.
 * Nothing is checked or derived, so the state of an object is just these eleven fields as last
 * given.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.util.Date;

public class TabWendu implements Serializable{
    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public TabWendu(){}
    
    /**
     * Copies the eleven arguments in the order the fields are declared, storing nulls as they
     * come.
     */
    public TabWendu(Integer id,String zkname,String sensorname,String ifbj,Double value1,Double value2,Double value3,Integer ifstart,Integer ifview,Date jctime,Date jcbjtime){
    	this.id=id;
    	this.zkname=zkname;
    	this.sensorname=sensorname;
    	this.ifbj=ifbj;
    	this.value1=value1;
    	this.value2=value2;
    	this.value3=value3;
    	this.ifstart=ifstart;
    	this.ifview=ifview;
    	this.jctime=jctime;
    	this.jcbjtime=jcbjtime;
    }
  
    private Integer id;

    private String zkname;

    private String sensorname;

    private String ifbj;

    /**
     * The three values are boxed Doubles, so one that was never set stays null, and unboxing it
     * into a double throws NullPointerException.
     */
    private Double value1;

    private Double value2;

    private Double value3;

    private Integer ifstart;

    private Integer ifview;

    private Date jctime;

    private Date jcbjtime;
    
    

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

    /**
     * Returns the stored Date itself, not a copy, so changing it from outside also changes this
     * record.
     */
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
