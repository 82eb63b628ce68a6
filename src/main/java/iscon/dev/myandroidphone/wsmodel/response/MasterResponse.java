package iscon.dev.myandroidphone.wsmodel.response;

/**
 * POJO class represent Ws response model; every reply carries its error.
 */
public class MasterResponse {

	private ErrorInfo error;

	public ErrorInfo getError() {
		return error;
	}

	public void setError(ErrorInfo error) {
		this.error = error;
	}
}
