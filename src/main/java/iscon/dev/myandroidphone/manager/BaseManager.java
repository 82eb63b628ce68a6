package iscon.dev.myandroidphone.manager;

import iscon.dev.myandroidphone.exception.MyAndroidServiceException;
import iscon.dev.myandroidphone.wsmodel.response.ErrorInfo;

import lombok.SneakyThrows;

/**
 * This is a base manager for all the other task managers.
 * It has common utility methods used by all the other task managers.
 *
 */
public class BaseManager {
	
	/**
	 * Checks if {@link MyAndroidServiceException} needs to be thrown if error code in the passed {@link ErrorInfo} 
	 * point to any error. If error code represent any error then its thrown.
	 *
	 * @param errorInfo refers to {@link ErrorInfo} from which error code needs to be accessed.
	 */
	@SneakyThrows
	static void checkError(ErrorInfo errorInfo) {
		// A null ErrorInfo or a code of 0 counts as success; any other code, negative included, is
		// thrown. @SneakyThrows lets the exception escape without a throws clause even if it is a
		// checked exception.
		if(errorInfo != null && errorInfo.getCode() != 0) {
			MyAndroidServiceException exp = new MyAndroidServiceException();
			int errorCode = errorInfo.getCode();
			String errorMessage = errorInfo.getMessage();
			exp.setErrorCode(errorCode);
			exp.setErrorMessage(errorMessage);
			throw exp;
		}
	}
}
