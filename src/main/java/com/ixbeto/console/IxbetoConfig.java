/*
 * Loads name/value pairs from the XML file WEB-INF/reportConfig.xml under the web root into a
 * static table that every instance shares, skipping the jdbc-ds-configs element. getConfig loads
 * the table lazily on first use, and again after any failed load. getCurrentLog looks up the
 * logConfig entry as a web resource path, reads that properties file and returns the file path of
 * the LOG2 appender.
 */
package com.ixbeto.console;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 该为参数设置类
 */
public class IxbetoConfig {

    //配置文件默认名
  	private final static String configFile="WEB-INF/reportConfig.xml";
  	/**
  	 * Static, so every instance reads the same table; null means it is not loaded yet or the last
  	 * load failed, which makes the next getConfig call retry.
  	 */
  	private static Hashtable configs=null;

    private ServletContext application =null;

    public IxbetoConfig(ServletContext sc){
    	this.application=sc;
    }

    /** (重)载入配置信息。*/
    public void reload(){
        try{
            String xmlFile=application.getRealPath(configFile);
            
            SAXBuilder sax =new SAXBuilder();
            Document doc =sax.build(xmlFile);
            Hashtable table=new Hashtable();
            Element root=doc.getRootElement();
            List children=root.getChildren();
            for(int i=0;i<children.size();i++){
                Element child=(Element)children.get(i);
                // Each remaining child must have name and value children, because Hashtable
                // rejects null keys and values; one bad entry makes the whole load fail and leaves
                // configs null. When a name repeats, the later entry wins.
                if("jdbc-ds-configs".equals(child.getName())) continue;
            	String name=child.getChildText("name");
            	String value=child.getChildText("value");
            	table.put(name,value);
            }
            // 填满后才换上，并发的 getConfig 不会读到半满的表
            configs=table;
        }catch(Exception e){
            e.printStackTrace();
            // The null is what lets getConfig retry on its next call.
            configs=null;
        }
    }

    /**
     * 取服务器设置数据。
     * @param name 数据名称。
     * @return 数据值。
     */
    public String getConfig(String name){
        if(configs==null) reload();
        // 载入失败时无配置可取
        return configs==null ? null : (String)configs.get(name);
    }

    /**
     * 取当前日志文件相对路径。
     * @return 日志文件相对路径。
     */
    public String getCurrentLog(){
    	String logFile=null;
    	try{
    		// Any failure here, such as a missing logConfig entry or resource, is caught and the
    		// method returns null.
    		String logConfig=this.getConfig("logConfig");
    		Properties ps=new Properties();
    		InputStream is=application.getResourceAsStream(logConfig);
    		ps.load(is);
    		is.close();

    		logFile=ps.getProperty("log4j.appender.LOG2.File");
    	}catch(Exception e){
    		logFile=null;
    		e.printStackTrace();
    	}

    	return logFile;
    }
}
