// Stand-in for the report engine's column description: a column name and a data type.
package com.ixbeto.report4.dataset;

public class ColInfoBase {
	private String colName;
	private byte dataType;

	public void setColName(String colName) {
		this.colName = colName;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}
}
