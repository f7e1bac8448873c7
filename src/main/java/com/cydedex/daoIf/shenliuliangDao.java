package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

/**
 * Declares queries filtered by mark and state for current data and locations, ranged queries by
 * sensor name between two time strings, a per-mark sensor query and a stop-alarm log call. Its day
 * and month paged queries and their matching int count methods all take a mark and a name.
 */
public interface shenliuliangDao {
	public List<Object> Search_Page_new_ls(String mark,String state) throws ParseException; 
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime);
	public List<Object> Search_XX_new_all(String sensorname,String firstTime,String lastTime);
	public List<Object> Search_CGQ_new(String mark);
	public List getWeiZhi(String mark,String state); //查询位置
	public List fenyeDay(int fromRecord, int onePageSize, String mark,String name);
	public List fenyeMonth(int fromRecord, int onePageSize, String mark,String name);
	public int pageDay(String mark,String name);
	public int logstopalarm(String sensorname,String username,String reason);
	public int pageMonth(String mark,String name);
}
