<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8" %>
<html>
<head><title>控制台</title></head>
<body>
<h2>控制台</h2>
<ul>
  <li><a href="ServerConfig/main.jsp">服务器设置</a></li>
  <li><a href="DataSource/main.jsp">数据源</a></li>
  <li><a href="PerformanceOptimization/main.jsp">性能优化</a></li>
  <li><a href="LogConfig/main.jsp">日志配置</a></li>
  <li><a href="LogAnalysis/main.jsp">日志分析</a></li>
  <li><a href="login.jsp">登录</a></li>
</ul>
</body>
</html>
