/*
 * Checked exception that holds a numeric error code and a message in mutable fields set through
 * setters; Throwable's own message stays null because no constructor passes one on.
 */
package iscon.dev.myandroidphone.exception;

public class MyAndroidServiceException extends Exception{
	
	private static final long serialVersionUID = 1L;
	
	int errorCode;
	String errorMessage;
	
	public int getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
