/*
 * Checks the login action and the session it fills: the forwarded page, the user, role and
 * permission attributes, the error message on a wrong password, and the redirect of an action
 * called without a login.
 */
package com.cydedex;

import static org.junit.Assert.*;

import com.cydedex.bean.TabPermission;
import com.cydedex.bean.TabRole;
import com.cydedex.bean.TabUser;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LoginTest extends ActionTestCase {

	private Object session(String key) {
		return request.getSession().getAttribute(key);
	}

	@Test
	public void builtInAccountReachesMainPage() throws Exception {
		call("login", "username", "dss", "password", "dss");
		assertEquals("/main.jsp", forwarded);
		assertEquals("dss", ((TabUser) session("loginEmp")).getUsername());
		// The built-in account needs no stored rows and still receives 14 permissions.
		assertEquals(14, ((Set<?>) session("loginPermissions")).size());
	}

	@Test
	public void storedUserGetsRoleAndPermissions() throws Exception {
		db.update("insert into tab_user(username,password) values('li','pw')");
		db.update("insert into tab_role(rolename) values('管理员')");
		db.update("insert into tab_permission(pername) values('浸润线管理'),('预警管理')");
		// The join rows refer to ids 1 and 2, so the user, role and permissions inserted above
		// must be the first rows of their tables.
		db.update("insert into tab_user_role values(1,1)");
		db.update("insert into tab_role_permission values(1,1),(1,2)");
		call("login", "username", "li", "password", "pw");
		assertEquals("/main.jsp", forwarded);
		assertEquals("管理员", ((TabRole) session("loginRoles")).getRolename());
		Set<String> names = new HashSet<String>();
		for (Object p : (Set<?>) session("loginPermissions"))
			names.add(((TabPermission) p).getPername());
		assertEquals(new HashSet<String>(java.util.Arrays.asList("浸润线管理", "预警管理")), names);
		// PersList holds one entry per granted permission, here 2.
		assertEquals(2, ((java.util.List<?>) session("PersList")).size());
	}

	@Test
	public void wrongPasswordShowsFormWithMessage() throws Exception {
		db.update("insert into tab_user(username,password) values('li','pw')");
		call("login", "username", "li", "password", "bad");
		assertEquals("/login.jsp", forwarded);
		assertEquals("用户名或密码错误，请重新输入", lastRequest.getAttribute("error_message"));
		assertNull(session("loginEmp"));
	}

	@Test
	public void actionWithoutLoginGoesToLoginPage() throws Exception {
		String out = call("StationConfig");
		assertEquals("/login.jsp", forwarded);
		// The action's own answer is withheld, so its list key must not appear in the output.
		assertFalse(out.contains("list"));
	}
}
