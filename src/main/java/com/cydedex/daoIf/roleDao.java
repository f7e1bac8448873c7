package com.cydedex.daoIf;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.bean.TabUser;

import java.util.List;

/**
 * Declares add, delete and select operations for TabUser, TabRole and TabPermission, update
 * operations for users and roles, a user count and a username check. Add methods return an int,
 * delete methods take an Integer id and return a boolean, and selectRole and selectPermission are
 * overloaded to list all rows or fetch one by id.
 */
public interface roleDao {
	public int addUser(TabUser user);
	public boolean delUser(Integer id);
	public TabUser selectUser(Integer id);
	public List<TabUser> selectAllUser();
	public int selectCount();
	public List<TabRole> selectRole();
	public int addRole(TabRole role);
	public boolean delRole(Integer id);
	public boolean checkName(String username);
	public List<TabPermission> selectPermission();
	public int addPermission(TabPermission permission);
	public boolean delPermission(Integer id);
	public TabRole selectRole(Integer id);
	public TabPermission selectPermission(Integer id);
	public boolean updateRole(TabRole role);
	public boolean updateUser(TabUser user);
}
