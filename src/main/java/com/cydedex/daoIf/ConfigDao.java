/*
 * Declares update, load-by-id and list operations for TabSensor, plus add and delete operations
 * that each take a URL string.
 */
package com.cydedex.daoIf;

import com.cydedex.bean.TabSensor;

import java.util.List;

public interface ConfigDao {
	public void  updateSensor(TabSensor sensor);
	public TabSensor  loadsensorbyid(Integer id);
	public List<TabSensor> loadsensor();
	public void addquanxian(String url);
	public void delquanxian(String url);
	
}
