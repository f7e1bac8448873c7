/*
 * A serializable bean for one reading row. It holds zkname, sensorname, two Timestamps, a String
 * ifbj, the angles fangweiangle and qingjiao with their stored change amounts, the String flags
 * ifstart and ifview, and two further Doubles, qingjiaobei and qingjiaodong. All values pass
 * through getters and setters unchanged.
 */
package com.cydedex.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class TabBatineibubianxing implements Serializable {

	// Fields
	private Integer id;
	private String zkname;
	private String sensorname;
	private Timestamp jctime;
	private String ifbj; //是否报警
	private Timestamp jcbjtime;//报警
	private Double fangweiangle; //方位角
	private Double qingjiao; //倾角
	/**
	 * The change amounts are stored values; nothing here computes them from fangweiangle or
	 * qingjiao, so updating an angle leaves them as they were.
	 */
	private Double fangweibianhualiang;
	private Double qingjiaobianhualiang;
	/**
	 * Both flags are Strings here, so callers compare them as text, for example with equals,
	 * rather than as numbers.
	 */
	private String ifstart; 
	private String ifview;
	/**
	 * These two are filled by the last two constructor parameters, after ifstart and ifview.
	 */
	private Double qingjiaobei;
	private Double qingjiaodong;

	// Constructors

	/** default constructor */
	public TabBatineibubianxing() {
	}

	/** full constructor */
	public TabBatineibubianxing(String zkname, String sensorname,
			Timestamp jctime, String ifbj, Timestamp jcbjtime,
			Double fangweiangle, Double qingjiao, Double fangweibianhualiang,
			Double qingjiaobianhualiang, String ifstart, String ifview,Double qingjiaobei,Double qingjiaodong) {
		// Sets every field except id, which stays null until setId is called.
		super();
		this.zkname = zkname;
		this.sensorname = sensorname;
		this.jctime = jctime;
		this.ifbj = ifbj;
		this.jcbjtime = jcbjtime;
		this.fangweiangle = fangweiangle;
		this.qingjiao = qingjiao;
		this.fangweibianhualiang = fangweibianhualiang;
		this.qingjiaobianhualiang = qingjiaobianhualiang;
		this.ifstart = ifstart;
		this.ifview = ifview;
		this.qingjiaobei=qingjiaobei;
		this.qingjiaodong=qingjiaodong;
		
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

	public Double getFangweiangle() {
		return fangweiangle;
	}

	public void setFangweiangle(Double fangweiangle) {
		this.fangweiangle = fangweiangle;
	}

	public Double getQingjiao() {
		return qingjiao;
	}

	public void setQingjiao(Double qingjiao) {
		this.qingjiao = qingjiao;
	}

	public Double getFangweibianhualiang() {
		return fangweibianhualiang;
	}

	public void setFangweibianhualiang(Double fangweibianhualiang) {
		this.fangweibianhualiang = fangweibianhualiang;
	}

	public Double getQingjiaobianhualiang() {
		return qingjiaobianhualiang;
	}

	public void setQingjiaobianhualiang(Double qingjiaobianhualiang) {
		this.qingjiaobianhualiang = qingjiaobianhualiang;
	}

	public String getIfstart() {
		return ifstart;
	}

	public void setIfstart(String ifstart) {
		this.ifstart = ifstart;
	}

	public String getIfview() {
		return ifview;
	}

	public void setIfview(String ifview) {
		this.ifview = ifview;
	}

	public Double getQingjiaobei() {
		return qingjiaobei;
	}

	public void setQingjiaobei(Double qingjiaobei) {
		this.qingjiaobei = qingjiaobei;
	}

	public Double getQingjiaodong() {
		return qingjiaodong;
	}

	public void setQingjiaodong(Double qingjiaodong) {
		this.qingjiaodong = qingjiaodong;
	}

	}
