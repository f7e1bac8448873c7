/*
 * Looks up, through historyDao.getSensorname, the sensors that match the mark and state request
 * values, and exposes them as list; it also prints state and mark to standard output.
 */
package com.cydedex.action;

import com.cydedex.bean.TabSensor;
import com.cydedex.dao.HistoryImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

/**
 * 返回所有与标记名相关的传感器的名字
 */
public class SelectMarkOptionAction extends ActionSupport {

	private HistoryImpl historyDao;
	private String mark, state;
	private List<TabSensor> list;

	public void setState(String state) {
		this.state = state;
	}

	public void setHistoryDao(HistoryImpl historyDao) {
		this.historyDao = historyDao;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public List<TabSensor> getList() {
		return list;
	}

	public String execute() throws Exception {
		// Both values are passed as set, so either one is null when the request does not supply
		// it.
		list = historyDao.getSensorname(mark,state);
		System.out.println(state);
		
		System.out.println(mark);
		return SUCCESS;
	}
	
	public String getState() {
		return state;
	}

}
