package iscon.dev.myandroidphone.wsmodel.response;

/**
 * POJO class represent the error part of a Ws response; a code of 0 means no error.
 */
public class ErrorInfo {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
