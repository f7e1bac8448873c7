/*
 * Struts action that passes a fixed category string to AnpoweiyiImpl.getWeizhi and exposes the
 * returned list through getList for the result to render.
 */
package com.cydedex.action;

import com.cydedex.dao.AnpoweiyiImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

public class AnpoweiyiTBAction  extends ActionSupport {

	private static final long serialVersionUID = 1L;
   
	/**
	 * Supplied through setApwy, which must happen before execute runs, because execute calls it
	 * unconditionally.
	 */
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
		list = apwy.getWeizhi("岸坡位移");
		return SUCCESS;
	}
}
