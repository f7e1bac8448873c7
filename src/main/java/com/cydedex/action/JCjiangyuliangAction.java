/*
 * Struts action that passes the bound sensorname and reason, together with the session user's
 * username, to jiangyuliangImpl.logstopalarm. It reports through isFlag whether the returned count
 * was positive.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.jiangyuliangImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCjiangyuliangAction extends ActionSupport {

	/*降雨量业务*/
	private jiangyuliangImpl jyl;

	public void setJyl(jiangyuliangImpl jyl) {
		this.jyl = jyl;
	}

	/**
	 * False both for a zero result and for a negative result from logstopalarm.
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
		// A TabUser must be stored under loginEmp in the session, since its username is read
		// inline on the next line.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		int result = jyl.logstopalarm(sensorname, user.getUsername(), reason);
		if (result > 0)
			flag = true;
		else
			flag = false;
		return SUCCESS;
	}
}
