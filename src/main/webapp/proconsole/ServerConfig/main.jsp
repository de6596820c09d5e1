<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="java.util.*,com.ixbeto.console.IxbetoConfig,com.ixbeto.console.SerManager" %>
<%@ include file="/WEB-INF/html.jspf" %>
<%!
  static final String[] NAMES = {"license", "semanticsFile", "logConfig", "reportFileHome", "jspCharset",
      "appUrlPrefix", "treeImagesPath", "errorPage", "jreInstallName", "jreVersion"};
%>
<%
  request.setCharacterEncoding("GBK");
  String action = request.getParameter("action");
  String plan = request.getParameter("plan");
  String planName = request.getParameter("planName");
  String message = "";
  Map values = new HashMap();
  if ("savePlan".equals(action) || "delPlan".equals(action)) {
    for (int i = 0; i < NAMES.length; i++) {
      values.put(NAMES[i], request.getParameter(NAMES[i]));
    }
    if (planName == null || "".equals(planName.trim())) {
      message = "请输入方案名。";
    } else if ("savePlan".equals(action)) {
      boolean ok = SerManager.savePara(request, planName.trim(), request.getParameter("license"),
          request.getParameter("semanticsFile"), request.getParameter("logConfig"),
          request.getParameter("reportFileHome"), request.getParameter("jspCharset"),
          request.getParameter("appUrlPrefix"), request.getParameter("treeImagesPath"),
          request.getParameter("errorPage"), request.getParameter("jreInstallName"),
          request.getParameter("jreVersion"));
      message = ok ? "方案已保存。" : "方案保存失败。";
    } else {
      message = SerManager.delPara(request, planName.trim()) ? "方案已删除。" : "没有该方案。";
    }
  } else if (plan != null && !"".equals(plan)) {
    values = SerManager.getXmlNames(request, plan);
    planName = plan;
  } else {
    IxbetoConfig reportConfig = new IxbetoConfig(application);
    for (int i = 0; i < NAMES.length; i++) {
      values.put(NAMES[i], reportConfig.getConfig(NAMES[i]));
    }
  }
  List names = SerManager.getPlanNames(request);
%>
<html>
<head><title>控制台 - 服务器设置</title></head>
<body>
<h2>服务器设置</h2>
<p><a href="../index.jsp">返回</a></p>
<p><%= message %></p>
<form method="post" action="main.jsp">
  方案：<select name="plan">
    <option value="">（当前设置）</option>
<% for (int i = 0; i < names.size(); i++) { %>
    <option <%= names.get(i).equals(plan) ? "selected" : "" %>><%= html(names.get(i)) %></option>
<% } %>
  </select>
  <input type="submit" value="显示">
</form>
<form method="post" action="main.jsp">
<table border="1">
<% for (int i = 0; i < NAMES.length; i++) { %>
<tr><td><%= NAMES[i] %></td><td><input type="text" size="60" name="<%= NAMES[i] %>" value="<%= html(values.get(NAMES[i])) %>"></td></tr>
<% } %>
</table>
<p>方案名：<input type="text" name="planName" value="<%= html(planName) %>">
<button type="submit" name="action" value="savePlan">另存为方案</button>
<button type="submit" name="action" value="delPlan">删除方案</button></p>
</form>
</body>
</html>
