// Stand-in for the report engine's logger, which can't be had: hands each message on to
// log4j's logger "ixbetoReportLogger".
package com.ixbeto.base4.util;

public class Logger {
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger("ixbetoReportLogger");

	public static void debug(String msg) {
		log.debug(msg);
	}

	public static void error(String msg) {
		log.error(msg);
	}
}
