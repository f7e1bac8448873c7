package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

public interface jiangyuliangDao {
	public List<Object> Search_Page_new_ls(String mark) throws ParseException; 
	public List<Object> Search_XX_new(String mark,String bendi,String zuankong);
	public List<Object> Search_XX_new_all(String mark,String bendi,String zuankong);
	public List<Object> Search_CGQ_new(String mark);
	public List getWeiZhi(String mark); //查询位置
	public List fenyeDay(int fromRecord, int onePageSize,String changeType);
	public List fenyeMonth(int fromRecord, int onePageSize,String changeType);
	public int pageDay(String changeType);
	public int logstopalarm(String mark,String type,String time);
	public int pageMonth(String changeType);
}
