/*
 * Framework action that returns one page of rows from sll, picking the fenyeTwo/pageTwo or
 * fenyeFour/pageFour pair by dayAndMonth. Request values arrive through the setters before execute
 * runs.
 */
package com.cydedex.xxaction;

import com.cydedex.dao.shenliuliangImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;

public class shujufenyeTwoAndFourAction extends ActionSupport{
	private shenliuliangImpl sll;
	private String currentPage;
	private String pageSize;
	private String mark;
	private String dayAndMonth;
	private String sensorname;
	private List<Object> list;
	public void setSll(shenliuliangImpl sll) {
		this.sll = sll;
	}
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
	public List<Object> getList() {
		return list;
	}
	public void setList(List<Object> list) {
		this.list = list;
	}
	@Override
	public String execute() throws Exception {
		Integer current=Integer.parseInt(currentPage);
		Integer size=Integer.parseInt(pageSize);
		// Zero-based offset of the page's first row: page 3 with size 10 starts at row 20.
		int firstResult = (current-1) * size;
		List rows=null;
		int count=0;
		// dayAndMonth must be "two" or "four"; any other value leaves rows null and the size
		// check below throws.
		if("two".equals(dayAndMonth)){
			rows=sll.fenyeTwo(firstResult, size, mark, sensorname);
			count=sll.pageTwo(rows);
		}else if("four".equals(dayAndMonth)){
			rows=sll.fenyeFour(firstResult, size, mark, sensorname);
			count=sll.pageFour(rows);
		}
		// cut the rows of the current page out of the result
		List pageRows=new ArrayList();
		// When the page runs past the last row, copy only up to the end: with 25 rows, offset 20
		// and size 10, rows 20 to 24 are taken.
		if(rows.size()<size+firstResult){
			int i;
			for(i=firstResult;i<rows.size();i++){
				pageRows.add(rows.get(i));
			}
		}else{
			int i;
			for(i=firstResult;i<size+firstResult;i++){
				pageRows.add(rows.get(i));
			}
		}
		// Rounds up, so 25 rows at size 10 give 3 pages; a size of zero throws here.
		int totalPage = count % size == 0 ? count / size : (count / size) + 1;
		// Readers of list go by position: index 0 holds the page rows, 1 the total pages, 2 the
		// row count.
		list=new ArrayList<Object>();
		list.add(pageRows);
		list.add(totalPage);
		list.add(count);
		return "success";
	}
}
