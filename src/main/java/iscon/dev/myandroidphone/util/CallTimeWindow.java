package iscon.dev.myandroidphone.util;

/**
 * The Enum CallTimeWindow decides call windows to be used for filtering calls
 * out of a list of calls at different windows.
 */
public enum CallTimeWindow {

	/** The call window runs from today's beginning to the current time. */
	TODAY(1),

	/**
	 * The call window runs from yesterday's beginning to the yesterday end.
	 */
	YESTERDAY(2),

	/**
	 * The call window runs from previous week's beginning to the weeks end.
	 */
	LAST_WEEK(3);

	/** The code of the enum. */
	private final int code;

	/**
	 * Instantiates a new call filter by time.
	 * 
	 * @param code
	 *            the code of the enum
	 */
	private CallTimeWindow(int code) {
		// Codes run 1 to 3, one above each ordinal; code lookups must use getCode, not ordinal().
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
