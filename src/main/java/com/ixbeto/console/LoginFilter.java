/*
 * Servlet filter that checks each request first against the license through
 * LicenseUtils.isInLicense and then against login. The path it checks is the servlet path plus the
 * path info, so the context path is not part of it. The index, login and error pages and every
 * path not ending in .jsp are open; any other .jsp path needs the session attribute login_user. A
 * failed check forwards to the error page, passing the original URI and an error code as request
 * attributes.
 */
package com.ixbeto.console;

import com.ixbeto.license.util.LicenseUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/*
访问控制台页面时进行授权与登录验证。
*/
public class LoginFilter implements Filter {
  // 主页面 url
  private static final String INDEX_URL1 = "/proconsole/";
  /**
   * These constants are compared with getRequestPath output, which leaves out the context path, so
   * they must not include the web application prefix.
   */
  private static final String INDEX_URL2 = "/proconsole/index.jsp";
  // 登陆页面url 
  private static final String LOGIN_URL = "/proconsole/login.jsp";
  // 错误页面 url 
  private static final String ERROR_URL = "/proconsole/error.jsp";
  // 未登录或登录超时错误代码
  public static final int ERROR_LOGIN_TIMEOUT = 1;
  // 无授权错误代码
  public static final int ERROR_NO_LICENSE = 2;

  public LoginFilter() {
  }

  public void init(FilterConfig config) throws ServletException {
  }

  public void destroy() {
  }

  /**
   * 是否可以访问 
   * @param url 
   */
  private boolean canAccess(String url) {
    // Example: "/proconsole/report.jsp" returns false and needs a login, while
    // "/proconsole/img/a.gif" returns true; a null url also returns true.
    if (INDEX_URL1.equals(url) || INDEX_URL2.equals(url) ||
        LOGIN_URL.equals(url) || ERROR_URL.equals(url)) {
      return true;
    }
    else if (url != null && url.endsWith(".jsp")) {
      return false;
    }
    return true;
  }

  /**
   * 是否通过的登陆验证 
   * @param session 
   */
  private boolean isLogin(HttpSession session) {
    // Only whether the attribute is present counts; its value is not checked. A non-String value
    // would throw ClassCastException.
    String user = (String) session.getAttribute("login_user");
    if (user != null) {
      return true;
    }
    return false;
  }

  /**
   * 获得相对路径 
   * @param url 
   * @param webRoot 
   */
  private String getRelativeUrl(String url, String webRoot) {
    // Assumes url starts with webRoot; a url shorter than webRoot throws
    // StringIndexOutOfBoundsException. Example: url "/app/proconsole/" with webRoot "/app" gives
    // "/proconsole/".
    return url.substring(webRoot.length(), url.length());
  }

  /**
   * 获得容器解码并规范化后的请求路径（不含上下文路径与路径参数）
   * @param request 
   */
  private String getRequestPath(HttpServletRequest request) {
    String servletPath = request.getServletPath();
    String pathInfo = request.getPathInfo();
    // When both parts are null the result is the empty string, which canAccess treats as open.
    StringBuffer path = new StringBuffer();
    if (servletPath != null) {
      path.append(servletPath);
    }
    if (pathInfo != null) {
      path.append(pathInfo);
    }
    return path.toString();
  }

  /**
   * 跳转到错误页面 
   * @param errorCode 
   */
  private void gotoErrorPage(HttpServletRequest request,
                             HttpServletResponse response,
                             String callPage, int errorCode) throws
      IOException, ServletException {
    String errorPage = ERROR_URL;
    // callPage carries the full request URI, context path included, so the error page can show
    // what was asked for.
    request.setAttribute("call_page", callPage);
    request.setAttribute("error_code", new Integer(errorCode));
    // Forwarding needs a response that has not been committed; the filter calls this before any
    // output is written.
    request.getRequestDispatcher(errorPage).forward(request, response);
  }

  /**
   * 过滤执行 
   * @param request 
   * @param response 
   * @param chain 
   */
  public void doFilter(ServletRequest request, ServletResponse response,
                       FilterChain chain) throws IOException, ServletException {
    HttpServletRequest httpRequest = (HttpServletRequest) request;
    HttpServletResponse httpResponse = (HttpServletResponse) response;
    // The raw URI is kept only for the error page, while the normalized path is used for both
    // checks.
    String accessURI = httpRequest.getRequestURI();
    String url = getRequestPath(httpRequest);
    // 如果没有授权 
    if (!LicenseUtils.isInLicense(url)) {
      gotoErrorPage(httpRequest, httpResponse, accessURI, ERROR_NO_LICENSE);
      return;
    }
    // 如果是要访问需要登陆的页面，但是没有登陆
    if (!canAccess(url) && ( !isLogin(httpRequest.getSession()))) {
      gotoErrorPage(httpRequest, httpResponse, accessURI, ERROR_LOGIN_TIMEOUT);
      return;
    }

    // Reached only when both checks pass.
    chain.doFilter(request, response);
  }
}
