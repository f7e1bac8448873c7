/*
 * Reads the current state value of one sensor through daohanglanImpl.udpgetrealdata and hands it
 * to the view as a one-element list.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.daohanglanImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 传感器刷新页面
 *
 */
public class shuaxinAction extends ActionSupport {
	
	private daohanglanImpl dhl;
	
	public void setDhl(daohanglanImpl dhl) {
		this.dhl = dhl;
	}
	
	private String sensorname;
	
	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	private List list;

	public List getList() {
		return list;
	}
	
	/**
	 * The returned object's toString must be a plain integer, else parseInt throws
	 * NumberFormatException. Both branches add the same value, so after a successful run list
	 * holds exactly one Integer.
	 */
	@Override
	public String execute() throws Exception {
		//获取并返回传感器状态值
		int value = Integer.parseInt(dhl.udpgetrealdata(sensorname).toString());
		list = new ArrayList();
		if(value == 1)
		{
			list.add(value);
        }else{
        	list.add(value);
        }
		return super.execute();
	}


}
