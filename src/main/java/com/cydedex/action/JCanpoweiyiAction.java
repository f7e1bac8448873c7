/*
 * Struts action that records a stop-alarm request for one sensor. It takes the logged-in TabUser
 * from the session and passes the sensor name, username and reason to AnpoweiyiImpl.logstopalarm.
 * It reports the outcome through isFlag.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.AnpoweiyiImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCanpoweiyiAction  extends ActionSupport {

	private static final long serialVersionUID = 1L;
	
    /*岸坡位移业务*/
	private AnpoweiyiImpl apwy;

	public void setApwy(AnpoweiyiImpl apwy) {
		this.apwy = apwy;
	}

	/**
	 * True only when logstopalarm returned a positive count; otherwise false.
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
		// Precondition: the session holds a TabUser under loginEmp, or getUsername cannot be
		// called.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		String username=user.getUsername();
		int result=apwy.logstopalarm(sensorname, username, reason);
		if(result>0)
			flag=true;
		else
			flag=false;
		return SUCCESS;
	}
}
