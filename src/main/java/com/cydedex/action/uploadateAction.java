/*
 * Looks up a single record by an int id through yujingDao and exposes the result as yj for the
 * view.
 */
package com.cydedex.action;

import com.cydedex.bean.yujingjibie;
import com.cydedex.dao.yujingImpl;
import com.opensymphony.xwork2.ActionSupport;

public class uploadateAction extends ActionSupport {
  private yujingImpl yujingDao;
  /**
   * A primitive int, so if no id is supplied it stays 0 and the lookup runs with 0.
   */
  private int id;
  private yujingjibie yj;
  public void setYujingDao(yujingImpl yujingDao)
  {
	  this.yujingDao=yujingDao;
  }
  public void setId(int id)
  {
	  this.id=id;
  }
  public yujingjibie getYj() {
	return yj;
}
@Override
	public String execute() throws Exception {
	  yj=yujingDao.selYujingId(id);
		return "success";
	}
}
