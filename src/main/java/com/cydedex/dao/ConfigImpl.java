/*
 * Stores permission names and reads or updates sensor rows through a HibernateTemplate that setHt
 * must supply before any other call. addquanxian keeps names distinct by checking existing names
 * before saving, while delquanxian removes every row carrying a given name.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabSensor;
import com.cydedex.daoIf.ConfigDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

public class ConfigImpl implements ConfigDao {

	private HibernateTemplate ht;

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	@Override
	public void addquanxian(String quanxian) {
		TabPermission tp = new TabPermission();
		String hql = "from TabPermission";
		// Loads every permission row so names can be compared in memory; if the name already
		// exists, nothing is saved.
		List<?> list = ht.find(hql);
		List<String> quanxians = new ArrayList<String>();
		for (Object tpm : list) {
			String qx = ((TabPermission) tpm).getPername();
			quanxians.add(qx);
		}
		if (!quanxians.contains(quanxian)) {
			tp.setPername(quanxian);
			ht.save(tp);
		}

	}

	@Override
	public void delquanxian(String st) {
		String hql = "from TabPermission where pername = ?";
		// Several rows may share a name and each one is deleted; no match leaves the table
		// unchanged.
		List<?> list = ht.find(hql, st);
		if (list.size() > 0) {
			for (Object tp : list) {
				ht.delete(tp);
			}

		}
	}

	@Override
	public List<TabSensor> loadsensor() {
		String hql = "from TabSensor order by id";
		List<TabSensor> list = ht.find(hql);
		return list;
	}

	@Override
	public TabSensor loadsensorbyid(Integer id) {
		// get returns null when no sensor has this id.
		return ht.get(TabSensor.class, id);
	}

	@Override
	public void updateSensor(TabSensor sensor) {
		ht.update(sensor);
	}

}
