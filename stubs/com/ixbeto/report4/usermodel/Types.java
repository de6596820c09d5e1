// Stand-in for the report engine's type helper: parses a string into the value of a data type.
// Type 10, a time "yyyy-MM-dd HH:mm:ss", is the only one its callers parse.
package com.ixbeto.report4.usermodel;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class Types {
	public static Object getProperData(byte type, String s) throws Exception {
		if (type != 10) {
			throw new IllegalArgumentException("unsupported type " + type);
		}
		return new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime());
	}
}
