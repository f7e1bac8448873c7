/*
 * A serializable bean for one reading row. It holds two names, two Timestamps, an Integer ifbj,
 * two Double lengths, six Double coordinates split into cur and dis groups, and the Integer flags
 * ifview and ifstart. Getters and setters pass values through unchanged; nothing here relates one
 * field to another.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabBatidibiaoweiyi implements Serializable {

	// Fields
private Integer id; //索引
private  String  zkname;//孔号
private  String sensorname; //探头名
private Timestamp jctime; //检查时间
private Integer ifbj;
private Timestamp  jcbjtime;
private Double lengtha;
/**
 * lenghtb keeps this spelling in the field, getter and setter, so property-based access must use
 * the same name.
 */
private Double lenghtb;
/**
 * curx, cury, curz and disx, disy, disz are six independent boxed values; no code here computes
 * one group from the other, so callers must keep them consistent.
 */
private Double curx;
private Double cury;
private Double curz;
private Double disx;
private Double disy;
private Double disz;
private Integer ifview; //是否显示
private Integer ifstart;//是否启用
	// Constructors

	/** default constructor */
	public TabBatidibiaoweiyi() {
	}

	public TabBatidibiaoweiyi(String zkname, String sensorname,
			Timestamp jctime, Integer ifbj, Timestamp jcbjtime,
			Double lengtha, Double lenghtb, Double curx, Double cury,
			Double curz, Double disx, Double disy, Double disz,
			Integer ifview, Integer ifstart) {
		// The parameter order puts ifview before ifstart, the reverse of other places where both
		// flags appear. Both are Integer, so passing them in the wrong order compiles and silently
		// swaps them. id is not set.
		super();
		this.zkname = zkname;
		this.sensorname = sensorname;
		this.jctime = jctime;
		this.ifbj = ifbj;
		this.jcbjtime = jcbjtime;
		this.lengtha = lengtha;
		this.lenghtb = lenghtb;
		this.curx = curx;
		this.cury = cury;
		this.curz = curz;
		this.disx = disx;
		this.disy = disy;
		this.disz = disz;
		this.ifview = ifview;
		this.ifstart = ifstart;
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

	public Double getLengtha() {
		return lengtha;
	}

	public void setLengtha(Double lengtha) {
		this.lengtha = lengtha;
	}

	public Double getLenghtb() {
		return lenghtb;
	}

	public void setLenghtb(Double lenghtb) {
		this.lenghtb = lenghtb;
	}

	public Double getCurx() {
		return curx;
	}

	public void setCurx(Double curx) {
		this.curx = curx;
	}

	public Double getCury() {
		return cury;
	}

	public void setCury(Double cury) {
		this.cury = cury;
	}

	public Double getCurz() {
		return curz;
	}

	public void setCurz(Double curz) {
		this.curz = curz;
	}

	public Double getDisx() {
		return disx;
	}

	public void setDisx(Double disx) {
		this.disx = disx;
	}

	public Double getDisy() {
		return disy;
	}

	public void setDisy(Double disy) {
		this.disy = disy;
	}

	public Double getDisz() {
		return disz;
	}

	public void setDisz(Double disz) {
		this.disz = disz;
	}

	public Integer getIfview() {
		return ifview;
	}

	public void setIfview(Integer ifview) {
		this.ifview = ifview;
	}

	public Integer getIfstart() {
		return ifstart;
	}

	public void setIfstart(Integer ifstart) {
		this.ifstart = ifstart;
	}

	
}
