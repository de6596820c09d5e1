/*
 * Changes two performance values through PerformanceManager on a copied web app. It checks that
 * they read back, that the other values and the JDBC sources in reportConfig.xml stay as they
 * were, and that no licence is reported.
 */
package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ixbeto.TestWebApp;

public class PerformanceManagerTest {
	@Test
	public void savesPerformanceValuesAndLeavesJdbcSources() throws Exception {
		File root = TestWebApp.copy();
		String reportConfig = new File(root, "WEB-INF/reportConfig.xml").getPath();
		HttpServletRequest request = TestWebApp.request(root);
		List jdbc = DSManager.getJDBCDS(null, reportConfig);
		Map info = PerformanceManager.getPerformanceInfo(request);
		assertEquals("160000", info.get("maxCellNum"));

		Map changed = new HashMap();
		changed.put("maxCellNum", "5000");
		changed.put("cachedReportDir", "/tmp/cache");
		assertTrue(PerformanceManager.performance(request, changed));
		// Merging the changes into the earlier map gives the exact expected result, so any other
		// value that moved would fail the comparison.
		info.putAll(changed);
		assertEquals(info, PerformanceManager.getPerformanceInfo(request));
		assertEquals(jdbc, DSManager.getJDBCDS(null, reportConfig));
		assertFalse(PerformanceManager.hasLicense());
	}
}
