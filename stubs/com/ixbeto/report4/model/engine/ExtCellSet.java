// Stand-in for the report engine's cell set, which carries the licence and can't be had.
// It always refuses: its product name licenses nothing and performance is not enabled.
package com.ixbeto.report4.model.engine;

public class ExtCellSet {
	private static final ExtCellSet instance = new ExtCellSet();

	public static ExtCellSet get() {
		return instance;
	}

	public String getProductName() {
		return "";
	}

	public boolean getPerformanceEnabled() {
		return false;
	}
}
