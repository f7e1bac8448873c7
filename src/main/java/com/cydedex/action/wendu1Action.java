/*
 * Runs Search_Page_new_lsPT on the injected DAO with a fixed string literal and the zduan
 * parameter, then keeps the returned rows in list for the view.
 */
package com.cydedex.action;

import com.cydedex.dao.wenduImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class wendu1Action extends ActionSupport {

	private wenduImpl wendu;
	private List<Object> list;
	private String zduan;

	public void setWendu(wenduImpl wendu) {
		this.wendu = wendu;
	}

	public void setZduan(String zduan) {
		this.zduan = zduan;
	}

	public List<Object> getList() {
		return list;
	}

	@Override
	public String execute() throws Exception {

		// list stays null until this runs, so getList is only meaningful afterwards.
		list = wendu.Search_Page_new_lsPT("温度", zduan);

		return "success";
	}

}
