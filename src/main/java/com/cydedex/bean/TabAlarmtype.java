/*
 * Serializable bean for one monitoring kind that has an alarm. It holds an id, the kind name in
 * alarmtype and the text field yuliu1, each with a plain getter and setter.
 */
package com.cydedex.bean;

import java.io.Serializable;

/**
 * 有报警的监测类型
 */
public class TabAlarmtype implements Serializable {

	private Integer id;
	private String alarmtype;
	private String yuliu1;

	public TabAlarmtype() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAlarmtype() {
		return alarmtype;
	}

	public void setAlarmtype(String alarmtype) {
		this.alarmtype = alarmtype;
	}

	public String getYuliu1() {
		return yuliu1;
	}

	public void setYuliu1(String yuliu1) {
		this.yuliu1 = yuliu1;
	}
}
