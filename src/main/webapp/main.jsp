<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>尾矿库在线监测系统</title></head>
<body>
<h2>尾矿库在线监测系统</h2>
<p>当前用户：<s:property value="#session.loginEmp.username"/></p>
<p>权限：</p>
<ul>
<s:iterator value="#session.loginPermissions">
    <li><s:property value="pername"/></li>
</s:iterator>
</ul>
</body>
</html>
