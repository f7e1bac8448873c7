/*
 * Declares mark-based queries for current data, sensors and locations, and queries by sensor name
 * between two time strings. It also declares a stop-alarm log call taking a sensor name, a user
 * name and a reason.
 */
package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

public interface batibianxingDao {
	public List<Object> Search_Page_new_ls(String mark) throws ParseException; 
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime);
	public List<Object> Search_XX_new_all(String sensorname,String firstTime,String lastTime);
	public List<Object> Search_CGQ_new(String mark);
	public List getWeiZhi(String mark); //查询位置
	public int logstopalarm(String sensorname,String username,String reason);
}
