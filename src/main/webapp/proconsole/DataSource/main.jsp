<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="java.util.*,com.ixbeto.console.DSManager" %>
<%@ include file="/WEB-INF/html.jspf" %>
<%!
  static final String[] JDBC_KEYS = {"name", "db-type", "connection-url", "driver-class",
      "user-name", "password", "db-charset", "client-charset"};

  /** The rows of the form's columns, a row left wholly empty dropped: lists when keys is null, else maps. */
  List readRows(HttpServletRequest request, String[] names, String[] keys) {
    List rows = new ArrayList();
    String[] first = request.getParameterValues(names[0]);
    for (int i = 0; first != null && i < first.length; i++) {
      List list = new ArrayList();
      Map map = new HashMap();
      boolean empty = true;
      for (int k = 0; k < names.length; k++) {
        String value = request.getParameterValues(names[k])[i].trim();
        empty = empty && "".equals(value);
        list.add(value);
        if (keys != null) map.put(keys[k], value);
      }
      if (!empty) rows.add(keys == null ? (Object) list : map);
    }
    return rows;
  }
%>
<%
  request.setCharacterEncoding("GBK");
  String action = request.getParameter("action");
  String planName = request.getParameter("planName");
  String message = "";
  String[] jndiNames = {"jndi0", "jndi1", "jndi2", "jndi3", "jndi4", "jndi5"};
  String serverName;
  List jndi;
  List jdbc;
  if (action == null) {
    serverName = DSManager.getServerName(request);
    jndi = DSManager.getJNDIDS(request, null);
    jdbc = DSManager.getJDBCDS(request, null);
  } else {
    serverName = request.getParameter("serverName");
    jndi = readRows(request, jndiNames, null);
    jdbc = readRows(request, JDBC_KEYS, JDBC_KEYS);
  }
  if ("save".equals(action)) {
    boolean ok = DSManager.saveInfo(request, jndi, jdbc, serverName);
    message = ok ? "保存成功。" : "保存失败。";
    serverName = DSManager.getServerName(request);
    jndi = DSManager.getJNDIDS(request, null);
    jdbc = DSManager.getJDBCDS(request, null);
  } else if (action != null && (planName == null || "".equals(planName.trim()))) {
    message = "请输入方案名。";
  } else if ("savePlan".equals(action)) {
    message = DSManager.savePlan(request, jndi, jdbc, serverName, planName.trim()) ? "方案已保存。" : "方案保存失败。";
  } else if ("loadPlan".equals(action)) {
    Map plan = DSManager.getPlan(request, planName.trim());
    if (plan.isEmpty()) {
      message = "没有方案 " + html(planName) + "。";
    } else {
      serverName = (String) plan.get("serverName");
      jndi = (List) plan.get("jndi");
      jdbc = (List) plan.get("jdbc");
      message = "方案已载入，保存后生效。";
    }
  } else if ("delPlan".equals(action)) {
    message = DSManager.delPlan(request, planName.trim()) ? "方案已删除。" : "没有该方案。";
  }
  jndi.add(Arrays.asList(new String[] {"", "", "", "", "", ""}));
  jdbc.add(new HashMap());
%>
<html>
<head><title>控制台 - 数据源</title></head>
<body>
<h2>数据源</h2>
<p><a href="../index.jsp">返回</a></p>
<p><%= message %></p>
<form method="post" action="main.jsp">
<p>Web服务器：<input type="text" name="serverName" value="<%= html(serverName) %>"></p>

<h3>JNDI 数据源</h3>
<table border="1">
<tr><th>JNDI名称</th><th>字段2</th><th>字段3</th><th>字段4</th><th>字段5</th><th>字段6</th></tr>
<% for (int i = 0; i < jndi.size(); i++) { List item = (List) jndi.get(i); %>
<tr><% for (int k = 0; k < jndiNames.length; k++) { %><td><input type="text" name="<%= jndiNames[k] %>" value="<%= html(k < item.size() ? item.get(k) : "") %>"></td><% } %></tr>
<% } %>
</table>

<h3>JDBC 数据源</h3>
<table border="1">
<tr><% for (int k = 0; k < JDBC_KEYS.length; k++) { %><th><%= JDBC_KEYS[k] %></th><% } %></tr>
<% for (int i = 0; i < jdbc.size(); i++) { Map item = (Map) jdbc.get(i); %>
<tr><% for (int k = 0; k < JDBC_KEYS.length; k++) { %><td><input type="text" name="<%= JDBC_KEYS[k] %>" value="<%= html(item.get(JDBC_KEYS[k])) %>"></td><% } %></tr>
<% } %>
</table>
<p><button type="submit" name="action" value="save">保存</button>（整行留空的数据源将被删除）</p>

<h3>方案</h3>
<p>已有方案：<% List names = DSManager.getPlanNames(request);
  for (int i = 0; i < names.size(); i++) { %><%= html(names.get(i)) %>&nbsp; <% } %></p>
<p>方案名：<input type="text" name="planName" value="<%= html(planName) %>">
<button type="submit" name="action" value="savePlan">另存为方案</button>
<button type="submit" name="action" value="loadPlan">载入方案</button>
<button type="submit" name="action" value="delPlan">删除方案</button></p>
</form>
</body>
</html>
