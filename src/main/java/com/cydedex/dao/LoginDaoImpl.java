/*
 * Checks a login by looking for a user whose username and password both match exactly, using a
 * HibernateTemplate that setHt must supply first.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabUser;
import com.cydedex.daoIf.LoginDao;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

public class LoginDaoImpl implements LoginDao {
	private HibernateTemplate ht;
	
	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	/* 判断用户是否存在
	 * 不存在返回空
	 * 存在返回用户信息
	 * */
	@Override
	public TabUser login(String username, String password) {
		
		List list=ht.find("from TabUser user where user.username=? and user.password=?",new Object[]{username,password});
		
		// When several rows match, only the first one returned is used.
		if(list.size()!=0){
			
			return (TabUser)list.get(0);
		}else{
			return null;
		}
		
	}

}
