/*
 * One point of a curve. jctime holds the measurement time and value, value1 and value2 hold up to
 * three plotted numbers, all kept as strings.
 */
package com.cydedex.bean;

/**
 * 曲线上的一个点：检测时间（毫秒）与数值
 */
public class value2 {
	private String jctime;
	private String value;
	private String value1;
	private String value2;

	public String getJctime() {
		return jctime;
	}

	public void setJctime(String jctime) {
		this.jctime = jctime;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}
}
