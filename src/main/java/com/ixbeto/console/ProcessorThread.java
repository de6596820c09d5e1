/*
 * Thread that scans one log file line by line, passing report-calculation lines and [ERROR] lines
 * to a LogProcessor. It calls notifyThreadFinish after the empty-path check, after a completed
 * scan and after a read failure, so the processor hears from the thread once in each case.
 */
package com.ixbeto.console;

import com.ixbeto.base4.util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * 单独开一个线程执行分析任务
 */
public class ProcessorThread extends Thread{
	private LogProcessor p=null;
	private String log=null;
	
	public ProcessorThread(LogProcessor processor,String logFile){
		this.p=processor;
		this.log=logFile;
	}
	
	public void run(){
	  // A null or empty path still reports completion.
	  if(log==null||"".equals(log)){p.notifyThreadFinish();return;}
		FileInputStream fis=null;
		BufferedReader br=null;
		// The hash only labels the debug messages; two paths can share one.
		int threadId=log.hashCode();
		Logger.debug("分析线程<"+threadId+">启动...");
		try{
			try{
				fis=new FileInputStream(log);
				br=new BufferedReader(new InputStreamReader(fis));
				String line=null;
				int row=0;
				while ((line=br.readLine())!=null){
					row++;
					// Lines use a fixed column layout: the marker text sits at columns 55-61 and
					// the level tag at 44-51. Lines of 55 characters or fewer are skipped, which
					// also keeps both substring calls in range.
					if(line.length()<=55)continue;
					if(line.length()>61
						&& "现在计算报表".equals(line.substring(55, 61))){
						p.addRowToReportDataSet(log,line);
						continue;
					}
					if("[ERROR]".equals(line.substring(44, 51))){
						String nextLine=null;
						// A message ending in an ASCII or full-width colon continues on the next
						// line. The two lines are joined into one row, and the counter also
						// advances for the consumed line so later rows keep matching file line
						// numbers.
						if(line.endsWith(":")||line.endsWith("：")){
							nextLine=br.readLine();
							if(nextLine!=null)line +=nextLine;
						}
						// row is the file line number of the first line of the entry.
						p.addRowToExceptionDataSet(log, row, line);
						if(nextLine!=null)row++;
					}
				}
			}finally{
				if(br!=null)br.close();
				if(fis!=null)fis.close();
			}
	  }catch(Exception e){
	  	e.printStackTrace();
	  }
	  Logger.debug("分析线程<"+threadId+">执行完毕！");
	  p.notifyThreadFinish();
	}
}
