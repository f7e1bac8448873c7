<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>尾矿库在线监测系统 - 登录</title></head>
<body>
<h2>尾矿库在线监测系统</h2>
<form action="${pageContext.request.contextPath}/login.action" method="post">
    <p>用户名：<input type="text" name="username"></p>
    <p>密码：<input type="password" name="password"></p>
    <p><input type="submit" value="登录"></p>
</form>
<p class="error">${requestScope.error_message}</p>
</body>
</html>
