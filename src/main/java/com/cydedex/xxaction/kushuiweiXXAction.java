/*
 * Runs a time-range query for one sensor through kushuiweiImpl.Search_XX_new, with sensorname,
 * firstTime and lastTime passed unchanged. The result is returned through getList.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.kushuiweiImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class kushuiweiXXAction extends ActionSupport{
	
	private kushuiweiImpl ksw;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setKsw(kushuiweiImpl ksw) {
		this.ksw = ksw;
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
		list = ksw.Search_XX_new(sensorname,firstTime,lastTime);
		// SUCCESS comes from ActionSupport.execute; a null ksw makes the query throw
		// NullPointerException.
		return super.execute();
	}
}
