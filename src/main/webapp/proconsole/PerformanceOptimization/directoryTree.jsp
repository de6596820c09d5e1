<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"
    import="java.io.File,com.ixbeto.console.ServerDirectoryTree" %>
<html>
<head>
<title>控制台 - 选择目录</title>
<base href="<%= request.getContextPath() %>/">
<script type="text/javascript">
var STYLE = "proconsole/PerformanceOptimization/style/";

function display(n) {
  var div = document.getElementById("div" + n);
  var open = div.style.display == "none";
  div.style.display = open ? "block" : "none";
  document.getElementById("img" + n).src = STYLE + (open ? "minus.gif" : "plus.gif");
  document.getElementById("im" + n).src = STYLE + (open ? "openfold.gif" : "closedfold.gif");
}

function selectDirectory(path) {
  window.opener.document.getElementById("cachedReportDir").value = path;
  window.close();
}
</script>
</head>
<body>
<%= new ServerDirectoryTree().getDirctoryTree(new File(application.getRealPath("/"))) %>
</body>
</html>
