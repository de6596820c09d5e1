/*
 * Runs DSManager against a copied web app. It reads the JNDI sources, the JDBC sources and the
 * server name from reportConfig.xml, saves them back under a new server name, then stores, lists,
 * reads and deletes named plans. Every step works on the one copied directory, so each step sees
 * what the steps before it wrote.
 */
package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ixbeto.TestWebApp;

public class DSManagerTest {
	@Test
	public void readsSavesAndKeepsPlansOfDataSources() throws Exception {
		File root = TestWebApp.copy();
		File reportConfig = new File(root, "WEB-INF/reportConfig.xml");
		String xml = new String(Files.readAllBytes(reportConfig.toPath()), StandardCharsets.UTF_8);
		// an empty part between the two JNDI sources
		Files.write(reportConfig.toPath(), xml.replace("0,0;jdbc/sales", "0,0;;jdbc/sales").getBytes(StandardCharsets.UTF_8));
		HttpServletRequest request = TestWebApp.request(root);

		List jndi = DSManager.getJNDIDS(request, null);
		// There are two sources, not three: the empty part inserted between them yields no entry.
		assertEquals(2, jndi.size());
		assertEquals(Arrays.asList("jdbc/sales", "ORACLE", "GBK", "GBK", "1", "0"), jndi.get(1));
		List jdbc = DSManager.getJDBCDS(request, null);
		assertEquals(1, jdbc.size());
		assertEquals("jdbc:hsqldb:hsql://localhost/demo", ((Map) jdbc.get(0)).get("connection-url"));
		assertEquals("Tomcat", DSManager.getServerName(request));

		Map noCharsets = new HashMap();
		noCharsets.put("name", "other");
		noCharsets.put("db-type", "MYSQL");
		noCharsets.put("connection-url", "jdbc:mysql://localhost/other");
		noCharsets.put("driver-class", "com.mysql.jdbc.Driver");
		noCharsets.put("user-name", "root");
		noCharsets.put("password", "secret");
		noCharsets.put("db-charset", "");
		noCharsets.put("client-charset", "");
		// This JDBC source has both charsets empty; the saved copy must keep client-charset as an
		// empty string.
		jdbc.add(noCharsets);
		assertTrue(DSManager.saveInfo(request, jndi, jdbc, "WebLogic"));
		assertEquals("WebLogic", DSManager.getServerName(request));
		assertEquals(jndi, DSManager.getJNDIDS(request, null));
		// After saving under WebLogic, the performance settings report an empty JNDIPrefix.
		assertEquals("", PerformanceManager.getPerformanceInfo(request).get("JNDIPrefix"));
		List saved = DSManager.getJDBCDS(request, null);
		assertEquals(2, saved.size());
		assertEquals("", ((Map) saved.get(1)).get("client-charset"));

		assertTrue(DSManager.savePlan(request, jndi, saved, "WebLogic", "plan"));
		assertTrue(DSManager.savePlan(request, jndi, saved, "Tomcat", "Plan"));
		// Plan names that differ only in case count as one plan: saving "Plan" replaces "plan" and
		// the list keeps the later spelling, while getPlan and delPlan still find it by "plan".
		assertEquals(Arrays.asList("Plan"), DSManager.getPlanNames(request));
		Map plan = DSManager.getPlan(request, "plan");
		assertEquals("Tomcat", plan.get("serverName"));
		assertEquals(jndi, plan.get("jndi"));
		assertEquals(saved, plan.get("jdbc"));
		assertTrue(DSManager.delPlan(request, "plan"));
		assertTrue(DSManager.getPlanNames(request).isEmpty());

		// ConsoleConfig.xml is read, but cannot be written back: the web root is gone by then
		when(request.getRealPath("/")).thenReturn(root.getPath(), new File(root, "gone").getPath());
		assertFalse(DSManager.savePlan(request, jndi, saved, "Tomcat", "lost"));
	}
}
