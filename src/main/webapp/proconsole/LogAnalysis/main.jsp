<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="java.util.*,com.ixbeto.console.IxbetoConfig,com.ixbeto.console.LogProcessor,com.ixbeto.report4.dataset.DataSet" %>
<%@ include file="/WEB-INF/html.jspf" %>
<%!
  /** The rows of a data set as table rows. */
  String rows(DataSet ds, int cols) {
    StringBuffer sb = new StringBuffer();
    for (int i = 1; i <= ds.getRowCount(); i++) {
      sb.append("<tr>");
      for (int j = 1; j <= cols; j++) {
        sb.append("<td>").append(html(ds.getData(i, j))).append("</td>");
      }
      sb.append("</tr>\n");
    }
    return sb.toString();
  }
%>
<%
  request.setCharacterEncoding("GBK");
  String logs = request.getParameter("logs");
  if (logs == null) {
    logs = new IxbetoConfig(application).getCurrentLog();
  }
  String begin = request.getParameter("begin");
  String end = request.getParameter("end");
  String reports = request.getParameter("reports");
%>
<html>
<head><title>控制台 - 日志分析</title></head>
<body>
<h2>日志分析</h2>
<p><a href="../index.jsp">返回</a></p>
<form method="post" action="main.jsp">
<table border="1">
<tr><td>日志文件（每行一个）</td><td><textarea name="logs" rows="4" cols="80"><%= html(logs) %></textarea></td></tr>
<tr><td>开始时间（yyyy-MM-dd HH:mm:ss）</td><td><input type="text" name="begin" value="<%= html(begin) %>"></td></tr>
<tr><td>结束时间（yyyy-MM-dd HH:mm:ss）</td><td><input type="text" name="end" value="<%= html(end) %>"></td></tr>
<tr><td>报表（每行一个，不填为全部）</td><td><textarea name="reports" rows="4" cols="80"><%= html(reports) %></textarea></td></tr>
</table>
<p><button type="submit" name="action" value="analyse">分析</button></p>
</form>
<%
  if ("analyse".equals(request.getParameter("action"))) {
    LogProcessor processor = new LogProcessor(logs == null ? new String[0] : logs.trim().split("\\s*\\n\\s*"));
    processor.setTime("".equals(begin.trim()) ? null : begin.trim(), "".equals(end.trim()) ? null : end.trim());
    List reportList = new ArrayList();
    String[] names = reports.split("\\n");
    for (int i = 0; i < names.length; i++) {
      if (!"".equals(names[i].trim())) reportList.add(names[i].trim());
    }
    processor.setReports(reportList.isEmpty() ? null : reportList);
    processor.processLogs();
    DataSet reportDS = processor.getReportDataSet();
    DataSet exceptionDS = processor.getExceptionDataSet();
    List found = processor.getReportList();
%>
<h3>访问过的报表</h3>
<p><%= found == null ? "" : html(found) %></p>
<h3>报表访问（<%= reportDS.getRowCount() %>）</h3>
<% if (reportDS.getRowCount() > 0) { %>
<p>时间范围：<%= processor.getMinReportTime() %> 至 <%= processor.getMaxReportTime() %></p>
<% } %>
<table border="1">
<tr><th>日志</th><th>访问时间</th><th>报表</th></tr>
<%= rows(reportDS, 3) %>
</table>
<h3>异常（<%= exceptionDS.getRowCount() %>）</h3>
<% if (exceptionDS.getRowCount() > 0) { %>
<p>时间范围：<%= processor.getMinExceptionTime() %> 至 <%= processor.getMaxExceptionTime() %></p>
<% } %>
<table border="1">
<tr><th>日志</th><th>时间</th><th>异常</th><th>行号</th></tr>
<%= rows(exceptionDS, 4) %>
</table>
<% } %>
</body>
</html>
