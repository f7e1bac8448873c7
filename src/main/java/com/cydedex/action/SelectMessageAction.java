/*
 * Loads the whole list from MessageImpl.SelectAllMessage and exposes it through getMess.
 */
package com.cydedex.action;

import com.cydedex.dao.MessageImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

/**
 * 返回所有的指令类型
 */
public class SelectMessageAction extends ActionSupport {

	private MessageImpl messageDao;
	/**
	 * The List is raw, so its element type is whatever SelectAllMessage returns.
	 */
	private List mess;
	public void setMessageDao(MessageImpl messageDao) {
		this.messageDao = messageDao;
	}

	public List getMess() {
		return mess;
	}

	@Override
	public String execute() throws Exception {
		mess = messageDao.SelectAllMessage();
		return SUCCESS;
	}

	

	
	
}
