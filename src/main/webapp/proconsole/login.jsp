<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<%
  request.setCharacterEncoding("GBK");
  String user = request.getParameter("user");
  String password = request.getParameter("password");
  String message = "";
  if (user != null) {
    if ("".equals(user) || password == null || "".equals(password)) {
      message = "请输入用户名和密码。";
    } else if (user.equals(application.getInitParameter("consoleUser"))
        && password.equals(application.getInitParameter("consolePassword"))) {
      session.setAttribute("login_user", user);
      response.sendRedirect("index.jsp");
      return;
    } else {
      message = "用户名或密码错误。";
    }
  }
%>
<html>
<head><title>控制台 - 登录</title></head>
<body>
<h2>控制台登录</h2>
<p><%= message %></p>
<form method="post" action="login.jsp">
  用户名：<input type="text" name="user" value="<%= user == null ? "" : user %>"><br>
  密码：<input type="password" name="password"><br>
  <input type="submit" value="登录">
</form>
</body>
</html>
