/*
 * Reads and rewrites two XML files under the web application's WEB-INF: reportConfig.xml and
 * ConsoleConfig.xml. reportConfig.xml holds a semicolon-and-comma encoded JNDI data source list
 * and a jdbc-ds-configs section. ConsoleConfig.xml holds the web server list and named data source
 * plans under its DataSource element. JNDI sources travel as lists of six strings and JDBC sources
 * as maps keyed by element name; saveInfo writes both back to reportConfig.xml, while savePlan,
 * getPlan and delPlan store the same shapes as plans. Every method reparses the file on each call
 * and keeps no state, and every write to ConsoleConfig.xml goes through exportConsoleFile.
 */
package com.ixbeto.console;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class DSManager {
	/**
	 * Get all JNDI declared data source informations from reportConfig.xml file.
	 * @param request HttpServletRequest object.
	 * @param path Path to reportConfig.xml file, or null to use the one under WEB-INF.
	 * @return A list of data sources, each a list of six comma-separated fields.
	 */
	public static List getJNDIDS(HttpServletRequest request,String path){
		
		String filePath=""; 
		// A null path resolves the file from the servlet context root, so request may be null only
		// when a path is given.
		if (path==null) {
			String contextPath = request.getRealPath("/") + "/";
			filePath=contextPath+"WEB-INF/reportConfig.xml";
		}else{
			filePath=path;
		}
		List list=new ArrayList();
		SAXBuilder builder=new SAXBuilder(false);
		String dataSource="";
		try {
			Document doc=builder.build(filePath);
			Element e=doc.getRootElement();
			List l=e.getChildren();
			// Only the first root child whose name text equals dataSource, ignoring case, is used;
			// a child without a name element throws NullPointerException, and with no match
			// dataSource stays empty and the result is an empty list.
			for(int i=0;i<l.size();i++){
				Element el=(Element)l.get(i);
				Element name=el.getChild("name");
				if ("dataSource".equalsIgnoreCase(name.getText())) {
					dataSource=el.getChild("value").getText();
					break;
				}
			}
			
			// Example: the value a,b,,d;e; loses its last semicolon, splits into the records
			// a,b,,d and e, and after the padding below yields [a,b,,d,,] and [e,,,,,].
			if (dataSource.endsWith(";")) {
				dataSource=dataSource.substring(0,dataSource.length()-1);
			}
			String[] s=dataSource.split(";");
			for (int j = 0; j < s.length; j++) {
				if (!"".equals(s[j]) && s[j]!=null) {
					String oneDS=s[j];
					List DSItem=new ArrayList();
					// Each record is first padded to six empty strings so missing or empty fields
					// read as empty; a seventh comma-separated field makes set throw
					// IndexOutOfBoundsException.
					for (int k = 0; k < 6; k++) {
						DSItem.add(k,"");	
					}
					String[] ss=oneDS.split(",");
					for (int m = 0; m < ss.length; m++) {
						if (!"".equals(ss[m]) && ss[m]!=null) {
							DSItem.set(m,ss[m]);
						}
					}
					list.add(DSItem);
				}
			}
			return list;
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Get all JDBC declared data source informations from reportConfig.xml file.
	 * @param request HttpServletRequest object.
	 * @param path Path to reportConfig.xml file, or null to use the one under WEB-INF.
	 * @return A list of maps keyed by the jdbc-ds-config child element names.
	 */
	public static List getJDBCDS(HttpServletRequest request,String path){
		
		String filePath=""; 
		if (path==null) {
			String contextPath = request.getRealPath("/") + "/";
			filePath=contextPath+"WEB-INF/reportConfig.xml";
		}else{
			filePath=path;
		}
		List list=new ArrayList();
		SAXBuilder builder=new SAXBuilder(false);
		try {
			Document doc=builder.build(filePath);
			Element e=doc.getRootElement();
			// Without a jdbc-ds-configs element the result is an empty list; every child of it
			// must hold all nine named elements, or getChild returns null and getText throws.
			Element dbs=e.getChild("jdbc-ds-configs");
			if (dbs!=null) {
				List l=dbs.getChildren();
				for(int i=0;i<l.size();i++){
					Element el=(Element)l.get(i);
					Map map=new HashMap();
					map.put("name",el.getChild("name").getText());
					map.put("db-type",el.getChild("db-type").getText());
					map.put("connection-url",el.getChild("connection-url").getText());
					map.put("driver-class",el.getChild("driver-class").getText());
					map.put("user-name",el.getChild("user-name").getText());
					map.put("password",el.getChild("password").getText());
					map.put("db-charset",el.getChild("db-charset").getText());
					map.put("client-charset",el.getChild("client-charset").getText());
					map.put("extend-properties",el.getChild("extend-properties").getText());
					// Inserting at index i is the same as appending, since exactly one map is
					// added per child in order.
					list.add(i,map);
				}
				return list;
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		}			
		return list;
	}
	
	/**
	 * Marks serverName as the selected web server in ConsoleConfig.xml and takes its jndiPrefix,
	 * then sets the dataSource and JNDIPrefix values in reportConfig.xml and rebuilds
	 * jdbc-ds-configs from the maps. Returns true only after both files are written; if
	 * ConsoleConfig.xml cannot be written, reportConfig.xml is not touched.
	 */
	public static boolean saveInfo(HttpServletRequest request,List jndi,List jdbc,String serverName){
		boolean flag=false;
		String contextPath = request.getRealPath("/") + "/";
		String filePath=contextPath+"WEB-INF/reportConfig.xml";
		String consleConfig=contextPath+"WEB-INF/ConsoleConfig.xml";
		String prefix="";
		String jndiStr="";
		// Joins each item's strings with commas and ends the item with a semicolon, so [[a,b],[c]]
		// gives a,b;c;, which getJNDIDS reads back; each item must be non-empty, since the
		// substring removes the last character written as if it were that item's comma.
		for (int i = 0; i < jndi.size(); i++) {
 		 List item =(List)jndi.get(i);
		 for (int j = 0; j < item.size(); j++) {
			    jndiStr+=item.get(j)+",";
			}
			 jndiStr=jndiStr.substring(0,jndiStr.length()-1)+";";
		}
		
		
		SAXBuilder builder=new SAXBuilder(false);
		XMLOutputter outputter=new XMLOutputter("",true,"UTF-8");
		try {
			Document doc=builder.build(consleConfig);
			Element e=doc.getRootElement();
			Element webservers=e.getChild("WebServers");
			List webserver=webservers.getChildren();
			for(int i=0;i<webserver.size();i++){
				Element wb=(Element)webserver.get(i);
				// Server names compare ignoring case and every other server is set unselected; if
				// none matches, prefix stays empty.
				if (serverName.equalsIgnoreCase(wb.getAttributeValue("name"))) {
					wb.setAttribute("selected","true");
					prefix=wb.getAttributeValue("jndiPrefix");
				}else{
					wb.setAttribute("selected","false");
				}
					
			}
			 if (!exportConsoleFile(request,doc)) return flag;
			 
			 doc=builder.build(filePath);
			 e=doc.getRootElement();
			 List l=e.getChildren();
			 // The loop stops at the dataSource entry, so a JNDIPrefix entry is updated only when
			 // it comes before that entry.
			 for(int i=0;i<l.size();i++){
			 	Element el=(Element)l.get(i);
				Element name=el.getChild("name");
				if ("dataSource".equalsIgnoreCase(name.getText())) {
					el.getChild("value").setText(jndiStr);
					break;
				}else if("JNDIPrefix".equalsIgnoreCase(name.getText())){
					el.getChild("value").setText(prefix);
				}
			 }
			Element dbs=e.getChild("jdbc-ds-configs");
			if (dbs==null) {
				dbs=new Element("jdbc-ds-configs");
				e.addContent(dbs);
			}
			// The section is emptied and refilled so removed sources disappear; child order inside
			// each jdbc-ds-config follows the HashMap key set, not a fixed order.
			dbs.removeChildren();
			for (int j = 0; j < jdbc.size(); j++) {
				Element db=new Element("jdbc-ds-config");
				Map item=(Map)jdbc.get(j);
				Set s=item.keySet();
				Element element=null;
				for (Iterator it = s.iterator(); it.hasNext();) {
					String key = (String) it.next();
					element =new Element(key);
					// Each map value must be a String, or the cast throws ClassCastException.
					element.setText((String)item.get(key));
					db.addContent(element);
				}
				// An empty extend-properties element is appended when the map does not hold that key.
				if (!item.containsKey("extend-properties")) {
					element=new Element("extend-properties");
					db.addContent(element);
				}
				dbs.addContent(db);
			}
			 // reportConfig.xml is overwritten in place with the same outputter settings that
			 // exportConsoleFile uses.
			 FileOutputStream fos=new FileOutputStream(filePath);
			 outputter.output(doc,fos);
			 fos.close();
			 flag=true;
			 return flag;
		} catch (JDOMException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * Returns the name of the first web server whose selected attribute is true, ignoring case, or
	 * an empty string when none is selected or the file fails to parse.
	 */
	public static String getServerName(HttpServletRequest request){
		String contextPath = request.getRealPath("/") + "/";
		String consleConfig=contextPath+"WEB-INF/ConsoleConfig.xml";
		SAXBuilder builder=new SAXBuilder(false);
		String serverName="";
		try {
			Document doc=builder.build(consleConfig);
			Element e=doc.getRootElement();
			Element webserver=e.getChild("WebServers");
			List l=webserver.getChildren();
			for(int i=0;i<l.size();i++){
				Element child=(Element)l.get(i);
				String flag=child.getAttributeValue("selected");
				if ("true".equalsIgnoreCase(flag)) {
					serverName=child.getAttributeValue("name");
					return serverName;
				}
			}
			return serverName;
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return serverName;
	}
	
	/**
	 * Save a whole data source settings(include JNDI declared data source informations and JDBC declared data source informations) as a plan.
	 * @param request HttpServletRequset object.
	 * @param jndi jndi data source settings.
	 * @param jdbc jdbc data source settings.
	 * @param serverName application server name.
	 * @param planName setting plan name.
	 * @return <tt>true</tt> or <tt>false</tt>.
	 */
	public static boolean savePlan(HttpServletRequest request,List jndi,List jdbc,String serverName,String planName){
		try {
			Document doc=getConsoleDoc(request);
			Element root=doc.getRootElement();
			Element dataSource=root.getChild("DataSource");
			String jndiStr="";
			String jdbcStr="";
			// Same encoding as saveInfo: each item's fields joined by commas and the item ended
			// with a semicolon.
			for (int i = 0; i < jndi.size(); i++) {
		 		 List item =(List)jndi.get(i);
				 for (int j = 0; j < item.size(); j++) {
					    jndiStr+=item.get(j)+",";
					}
					jndiStr=jndiStr.substring(0,jndiStr.length()-1)+";";
		 	}
			// Each field gets a trailing ,=@# and the record's final four-character separator is
			// swapped for ;=@#, giving n,=@#t,=@#u,=@#d,=@#us,=@#p,=@#dc,=@#cc;=@#;
			// extend-properties is not stored, and a missing key is written as the text null.
			for (int j = 0; j < jdbc.size(); j++) {
				Map item=(Map)jdbc.get(j);
				String name=item.get("name")+",=@#";
				String dbType=item.get("db-type")+",=@#";
				String connectionUrl=item.get("connection-url")+",=@#";
				String driverClass=item.get("driver-class")+",=@#";
				String userName=item.get("user-name")+",=@#";
				String password=item.get("password")+",=@#";
				String dbCharset=item.get("db-charset")+",=@#";
				String clientCharset=item.get("client-charset")+",=@#";
				jdbcStr+=name+dbType+connectionUrl+driverClass+userName+password+dbCharset+clientCharset;
				jdbcStr=jdbcStr.substring(0,jdbcStr.length()-4)+";=@#";
			}
			// An existing plan with the same name, compared ignoring case, is removed first so
			// that saving replaces it; only the first match is removed.
			List plans=dataSource.getChildren();
			for (int k = 0; k < plans.size(); k++) {
				Element plan=(Element)plans.get(k);
				if (planName.equalsIgnoreCase(plan.getAttributeValue("name"))) {
					dataSource.removeContent(plan);
					break;
				}
			}
			Element newElement=new Element("setting");
			newElement.setAttribute("name",planName);
			Element jndiEle=new Element("jndi");
			jndiEle.setText(jndiStr);
			Element jdbcEle=new Element("jdbc");
			jdbcEle.setText(jdbcStr);
			Element serverNameEle=new Element("webserver");
			serverNameEle.setText(serverName);
			// addContent returns the element it was called on, so the chain adds webserver, jndi
			// and jdbc to the setting element in that order.
			newElement.addContent(serverNameEle).addContent(jndiEle).addContent(jdbcEle);
			
			dataSource.addContent(newElement);
			return exportConsoleFile(request,doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Get a whole data source settings by its plan name.
	 * @param request HttpServletRequset object.
	 * @param planName setting plan name.
	 * @return Map[ List jndi,List jdbc,String serverName ]
	 */
	public static Map getPlan(HttpServletRequest request,String planName){
		
		Map map=new HashMap();
		Document doc=getConsoleDoc(request);
		Element root=doc.getRootElement();
		Element dataSource=root.getChild("DataSource");
		List plans=dataSource.getChildren();
		for (int i = 0; i < plans.size(); i++) {
			Element plan=(Element)plans.get(i);
			if (planName.equalsIgnoreCase(plan.getAttributeValue("name"))) {
				Element webserver=plan.getChild("webserver");
				map.put("serverName",webserver.getText());
				Element jndi=plan.getChild("jndi");
				String jndiStr=jndi.getText();
				if (jndiStr.endsWith(";")) {
					jndiStr=jndiStr.substring(0,jndiStr.length()-1);
				}
				List list=new ArrayList();
				String[] split=jndiStr.split(";");
				for (int j = 0; j < split.length; j++) {
					if (!"".equals(split[j]) && split[j]!=null) {
						String oneDS=split[j];
						List DSItem=new ArrayList();
						for (int k = 0; k < 6; k++) {
							DSItem.add(k,"");	
						}
						String[] ss=oneDS.split(",");
						for (int m = 0; m < ss.length; m++) {
							if (!"".equals(ss[m]) && ss[m]!=null) {
								DSItem.set(m,ss[m]);
							}
						}
						list.add(DSItem);
					}
				}
				map.put("jndi",list);
				Element jdbc=plan.getChild("jdbc");
				String jdbcStr=jdbc.getText();
				// Reverses savePlan's encoding: the trailing ;=@# is dropped, records are split on
				// ;=@#, and fields on ,=@#.
				if (jdbcStr.endsWith(";=@#")) {
					jdbcStr=jdbcStr.substring(0,jdbcStr.length()-4);
				}
				List jdbcList=new ArrayList();
				String[] jdbcArr=jdbcStr.split(";=@#");
				for (int j = 0; j < jdbcArr.length; j++) {
					if (!"".equals(jdbcArr[j]) && jdbcArr[j]!=null) {
						String oneDS=jdbcArr[j];
						// The limit -1 keeps trailing empty fields, so a record always yields eight parts.
						String[] ss=oneDS.split(",=@#",-1);
						Map jdbcMap=new HashMap();
						jdbcMap.put("name",ss[0]);
						jdbcMap.put("db-type",ss[1]);
						jdbcMap.put("connection-url",ss[2]);
						jdbcMap.put("driver-class",ss[3]);
						jdbcMap.put("user-name",ss[4]);
						jdbcMap.put("password",ss[5]);
						jdbcMap.put("db-charset",ss[6]);
						jdbcMap.put("client-charset",ss[7]);
						// Plans do not keep extend-properties, so it always comes back as an empty
						// string.
						jdbcMap.put("extend-properties","");
						jdbcList.add(jdbcMap);
					}
				}
				map.put("jdbc",jdbcList);
			}
		}
		return map;
	}
	
	/**
	 * Delete a whole data source settings by its plan name.
	 * @param request HttpServletRequest object.
	 * @param planName setting plan name.
	 * @return <tt>true</tt> or <tt>false</tt>.
	 */
	public static boolean delPlan(HttpServletRequest request,String planName){
		Document doc=getConsoleDoc(request);
		Element root=doc.getRootElement();
		Element dataSource=root.getChild("DataSource");
		List plans=dataSource.getChildren();
		boolean flag=false;
		// Removes every plan whose name matches ignoring case; i steps back because the children
		// list is live and shifts left after each removal.
		for (int i = 0; i < plans.size(); i++) {
			Element plan=(Element)plans.get(i);
			if (planName.equalsIgnoreCase(plan.getAttributeValue("name"))) {
				flag= dataSource.removeContent(plan);
				i--;
			}
		}
		// The file is rewritten even with no match; the result is true only when the write
		// succeeded and the last matched plan was removed.
		return exportConsoleFile(request,doc)&&flag;
	}
	
	/**
	 * Get data source settings name list.
	 * @param request HttpServletRequest object.
	 * @return A list of data source settings names.
	 */
	public static List getPlanNames(HttpServletRequest request){
		List names=new ArrayList();
		Document doc=getConsoleDoc(request);
		Element root=doc.getRootElement();
		Element dataSource=root.getChild("DataSource");
		List plans=dataSource.getChildren();
		for (int i = 0; i < plans.size(); i++) {
			Element plan=(Element)plans.get(i);
			// Names come in document order; a setting without a name attribute contributes null.
			names.add(plan.getAttributeValue("name"));
		}
		return names;
	}
	
	/**
	 * Parses ConsoleConfig.xml without validation and returns null if JDOM reports a parse error.
	 */
	private static Document getConsoleDoc(HttpServletRequest request){
		String contextPath = request.getRealPath("/") + "/";
		String consleConfig=contextPath+"WEB-INF/ConsoleConfig.xml";
		SAXBuilder builder=new SAXBuilder(false);
		Document doc=null;
		try {
			 doc=builder.build(consleConfig);
		} catch (JDOMException e1) {
			e1.printStackTrace();
		}
		return doc;
	}
	
	/**
	 * Overwrites ConsoleConfig.xml with the document, using an empty indent, line breaks on and
	 * UTF-8; the stream is closed in finally, and any I/O failure returns false.
	 */
	private static boolean exportConsoleFile(HttpServletRequest request,Document doc){
		String contextPath = request.getRealPath("/") + "/";
		String consleConfig=contextPath+"WEB-INF/ConsoleConfig.xml";
		XMLOutputter outputter=new XMLOutputter("",true,"UTF-8");
		try {
			FileOutputStream fos=new FileOutputStream(consleConfig);
			try {
				outputter.output(doc,fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Prints each JDBC source map read from a fixed file; request can be null because a path is
	 * given.
	 */
	public static void main(String[] args) {
		List l=getJDBCDS(null,"F:\\jakarta-tomcat-5.0.30\\webapps\\prof\\WEB-INF\\reportConfig.xml");
		for (int i = 0; i < l.size(); i++) {
			Map m=(Map)l.get(i);
			System.out.println(m);
 
		}
	}
}
