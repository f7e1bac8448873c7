/*
 * Serves one page of rows for a sensor in one of three modes chosen by dayAndMonth, using
 * shenliuliangImpl for both the page rows and the total row count. execute turns currentPage and
 * pageSize into a row offset, derives the page count from the total, and returns rows, page count
 * and total together in list.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.shenliuliangImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 源数据分页处理Action
 */
public class shujufenyeAction extends ActionSupport {

	private shenliuliangImpl sll;
	
	public void setSll(shenliuliangImpl sll) {
		this.sll = sll;
	}
	
	private String currentPage;
	private String pageSize;
	private String mark;
	private String dayAndMonth;
	private String sensorname;
	
	public String getSensorname() {
		return sensorname;
	}

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
	}

	public void setDayAndMonth(String dayAndMonth) {
		this.dayAndMonth = dayAndMonth;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	private List<Object> list;

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}
	@Override
	public String execute() throws Exception {
		// Both values must be decimal integer strings; a missing or non-numeric value makes
		// parseInt throw NumberFormatException.
		Integer currentPage1 = Integer.parseInt(currentPage);
        Integer pageSize1 = Integer.parseInt(pageSize);
        // Pages start at 1: currentPage 3 with pageSize 10 gives start 20, which skips the first
        // two pages.
        int start = (currentPage1-1) * pageSize1;
        List rows = null;
        int totalCount = 0;
        // Only "one", "day" and "Month" match, case-sensitive. Anything else leaves rows null and
        // totalCount 0.
        if("one".equals(dayAndMonth))
        {
        	rows = sll.fenyeOne(start,pageSize1,mark,sensorname);
        	totalCount = sll.pageOne(mark,sensorname);
        }
        else if("day".equals(dayAndMonth))
        {
        	rows = sll.fenyeDay(start,pageSize1,mark,sensorname);
        	totalCount = sll.pageDay(mark,sensorname);
        }
        else if("Month".equals(dayAndMonth))
        {
        	rows = sll.fenyeMonth(start,pageSize1,mark,sensorname);
        	totalCount = sll.pageMonth(mark,sensorname);
        }
        int totalPage = 0;
        // Rounds up: 25 rows at 10 per page gives 2 + 1 = 3 pages, 20 rows gives 2, and 0 rows
        // gives 0. A pageSize of 0 throws ArithmeticException at the modulo.
        if(totalCount % pageSize1 == 0)
        {
        	totalPage = totalCount / pageSize1;
        }
        else{
        	totalPage = totalCount / pageSize1 + 1;
        }
        // The list has fixed positions: index 0 holds the rows (null when no mode matched), 1
        // holds totalPage and 2 holds totalCount.
        list = new ArrayList();
        list.add(rows);
        list.add(totalPage);
        list.add(totalCount);
        return SUCCESS;
	}

}
