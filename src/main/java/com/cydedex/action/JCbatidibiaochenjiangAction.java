/*
 * Struts action that logs a stop-alarm request. It reads the TabUser from the session and calls
 * batidibiaochenjiangImpl.logstopalarm with the sensor name, username and reason. Whether that
 * call succeeded is exposed through isFlag.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.batidibiaochenjiangImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCbatidibiaochenjiangAction extends ActionSupport {

	/*坝体地表沉降业务*/
	private batidibiaochenjiangImpl btdbsx;

	public void setBtdbsx(batidibiaochenjiangImpl btdbsx) {
		this.btdbsx = btdbsx;
	}

	/**
	 * True only for a positive result from logstopalarm, and false for zero or less.
	 */
	private boolean flag;

	public boolean isFlag() {
		return flag;
	}

	private String sensorname;

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	private String reason;

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	@Override
	public String execute() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// The session must already contain a TabUser under loginEmp, because its username is read
		// right away.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		String username = user.getUsername();
		int result = btdbsx.logstopalarm(sensorname, username, reason);
		if (result > 0)
			flag = true;
		else
			flag = false;
		return SUCCESS;
	}
}
