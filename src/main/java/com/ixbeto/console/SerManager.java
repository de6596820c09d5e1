/*
 * Maintains named parameter sets, stored as setting elements with a name attribute, inside every
 * ServerConfig element of WEB-INF/ConsoleConfig.xml. Each public method parses the file again
 * through getConsoleDoc. savePara and delPara change the document in memory and then rewrite the
 * whole file through exportConsoleFile. getPlanNames lists the setting names, and getXmlNames
 * flattens the config name/value pairs of the settings with a given name.
 */
package com.ixbeto.console;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * 该为参数设置类
 *
 */
public class SerManager{

  /**
   *保存参数
   * @param request
   * @param conName
   * @param logConfig
   * @param license
   * @param semanticsFile
   * @param jspCharset
   * @param reportFileHome
   * @param appUrlPrefix
   * @param treeImagesPath
   * @param errorPage
   * @param jreInstallName
   * @param jreVersion
   * @return
   */
  public static boolean savePara(HttpServletRequest request, String conName, String license,
                                 String semanticsFile, String logConfig, String reportFileHome,
                                 String jspCharset, String appUrlPrefix, String treeImagesPath,
                                 String errorPage, String jreInstallName, String jreVersion) {
    // If parsing fails getConsoleDoc returns null, and the resulting NullPointerException is
    // caught below, so the method returns false.
    try {
      Document doc = getConsoleDoc(request);
      Element root = doc.getRootElement();
      // Every ServerConfig element gets the same treatment, so each one ends up with its own copy
      // of the new setting.
      for (int j = 0; j < root.getChildren("ServerConfig").size(); j++) {
        Element con = (Element) (root.getChildren("ServerConfig").get(j));
        for (int i = 0; i < con.getChildren("setting").size(); i++) {
          Element setting = (Element) (con.getChildren("setting").get(i));
          // Removing every setting with the same name first makes a save replace the existing set
          // instead of adding a duplicate. A setting without a name attribute throws
          // NullPointerException, which the catch turns into false.
          if (setting.getAttribute("name").getValue().equals(conName)) {
            con.removeContent(setting);
            // getChildren returns a live list that is fetched again on each pass, and a removal
            // shifts the later siblings down. Stepping back re-checks the same index. Example:
            // saving A over [A, B, A] removes index 0, checks B at 0, then removes the A now at
            // index 1.
            i--;
          }
        }
        // The rebuilt setting is appended after any other settings that remain.
        Element nameElement = new Element("setting");
        nameElement.setAttribute("name", conName);

        // Ten config children are written in a fixed order. The signature takes license,
        // semanticsFile, logConfig, reportFileHome and jspCharset in that order, which differs
        // from the @param list above, so callers must follow the signature.
        Element configElement = new Element("config");
        configElement.addContent(new Element("name").addContent("logConfig"));
        configElement.addContent(new Element("value").addContent(logConfig));
        nameElement.addContent(configElement);

        Element configElement1 = new Element("config");
        configElement1.addContent(new Element("name").addContent("license"));
        configElement1.addContent(new Element("value").addContent(license));
        nameElement.addContent(configElement1);

        Element configElement2 = new Element("config");
        configElement2.addContent(new Element("name").addContent(
            "semanticsFile"));
        configElement2.addContent(new Element("value").addContent(
            semanticsFile));
        nameElement.addContent(configElement2);

        Element configElement3 = new Element("config");
        configElement3.addContent(new Element("name").addContent(
            "jspCharset"));
        configElement3.addContent(new Element("value").addContent(
            jspCharset));
        nameElement.addContent(configElement3);

        Element configElement4 = new Element("config");
        configElement4.addContent(new Element("name").addContent(
            "reportFileHome"));
        configElement4.addContent(new Element("value").addContent(
            reportFileHome));
        nameElement.addContent(configElement4);

        Element configElement5 = new Element("config");
        configElement5.addContent(new Element("name").addContent(
            "appUrlPrefix"));
        configElement5.addContent(new Element("value").addContent(
            appUrlPrefix));
        nameElement.addContent(configElement5);

        Element configElement6 = new Element("config");
        configElement6.addContent(new Element("name").addContent(
            "treeImagesPath"));
        configElement6.addContent(new Element("value").addContent(
            treeImagesPath));
        nameElement.addContent(configElement6);

        Element configElement7 = new Element("config");
        configElement7.addContent(new Element("name").addContent(
            "errorPage"));
        configElement7.addContent(new Element("value").addContent(
            errorPage));
        nameElement.addContent(configElement7);

        Element configElement8 = new Element("config");
        configElement8.addContent(new Element("name").addContent(
            "jreInstallName"));
        configElement8.addContent(new Element("value").addContent(
            jreInstallName));
        nameElement.addContent(configElement8);

        Element configElement9 = new Element("config");
        configElement9.addContent(new Element("name").addContent(
            "jreVersion"));
        configElement9.addContent(new Element("value").addContent(
            jreVersion));
        nameElement.addContent(configElement9);

        //把配置附加到文档上
        con.addContent(nameElement);
      }
      //把文档修改信息导出到文件，写入成功才算保存成功
      return exportConsoleFile(request, doc);
    } catch (Exception e) {
      // Covers parse, attribute and build failures alike; the file is left unwritten only if the
      // failure happens before the export.
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 删除参数
   * @param request
   * @param conName
   * @return boolean
   */
  public static boolean delPara(HttpServletRequest request, String conName) {
    // Unlike savePara, nothing here is caught, so a parse failure leaves doc null and throws
    // NullPointerException to the caller.
    Document doc = getConsoleDoc(request);
    Element root = doc.getRootElement();
    boolean flag = false;
    for (int j = 0; j < root.getChildren("ServerConfig").size(); j++) {
      Element con = (Element) (root.getChildren("ServerConfig").get(j));
      for (int i = 0; i < con.getChildren("setting").size(); i++) {
        Element setting = (Element) (con.getChildren("setting").get(i));
        if (setting.getAttribute("name").getValue().equals(conName)) {
          // flag keeps only the result of the last removal and stays false when no setting
          // matches.
          flag = con.removeContent(setting);
          i--;
        }
      }
    }
    // The export runs first, so the file is rewritten even when nothing matched. The result is
    // true only when the write succeeded and a setting was removed.
    return exportConsoleFile(request, doc) && flag;
  }

  /**
   * 取方案名列表
   * @param request
   * @return java.util.List
   */
  public static List getPlanNames(HttpServletRequest request) {
    // Names can repeat across ServerConfig elements, and a setting without a name attribute adds a
    // null entry.
    List names = new ArrayList();
    Document doc = getConsoleDoc(request);
    Element root = doc.getRootElement();
    List confList = root.getChildren("ServerConfig");
    for (Iterator iter = confList.iterator(); iter.hasNext(); ) {
      Element conf = (Element) iter.next();
      List settingList = conf.getChildren("setting");
      for (Iterator iter2 = settingList.iterator(); iter2.hasNext();) {
        Element setting = (Element) iter2.next();
        names.add(setting.getAttributeValue("name"));
      }
    }
    return names;
  }
  /**
   * 取所有参数值
   * @param request
   * @param conName
   * @return HashMap
   */
  public static HashMap getXmlNames(HttpServletRequest request, String conName) {
    HashMap xmlNames = new HashMap();
    Document doc = getConsoleDoc(request);
    Element root = doc.getRootElement();
    List conList = root.getChildren("ServerConfig");
    for (Iterator iter = conList.iterator(); iter.hasNext(); ) {
      Element con = (Element) iter.next();
      List settingList = con.getChildren("setting");
      for (Iterator iter2 = settingList.iterator(); iter2.hasNext();) {
        Element setting = (Element) iter2.next();
        String xmlName = setting.getAttributeValue("name");

        // A setting without a name attribute throws NullPointerException here. Matching settings
        // in several ServerConfig elements merge into one map, and the later value wins for each
        // name.
        if (xmlName.equals(conName)) {
          List confList = setting.getChildren("config");
          for (Iterator iter3 = confList.iterator(); iter3.hasNext();) {
            Element conf = (Element) iter3.next();
            String name = conf.getChildText("name");
            String value = conf.getChildText("value");
            // HashMap accepts nulls, so a config missing its name or value child stores a null key
            // or value.
            xmlNames.put(name, value);
          }
        }
      }
    }
    return xmlNames;
  }

  /**
   * 取参数信息
   * @param request
   * @return Document
   */
  private static Document getConsoleDoc(HttpServletRequest request) {
    // This path must stay the same as the one in exportConsoleFile so that reads and writes use
    // one file.
    String contextPath = request.getRealPath("/") + "/";
    String consleConfig = contextPath + "WEB-INF/ConsoleConfig.xml";
    SAXBuilder builder = new SAXBuilder (false);
    Document doc = null;
    try {
      // Only JDOMException is caught; callers then get null and dereference it.
      doc = builder.build (consleConfig);
    } catch (JDOMException e1) {
      e1.printStackTrace ();
    }
    return doc;
  }

  /**
   * 把文档修改信息导出到文件
   * @param request
   * @param doc
   * @return 是否写入成功
   */
  private static boolean exportConsoleFile(HttpServletRequest request, Document doc) {
    String contextPath = request.getRealPath("/") + "/";
    String consleConfig = contextPath + "WEB-INF/ConsoleConfig.xml";
    // Same output settings as PerformanceManager: no indent, newlines, UTF-8.
    XMLOutputter outputter = new XMLOutputter ("", true, "UTF-8");
    try {
      FileOutputStream fos = new FileOutputStream (consleConfig);
      try {
        outputter.output(doc, fos);
        fos.flush ();
      } finally {
        fos.close ();
      }
      // true only after the write, flush and close all succeed; any IO failure returns false.
      return true;
    } catch (FileNotFoundException e) {
      e.printStackTrace ();
    } catch (IOException e) {
      e.printStackTrace ();
    }
    return false;
  }
}
