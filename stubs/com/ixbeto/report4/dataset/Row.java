// Stand-in for the report engine's data set row: values by column, counted from 1.
package com.ixbeto.report4.dataset;

import java.util.ArrayList;
import java.util.List;

public class Row {
	private final List data = new ArrayList();

	public void setData(int col, Object value) {
		while (data.size() < col) {
			data.add(null);
		}
		data.set(col - 1, value);
	}

	public Object getData(int col) {
		return col <= data.size() ? data.get(col - 1) : null;
	}
}
