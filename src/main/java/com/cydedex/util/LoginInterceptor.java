/*
 * Lets an action call through only when the session holds a logged-in user under "loginEmp".
 * Without one it returns the result name "noLogin" and the action never runs; otherwise the
 * invocation continues down the chain.
 */
package com.cydedex.util;

import com.cydedex.bean.TabUser;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

import java.util.Map;

public class LoginInterceptor extends MethodFilterInterceptor {


	/**
	 * 方法过滤拦截器
	 * 校验用户是否登录，登录后点击action中的相关方法进行其他操作
	 */
	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		//校验用户是否登录
		Map<String, Object> session = invocation.getInvocationContext().getSession();
		// Any value of another type stored under this key makes the cast throw ClassCastException.
		TabUser emp = (TabUser) session.get("loginEmp");
		if(emp == null){
			return "noLogin";
		}
		return invocation.invoke();
	}

}
