/*
 * Builds an IxbetoConfig from a mocked servlet context that serves the shipped reportConfig.xml by
 * real path and log4j.properties as a resource. It then checks one setting and the log file name
 * read from them.
 */
package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;

import javax.servlet.ServletContext;

import org.junit.Test;

public class IxbetoConfigTest {
	@Test
	public void readsSettingsAndTheLogFileBesideJdbcSources() throws Exception {
		ServletContext application = mock(ServletContext.class);
		when(application.getRealPath("WEB-INF/reportConfig.xml"))
				.thenReturn(new File("src/main/webapp/WEB-INF/reportConfig.xml").getPath());
		when(application.getResourceAsStream("/WEB-INF/classes/log4j.properties"))
				.thenReturn(new FileInputStream("src/main/webapp/WEB-INF/classes/log4j.properties"));
		IxbetoConfig config = new IxbetoConfig(application);
		assertEquals("GBK", config.getConfig("jspCharset"));
		assertEquals("logs/report.log", config.getCurrentLog());
	}
}
