/*
 * Struts action that logs a stop-alarm request through no2jianceImpl.logstopalarm. It passes the
 * bound sensorname and reason and the session user's username, then reports through isFlag whether
 * the returned count was positive.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.no2jianceImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCno2Action  extends ActionSupport {

	/*no2浓度业务*/
	private no2jianceImpl no2jiance;

	public void setNo2jiance(no2jianceImpl no2jiance) {
		this.no2jiance = no2jiance;
	}
	
	
	/**
	 * True only for a result greater than zero; a result of zero leaves it false.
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
	public String execute() throws Exception
	{
		HttpServletRequest request=ServletActionContext.getRequest();
		// The session must contain a TabUser under loginEmp before execute runs.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		String username=user.getUsername();
		int result=no2jiance.logstopalarm(sensorname, username, reason);
		if(result>0)
			flag=true;
		else
			flag=false;
		return SUCCESS;
	}
}
