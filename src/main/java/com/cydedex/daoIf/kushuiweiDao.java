package com.cydedex.daoIf;

import java.text.ParseException;
import java.util.List;

public interface kushuiweiDao {
	public List<Object> Search_Page_new_ls(String mark) throws ParseException; 
	public List<Object> Search_XX_new(String mark,String bendi,String zuankong);
	public List<Object> Search_CGQ_new(String mark);
	public List getWeiZhi(String mark,String type); //查询位置
	public int logstopalarm(String mark,String type,String time);
}
