<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="java.util.*,com.ixbeto.logConfig.LogConfigManager" %>
<%@ include file="/WEB-INF/html.jspf" %>
<%!
  static final String[] LEVELS = {"DEBUG", "INFO", "WARN", "ERROR", "FATAL", "OFF"};
%>
<%
  request.setCharacterEncoding("GBK");
  String message = "";
  if ("save".equals(request.getParameter("action"))) {
    Map map = new HashMap();
    map.put("log4j.logger.ixbetoReportLogger", request.getParameter("level") + ",LOG1,LOG2");
    map.put("log4j.appender.LOG1.layout.ConversionPattern", request.getParameter("consolePattern"));
    map.put("log4j.appender.LOG2.File", request.getParameter("fileName"));
    map.put("log4j.appender.LOG2.MaxFileSize", request.getParameter("size") + "MB");
    map.put("log4j.appender.LOG2.layout.ConversionPattern", request.getParameter("filePattern"));
    message = LogConfigManager.saveConfig(map) ? "保存成功。" : "保存失败。";
  }
  Map logConfig = LogConfigManager.getConfig();
%>
<html>
<head><title>控制台 - 日志配置</title></head>
<body>
<h2>日志配置</h2>
<p><a href="../index.jsp">返回</a></p>
<p><%= message %></p>
<% if (logConfig.isEmpty()) { %>
<p>reportConfig.xml 中没有配置日志文件（logConfig）。</p>
<% } else { %>
<form method="post" action="main.jsp">
<table border="1">
<tr><td>日志级别</td><td><select name="level">
<% for (int i = 0; i < LEVELS.length; i++) { %>
  <option <%= LEVELS[i].equals(logConfig.get("level")) ? "selected" : "" %>><%= LEVELS[i] %></option>
<% } %>
</select></td></tr>
<tr><td>控制台输出格式</td><td><input type="text" size="80" name="consolePattern" value="<%= html(logConfig.get("consolePattern")) %>"></td></tr>
<tr><td>日志文件</td><td><input type="text" size="80" name="fileName" value="<%= html(logConfig.get("fileName")) %>"></td></tr>
<tr><td>文件大小上限（MB）</td><td><input type="text" name="size" value="<%= html(logConfig.get("size")) %>"></td></tr>
<tr><td>文件输出格式</td><td><input type="text" size="80" name="filePattern" value="<%= html(logConfig.get("filePattern")) %>"></td></tr>
</table>
<p><button type="submit" name="action" value="save">保存</button></p>
</form>
<% } %>
</body>
</html>
