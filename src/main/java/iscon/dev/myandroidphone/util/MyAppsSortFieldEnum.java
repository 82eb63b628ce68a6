package iscon.dev.myandroidphone.util;

/**
 * The Enum MyAppsSortFieldEnum used to sort Apps according to it's Name and
 * Installation Date.
 */
public enum MyAppsSortFieldEnum {

	/** Represents Choice for sorting based on Application's name. */
	APPLICATION_NAME(1),

	/** Represents Choice for sorting based on Application's Installation Date. */
	INSTALLATION_DATE(2);

	/** The code of the enum. */
	private final int code;

	/**
	 * Instantiates a new sort field enum.
	 * 
	 * @param code
	 *            the code of the enum
	 */
	private MyAppsSortFieldEnum(int code) {
		// Codes 1 and 2 are set here, independent of ordinal(), which gives 0 and 1.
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
