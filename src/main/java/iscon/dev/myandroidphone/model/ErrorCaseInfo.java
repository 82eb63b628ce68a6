/*
 * Pairs a string key with an arbitrary Object value, so callers must cast dataInfo back to the
 * type they stored.
 */
package iscon.dev.myandroidphone.model;

public class ErrorCaseInfo {
private Object dataInfo;
private String dataKey;

public Object getDataInfo() {
	return dataInfo;
}

public String getDataKey() {
	return dataKey;
}

public void setDataInfo(Object dataInfo) {
	this.dataInfo = dataInfo;
}

public void setDataKey(String dataKey) {
	this.dataKey = dataKey;
}
}
