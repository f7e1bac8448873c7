/*
 * Struts action that takes no request input, asks gantanImpl.Ifbj for a string, and exposes it as
 * gantanid through getGantanid.
 */
package com.cydedex.action;

import com.cydedex.dao.gantanImpl;
import com.opensymphony.xwork2.ActionSupport;

public class BJgantanTBAction extends ActionSupport{
	private gantanImpl gt;
	public void setGt(gantanImpl gt) {
		this.gt = gt;
	}

	private String gantanid;

	public String getGantanid() {
		return gantanid;
	}

	@Override
	public String execute() throws Exception {
		gantanid = gt.Ifbj();
		return SUCCESS;
	}
}
