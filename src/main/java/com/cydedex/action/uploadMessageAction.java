/*
 * Loads one message record for the id request value and exposes it to the result view through
 * getMessage. messageDao and id must both be set before execute runs.
 */
package com.cydedex.action;

import com.cydedex.bean.TabMessage;
import com.cydedex.dao.MessageImpl;
import com.opensymphony.xwork2.ActionSupport;

public class uploadMessageAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private MessageImpl messageDao;
	private Integer id;
	private TabMessage message;
	public TabMessage getMessage()
	{
		return this.message;
	}
	public void setMessageDao(MessageImpl messageDao)
	{
		this.messageDao=messageDao;
	}
	public void setId(Integer id)
	{
		this.id=id;
	}
	public String execute() throws Exception
	{
		// Always reports success; whatever selMessage returns for id is what the view reads.
		message=messageDao.selMessage(id);
		return "success";
	}
	public Integer getId()
	{
		return this.id;
	}
	public void setMessage(TabMessage message)
	{
		this.message=message;
	}
}
