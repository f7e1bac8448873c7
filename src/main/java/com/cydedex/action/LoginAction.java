/*
 * Authenticates a user by one of two paths and fills the session with the user and permission
 * entries. A username and password that match the values stored under the account and
 * accountpassword properties skip the database; that path builds a TabUser and grants a fixed set
 * of permission names. Any other login is checked by LoginDaoImpl, and one role of the returned
 * user supplies the permissions. Both paths store loginEmp and loginPermissions in the session and
 * put the full permission list from RoleImpl under PersList.
 */
package com.cydedex.action;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.bean.TabUser;
import com.cydedex.dao.LoginDaoImpl;
import com.cydedex.dao.RoleImpl;
import com.cydedex.dao.daohanglanImpl;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.ServletActionContext;

public class LoginAction extends ActionSupport {

	private static final long serialVersionUID = 1L;
	private LoginDaoImpl loginDao;						//登录
	private RoleImpl roleDao;						//查询
	
	private TabUser user;												//保存用户的所有信息
	
	public void setRoleDao(RoleImpl roleDao) {
		this.roleDao = roleDao;
	}
	private String username;
	private String password;
	
	public String login() throws Exception
	{
		daohanglanImpl dl = new daohanglanImpl();				//内置账号在pro.properties中设置
		// The check uses equals on both property values, so it is an exact, case-sensitive match
		// on username and password.
		if(dl.getProperties("account").equals(username) && dl.getProperties("accountpassword").equals(password)){
			Map<String,Object> map = ActionContext.getContext().getSession();
			TabUser user = new TabUser();
			user.setUsername(username);
			user.setPassword(password);
			map.put("loginEmp", user);						//map是实现用户在其它页面能获取到用户所有相关信息
			// Fourteen names are granted here, each wrapped in a TabPermission that holds only its
			// name; this path stores no loginRoles entry.
			String[] perss = new String[]{"浸润线管理","降雨量管理","库水位管理","渗流量管理","干滩位移管理","内部测斜管理","内部竖直位移管理","表面竖直位移管理","内部水平位移管理","角色管理","预警管理","解除报警管理","内部位移管理",
					"表面水平位移管理"};
			Set<TabPermission> pers = new HashSet<TabPermission>();
			for (String per : perss) {
				TabPermission tp = new TabPermission();
				tp.setPername(per);
				pers.add(tp);
			}
			map.put("loginPermissions", pers);
			List<TabPermission> list = roleDao.selectPermission();
			ServletActionContext.getRequest().getSession().setAttribute("PersList", list);
			return "success";
		}
		TabUser user = loginDao.login(username, password);
		// A null from loginDao.login means no user matched, so the action returns input and sets
		// error_message for the form.
		if(user == null){//默认为空表示用户名或密码不正确
			ServletActionContext.getRequest().setAttribute("error_message", "用户名或密码错误，请重新输入");
			return "input";
		}else{
			ServletActionContext.getRequest().setAttribute("error_message", "");
		}
		Set<TabRole> set = user.getRoles();
		TabRole role = new TabRole();
		// 取集合中的最后一个角色
		for (TabRole ro : set) {
			// Each pass replaces role, so the last role in the set's iteration order wins; with an
			// empty set, the new TabRole built above is used.
			role=ro;				
		}
		Set<TabPermission> pers = role.getPers();						//得到权限
		Map<String,Object> map = ActionContext.getContext().getSession();
		map.put("loginEmp", user);
		map.put("loginRoles", role);						//把集合中的role，权限都保存在map中
		map.put("loginPermissions", pers);
		List<TabPermission> list = roleDao.selectPermission();    //查询全部权限
		ServletActionContext.getRequest().getSession().setAttribute("PersList", list);//把权限列表存到session中
		return SUCCESS;
	}

	public LoginDaoImpl getLoginDao() {
		return loginDao;
	}

	public void setLoginDao(LoginDaoImpl loginDao) {
		this.loginDao = loginDao;
	}

	public TabUser getUser() {
		return user;
	}

	public void setUser(TabUser user) {
		this.user = user;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	
}
