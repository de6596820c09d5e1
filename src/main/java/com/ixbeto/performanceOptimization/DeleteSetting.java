package com.ixbeto.performanceOptimization;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Removes every setting under PerformanceOptimization in WEB-INF/ConsoleConfig.xml whose name
 * equals settingName, then rewrites the file. Replies "delete_success" or "delete_fail".
 */
public class DeleteSetting extends HttpServlet {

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
		Exception excp = null;
		String responseText = "";
		SAXBuilder sax = new SAXBuilder();
		Document doc = null;
		Element recommend = null;
		FileOutputStream fos = null;
		try {
			String settingName = request.getParameter("settingName");
			response.setContentType("text/xml");
			// 从配置文件读取XML Document对象
			doc = sax.build(request.getRealPath("")
					+ "/WEB-INF/ConsoleConfig.xml");
			Element root = doc.getRootElement().getChild(
					"PerformanceOptimization");
			// The child list is read again on each pass, and i steps back after a removal so the
			// element that shifts into slot i is still checked. Every duplicate name is removed.
			for (int i = 0; i < root.getChildren("setting").size(); i++) {
				recommend = (Element) root.getChildren("setting").get(i);
				if (recommend.getAttribute("name").getValue().equals(settingName)) {
					root.removeContent(recommend);
					i--;
				}
			}
			// 根据Document对象创建xml文件。
			XMLOutputter outputter = new XMLOutputter(" ", true, "UTF-8");
			fos = new FileOutputStream(request.getRealPath("")
					+ "/WEB-INF/ConsoleConfig.xml");
			outputter.output(doc, fos);
		} catch (Exception e) {
			// Any exception, including a setting with no name attribute, becomes "delete_fail".
			// The stream is still closed in finally.
			excp = e;
		} finally {
			if (fos != null) fos.close();
		}
		if (excp == null) {
			responseText = "delete_success";
		} else {
			responseText = "delete_fail";
		}
		PrintWriter out = response.getWriter();
		out.println(responseText);
		out.close();
	}

	protected String dowith(String s) {
		if (s == null)
			return "";
		return s;
	}

}
