// Stand-in for the report engine's in-memory data set: named columns and rows, both counted
// from 1.
package com.ixbeto.report4.dataset;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
	private final String name;
	private final List cols = new ArrayList();
	private final List rows = new ArrayList();

	public DataSet(String name) {
		this.name = name;
	}

	public void addCol(String colName) {
		ColInfoBase ci = new ColInfoBase();
		ci.setColName(colName);
		addColInfo(ci);
	}

	public void addColInfo(ColInfoBase ci) {
		cols.add(ci);
	}

	public Row addRow() {
		Row row = new Row();
		rows.add(row);
		return row;
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getData(int row, int col) {
		return ((Row) rows.get(row - 1)).getData(col);
	}
}
