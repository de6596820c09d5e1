<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" import="com.ixbeto.console.LoginFilter" %>
<%
  Integer errorCode = (Integer) request.getAttribute("error_code");
  String callPage = (String) request.getAttribute("call_page");
%>
<html>
<head><title>控制台 - 错误</title></head>
<body>
<% if (errorCode != null && errorCode.intValue() == LoginFilter.ERROR_LOGIN_TIMEOUT) { %>
<p>您尚未登录或登录已超时，请<a href="<%= request.getContextPath() %>/proconsole/login.jsp">重新登录</a>。</p>
<% } else if (errorCode != null && errorCode.intValue() == LoginFilter.ERROR_NO_LICENSE) { %>
<p>页面 <%= callPage %> 未获授权，无法使用。</p>
<% } else { %>
<p>发生错误。</p>
<% } %>
</body>
</html>
