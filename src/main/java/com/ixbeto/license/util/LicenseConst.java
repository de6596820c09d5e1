/*
 * Holds the fixed strings for license checks: page paths and menu labels of the two web products,
 * and the product, version and suite labels used to build lookup keys. The static block fills
 * funcTable with string arrays that LicenseUtils reads when it builds its blacklist. Each key is a
 * product label, a hyphen and a version or suite label. Version keys map to entries to deny, and
 * the suite key maps to entries to allow again.
 */
package com.ixbeto.license.util;

import java.util.Hashtable;

public final class LicenseConst {
	protected static final String MIS2_MAIN_ENTRY = "/mis2/login.jsp";
	protected static final String MIS2_RESOURCE_CENTER = "/mis2/reportcenter/reportCenter.jsp";
	protected static final String MIS2_REPORT_ORDER = "/mis2/order/index.jsp";
	/**
	 * Some blacklist entries are menu labels rather than paths, like this one and
	 * MIS2_PERSONAL_HOMEPAGE2, because entries are compared as exact strings.
	 */
	protected static final String MIS2_REPORT_ORDER2 = "报表订阅";
	protected static final String MIS2_PERSONAL_HOMEPAGE = "/mis2/homepage/homepage.jsp";
	protected static final String MIS2_PERSONAL_HOMEPAGE2 = "个人首页";
	protected static final String MIS2_INPUT_DISPATCH = "/mis2/reportProcess/index.jsp";

	protected static final String CONSOLE_MAIN_ENTRY = "/proconsole/login.jsp";
	protected static final String CONSOLE_SERVER_CONFIG = "/proconsole/ServerConfig/main.jsp";
	protected static final String CONSOLE_DATA_SOURCE = "/proconsole/DataSource/main.jsp";
	protected static final String CONSOLE_PERFORMANCE_OPTIOMIZATION = "/proconsole/PerformanceOptimization/main.jsp";
	protected static final String CONSOLE_LOG_CONFIG = "/proconsole/LogConfig/main.jsp";
	protected static final String CONSOLE_LOG_ANALYSE = "/proconsole/LogAnalysis/main.jsp";
	protected static final String CONSOLE_REPORT_INTERRUPT = "/proconsole/ReportInterrupt/main.jsp";
	protected static final String CONSOLE_RESOURCE_MANAGER = "/proconsole/ResourceManager/main.jsp";

	protected static final String MIS2_PRODUCT_NAME = "管理平台";
	protected static final String MIS2_VERSION_BASE="基础版";
	protected static final String MIS2_VERSION_PROFESSIONAL="专业版";
	protected static final String MIS2_SUITE_INPUT = "填报管理";
	/**
	 * Each product's blacklists include the other product's main entry, so a license for one
	 * product denies the other's login page.
	 */
	private static final String[] MIS2_BASE_BLACKLIST = new String[]{
			CONSOLE_MAIN_ENTRY,
			MIS2_REPORT_ORDER,
			MIS2_REPORT_ORDER2,
			MIS2_PERSONAL_HOMEPAGE,
			MIS2_PERSONAL_HOMEPAGE2,
			MIS2_INPUT_DISPATCH
	};
	private static final String[] MIS2_PROFESSIONAL_BLACKLIST = new String[]{
			CONSOLE_MAIN_ENTRY,
			MIS2_INPUT_DISPATCH
	};
	/**
	 * Its entries are removed after the version entries are added, so this suite re-enables
	 * MIS2_INPUT_DISPATCH, which both MIS2 blacklists deny.
	 */
	private static final String[] MIS2_INPUT_WHITELIST = new String[]{
			MIS2_INPUT_DISPATCH
	};
	
	protected static final String CONSOLE_PRODUCT_NAME="控制台";
	protected static final String CONSOLE_VERSION_DEVELOP="开发版";
	protected static final String CONSOLE_VERSION_ENTERPRISE="企业版";
	private static final String[] CONSOLE_DEVELOP_BLACKLIST = new String[]{
			MIS2_MAIN_ENTRY,
			CONSOLE_PERFORMANCE_OPTIOMIZATION,
			CONSOLE_RESOURCE_MANAGER
	};
	private static final String[] CONSOLE_ENTERPRISE_BLACKLIST = new String[]{
			MIS2_MAIN_ENTRY
	};
	
	/**
	 * Raw table from key strings to String arrays, so callers cast values back to String[]. Only
	 * these five keys exist, and any other pair looks up null.
	 */
	protected static final Hashtable funcTable;
	static{
		funcTable = new Hashtable();
		// Example: the base edition key maps to six denied entries, while the professional edition
		// denies only two.
		funcTable.put(MIS2_PRODUCT_NAME + "-" + MIS2_VERSION_BASE,MIS2_BASE_BLACKLIST);
		funcTable.put(MIS2_PRODUCT_NAME + "-" + MIS2_VERSION_PROFESSIONAL,MIS2_PROFESSIONAL_BLACKLIST);
		funcTable.put(CONSOLE_PRODUCT_NAME + "-" + CONSOLE_VERSION_DEVELOP,CONSOLE_DEVELOP_BLACKLIST);
		funcTable.put(CONSOLE_PRODUCT_NAME + "-" + CONSOLE_VERSION_ENTERPRISE,CONSOLE_ENTERPRISE_BLACKLIST);
		funcTable.put(MIS2_PRODUCT_NAME + "-" + MIS2_SUITE_INPUT,MIS2_INPUT_WHITELIST);
	}
}
