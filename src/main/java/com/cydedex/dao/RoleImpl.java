/*
 * Adds, reads, updates and deletes users, roles and permissions through a HibernateTemplate
 * supplied by setHt. Add methods return the Integer id generated by save. Delete and update
 * methods return true whenever the template call returns, so failures reach the caller only as
 * exceptions. Each delete first loads the entity by id and then passes it to delete.
 */
package com.cydedex.dao;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.bean.TabUser;
import com.cydedex.daoIf.roleDao;

import java.util.List;

import org.springframework.orm.hibernate3.HibernateTemplate;

public class RoleImpl implements roleDao{
	private HibernateTemplate ht;

	public HibernateTemplate getHt() {
		return ht;
	}

	public void setHt(HibernateTemplate ht) {
		this.ht = ht;
	}

	//添加用户
	@Override
	public int addUser(TabUser user) {
		Integer id=(Integer)ht.save(user);
		return id;
	}

	//删除用户
	@Override
	public boolean delUser(Integer id) {
		// The entity is loaded by id first because delete takes an entity, not an id.
		ht.delete(ht.get(TabUser.class, id));
		return true;
	}

	//根据id查询信息
	@Override
	public TabUser selectUser(Integer id) {
		return ht.get(TabUser.class, id);
	}

	//查询所有用户信息
	@Override
	public List<TabUser> selectAllUser() {
		String hql="from TabUser";
		return ht.find(hql); 
	}

	//查询用户个数
	@Override
	public int selectCount() {
		String hql="select count(*) from TabUser";
		// count(*) yields one row holding a number; going through Number avoids depending on its
		// exact type, so a result of 5L becomes 5.
		return ((Number) ht.find(hql).get(0)).intValue();
	}

	//查询所有角色表
	@Override
	public List<TabRole> selectRole() {
		String hql="from TabRole";
		return ht.find(hql);
	}

	//添加角色
	@Override
	public int addRole(TabRole role) {
		Integer id=(Integer)ht.save(role);
		return id;
	}

	//删除角色
	@Override
	public boolean delRole(Integer id) {
		ht.delete(ht.get(TabRole.class, id));
		return true;
	}

	//检查用户名
	@Override
	public boolean checkName(String username) {
		// Returns true when no user has this username, meaning the name is free, and false when it
		// is taken.
		List  list=ht.find("from TabUser use where use.username=?",new Object[]{username});
		if(list.size()==0){
			return true;
		}else{
			return false;
		}
		
	}

	//查询权限表
	@Override
	public List<TabPermission> selectPermission() {
		String hql="from TabPermission";
		return ht.find(hql);
	}
	
	//添加权限
	@Override
	public int addPermission(TabPermission permission) {
		Integer id=(Integer)ht.save(permission);
		return id;
	}

	//删除权限
	@Override
	public boolean delPermission(Integer id) {
		ht.delete(ht.get(TabPermission.class, id));
		return true;
	}

	//根据id查询角色信息
	@Override
	public TabRole selectRole(Integer id) {
		// get returns null when no role has this id.
		return ht.get(TabRole.class, id);
	}

	//根据id查询权限信息
	@Override
	public TabPermission selectPermission(Integer id) {
		// get returns null when no permission has this id.
		return ht.get(TabPermission.class, id);
	}

	//更新角色信息
	@Override
	public boolean updateRole(TabRole role) {
		ht.update(role);
		return true;
	}

	//更新用户信息
	@Override
	public boolean updateUser(TabUser user) {
		ht.update(user);
		return true;
	}

}
