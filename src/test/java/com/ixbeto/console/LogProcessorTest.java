/*
 * Writes small log files in the report logger's line format and feeds them to LogProcessor. It
 * checks the report and exception data sets, the report names and the time range it finds, and how
 * setTime and setReports narrow the rows. The timeouts turn a hang into a failure after ten
 * seconds.
 */
package com.ixbeto.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.ixbeto.report4.dataset.DataSet;

public class LogProcessorTest {
	private static String line(String time, String level, String message) {
		// The logger name is padded or cut to exactly 21 characters, and the level is left-aligned
		// in at least 5, e.g. "[DEBUG]" and "[INFO ]".
		return String.format("[%s] %-21.21s [%-5s] -- %s%n", time, "ixbetoReportLogger", level, message);
	}

	private static String write(String text) throws IOException {
		File log = File.createTempFile("report", ".log");
		FileWriter w = new FileWriter(log);
		w.write(text);
		w.close();
		return log.getPath();
	}

	@Test(timeout = 10000)
	public void findsReportsAndExceptionsInSeveralLogs() throws Exception {
		String first = write(line("2026-01-01 10:00:00", "DEBUG", "现在计算报表a.raq")
				+ line("2026-01-01 10:05:00", "DEBUG", "现在计算报表b.raq")
				+ line("2026-01-01 10:06:00", "ERROR", "计算报表出错：")
				+ "java.lang.NullPointerException\n"
				+ line("2026-01-01 10:07:00", "INFO", "short"));
		String second = write(line("2026-01-01 11:00:00", "DEBUG", "现在计算报表a.raq"));
		LogProcessor p = new LogProcessor(new String[] { first, "", second });
		p.processLogs();

		// There are three report lines: a.raq and b.raq in the first file and a.raq again in the
		// second; the error line is not counted as a report.
		assertEquals(3, p.getReportDataSet().getRowCount());
		assertEquals(new HashSet(Arrays.asList("a.raq", "b.raq")), new HashSet(p.getReportList()));
		assertEquals(Timestamp.valueOf("2026-01-01 10:00:00"), p.getMinReportTime());
		assertEquals(Timestamp.valueOf("2026-01-01 11:00:00"), p.getMaxReportTime());
		DataSet exceptions = p.getExceptionDataSet();
		assertEquals(1, exceptions.getRowCount());
		assertEquals(first, exceptions.getData(1, 1));
		assertEquals(Timestamp.valueOf("2026-01-01 10:06:00"), exceptions.getData(1, 2));
		// The message joins the error line's text to the unprefixed line after it; the columns are
		// source file, time, message and a number, which is 3 for this entry.
		assertEquals("计算报表出错：java.lang.NullPointerException", exceptions.getData(1, 3));
		assertEquals(3, exceptions.getData(1, 4));

		// A start of 10:01 with no end drops the 10:00 report and keeps 10:05 and 11:00; the 10:06
		// exception stays.
		p.setTime("2026-01-01 10:01:00", null);
		assertEquals(2, p.getReportDataSet().getRowCount());
		assertEquals(1, p.getExceptionDataSet().getRowCount());
		p.setReports(Arrays.asList("a.raq"));
		DataSet reports = p.getReportDataSet();
		assertEquals(1, reports.getRowCount());
		assertEquals(second, reports.getData(1, 1));
	}

	@Test(timeout = 10000)
	public void readsPastATimeThatDoesNotParseAndHasNoRangeWithoutRows() throws Exception {
		String log = write(line("2026-01-01 10:00:00", "DEBUG", "现在计算报表a.raq")
				+ line("2026-01-01 1x:00:00", "DEBUG", "现在计算报表b.raq")
				+ line("2026-01-01 12:00:00", "DEBUG", "现在计算报表c.raq"));
		LogProcessor p = new LogProcessor(new String[] { log });
		p.processLogs();
		assertEquals(new HashSet(Arrays.asList("a.raq", "b.raq", "c.raq")), new HashSet(p.getReportList()));
		assertEquals(Timestamp.valueOf("2026-01-01 12:00:00"), p.getMaxReportTime());

		p.setTime("2026-01-01 09:00:00", "2026-01-01 13:00:00");
		// Only a.raq at 10:00 and c.raq at 12:00 fall inside 09:00 to 13:00, so the row from the
		// unparsed line is left out; with no exceptions, both exception time bounds are null.
		assertEquals(2, p.getReportDataSet().getRowCount());
		assertNull(p.getMinExceptionTime());
		assertNull(p.getMaxExceptionTime());
	}
}
