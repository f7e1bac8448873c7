package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

public interface shenliuliangDao {
	public List<Object> Search_Page_new_ls(String mark,String type) throws ParseException; 
	public List<Object> Search_XX_new(String mark,String bendi,String zuankong);
	public List<Object> Search_XX_new_all(String mark,String bendi,String zuankong);
	public List<Object> Search_CGQ_new(String mark);
	public List getWeiZhi(String mark,String type); //查询位置
	public List fenyeDay(int fromRecord, int onePageSize, String mark,String type);
	public List fenyeMonth(int fromRecord, int onePageSize, String mark,String type);
	public int pageDay(String mark,String type);
	public int logstopalarm(String mark,String type,String time);
	public int pageMonth(String mark,String type);
}
