/*
 * Holds one lazily created LogManager that writes an error code and message to standard output,
 * followed by the exception's stack trace.
 */
package iscon.dev.myandroidphone.manager;

public class LogManager {

	public static LogManager logManager = null;

	private LogManager() {

	}

	public static LogManager getInstance() {
		if (logManager == null)
			logManager = new LogManager();
		return logManager;
	}

	private void printLog(String exceptionTitle, String exceptionMessage, Exception exception) {
		StringBuilder builder = new StringBuilder();
		builder
		.append("\nException Occurred : " + exceptionTitle)
		.append("\nMessage : " + exceptionMessage + "\n");
		System.out.println(builder);
		// The exception must be non-null here.
		exception.printStackTrace();
	}

	public void addLog(String errorCode, String errorMessage, Exception e) {
		printLog(errorCode, errorMessage, e);
	}
}
