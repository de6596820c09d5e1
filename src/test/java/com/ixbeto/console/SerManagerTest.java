/*
 * Saves, replaces and deletes named server-parameter plans through SerManager on a copied web app;
 * each plan holds ten values built from the names in NAMES plus a suffix.
 */
package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.ixbeto.TestWebApp;

public class SerManagerTest {
	private static final String[] NAMES = { "license", "semanticsFile", "logConfig", "reportFileHome", "jspCharset",
			"appUrlPrefix", "treeImagesPath", "errorPage", "jreInstallName", "jreVersion" };

	/**
	 * Sets each parameter to its own name plus the suffix, e.g. "jspCharset-3", so a value read
	 * back shows which save it came from.
	 */
	private static boolean save(HttpServletRequest request, String plan, String suffix) {
		String[] v = new String[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			v[i] = NAMES[i] + suffix;
		}
		return SerManager.savePara(request, plan, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]);
	}

	@Test
	public void savesReplacesAndDeletesPlans() throws Exception {
		File root = TestWebApp.copy();
		HttpServletRequest request = TestWebApp.request(root);
		assertTrue(save(request, "first", "-1"));
		assertTrue(save(request, "second", "-2"));
		assertTrue(save(request, "first", "-3"));
		// Saving "first" again replaces it rather than adding a second entry, and the list then
		// shows it after "second".
		assertEquals(Arrays.asList("second", "first"), SerManager.getPlanNames(request));
		Map values = SerManager.getXmlNames(request, "first");
		assertEquals(NAMES.length, values.size());
		for (int i = 0; i < NAMES.length; i++) {
			assertEquals(NAMES[i] + "-3", values.get(NAMES[i]));
		}
		assertTrue(SerManager.delPara(request, "first"));
		assertEquals(Arrays.asList("second"), SerManager.getPlanNames(request));

		// ConsoleConfig.xml is read, but cannot be written back: the web root is gone by then
		String gone = new File(root, "gone").getPath();
		// The save and the delete each take one root answer to read and one missing path to write,
		// hence four answers in this order.
		when(request.getRealPath("/")).thenReturn(root.getPath(), gone, root.getPath(), gone);
		assertFalse(save(request, "third", "-4"));
		assertFalse(SerManager.delPara(request, "second"));
	}
}
