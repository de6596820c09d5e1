/*
 * Runs LoginFilter on mocked requests that differ only in servlet path and the session's
 * login_user. It checks whether each request is forwarded to the console error page with an error
 * code and the calling path, or passed down the chain.
 */
package com.ixbeto.console;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class LoginFilterTest {
	private final HttpServletResponse response = mock(HttpServletResponse.class);
	private final RequestDispatcher errorPage = mock(RequestDispatcher.class);

	private HttpServletRequest request(String path, String user) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		when(request.getServletPath()).thenReturn(path);
		when(request.getRequestURI()).thenReturn(path);
		when(request.getSession()).thenReturn(session);
		when(session.getAttribute("login_user")).thenReturn(user);
		// Only this dispatcher is stubbed, so its forward can be verified; any other path would
		// get Mockito's default null.
		when(request.getRequestDispatcher("/proconsole/error.jsp")).thenReturn(errorPage);
		return request;
	}

	private void assertForwarded(String path, String user, int errorCode) throws Exception {
		HttpServletRequest request = request(path, user);
		FilterChain chain = mock(FilterChain.class);
		new LoginFilter().doFilter(request, response, chain);
		verify(request).setAttribute("error_code", Integer.valueOf(errorCode));
		verify(request).setAttribute("call_page", path);
		verify(errorPage).forward(request, response);
		verify(chain, never()).doFilter(request, response);
	}

	private void assertPassed(String path, String user) throws Exception {
		HttpServletRequest request = request(path, user);
		FilterChain chain = mock(FilterChain.class);
		new LoginFilter().doFilter(request, response, chain);
		verify(chain).doFilter(request, response);
	}

	@Test
	public void checksLicenceThenLogin() throws Exception {
		// The login page without a licence gets the no-licence code, and a console page without a
		// user gets the login-timeout code. A signed-in user, index.jsp and the LoadSetting
		// servlet pass, the last two even without a user.
		assertForwarded("/proconsole/login.jsp", null, LoginFilter.ERROR_NO_LICENSE);
		assertForwarded("/proconsole/DataSource/main.jsp", null, LoginFilter.ERROR_LOGIN_TIMEOUT);
		assertPassed("/proconsole/DataSource/main.jsp", "admin");
		assertPassed("/proconsole/index.jsp", null);
		assertPassed("/proconsole/PerformanceOptimization/LoadSetting", null);
	}
}
