/*
 * Struts action that calls fengyaImpl.logstopalarm with the bound sensorname and reason and the
 * session user's username. It turns the integer result into the flag read through isFlag.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.fengyaImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCfengyaAction extends ActionSupport {

	/*风压业务*/
	private fengyaImpl fengya;

	public void setFengya(fengyaImpl fengya) {
		this.fengya = fengya;
	}

	/**
	 * True when the returned count is positive; for example, a result of 0 gives false.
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
		// Precondition: a TabUser is stored under loginEmp in the session.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		String username = user.getUsername();
		int result = fengya.logstopalarm(sensorname, username, reason);
		if (result > 0)
			flag = true;
		else
			flag = false;
		return SUCCESS;
	}
}
