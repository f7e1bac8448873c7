/*
 * Builds the same optional sensorname and time-range filter as ShenliuliangHistory1Action and
 * stores it in the session under the same ShenliuliangHistory1 key. It counts rows with page1 for
 * mark but fetches the page with fenye1FB, which receives no state value. The list it returns
 * holds the rows, the total page count and the total row count, in that order.
 */
package com.cydedex.action;

import com.cydedex.dao.HistoryImpl;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

public class ShenliuliangHistory1FBAction extends ActionSupport {
	private HistoryImpl historyDao;
	private String currentPage;
	private String pageSize;
	private String sensorname;
	private String kaishitime;
	private String jieshutime;
	private String mark;

	public void setHistoryDao(HistoryImpl historyDao) {
		this.historyDao = historyDao;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setKaishitime(String kaishitime) {
		this.kaishitime = kaishitime;
	}

	public void setJieshutime(String jieshutime) {
		this.jieshutime = jieshutime;
	}

	public void setSensorname(String sensorname) {
		this.sensorname = sensorname;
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
		// 查询条件
		String sql = null;
		String where = null;
		ServletActionContext.getRequest().getSession().removeAttribute("ShenliuliangHistory1");
		Map<String, Object> params = new HashMap<String, Object>();
		// Only non-empty values add a condition, joined with and in the order sensorname, start,
		// end. For example, kaishitime and jieshutime alone give jctime >= cast(:kaishitime as
		// timestamp) and jctime <= cast(:jieshutime as timestamp), with two params.
		if (sensorname != null && sensorname.length() > 0) {
			where = "sensorname=:sensorname ";
			params.put("sensorname", sensorname);
		}
		if (kaishitime != null && kaishitime.length() > 0) {
			where = (where != null ? where + "and " : "") + "jctime >= cast(:kaishitime as timestamp) ";
			params.put("kaishitime", kaishitime);
		}
		if (jieshutime != null && jieshutime.length() > 0) {
			where = (where != null ? where + "and " : "") + "jctime <= cast(:jieshutime as timestamp) ";
			params.put("jieshutime", jieshutime);
		}
		if (where != null)
			sql = where;
		// Three nulls, or three empty strings, turn sql into empty text. Mixed null and empty
		// values leave it null.
		if (sensorname == null && kaishitime == null && jieshutime == null
				|| "".equals(sensorname) && "".equals(kaishitime) && "".equals(jieshutime)) {
			sql = "";
		}
		// ShenliuliangHistory1Action also writes this key, so the latest run of either action
		// decides the stored filter.
		ServletActionContext.getRequest().getSession().setAttribute("ShenliuliangHistory1", sql);
		// 将currentPage转换成Integer的格式
		Integer currentPage1 = Integer.parseInt(currentPage);
		Integer pageSize1 = Integer.parseInt(pageSize);

		int totalCount = historyDao.page1(sql, params, mark);
		// The page count rounds up: 41 rows at pageSize 20 gives 2 + 1 = 3 pages, and currentPage
		// 2 starts at offset 20. A pageSize of 0 throws ArithmeticException.
		int totalPage = totalCount % pageSize1 == 0 ? (totalCount / pageSize1) : (totalCount / pageSize1 + 1);
		int start = (currentPage1 - 1) * pageSize1;
		List rows = historyDao.fenye1FB(start, pageSize1, sql, params, mark);
		list = new ArrayList<Object>();
		list.add(rows);
		list.add(totalPage);
		list.add(totalCount);
		return SUCCESS;

	}
}
