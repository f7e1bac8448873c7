/*
 * Passes sensorname, firstTime and lastTime unchanged to batidibiaoweiyiImpl.Search_XX_new and
 * keeps the returned list for getList. The time strings are not parsed or checked here.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.batidibiaoweiyiImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class batidibiaoweiyiXXAction extends ActionSupport{
	private batidibiaoweiyiImpl btdbwy;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setBtdbwy(batidibiaoweiyiImpl btdbwy) {
		this.btdbwy = btdbwy;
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
		list = btdbwy.Search_XX_new(sensorname,firstTime,lastTime);
		// ActionSupport.execute yields SUCCESS, so a failure shows only as an exception from the
		// query.
		return super.execute();
	}
}
