package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ixbeto.TestWebApp;

public class SerManagerTest {
	private static final String[] NAMES = { "license", "semanticsFile", "logConfig", "reportFileHome", "jspCharset",
			"appUrlPrefix", "treeImagesPath", "errorPage", "jreInstallName", "jreVersion" };

	private static boolean save(HttpServletRequest request, String plan, String suffix) {
		String[] v = new String[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			v[i] = NAMES[i] + suffix;
		}
		return SerManager.savePara(request, plan, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]);
	}

	@Test
	public void savesReplacesAndDeletesPlans() throws Exception {
		HttpServletRequest request = TestWebApp.request(TestWebApp.copy());
		assertTrue(save(request, "first", "-1"));
		assertTrue(save(request, "second", "-2"));
		assertTrue(save(request, "first", "-3"));
		assertEquals(Arrays.asList("second", "first"), SerManager.getPlanNames(request));
		Map values = SerManager.getXmlNames(request, "first");
		assertEquals(NAMES.length, values.size());
		for (int i = 0; i < NAMES.length; i++) {
			assertEquals(NAMES[i] + "-3", values.get(NAMES[i]));
		}
		assertTrue(SerManager.delPara(request, "first"));
		assertEquals(Arrays.asList("second"), SerManager.getPlanNames(request));
	}
}
