package iscon.dev.myandroidphone.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class is responsible to print and maintain Logs (Warning , Errors) in
 * file and other places.
 */
public class AppLog {

	/** The level. */
	private static int LEVEL = Log.ERROR;

	/** The last exception. */
	private static IOException lastIOException;

	/**
	 * Append log to the file.
	 * 
	 * @param logMessage
	 *            the String log message to be appended in file.
	 */
	static public void appendLog(String logMessage) {

		File logFile = null;
		BufferedWriter bufWriter = null;
		// The leading slash is needed because the name is appended directly to the storage root
		// path.
		String appLogFileName = "/myandroidphone-log.txt";

		// Make sure Directory is accessible for writing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// create a logFile on saved path with append a file name with
			// default path.
			logFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + appLogFileName);

			// if logfile not exist, then create it.
			if (logFile != null && !logFile.exists()) {

				// A failed create is only printed; the append below is still attempted.
				try {
					// create the file.
					logFile.createNewFile();
				} catch (IOException exceptionObj) {
					exceptionObj.printStackTrace();
				}
			}

			// if log file exist then write logMessage on it.
			if (logFile != null) {

				try {

					// The true flag opens the file in append mode; a writer is opened and closed
					// for every message.
					bufWriter = new BufferedWriter(new FileWriter(logFile,
							true));

					// append log message to log file.
					bufWriter.append(logMessage);

					// append new line so that next logMessage can print on new
					// line.
					bufWriter.newLine();
				} catch (IOException exceptionObj) {

					// assign last IOExpetion.
					lastIOException = exceptionObj;

					// print last IOExpetion's stack trace.
					lastIOException.printStackTrace();
				} finally {
					// in finally block, close buffered write.
					if (bufWriter != null) {
						try {
							// Closing flushes the buffered text to the file; an error while
							// closing is ignored.
							bufWriter.close();
						} catch (Exception exceptionObj) {
						}
					}
				}
			}
		}
	}

	/**
	 * Debug : used for printing debug message.
	 * 
	 * @param tag
	 *            the Tag for the log message
	 * @param msg
	 *            the MSG of this log message.
	 */
	public static void d(String tag, String msg) {
		// LEVEL is compared with android.util.Log priorities (VERBOSE 2, DEBUG 3, INFO 4, WARN 5,
		// ERROR 6); a call reaches logcat only when its priority is at least LEVEL. With LEVEL at
		// 6, d, i, v and w print nothing.
		if (LEVEL <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * Error.
	 * 
	 * @param tag
	 *            the Tag for the log message
	 * @param msg
	 *            the MSG of this log message.
	 */
	public static void e(String tag, String msg) {
	}

	/**
	 * Error.
	 * 
	 * @param tag
	 *            the Tag for the log message
	 * @param msg
	 *            the MSG of this log message.
	 * @param ex
	 *            the EXCEPTION of this log message
	 */
	public static void e(String tag, String msg, Exception ex) {
		if (LEVEL <= Log.ERROR) {
			Log.e(tag, msg, ex);
		}
	}

	/**
	 * Inform.
	 * 
	 * @param tag
	 *            the Tag for the log message
	 * @param msg
	 *            the MSG of this log message.
	 */
	public static void i(String tag, String msg) {
		if (LEVEL <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Verbose.
	 * 
	 * @param tag
	 *            the Tag for the log message
	 * @param msg
	 *            the MSG of this log message.
	 */
	public static void v(String tag, String msg) {
		if (LEVEL <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}

	/**
	 * Warn.
	 * 
	 * @param tag
	 *            the Tag for the log message
	 * @param msg
	 *            the MSG of this log message.
	 */
	public static void w(String tag, String msg) {
		if (LEVEL <= Log.WARN) {
			Log.w(tag, msg);
		}
	}
}
