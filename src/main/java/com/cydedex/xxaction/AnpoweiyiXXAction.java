/*
 * Runs a time-range data query for one sensor. sensorname, firstTime and lastTime arrive through
 * the setters, execute passes them unchanged to AnpoweiyiImpl.Search_XX_new, and getList exposes
 * the result.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.AnpoweiyiImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class AnpoweiyiXXAction extends ActionSupport{
	private static final long serialVersionUID = 1L;
	
	private AnpoweiyiImpl apwy;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setApwy(AnpoweiyiImpl apwy) {
		this.apwy = apwy;
	}
	
	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public List getList() {
		return list;
	}

	@Override
	public String execute() throws Exception {
		//按照时间范围查询数据
		list = apwy.Search_XX_new(sensorname,firstTime,lastTime);
		// ActionSupport.execute returns SUCCESS. The apwy dao must be set before execute, or the
		// query call throws NullPointerException.
		return super.execute();
	}
}
