/*
 * Queries all data for one sensor over a time range through co2jianceImpl.Search_XX_new_all. The
 * setter-supplied name and bounds are used as given, and the result is exposed as list.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.co2jianceImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class co2XXAction extends ActionSupport{
	private co2jianceImpl co2jiance;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setCo2jiance(co2jianceImpl co2jiance) {
		this.co2jiance = co2jiance;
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
		//按照时间范围查询所有数据
		list = co2jiance.Search_XX_new_all(sensorname,firstTime,lastTime);
		// The result name is ActionSupport's default SUCCESS; a null co2jiance makes the query
		// throw NullPointerException first.
		return super.execute();
	}
}
