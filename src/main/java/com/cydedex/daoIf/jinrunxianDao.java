/*
 * Declares current and history queries that may throw ParseException, a ranged query by sensor
 * name between two time strings, a per-mark sensor query and a stop-alarm log call.
 */
package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

public interface jinrunxianDao {
	public List<Object> Search_Page_new_ls(String mark) throws ParseException; //实时
	public List<Object> Search_Page_new(String bendi,String bianhao,String caozuo) throws ParseException; //历史曲线
	public List<Object> Search_XX_new(String sensorname,String firstTime,String lastTime);
	public List<Object> Search_CGQ_new(String mark);
	public int logstopalarm(String sensorname,String username,String reason);
}
