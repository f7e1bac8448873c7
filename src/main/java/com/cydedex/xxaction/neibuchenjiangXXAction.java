/*
 * Takes a sensor name and time bounds from the setters, queries them through
 * neibuchenjiangImpl.Search_XX_new, and keeps what comes back in list. That list is what getList
 * returns.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.neibuchenjiangImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class neibuchenjiangXXAction extends ActionSupport{
	private neibuchenjiangImpl nbcj;
	private String sensorname;
	private String firstTime;
	private String lastTime;
	private List list;
	public void setNbcj(neibuchenjiangImpl nbcj) {
		this.nbcj = nbcj;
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
		list = nbcj.Search_XX_new(sensorname,firstTime,lastTime);
		// ActionSupport.execute returns SUCCESS; exceptions from the query propagate to the
		// caller.
		return super.execute();
	}
}
