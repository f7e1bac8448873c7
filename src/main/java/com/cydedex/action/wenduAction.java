/*
 * Fills list for the view by calling getWeiZhi on the injected DAO with a fixed escaped string and
 * the zduan parameter.
 */
package com.cydedex.action;

import com.cydedex.dao.wenduImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class wenduAction extends ActionSupport {

	private wenduImpl wendu;
	private List<Object> list;
	private String zduan;

	public void setZduan(String zduan) {
		this.zduan = zduan;
	}

	public List<Object> getList() {
		return list;
	}

	@Override
	public String execute() throws Exception {

		// zduan is passed unchanged, so a request without it sends null as the second argument.
		list = wendu.getWeiZhi("\u5a13\u2541\u5bb3", zduan);
		return "success";
	}

	public void setWendu(wenduImpl wendu) {
		this.wendu = wendu;
	}

}
