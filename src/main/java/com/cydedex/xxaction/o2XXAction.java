/*
 * Sends sensorname, firstTime and lastTime unchanged to o2jianceImpl.Search_XX_new_all. The
 * returned list is held for the view through getList.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.o2jianceImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class o2XXAction extends ActionSupport{
	private o2jianceImpl o2jiance;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setO2jiance(o2jianceImpl o2jiance) {
		this.o2jiance = o2jiance;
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
		list = o2jiance.Search_XX_new_all(sensorname,firstTime,lastTime);
		// ActionSupport.execute gives SUCCESS once the query returns; any failure arrives only as
		// an exception.
		return super.execute();
	}
}
