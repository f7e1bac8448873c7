/*
 * Struts action that sends a stop-alarm request to co2jianceImpl.logstopalarm. The request carries
 * the bound sensorname and reason plus the session user's username. The action then reports
 * through isFlag whether the call affected anything.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.co2jianceImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCco2Action extends ActionSupport {

	/*co2浓度业务*/
	private co2jianceImpl co2jiance;

	public void setCo2jiance(co2jianceImpl co2jiance) {
		this.co2jiance = co2jiance;
	}

	/**
	 * True only if logstopalarm returned a positive number; zero or a negative value gives false.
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
		// Expects a logged-in TabUser under loginEmp in the session.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		String username = user.getUsername();
		int result = co2jiance.logstopalarm(sensorname, username, reason);
		if (result > 0)
			flag = true;
		else
			flag = false;
		return SUCCESS;
	}
}
