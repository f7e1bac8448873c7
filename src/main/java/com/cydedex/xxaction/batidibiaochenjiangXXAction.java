/*
 * Fetches time-bounded data for the sensor in sensorname through
 * batidibiaochenjiangImpl.Search_XX_new. The dao must be set via setBtdbsx before execute, and the
 * query result is read back with getList.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.batidibiaochenjiangImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class batidibiaochenjiangXXAction extends ActionSupport{
	private batidibiaochenjiangImpl btdbsx;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setBtdbsx(batidibiaochenjiangImpl btdbsx) {
		this.btdbsx = btdbsx;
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
		list = btdbsx.Search_XX_new(sensorname,firstTime,lastTime);
		// Returns SUCCESS through ActionSupport.execute whenever the query call completes.
		return super.execute();
	}
}
