/*
 * Gathers report access entries and exception entries from a set of log files into two DataSets,
 * then serves copies filtered by an optional time window and report list. processLogs starts one
 * ProcessorThread per file and spins until a shared counter, lowered through notifyThreadFinish,
 * reaches zero. Rows arrive through the synchronized package-private addRow methods, which also
 * track the earliest and latest parsed times. The filters set by setTime and setReports are
 * applied only when getReportDataSet or getExceptionDataSet runs, so they may be set before or
 * after processing.
 */
package com.ixbeto.console;

import com.ixbeto.report4.dataset.ColInfoBase;
import com.ixbeto.report4.dataset.DataSet;
import com.ixbeto.report4.dataset.Row;
import com.ixbeto.report4.usermodel.Types;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LogProcessor {

	private String[] logs;
	/**
	 * Inclusive bounds of the time window; null leaves that side open.
	 */
	private Timestamp begin=null;
	private Timestamp end=null;
	/**
	 * Report names to keep; null or empty keeps every report.
	 */
	private List reports=null;
	/**
	 * Count of unfinished log threads, volatile so that the wait loop in processLogs sees each
	 * decrement.
	 */
	private volatile int threads=0;
	/**
	 * Both data sets stay null until a first row arrives; until then the getters return a freshly
	 * built empty data set.
	 */
	private DataSet reportDS=null;
	private DataSet exceptionDS=null;
	
	/**
	 * Distinct report names seen, used as a set with null values; processLogs creates it, so it
	 * must run before addRowToReportDataSet.
	 */
	private HashMap map=null;

	/**
	 * Earliest and latest parsed times per data set, unaffected by the time window.
	 */
	private Timestamp minReportTime=null;
	private Timestamp maxReportTime=null;
	private Timestamp minExceptionTime=null;
	private Timestamp maxExceptionTime=null;
	
	public LogProcessor(String[] logFiles){
		this.logs=logFiles;
	}
	
	public String[] getLogs(){
		return logs;
	}
	
	/**
	 * A null argument leaves that bound unchanged, while text that fails yyyy-MM-dd HH:mm:ss
	 * parsing clears it to null.
	 */
	public void setTime(String beginTime,String endTime){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if(beginTime!=null) begin=new Timestamp(sdf.parse(beginTime).getTime());
		} catch (Exception e) {
			begin=null;
		}
		try {
			if(endTime!=null) end=new Timestamp(sdf.parse(endTime).getTime());
		} catch (Exception e) {
			end=null;
		}
	}
	
	public void setTime(Timestamp beginTime,Timestamp endTime){
		begin=beginTime;
		end=endTime;
	}
	
	public void setReports(List reportFiles){
		reports=reportFiles;
	}

	public List getReports(){
		return reports;
	}
	
	/**
	 * Distinct names from all processed rows, not narrowed by the time window or the report list;
	 * null before processLogs.
	 */
	public List getReportList(){
		if(map==null) return null;
		else return Arrays.asList(map.keySet().toArray());
	}
	
	public void processLogs(){
		if(logs==null||logs.length==0) return;
		// The counter is set before any thread starts, so an early finisher cannot bring it to
		// zero while others are still being started.
		threads=logs.length;
		map=new HashMap();
		for(int i=0;i<logs.length;i++){
			ProcessorThread pt=new ProcessorThread(this,logs[i]);
			pt.start();
		}
		// wait until every thread has reported back through notifyThreadFinish
		while(true){
			if(threads==0) break;
		}
	}
	
	public DataSet getReportDataSet(){
		if(reportDS==null) return initReportDataSet();
		DataSet ds=initReportDataSet();
		// Rows are 1-based; column 2 holds the parsed time and column 3 the report name, and each
		// call builds a new filtered data set.
		for(int i=1;i<=reportDS.getRowCount();i++){
			Timestamp accessTime=(Timestamp)reportDS.getData(i, 2);
			// A row whose time failed to parse holds null and is skipped when begin or end is set.
			if(begin!=null&&(accessTime==null||accessTime.before(begin))) continue;
			if(end!=null&&(accessTime==null||accessTime.after(end))) continue;
			String reportName=(String)reportDS.getData(i, 3);
			// With a report list set, only rows naming one of its entries are copied.
			if(reports==null||reports.size()==0||reports.contains(reportName)){
				Row row=ds.addRow();
				row.setData(1, reportDS.getData(i, 1));
				row.setData(2, accessTime);
				row.setData(3, reportName);
			}
		}
		return ds;
	}

	public DataSet getExceptionDataSet(){
		if(exceptionDS==null) return initExceptionDataSet();
		DataSet ds=initExceptionDataSet();
		for(int i=1;i<=exceptionDS.getRowCount();i++){
			Timestamp happenTime=(Timestamp)exceptionDS.getData(i, 2);
			if(begin!=null&&(happenTime==null||happenTime.before(begin))) continue;
			if(end!=null&&(happenTime==null||happenTime.after(end))) continue;
			Row row=ds.addRow();
			row.setData(1, exceptionDS.getData(i, 1));
			row.setData(2, happenTime);
			row.setData(3, exceptionDS.getData(i, 3));
			row.setData(4, exceptionDS.getData(i, 4));
		}
		return ds;
	}
	
	/**
	 * Synchronized so concurrent decrements are not lost.
	 */
	synchronized void notifyThreadFinish(){
		threads--;
	}
	
	private DataSet initReportDataSet(){
		DataSet ds=new DataSet("report_ds");
		ds.addCol("Log_Path");
		ColInfoBase ci=new ColInfoBase();
		ci.setColName("Access_Time");
		ci.setDataType((byte)10);
		ds.addColInfo(ci);
		ds.addCol("Report_Name");
		return ds;
	}
	
	synchronized void addRowToReportDataSet(String logFile,String line){
		if(reportDS==null) reportDS=initReportDataSet();
		Row row=reportDS.addRow();
		row.setData(1, logFile);
		// Takes the 19 characters from index 1 as the time; a line shorter than 20 characters
		// throws StringIndexOutOfBoundsException, outside the try.
		String timeStr=line.substring(1, 20);
		Object time=null;
		try{
			time=Types.getProperData((byte)10, timeStr);
		}catch(Exception e){
			time=null;
		}
		row.setData(2, time);
		// A null time leaves the minimum and maximum as they are.
		if(time!=null&&(minReportTime==null||minReportTime.after((Timestamp)time))) minReportTime=(Timestamp)time;
		if(time!=null&&(maxReportTime==null||maxReportTime.before((Timestamp)time))) maxReportTime=(Timestamp)time;
		// The report name is everything from index 61 to the end, and recording it in map feeds
		// getReportList.
		String reportName=line.substring(61);
		row.setData(3, reportName);
		map.put(reportName, null);
	}

	private DataSet initExceptionDataSet(){
		DataSet ds=new DataSet("exception_ds");
		ds.addCol("Log_Path");
		ColInfoBase ci=new ColInfoBase();
		ci.setColName("Happen_Time");
		ci.setDataType((byte)10);
		ds.addColInfo(ci);
		ds.addCol("Exception_Type");
		ci=new ColInfoBase();
		ci.setColName("Row_Number");
		// Row_Number uses type code 1 and holds the rno passed in, boxed as an Integer.
		ci.setDataType((byte)1);
		ds.addColInfo(ci);
		return ds;
	}
	
	synchronized void addRowToExceptionDataSet(String logFile,int rno,String line){
		if(exceptionDS==null) exceptionDS=initExceptionDataSet();
		Row row=exceptionDS.addRow();
		row.setData(1, logFile);
		String timeStr=line.substring(1, 20);
		Object time=null;
		try{
			time=Types.getProperData((byte)10, timeStr);
		}catch(Exception e){
			time=null;
		}
		row.setData(2, time);
		if(time!=null&&(minExceptionTime==null||minExceptionTime.after((Timestamp)time))) minExceptionTime=(Timestamp)time;
		if(time!=null&&(maxExceptionTime==null||maxExceptionTime.before((Timestamp)time))) maxExceptionTime=(Timestamp)time;
		// The exception type is the rest of the line from index 55.
		String exceptionType=line.substring(55);
		row.setData(3, exceptionType);
		row.setData(4, new Integer(rno));
	}
	
	public Timestamp getMinReportTime(){
		// Clamps the earliest seen time to begin; null if no report row has a time.
		return begin!=null&&minReportTime!=null&&minReportTime.before(begin)?begin:minReportTime;
	}
	
	public Timestamp getMaxReportTime(){
		// Clamps the latest seen time to end: with end 17:00 and a last entry at 18:00 this
		// returns 17:00.
		return end!=null&&maxReportTime!=null&&maxReportTime.after(end)?end:maxReportTime;
	}
	
	public Timestamp getMinExceptionTime(){
		return begin!=null&&minExceptionTime!=null&&minExceptionTime.before(begin)?begin:minExceptionTime;
	}
	
	public Timestamp getMaxExceptionTime(){
		return end!=null&&maxExceptionTime!=null&&maxExceptionTime.after(end)?end:maxExceptionTime;
	}
}
