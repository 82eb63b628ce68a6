package iscon.dev.myandroidphone.util;

/**
 * The Enum CallContactType defines types of contact. This informs weather
 * contact is known to user or not.
 */
public enum CallContactType {

	/** The caller's contact is available in the address book. */
	KNOWN_CALL(1),

	/**
	 * The caller's contact is not available in the address book. It might be an
	 * unknown number or a blocked number.
	 */
	UNKNOWN_CALL(2);

	/** The code of the enum. */
	private final int code;

	/**
	 * Instantiates a new call contact type.
	 * 
	 * @param code
	 *            the code of the enum
	 */
	private CallContactType(int code) {
		// getCode returns 1 and 2 while ordinal() returns 0 and 1, so the two are not
		// interchangeable where a code is expected.
		this.code = code;
	}

	/**
	 * Returns the code of the enum.
	 * 
	 * @return the code of the enum
	 */
	public int getCode() {
		return code;
	}
}
