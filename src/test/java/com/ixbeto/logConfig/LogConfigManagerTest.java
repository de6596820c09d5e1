/*
 * Loads LogConfigManager in a separate class loader rooted at a copied web app's WEB-INF/classes
 * and calls its static getConfig and saveConfig by reflection. It checks the level, size, file
 * name and console pattern read from log4j.properties before and after a save.
 */
package com.ixbeto.logConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.ixbeto.TestWebApp;

public class LogConfigManagerTest {
	private static URL jarOf(Class c) {
		// Gives the jar or classes folder a class was loaded from, so the separate loader can find
		// LogConfigManager and the libraries it uses.
		return c.getProtectionDomain().getCodeSource().getLocation();
	}

	@Test
	public void readsAndSavesTheLogConfigurationOfTheWebApp() throws Exception {
		File root = TestWebApp.copy();
		File properties = new File(root, "WEB-INF/classes/log4j.properties");
		// loaded as the web app loads it: the class loader's root is the copy's WEB-INF/classes
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(root, "WEB-INF/classes").toURI().toURL(),
				jarOf(LogConfigManager.class), jarOf(org.jdom.Document.class), jarOf(org.apache.log4j.Logger.class),
				jarOf(org.apache.xerces.parsers.SAXParser.class) }, null);
		// The null parent leaves only the bootstrap loader above, so this LogConfigManager and any
		// static state it keeps are separate from a copy on the test's class path.
		Class manager = loader.loadClass(LogConfigManager.class.getName());
		Method getConfig = manager.getMethod("getConfig");

		Map config = (Map) getConfig.invoke(null);
		assertEquals("DEBUG", config.get("level"));
		assertEquals("10", config.get("size"));
		assertEquals("logs/report.log", config.get("fileName"));

		// a line with an empty value, and a value holding "=", are kept as they are
		Files.write(properties.toPath(), "log4j.appender.LOG1.Threshold=\nlog4j.appender.LOG1.layout.ConversionPattern=%p id=%m%n\n"
				.getBytes("UTF-8"), StandardOpenOption.APPEND);
		Map changed = new HashMap();
		changed.put("log4j.logger.ixbetoReportLogger", "ERROR,LOG1,LOG2");
		changed.put("log4j.appender.LOG2.MaxFileSize", "20MB");
		// The first part of the logger value sets the level, and a MaxFileSize of "20MB" reads
		// back as size "20".
		assertEquals(Boolean.TRUE, manager.getMethod("saveConfig", Map.class).invoke(null, changed));
		config = (Map) getConfig.invoke(null);
		assertEquals("ERROR", config.get("level"));
		assertEquals("20", config.get("size"));
		assertEquals("logs/report.log", config.get("fileName"));
		assertEquals("%p id=%m%n", config.get("consolePattern"));
		String saved = new String(Files.readAllBytes(properties.toPath()), "UTF-8");
		// The empty Threshold line survives the save unchanged, and the file's header comment
		// stays at the top.
		assertTrue(saved.contains("\nlog4j.appender.LOG1.Threshold=\n"));
		assertTrue(saved.startsWith("# Report server log"));
	}
}
