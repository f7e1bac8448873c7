/*
 * Returns one page of yujingjibie rows filtered by leixing, together with paging totals and the
 * list from getMark, all packed into list1.
 */
package com.cydedex.action;

import com.cydedex.bean.yujingjibie;
import com.cydedex.dao.yujingImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;

public class SelectYujingjibieAction extends ActionSupport {
	private yujingImpl yujingDao;
	private String currentPage;
	private String pageSize;
	private String leixing;
	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	private List<Object> list1;

	public List<Object> getList1() {
		return list1;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setYujingDao(yujingImpl yujingDao) {
		this.yujingDao = yujingDao;
	}

	@Override
	public String execute() throws Exception {
		//将currentPage转换成Integer的格式
		Integer currentPage1 = Integer.parseInt(currentPage);
		// Integer.parseInt throws NumberFormatException when currentPage or pageSize is missing or
		// not numeric.
		Integer pageSize1 = Integer.parseInt(pageSize);

		List marks = yujingDao.getMark();
		// page() takes no arguments, so totalCount and totalPage do not depend on leixing.
		int totalCount = yujingDao.page();
		// The page count rounds up: 23 rows at pageSize 10 gives 23 % 10 = 3, so 2 + 1 = 3 pages.
		// A pageSize of 0 throws ArithmeticException.
		int totalPage = totalCount % pageSize1 == 0 ? (totalCount / pageSize1) : (totalCount / pageSize1 + 1);
		// This is the zero-based offset of the first row: currentPage 3 at pageSize 10 starts at
		// row 20.
		int start = (currentPage1 - 1) * pageSize1;


		List<yujingjibie> list = yujingDao.selectAllSensor(start, pageSize1, leixing);

		for (int i = 0; i < list.size(); i++) {
			yujingjibie yj = list.get(i);
			yj.getJibie();
		}

		// The positions are fixed at 0 for rows, 1 for totalPage, 2 for totalCount and 3 for
		// marks, and whatever reads list1 depends on this order.
		list1 = new ArrayList<Object>();
		list1.add(list);
		list1.add(totalPage);
		list1.add(totalCount);
		list1.add(marks);
		return SUCCESS;

	}

}
