/*
 * Fetches the sensors for one mark through historyDao.getSensornamex and exposes them as list;
 * unlike SelectMarkOptionAction, it passes no state value.
 */
package com.cydedex.action;

import com.cydedex.bean.TabSensor;
import com.cydedex.dao.HistoryImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

/**
 * 返回所有与标记名相关的传感器的名字
 */
public class SelectMarkOptionxAction extends ActionSupport {

	private HistoryImpl historyDao;
	private String mark;
	private List<TabSensor> list;

	public void setHistoryDao(HistoryImpl historyDao) {
		this.historyDao = historyDao;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public List<TabSensor> getList() {
		return list;
	}

	@Override
	public String execute() throws Exception {
		// If the request sets no mark, null is passed to the DAO.
		list = historyDao.getSensornamex(mark);
		return SUCCESS;
	}
	

}
