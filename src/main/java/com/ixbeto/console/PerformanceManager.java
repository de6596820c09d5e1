/*
 * Reads and rewrites the name/value entries in WEB-INF/reportConfig.xml, the same file
 * IxbetoConfig loads, skipping the jdbc-ds-configs element each time. performance sets the value
 * text of every entry whose name matches a key of the given map and writes the whole document back
 * as UTF-8. getPerformanceInfo returns every entry as a name-to-value map. hasLicense returns the
 * flag reported by ExtCellSet.
 */
package com.ixbeto.console;

import com.ixbeto.report4.model.engine.ExtCellSet;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * 性能优化参数设置类
 */
public class PerformanceManager  {
	public PerformanceManager() {
  }
  
  /**
   * 保存配置
   * @param request
   * @return
   * @throws Exception
   */
  public static boolean performance (HttpServletRequest request, Map map) throws Exception {
  	
    boolean flag = false;
    
    // getRealPath("/") resolves the web root on disk; the file is parsed again on each call, with
    // no caching.
    String contextPath = request.getSession().getServletContext().getRealPath("/") + "/";
    String filePath = contextPath + "WEB-INF/reportConfig.xml";
    // Map keys and values are cast to String, so a map holding other types throws
    // ClassCastException, which propagates because it is not caught below.
    Set s = map.keySet ();
    SAXBuilder builder = new SAXBuilder (false);
    Document doc;
    try {
      doc = builder.build (filePath);
      Element e = doc.getRootElement ();
      List l = e.getChildren ();
      for (int i = 0; i < l.size (); i++) {
        Element el = (Element) l.get (i);
        if (!"jdbc-ds-configs".equals (el.getName ())) {
          // An entry without a name child throws NullPointerException here, which is not among the
          // caught exceptions and reaches the caller.
          Element name = el.getChild ("name");
          for (Iterator it = s.iterator (); it.hasNext ();) {
            String str = (String) it.next ();
            // Keys that match no entry are ignored, and no new entries are created. Example: map
            // {a=1} with entries a and b sets only a's value.
            if (name.getText ().equals (str)) {
              Element value = el.getChild ("value");
              value.setText ((String) map.get (str));
              break;
            }
          }
        }
      }

      // Empty indent, newlines on and UTF-8 encoding; opening the stream replaces the whole file.
      XMLOutputter outputter = new XMLOutputter ("", true, "UTF-8");
      FileOutputStream fos = new FileOutputStream (filePath);
      try {
        outputter.output (doc, fos);
      } finally {
        fos.close ();
      }
      // Set only after output and close both succeed; a parse or write failure returns false.
      // performance does not reload IxbetoConfig itself.
      flag = true;
    } catch (JDOMException e) {
      flag = false;
      e.printStackTrace ();
    } catch (FileNotFoundException e) {
      flag = false;
      e.printStackTrace ();
    } catch (IOException e) {
      flag = false;
      e.printStackTrace ();
    }
    return flag;
  }


	/**
   * 从配置文件获取配置信息
   * @param request
   * @return
   * @throws Exception
   */
  public static Map getPerformanceInfo (HttpServletRequest request) throws Exception {

    String contextPath = request.getSession().getServletContext().getRealPath("/") + "/";
    String filePath = contextPath + "WEB-INF/reportConfig.xml";
    Map map = new HashMap ();
    SAXBuilder builder = new SAXBuilder (false);
    Document doc;
    try {
      // On a JDOMException the map built so far is returned, which is empty when parsing fails;
      // other exceptions propagate.
      doc = builder.build (filePath);
      Element e = doc.getRootElement ();
      List l = e.getChildren ();
      for (int i = 0; i < l.size (); i++) {
        Element el = (Element) l.get (i);
        if (!"jdbc-ds-configs".equals (el.getName ())) {
          Element name = el.getChild ("name");
          Element value = el.getChild ("value");
          // A repeated name keeps its last value; an entry missing name or value throws
          // NullPointerException.
          map.put (name.getText (), value.getText ());
        }
      }
    } catch (JDOMException e) {
      e.printStackTrace ();
    }
    return map;
  }

	/**
   * 根据授权文件判断有否有该模块的功能
   * @return boolean
   */
  public static boolean hasLicense() {
    ExtCellSet ecs = ExtCellSet.get();
    return ecs.getPerformanceEnabled();
  }	


	public static void main(String[] args) {

  }
  
}
