package iscon.dev.myandroidphone.manager;

import iscon.dev.myandroidphone.exception.AppException;
import iscon.dev.myandroidphone.model.ErrorCaseInfo;

import java.util.ArrayList;

/**
 * Turns low-level exceptions into AppException, the type that callers of the managers handle.
 */
public class ExceptionManager {
	/*****************************************************************************************************
	 * This method is used to dispatch or propagate the exception to upper layer.
	 * 
	 * @param errorCode
	 *            Specified Error Code
	 * @param errorMessage
	 *            Is the actual exception message
	 * @param e
	 *            is the exception reference object
	 * @return void
	 *****************************************************************************************************/
	public static void dispatchExceptionDetails(String errorCode, String errorMessage, Exception e) throws AppException {
		/** If current exception is AppException then dispatch the same exception up the call stack */
		if (e instanceof AppException) {
			throw (AppException) e;
		} else {
			logException(errorCode, errorMessage, e);
			throw new AppException(errorCode, errorMessage);
		}

	}

	/*****************************************************************************************************
	 * This method is used to log the exception details for specified error
	 * code.
	 * 
	 * @param errorCode
	 *            Specified error code
	 * @param errorMessage
	 *            Actual error message
	 * @param e
	 *            Captured exception object
	 * @return void
	 *****************************************************************************************************/
	private static void logException(String errorCode, String errorMessage, Exception e) {
		LogManager.getInstance().addLog(errorCode, errorMessage, e);
	}

	/**
	 * This always throws an AppException built from the code and message. The list and the
	 * exception arguments play no part in it.
	 */
	public static void handleException(ArrayList<ErrorCaseInfo> errorCaseInfo, String errorCode, String errorMessage, Exception e)
			throws AppException {
		/** Throw an AppException for the given error code and message */
		throw new AppException(errorCode, errorMessage);
	}

}
