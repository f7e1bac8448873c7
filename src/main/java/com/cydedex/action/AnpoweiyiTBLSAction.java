/*
 * Struts action that fills list from AnpoweiyiImpl.Search_Page_new_ls for a fixed category string
 * and exposes it through getList.
 */
package com.cydedex.action;

import com.cydedex.dao.AnpoweiyiImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

/**
 * 岸坡位移历史图表走势的Action
 *
 */
public class AnpoweiyiTBLSAction  extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private AnpoweiyiImpl apwy;
	public void setApwy(AnpoweiyiImpl apwy) {
		this.apwy = apwy;
	}
	
	private List<Object> list;
	
	public List<Object> getList() {
		return list;
	}

	@Override
	public String execute() throws Exception {
		// The category string is the only argument; this action reads no request parameters.
		list = apwy.Search_Page_new_ls("岸坡位移");
		return SUCCESS;
	}
}
