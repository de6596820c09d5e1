/*
 * Servlet that looks up one named performance setting in WEB-INF/ConsoleConfig.xml and returns its
 * ten attributes as one semicolon-separated line, or load_fail if anything throws. SaveSetting
 * writes the elements read here.
 */
package com.ixbeto.performanceOptimization;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LoadSetting extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		processRequest(request,response);
	}
	
	protected void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// The request encoding is set before getParameter so the setting name is decoded as GBK,
		// and the response encoding is set before getWriter.
		response.setCharacterEncoding("GBK");
		request.setCharacterEncoding("GBK");
		Exception excp = null;
		StringBuffer responseText = new StringBuffer();
		SAXBuilder sax = new SAXBuilder();
		Document doc = null;
		Element recommend = null;
		try {
			String settingName = request.getParameter("settingName");
			response.setContentType("text/xml");
			// 从配置文件读取XML Document对象
			doc = sax.build(request.getRealPath("")
					+ "/WEB-INF/ConsoleConfig.xml");
			Element root = doc.getRootElement().getChild(
					"PerformanceOptimization");
			// Walks every child of PerformanceOptimization, not only setting elements, so any
			// child lacking a name attribute throws and the reply becomes load_fail.
			for (int i = 0; i < root.getChildren().size(); i++) {
				recommend = (Element) root.getChildren().get(i);
				// Values appear in this fixed order: name, alwaysReloadDefine,
				// cachedParamsTimeout, cachedReportDir, cachedIdPrefix, cachedReportTimeout,
				// maxCellNum, maxConcurrentForReport, maxWaitForReport, maxWaitTimeForReport.
				// Several matches are concatenated with no separator between records, and no match
				// gives an empty line.
				if (recommend.getAttribute("name").getValue().equals(settingName)) {
					responseText.append(recommend.getAttribute("name").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("alwaysReloadDefine").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("cachedParamsTimeout").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("cachedReportDir").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("cachedIdPrefix").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("cachedReportTimeout").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("maxCellNum").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("maxConcurrentForReport").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("maxWaitForReport").getValue());
					responseText.append(";") ;
					responseText.append(recommend.getAttribute("maxWaitTimeForReport").getValue());
				}
			}
		} catch (Exception e) {
			excp = e;
		}

		if (excp != null) {
			// Any exception, including a missing attribute, discards partial output so the client
			// sees only load_fail.
			responseText = new StringBuffer("load_fail");
		}
		PrintWriter out = response.getWriter();
		out.println(responseText.toString());
		out.close();
	}
	
	/**
	 * Maps null to the empty string and returns any other value unchanged.
	 */
	protected String dowith(String s) {
		if (s == null)
			return "";
		return s;
	}

}
