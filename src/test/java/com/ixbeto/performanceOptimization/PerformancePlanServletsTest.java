/*
 * Drives the SaveSetting, LoadSetting and DeleteSetting servlets with mocked GET requests on a
 * copied web app and compares the text each one writes back. A saved plan loads as its name
 * followed by the nine values in NAMES order, separated by semicolons.
 */
package com.ixbeto.performanceOptimization;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import com.ixbeto.TestWebApp;

public class PerformancePlanServletsTest {
	private static final String[] NAMES = { "alwaysReloadDefine", "cachedParamsTimeout", "cachedReportDir",
			"cachedIdPrefix", "cachedReportTimeout", "maxCellNum", "maxConcurrentForReport", "maxWaitForReport",
			"maxWaitTimeForReport" };

	private String call(HttpServlet servlet, HttpServletRequest request) throws Exception {
		// HttpServlet.service dispatches on the request method, so GET is stubbed to route the
		// call to the servlet's GET handling.
		when(request.getMethod()).thenReturn("GET");
		HttpServletResponse response = mock(HttpServletResponse.class);
		StringWriter out = new StringWriter();
		when(response.getWriter()).thenReturn(new PrintWriter(out));
		servlet.service(request, response);
		// The text is trimmed, so a trailing line break does not affect the comparison.
		return out.toString().trim();
	}

	@Test
	public void savesLoadsAndDeletesAPlan() throws Exception {
		File root = TestWebApp.copy();
		HttpServletRequest save = TestWebApp.request(root);
		when(save.getParameter("saveAs")).thenReturn("fast");
		for (int i = 0; i < NAMES.length; i++) {
			when(save.getParameter(NAMES[i])).thenReturn("v" + i);
		}
		assertEquals("save_success", call(new SaveSetting(), save));
		// Saving under the same name a second time still succeeds.
		assertEquals("save_success", call(new SaveSetting(), save));

		HttpServletRequest load = TestWebApp.request(root);
		when(load.getParameter("settingName")).thenReturn("fast");
		assertEquals("fast;v0;v1;v2;v3;v4;v5;v6;v7;v8", call(new LoadSetting(), load));

		assertEquals("delete_success", call(new DeleteSetting(), load));
		// Once the plan is deleted, loading the same name writes nothing.
		assertEquals("", call(new LoadSetting(), load));
	}

	@Test
	public void saveFailsWhenConsoleConfigCannotBeRead() throws Exception {
		File root = TestWebApp.copy();
		new File(root, "WEB-INF/ConsoleConfig.xml").delete();
		HttpServletRequest save = TestWebApp.request(root);
		when(save.getParameter("saveAs")).thenReturn("fast");
		assertEquals("save_fail", call(new SaveSetting(), save));
	}
}
