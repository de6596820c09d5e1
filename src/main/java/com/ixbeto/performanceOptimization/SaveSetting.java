/*
 * Servlet that saves one named performance setting into WEB-INF/ConsoleConfig.xml. It builds a
 * setting element from ten request parameters, removes any existing setting of the same name,
 * appends the new one and rewrites the whole file. It replies save_success or save_fail, and
 * LoadSetting reads the elements written here.
 */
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
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class SaveSetting extends HttpServlet {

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

	/**
	 * Synchronized so two saves on this servlet instance cannot interleave their read, edit and
	 * rewrite of the same file.
	 */
	protected synchronized void processRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setCharacterEncoding("GBK");
		request.setCharacterEncoding("GBK");
		Exception excp = null;
		String responseText = "";
		SAXBuilder sax = new SAXBuilder();
		Document doc = null;
		FileOutputStream fos = null;
		try {
			response.setContentType("text/xml");
			String saveAs = request.getParameter("saveAs"); // 设置名称
			String alwaysReloadDefine = request
					.getParameter("alwaysReloadDefine"); // 是否重新装载报表定义
			String cachedParamsTimeout = request
					.getParameter("cachedParamsTimeout"); // 缓存参数超时时间
			String cachedReportDir = request.getParameter("cachedReportDir"); // 缓存报表目录
			String cachedIdPrefix = request.getParameter("cachedIdPrefix"); // 缓存报表ID前缀
			String cachedReportTimeout = request
					.getParameter("cachedReportTimeout"); // 缓存报表超时时间
			String maxCellNum = request.getParameter("maxCellNum"); // 允许最大报表单元格数
			String maxConcurrentForReport = request
					.getParameter("maxConcurrentForReport"); // 允许最大并发计算报表数
			String maxWaitForReport = request
					.getParameter("maxWaitForReport"); // 允许最大等待报表数
			String maxWaitTimeForReport = request
					.getParameter("maxWaitTimeForReport"); // 报表最大等待时间

			// 从配置文件读取XML Document对象
			try {
				// A parse failure is only printed here; doc stays null, the next statement throws,
				// and the outer catch reports save_fail before the file is opened.
				doc = sax.build(request.getRealPath("")
						+ "/WEB-INF/ConsoleConfig.xml");
			} catch (JDOMException e) {
				e.printStackTrace();
			}
			// 取得性能优化设置节点
			Element root = doc.getRootElement().getChild(
					"PerformanceOptimization");
			
			// Attribute names equal the request parameter names and the names LoadSetting reads.
			Element element = new Element("setting");
			element.setAttribute("name", saveAs);
			element.setAttribute("alwaysReloadDefine", alwaysReloadDefine);
			element.setAttribute("cachedParamsTimeout", cachedParamsTimeout);
			element.setAttribute("cachedReportDir", cachedReportDir);
			element.setAttribute("cachedIdPrefix", cachedIdPrefix);
			element.setAttribute("cachedReportTimeout", cachedReportTimeout);
			element.setAttribute("maxCellNum", maxCellNum);
			element.setAttribute("maxConcurrentForReport", maxConcurrentForReport);
			element.setAttribute("maxWaitForReport", maxWaitForReport);
			element.setAttribute("maxWaitTimeForReport", maxWaitTimeForReport);
			
			// 判断要保存的设置名称，在xml文件中是否已经存在。如在，先删除，然后再增加。
			for (int i = 0; i < root.getChildren("setting").size(); i++) {
				Element recommend = (Element) root.getChildren("setting").get(i);
				if (recommend.getAttribute("name").getValue().equals(saveAs)) {
					root.removeContent(recommend);
					i--;
				}
			}
			// 把新建的Element加到root中
			root.addContent(element);
			// 根据Document对象创建xml文件。
			XMLOutputter outputter = new XMLOutputter(" ", true, "UTF-8");
			// The file is opened, and truncated, only after the document is complete, so errors in
			// parsing or editing leave it unchanged.
			fos = new FileOutputStream(request.getRealPath("")
					+ "/WEB-INF/ConsoleConfig.xml");
			outputter.output(doc, fos);
		} catch (Exception e) {
			excp = e;
		} finally {
			// Closing in finally releases the file even when output fails; an error from close
			// itself propagates as IOException.
			if (fos != null) fos.close();
		}

		if (excp == null) {
			responseText = "save_success";
		} else {
			responseText = "save_fail";
		}
		PrintWriter out = response.getWriter();
		out.println(responseText);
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
