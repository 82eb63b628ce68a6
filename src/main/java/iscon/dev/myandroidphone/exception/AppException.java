package iscon.dev.myandroidphone.exception;

/**
 * Raised by the managers when a task fails; carries the app's error code and the cause's message.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	private String errorCode;
	private String errorMessage;

	public AppException(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
