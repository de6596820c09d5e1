/*
 * Decides whether a named function is licensed by checking it against a blacklist. The blacklist
 * is built once, on the first isInLicense call, from the product name string of ExtCellSet.get()
 * and the tables in LicenseConst.
 */
package com.ixbeto.license.util;

import com.ixbeto.base4.util.Logger;
import com.ixbeto.report4.model.engine.ExtCellSet;

import java.util.Hashtable;

public final class LicenseUtils{
	/**
	 * Null until the first check; keys are denied functions and every value is an empty string.
	 */
	private static Hashtable blackList = null;
	
	private LicenseUtils(){
	}
	
	/**
	 * 初始化黑名单表
	 * 产品名称按照下列格式解析
	 * 前缀-产品名-版本名-模块1;模块2...
	 */
	private static void init(){
		ExtCellSet ecs = ExtCellSet.get();
		String productName = ecs.getProductName();
		blackList = new Hashtable();
		String[] tmp = productName.split("\\-");
		if(tmp.length < 3){//若不符合格式，则所有产品入口都加入黑名单
			blackList.put(LicenseConst.CONSOLE_MAIN_ENTRY,"");
			blackList.put(LicenseConst.MIS2_MAIN_ENTRY,"");
			return;
		}
		String product = tmp[1];//产品名是控制台或者管理平台
		String version = tmp[2];//版本号是开发版、企业版或者基础版、专业版
		String[] suites = null;
		if(tmp.length > 3){
			suites = tmp[3].split(";");//多个模块用分号隔开
		}
		fillBlackList(product,version,suites);
	}
	
	private static void fillBlackList(String product, String version, String[] suites) {
		//先填充版本限制
		String[] black = (String[]) LicenseConst.funcTable.get(product + "-" + version);
		for(int i = 0;black != null && i < black.length;i++){
			blackList.put(black[i], "");
		}
		//再填充模块限制
		for(int i = 0;suites != null && i < suites.length;i++){
			String suite = product + "-" + suites[i];
			String[] white = (String[]) LicenseConst.funcTable.get(suite);
			for(int j = 0;white != null && j < white.length;j++){
				blackList.remove(white[j]);
			}
		}
	}

	public static boolean isInLicense(String func) {
		if(blackList == null){
			init();
		}
		boolean result = !blackList.containsKey(func);
		if(false == result){
			Logger.error("功能未授权！");
		}
		return result;
	}

}
