/*
 * Looks up stations through a Spring-injected HibernateTemplate. setHt must run before
 * findStationConfigInfo, which returns every TabStation ordered by id.
 */
package com.cydedex.dao;

import com.cydedex.daoIf.StationConfigDao;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

public class StationConfigImpl implements StationConfigDao {

	private HibernateTemplate ht;

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	//查询所有站点
	@Override
	public List findStationConfigInfo() {
		return ht.find("from TabStation order by id");
	}
}
