/*
 * Declares parameterless queries for current data and locations, a per-mark sensor query, a
 * string-returning alarm check and a stop-alarm log call.
 */
package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

public interface gantanDao {
	public List<Object> Search_Page_new_ls() throws ParseException; 
	public List<Object> Search_CGQ_new(String mark);
	public List getWeiZhi(); //查询位置
	public String Ifbj(); //判断有无报警信息
	public int logstopalarm(String sensorname,String username,String reason);
}
