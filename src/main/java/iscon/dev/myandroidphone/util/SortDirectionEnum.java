/*
 * Two sort directions, each with a fixed integer code: ascending 1, descending 2.
 */
package iscon.dev.myandroidphone.util;

public enum SortDirectionEnum {

	ASCENDING(1), DESCENDING(2);

	private final int code;

	private SortDirectionEnum(final int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
