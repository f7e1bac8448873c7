/*
 * Reads one daoqiri value through JiamigouDao and exposes it through getDaoqiri for the result to
 * render.
 */
package com.cydedex.action;

import com.cydedex.daoIf.JiamigouDao;
import com.opensymphony.xwork2.ActionSupport;

import java.sql.SQLException;

public class JiamigouAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private JiamigouDao jiamigouDao;
	private String daoqiri;
	
	
	public void setJiamigouDao(JiamigouDao jiamigouDao) {
		this.jiamigouDao = jiamigouDao;
	}
	
	public String execute() {
		try {
			daoqiri = jiamigouDao.getDaoqiri();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return SUCCESS;
	}

	public String getDaoqiri() {
		return daoqiri;
	}
	public void setDaoqiri(String daoqiri) {
		this.daoqiri = daoqiri;
	}
	
	
}
