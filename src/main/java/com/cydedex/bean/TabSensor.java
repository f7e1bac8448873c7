/*
 * Holds one row of sensor configuration as a serializable JavaBean: plain private fields, a
 * no-argument constructor, a constructor that fills every field except id, and a getter and setter
 * pair per field. No method checks or converts anything, so alarm values, coordinates and
 * addresses are kept exactly as the strings or boxed numbers given. It defines no equals or
 * hashCode, so two instances are equal only when they are the same object.
 */
package com.cydedex.bean;

import java.io.Serializable;

/**
 *地下厂房测点表
 *
 */
public class TabSensor implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization uses this value instead of one computed from the class
	 * shape; keep it unless old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Neither constructor sets id; it stays null until setId is called.
	 */
	private   Integer id;
	private   String kind;//类别
	private   String state;//状态
	private   String mark;//标记
	private   String name;//名称
	private   Integer zkbh;//statno：站号
	private   Integer address1;//ai
	private   String address2;//di(全部)
	private   Integer addressb;//bi
	private   String bzuobiao;//b坐标
	private   String czuobiao;//c坐标
	private   Double angle;
	/**
	 * Thresholds are Strings and are not parsed here, so a value such as "12.5" needs a conversion
	 * by the caller before any numeric use.
	 */
	private   String alarmvalue;//报警值(压简渗斜裂缝)
	private   String alarmvalue1;
	private   String alarmvalue2;
	private   String alarmvalue3;
	private   String values1;
	private   String notalarmvalue;//未告警值
	private   String jiazhichushi;//加载初始值
	
	public TabSensor() {
 
	}
 

	/**
	 * Takes 18 values in field order, skipping id; many neighbouring parameters are String, so
	 * swapping two of them still compiles and silently stores each in the wrong field.
	 */
	public TabSensor(  String kind,   String state, String mark,
			String name, Integer zkbh, Integer address1,
			String address2, Integer addressb, String bzuobiao,
			String czuobiao, Double angle, String alarmvalue,
			String alarmvalue1, String alarmvalue2, String alarmvalue3,
			String values1, String notalarmvalue, String jiazhichushi) {
		// Runs Object's constructor, which Java would call implicitly anyway.
		super();
		this.kind = kind;
		this.state = state;
		this.mark = mark;
		this.name = name;
		this.zkbh = zkbh;
		this.address1 = address1;
		this.address2 = address2;
		this.addressb = addressb;
		this.bzuobiao = bzuobiao;
		this.czuobiao = czuobiao;
		this.angle = angle;
		this.alarmvalue = alarmvalue;
		this.alarmvalue1 = alarmvalue1;
		this.alarmvalue2 = alarmvalue2;
		this.alarmvalue3 = alarmvalue3;
		this.values1 = values1;
		this.notalarmvalue = notalarmvalue;
		this.jiazhichushi = jiazhichushi;
	}


	/**
	 * Accessors return and store references unchanged; the boxed getters return null for unset
	 * fields, so unboxing into int or double then throws NullPointerException.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getZkbh() {
		return zkbh;
	}

	public void setZkbh(Integer zkbh) {
		this.zkbh = zkbh;
	}

	public Integer getAddress1() {
		return address1;
	}

	public void setAddress1(Integer address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public Integer getAddressb() {
		return addressb;
	}

	public void setAddressb(Integer addressb) {
		this.addressb = addressb;
	}

	public String getBzuobiao() {
		return bzuobiao;
	}

	public void setBzuobiao(String bzuobiao) {
		this.bzuobiao = bzuobiao;
	}

	public String getCzuobiao() {
		return czuobiao;
	}

	public void setCzuobiao(String czuobiao) {
		this.czuobiao = czuobiao;
	}

	public Double getAngle() {
		return angle;
	}

	public void setAngle(Double angle) {
		this.angle = angle;
	}


	public String getAlarmvalue() {
		return alarmvalue;
	}


	public void setAlarmvalue(String alarmvalue) {
		this.alarmvalue = alarmvalue;
	}


	public String getAlarmvalue1() {
		return alarmvalue1;
	}


	public void setAlarmvalue1(String alarmvalue1) {
		this.alarmvalue1 = alarmvalue1;
	}


	public String getAlarmvalue2() {
		return alarmvalue2;
	}


	public void setAlarmvalue2(String alarmvalue2) {
		this.alarmvalue2 = alarmvalue2;
	}


	public String getAlarmvalue3() {
		return alarmvalue3;
	}


	public void setAlarmvalue3(String alarmvalue3) {
		this.alarmvalue3 = alarmvalue3;
	}


	public String getValues1() {
		return values1;
	}


	public void setValues1(String values1) {
		this.values1 = values1;
	}


	public String getNotalarmvalue() {
		return notalarmvalue;
	}


	public void setNotalarmvalue(String notalarmvalue) {
		this.notalarmvalue = notalarmvalue;
	}


	public String getJiazhichushi() {
		return jiazhichushi;
	}


	public void setJiazhichushi(String jiazhichushi) {
		this.jiazhichushi = jiazhichushi;
	}
	
	
	
}
