/*
 * Logs that the alarm on one sensor was stopped, sending the sensor name, the stop reason and the
 * logged-in username to the spwy DAO, then reports through flag whether the log write succeeded.
 */
package com.cydedex.action;

import com.cydedex.bean.TabUser;
import com.cydedex.dao.shuipingweiyiImpl;
import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class JCshuipingweiyiAction extends ActionSupport{
	private shuipingweiyiImpl spwy;
	private boolean flag;
	private String sensorname;//停止报警的传感器名
	private String reason;//取消报警时，记录取消原因
	public void setSpwy(shuipingweiyiImpl spwy) {
		this.spwy = spwy;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	@Override
	public String execute() throws Exception {
		HttpServletRequest request = ServletActionContext.getRequest();
		// The username comes from the TabUser that LoginAction stores in the session under
		// loginEmp, so this action expects a session where login has already run.
		TabUser user = (TabUser) request.getSession().getAttribute("loginEmp");
		String username = user.getUsername();
		int result = spwy.logstopalarm(sensorname,username,reason);//记录操作日志
		// logstopalarm returns an int, and only a value above zero counts as success: zero or a
		// negative result sets flag to false, and the action still returns SUCCESS.
		if(result>0){
			flag = true;
		}else{
			flag = false;
		}
		return SUCCESS;
	}
	
	
}
