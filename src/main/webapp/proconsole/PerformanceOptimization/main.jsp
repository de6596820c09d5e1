<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="java.util.*,com.ixbeto.console.PerformanceManager" %>
<%@ include file="/WEB-INF/html.jspf" %>
<%!
  static final String[] NAMES = {"alwaysReloadDefine", "cachedParamsTimeout", "cachedReportDir", "cachedIdPrefix",
      "cachedReportTimeout", "maxCellNum", "maxConcurrentForReport", "maxWaitForReport", "maxWaitTimeForReport"};
%>
<html>
<head><title>控制台 - 性能优化</title></head>
<body>
<h2>性能优化</h2>
<p><a href="../index.jsp">返回</a></p>
<% if (!PerformanceManager.hasLicense()) { %>
<p>性能优化模块未获授权。</p>
<% } else {
  request.setCharacterEncoding("GBK");
  String message = "";
  if ("save".equals(request.getParameter("action"))) {
    Map map = new HashMap();
    for (int i = 0; i < NAMES.length; i++) {
      map.put(NAMES[i], request.getParameter(NAMES[i]));
    }
    message = PerformanceManager.performance(request, map) ? "保存成功。" : "保存失败。";
  }
  Map info = PerformanceManager.getPerformanceInfo(request);
%>
<script type="text/javascript">
var NAMES = ["<%= String.join("\", \"", NAMES) %>"];

function call(servlet, query, done) {
  var xhr = new XMLHttpRequest();
  xhr.open("GET", servlet + "?" + query, true);
  xhr.onreadystatechange = function() {
    if (xhr.readyState == 4) done(xhr.responseText.replace(/\s+$/, ""));
  };
  xhr.send(null);
}

function planName() {
  var name = document.getElementById("planName").value;
  if (name == "") document.getElementById("message").innerHTML = "请输入方案名。";
  return name;
}

function savePlan() {
  var name = planName();
  if (name == "") return;
  var query = "saveAs=" + encodeURIComponent(name);
  for (var i = 0; i < NAMES.length; i++) {
    query += "&" + NAMES[i] + "=" + encodeURIComponent(document.getElementById(NAMES[i]).value);
  }
  call("SaveSetting", query, function(text) { document.getElementById("message").innerHTML = text; });
}

function loadPlan() {
  var name = planName();
  if (name == "") return;
  call("LoadSetting", "settingName=" + encodeURIComponent(name), function(text) {
    var values = text.split(";");
    if (text == "load_fail" || values.length != NAMES.length + 1) {
      document.getElementById("message").innerHTML = "载入失败：" + (text == "" ? "没有该方案" : text);
      return;
    }
    for (var i = 0; i < NAMES.length; i++) {
      document.getElementById(NAMES[i]).value = values[i + 1];
    }
    document.getElementById("message").innerHTML = "方案已载入，保存后生效。";
  });
}

function deletePlan() {
  var name = planName();
  if (name == "") return;
  call("DeleteSetting", "settingName=" + encodeURIComponent(name), function(text) {
    document.getElementById("message").innerHTML = text;
  });
}
</script>
<p id="message"><%= message %></p>
<form method="post" action="main.jsp">
<table border="1">
<% for (int i = 0; i < NAMES.length; i++) { %>
<tr><td><%= NAMES[i] %></td><td><input type="text" size="40" id="<%= NAMES[i] %>" name="<%= NAMES[i] %>" value="<%= html(info.get(NAMES[i])) %>">
<% if ("cachedReportDir".equals(NAMES[i])) { %><input type="button" value="选择目录" onclick="window.open('directoryTree.jsp', 'directoryTree', 'width=400,height=500,scrollbars=yes')"><% } %></td></tr>
<% } %>
</table>
<p><button type="submit" name="action" value="save">保存</button></p>
<p>方案名：<input type="text" id="planName">
<input type="button" value="另存为方案" onclick="savePlan()">
<input type="button" value="载入方案" onclick="loadPlan()">
<input type="button" value="删除方案" onclick="deletePlan()"></p>
</form>
<% } %>
</body>
</html>
