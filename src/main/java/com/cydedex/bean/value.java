/*
 * Carries a data list together with seven String fields as a plain bean; it is not Serializable,
 * and each getter returns what its setter last stored.
 */
package com.cydedex.bean;

import java.util.List;

public class value {
    /**
     * data is a raw List, so elements of any type can be added and no type check is done when they
     * are read back.
     */
    private List data;
    public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
	private String ifbj;
    public String getIfbj() {
		return ifbj;
	}

	public void setIfbj(String ifbj) {
		this.ifbj = ifbj;
	}

	public String getPoumian() {
		return poumian;
	}

	public void setPoumian(String poumian) {
		this.poumian = poumian;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlarm1() {
		return alarm1;
	}

	public void setAlarm1(String alarm1) {
		this.alarm1 = alarm1;
	}

	public String getAlarm2() {
		return alarm2;
	}

	public void setAlarm2(String alarm2) {
		this.alarm2 = alarm2;
	}

	public String getAlarm3() {
		return alarm3;
	}

	public void setAlarm3(String alarm3) {
		this.alarm3 = alarm3;
	}

	/**
	 * These fields are declared after the accessors that use them, which Java allows; all start as
	 * null.
	 */
	private String poumian;
    private String name;
    private String alarm1;
    private String alarm2;
    private String alarm3;
    private String ifguzhang;

    public String getIfguzhang() {
		return ifguzhang;
	}

	public void setIfguzhang(String ifguzhang) {
		this.ifguzhang = ifguzhang;
	}
    
 

    public String getAlarmnames() {
		return alarmnames;
	}

	public void setAlarmnames(String alarmnames) {
		this.alarmnames = alarmnames;
	}

	private String alarmnames;
}
