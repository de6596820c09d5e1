/*
 * Reads and rewrites the log4j properties file whose location comes from a logConfig entry in
 * reportConfig.xml. getPath locates both files from the classpath root, and getConfig extracts
 * five display values from the properties. saveConfig writes changed values back line by line,
 * then has log4j watch and reload the file. getConfig and saveConfig each call getPath afresh, so
 * every call rereads reportConfig.xml.
 */
package com.ixbeto.logConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 日志配置文件管理者
 * 
 */
public final class LogConfigManager {

	private static LogConfigManager lcm;

	/**
	 * 私有化构造器，防止用户创建
	 */
	private LogConfigManager() {
		super();
	}

	/**
	 * 取得唯一实例对象
	 * 
	 */
	public static LogConfigManager getInstance() {
		if (lcm == null) {
			lcm = new LogConfigManager();
		}
		return lcm;
	}

	/**
	 * 取得配置文件的绝对路径
	 * 
	 * @return 绝对路径(未配置时返回空串)
	 * 
	 */
	public static String getPath() {
		// Assumes the classpath root is WEB-INF/classes: for "/app/WEB-INF/classes/" the cut at
		// the last "classes" leaves "/app/WEB-INF/", where reportConfig.xml is read.
		String rootPath = LogConfigManager.getInstance().getClass()
				.getClassLoader().getResource("").getPath();
		try {
			// Resource URL paths are percent-encoded; decoding as GBK restores non-ASCII directory
			// names.
			rootPath = URLDecoder.decode (rootPath, "GBK");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		rootPath = rootPath.substring(0, rootPath.lastIndexOf("classes"));
		String path = rootPath + "reportConfig.xml";
		SAXBuilder builder = new SAXBuilder(false);
		// 在reportConfig.xml中找到日志配置文件路径
		String logConfig = "";
		try {
			Document doc = builder.build(path);
			Element e = doc.getRootElement();
			List l = e.getChildren();
			for (int i = 0; i < l.size(); i++) {
				Element el = (Element) l.get(i);
				Element name = el.getChild("name");
				// Every child of the root needs a name child; the first whose name is logConfig,
				// ignoring case, supplies the value.
				if ("logConfig".equalsIgnoreCase(name.getText())) {
					logConfig = el.getChild("value").getText();
					break;
				}
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		String logPath = "";
		if (null != logConfig && !"".equalsIgnoreCase(logConfig)) {
			// The configured value is appended to the web application root with no separator, so
			// "/WEB-INF/log.properties" gives "/app/WEB-INF/log.properties".
			rootPath = rootPath.substring(0, rootPath.lastIndexOf("/WEB-INF"));
			logPath = rootPath + logConfig;
		}

		return logPath;
	}

	/**
	 * 读取日志配置文件
	 * 
	 * @return 配置Map(未配置日志文件路径时，Map无数据)
	 * 
	 */
	public static Map getConfig() {
		Map map = new HashMap();
		Properties prop = new Properties();
		String path = LogConfigManager.getPath();
		if (null != path && !"".equalsIgnoreCase(path)) {
			try {
				FileInputStream fis = new FileInputStream(path);
				prop.load(fis);
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String level = prop.getProperty("log4j.logger.ixbetoReportLogger");
			// Strips the appender list: "DEBUG,LOG1,LOG2" becomes "DEBUG"; likewise a size of
			// "10MB" becomes "10".
			level = level.substring(0, level.lastIndexOf(",LOG1,LOG2"));
			// These short keys differ from the full property names saveConfig matches, so a map
			// for saving must be keyed by property names.
			map.put("level", level);
			map.put("consolePattern", prop.getProperty("log4j.appender.LOG1.layout.ConversionPattern"));
			map.put("fileName", prop.getProperty("log4j.appender.LOG2.File"));
			String size = prop.getProperty("log4j.appender.LOG2.MaxFileSize");
			size = size.substring(0, size.lastIndexOf("MB"));
			map.put("size", size);
			map.put("filePattern", prop.getProperty("log4j.appender.LOG2.layout.ConversionPattern"));
		}

		return map;
	}

	/**
	 * 保存日志配置文件
	 * 
	 * @param map
	 *            配置信息
	 * @return 是否成功
	 */
	@SuppressWarnings("unchecked")
	public static boolean saveConfig(Map map) {
		String path = LogConfigManager.getPath();
		if (null != path && !"".equalsIgnoreCase(path)) {
			try {
				//不能用load，因为load会去掉注释
				BufferedReader br = new BufferedReader(new FileReader(path));
				String str = "";
				StringBuffer sb = new StringBuffer();
				while( (str = br.readLine()) != null) {
					// Only lines starting with log4j are treated as settings, and the split limit
					// of 2 keeps any '=' inside the value. Keys are matched untrimmed, and map
					// keys not already in the file are never added.
					if(str.startsWith("log4j")) {
						String[] array = str.split("=", 2);
						sb.append(array[0]);
						if(map.containsKey(array[0])) {
							sb.append("=" + map.get(array[0]));
						} else {
							sb.append("=" +array[1]);
						}
						sb.append(System.getProperty("line.separator"));
					} else {
						sb.append(str + System.getProperty("line.separator"));
					}
				}
				br.close();
				BufferedWriter bw = new BufferedWriter(new FileWriter(path));
				bw.write(sb.toString());
				bw.flush();
				bw.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Reached only after a successful write, so log4j reloads the new settings.
			PropertyConfigurator.configureAndWatch(path);
		} else {
			return false;
		}

		return true;
	}
}
