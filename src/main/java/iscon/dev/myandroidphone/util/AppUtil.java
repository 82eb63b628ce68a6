package iscon.dev.myandroidphone.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.constant.AppConstants;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The Class AppUtil use for developing common/reusable methods.
 */
public class AppUtil {

	/**
	 * Checks if two external memory cards are available. If Secondary memory
	 * card is not available then exception will occur.
	 * 
	 * @param String
	 *            secondaryStorage
	 * @return boolean value
	 */
	public static boolean areTwoExternalMemoryCardsAvailable(
			String secondaryStorage) {

		// boolean variable to store result.
		boolean areTwoExternalMemoryCardsAvailabe = false;

		// Two cards count as present only when the paths differ and the first entries of the two
		// listings differ. Any exception, such as a null path reaching new File, leaves the result
		// false.
		try {
			// get the external memory storage path.
			String fisrtStorage = Environment.getExternalStorageDirectory()
					.getPath();

			// if both paths are different.
			if (!fisrtStorage.equalsIgnoreCase(secondaryStorage)) {

				// File.list returns null for a path that is not a readable directory, and
				// compareArrays treats null as not equal, so such a path yields true.
				areTwoExternalMemoryCardsAvailabe = !(compareArrays(new File(
						fisrtStorage).list(), new File(secondaryStorage).list()));
			}
		} catch (Exception exception) {
		}

		// return true if second memory card is available otherwise false.
		return areTwoExternalMemoryCardsAvailabe;
	}

	/**
	 * Determines whether or not close cursor.
	 * 
	 * @param cursorObject
	 *            the cursor object
	 */
	public static void closeCursor(Cursor cursorObject) {

		// check validation of cursor.
		if (cursorObject != null) {

			// Null is accepted and close errors are swallowed, so this and the helpers below can
			// run in a finally block without masking an earlier exception.
			try {
				// close cursor.
				cursorObject.close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Close input stream.
	 * 
	 * @param inputStreamObject
	 *            the input stream object
	 */
	public static void closeInputStream(InputStream inputStreamObject) {

		// check validation of InputStream.
		if (inputStreamObject != null) {

			try {
				// close inputstream.
				inputStreamObject.close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Close output stream.
	 * 
	 * @param outputStreamObject
	 *            the output stream object
	 */
	public static void closeOutputStream(OutputStream outputStreamObject) {

		// check validation of OutputStream.
		if (outputStreamObject != null) {

			try {
				// close OutputStream.
				outputStreamObject.close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Close writer.
	 * 
	 * @param writerObject
	 *            the writer object
	 */
	public static void closeWriter(Writer writerObject) {

		// check validation of writerObject.
		if (writerObject != null) {

			try {
				// close writerObject.
				writerObject.close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Compare two arrays to get the result weather both are identical or not.
	 * 
	 * @param array1
	 *            the array1
	 * @param array2
	 *            the array2
	 * @return the boolean
	 */
	public static boolean compareArrays(String[] array1, String[] array2) {

		// boolean 'isEqual' variable to store is result.
		boolean isEqual = false;

		// array validation.
		if (array1 != null && array2 != null) {

			// get array 'isEqual' result.
			isEqual = (array1.length == array2.length) ? true : false;

			// get the shorter array's length in int.
			int minLength = Math.min(array1.length, array2.length);

			// only the first 5 entries are compared.
			int compareCount = (minLength > 5) ? 5 : minLength;

			// Arrays are equal only when both are non-null, have the same length and match in the
			// first min(length, 5) entries. Example: two 10-entry listings that differ only at
			// index 7 compare equal.
			for (int i = 0; i < compareCount; i++) {

				if (!array1[i].equals(array2[i])) {
					isEqual = false;
					break;
				}
			}
		}

		// return result.
		return isEqual;
	}

	/**
	 * Checks whether the given string contains non-blank data.
	 * 
	 * @param data
	 *            the data
	 * @return the boolean
	 */
	public static boolean containsData(String data) {

		// boolean 'isEmpty' variable to store is result.
		boolean isEmpty = true;

		// get 'isEmpty' result.
		isEmpty = (data == null || data.trim().equals("")) ? true : false;

		// return 'isEmpty'.
		return !isEmpty;
	}

	/**
	 * This method converts first character of word in string to upper case.
	 * 
	 * @param packageLabel
	 *            the package label
	 * @return the string
	 */
	public static String convertFirstCharOfWordsToUpperCase(String packageLabel) {

		// create a instance of string builder.
		StringBuilder builder = null;
		try {
			// A null label, or an empty token from doubled or leading whitespace where charAt(0)
			// throws, ends in the catch and the label is returned unchanged.
			builder = new StringBuilder(packageLabel.length());

			// get tokens after splitting with blank space.
			String[] tokens = packageLabel.split("\\s");

			// here we are loop split tokens, converting first char to upper
			// case.
			for (int i = 0, ii = tokens.length; i < ii; i++) {

				// if this is not the first word, append a blank space.
				if (i > 0) {
					// Every whitespace character between words, tab or newline included, is
					// rebuilt as one plain space.
					builder.append(" ");
				}

				// append the word with its first char in upper case.
				builder.append(Character.toUpperCase(tokens[i].charAt(0)))
						.append(tokens[i].substring(1));
			}
			// Assigned only after every token succeeded, so a partly converted label is never
			// returned.
			packageLabel = builder.toString();
		} catch (Exception exception) {
		}
		// return updated labe.
		return packageLabel;
	}

	/**
	 * Closes the given http url connection.
	 * 
	 * @param httpURLConnection
	 *            the http url connection
	 */
	public static void disconnectHttpURLConnection(
			HttpURLConnection httpURLConnection) {

		if (httpURLConnection != null) {
			try {
				// disconnect HttpURLConnection
				httpURLConnection.disconnect();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Gets the application locale.
	 * 
	 * @return the application locale
	 */
	public static Locale getApplicationLocale() {

		// get device's local preferences.
		Locale defaultLocale = Locale.getDefault();

		// check validation for the device's preferred language is supported by
		// application else set application supported default language.
		if (!isSupportedLanguage(defaultLocale)) {
			// English is the fallback for any device language missing from
			// AppConstants.supportedLangs; all locale-aware formatting in this class goes through
			// this method.
			defaultLocale = Locale.ENGLISH;
		}
		return defaultLocale;
	}

	/**
	 * Returns duration of a call from the given number of seconds.
	 * 
	 * @param durationOfCallInSeconds
	 *            duration of a call in seconds
	 * @return duration of a call that was made in seconds, minutes or hours
	 */
	public static String getCallDuration(long durationOfCallInSeconds) {

		// get application level context.
		Context appContext = MyAndroidApplication.getAppContext();

		String durationStr = null;

		String seconds = null;

		String minutes = null;

		String hours = null;

		String inSeconds = null;

		String inMinutes = null;

		String inHours = null;

		// Time in milliseconds.
		long timeInMillis = durationOfCallInSeconds * 1000L;

		// The modulo operation (the % operator in C or C++) computes the
		// remainder after dividing one number by another (sometimes called
		// modulus).
		int secondsPart = (int) (timeInMillis / 1000L % 60);

		// The argument is a count of seconds, scaled to milliseconds above. Example: 3725 gives
		// 3725000 ms, so secondsPart is 5, minutesPart is 2 and hoursPart is 1.
		int minutesPart = (int) (timeInMillis / 60000L % 60L);

		int hoursPart = (int) (timeInMillis / 3600000L);

		// MyAndroidApplication.getAppContext() must be non-null here, since the unit labels are
		// string resources.
		inSeconds = appContext.getString(R.string.call_in_seconds);

		inMinutes = appContext.getString(R.string.call_in_minutes);

		inHours = appContext.getString(R.string.call_in_hours);

		// Under 1 minute shows seconds; 1 to under 5 minutes shows minutes and seconds; 5 to under
		// 60 minutes drops the seconds; 1 hour and over shows hours and minutes. Negative input
		// lands in this first branch.
		if (timeInMillis < 60000L) {
			// time in millis is less than 1 min show only seconds and then
			// return that seconds.

			seconds = numberFormatting(secondsPart);
			durationStr = seconds + " " + inSeconds;
		} else if (timeInMillis >= 60000L && timeInMillis < 300000L) {
			// time in millis is greater than equal to 1 min and less than 5
			// mins then show minutes and seconds and then return that minutes
			// and seconds ago.

			minutes = numberFormatting(minutesPart);
			seconds = numberFormatting(secondsPart);
			durationStr = minutes + " " + inMinutes + " " + seconds + " "
					+ inSeconds;
		} else if (timeInMillis >= 300000L && timeInMillis < 3600000L) {
			// time in millis is greater than equal to 5 min and less than 60
			// mins then show only minute and then return that minutes ago.

			minutes = numberFormatting(minutesPart);
			durationStr = minutes + " " + inMinutes;
		} else if (timeInMillis >= 3600000L) {
			// time in millis is greater than or equal to 1 hour show hours and
			// minutes and then return that hours and minutes ago.

			hours = numberFormatting(hoursPart);
			minutes = numberFormatting(minutesPart);
			durationStr = hours + " " + inHours + " " + minutes + " "
					+ inMinutes;
		}
		return durationStr;
	}

	/**
	 * Returns formatted duration of a call from the given number of seconds,
	 * with the unit label placed before each number.
	 * 
	 * @param durationOfCallInSeconds
	 *            duration of a call in seconds
	 * @return formatted duration of a call that was made in seconds, minutes or
	 *         hours
	 */
	public static String getCallDurationForArabic(long durationOfCallInSeconds) {

		// get application level context.
		Context appContext = MyAndroidApplication.getAppContext();

		String durationStr = null;

		String seconds = null;

		String minutes = null;

		String hours = null;

		String inSeconds = null;

		String inMinutes = null;

		String inHours = null;

		// Time in milliseconds.
		long timeInMillis = durationOfCallInSeconds * 1000L;

		// The modulo operation (the % operator in C or C++) computes the
		// remainder after dividing one number by another (sometimes called
		// modulus).
		int secondsPart = (int) (timeInMillis / 1000L % 60);

		int minutesPart = (int) (timeInMillis / 60000L % 60L);

		int hoursPart = (int) (timeInMillis / 3600000L);

		inSeconds = appContext.getString(R.string.call_in_seconds);

		inMinutes = appContext.getString(R.string.call_in_minutes);

		inHours = appContext.getString(R.string.call_in_hours);

		if (timeInMillis < 60000L) {
			// time in millis is less than 1 min show only seconds and then
			// return that seconds.

			seconds = numberFormatting(secondsPart);
			// Same thresholds as getCallDuration, but each label comes before its number and the
			// smaller unit is written first, e.g. minutes before hours for calls of an hour or
			// more.
			durationStr = inSeconds + " " + seconds;
		} else if (timeInMillis >= 60000L && timeInMillis < 300000L) {
			// time in millis is greater than equal to 1 min and less than 5
			// mins then show minutes and seconds and then return that minutes
			// and seconds ago.

			minutes = numberFormatting(minutesPart);
			seconds = numberFormatting(secondsPart);
			durationStr = inSeconds + " " + seconds + " " + inMinutes + " "
					+ minutes;
		} else if (timeInMillis >= 300000L && timeInMillis < 3600000L) {
			// time in millis is greater than equal to 5 min and less than 60
			// mins then show only minute and then return that minutes ago.

			minutes = numberFormatting(minutesPart);
			durationStr = inMinutes + " " + minutes;
		} else if (timeInMillis >= 3600000L) {
			// time in millis is greater than or equal to 1 hour show hours and
			// minutes and then return that hours and minutes ago.

			hours = numberFormatting(hoursPart);
			minutes = numberFormatting(minutesPart);
			durationStr = inMinutes + " " + minutes + " " + inHours + " "
					+ hours;
		}
		return durationStr;
	}

	/**
	 * Get call time in formatted string from milliseconds.
	 * 
	 * @param callTimeInMillis
	 *            time of call in millis
	 * @return formatted call time
	 */
	public static String getCallTime(long callTimeInMillis) {
		// "h:mm a" is a 12-hour clock with an AM/PM marker in the application locale; 14:05 in
		// English gives "2:05 PM".
		return getFormattedDate(callTimeInMillis, "h:mm a");
	}

	/**
	 * Gets the current day begin time (00:00:00.000).
	 * 
	 * @return the current day begin time as a calendar
	 */
	public static Calendar getCurrentDayBeginTime() {

		// Calendar.getInstance uses the default time zone, so the result is local midnight of
		// today.
		Calendar currentTime = Calendar.getInstance();

		// set hour of day.
		currentTime.set(Calendar.HOUR_OF_DAY, 0);

		// set minute.
		currentTime.set(Calendar.MINUTE, 0);

		// set second.
		currentTime.set(Calendar.SECOND, 0);

		// set millisecond.
		currentTime.set(Calendar.MILLISECOND, 0);
		
		return currentTime;
	}

	/**
	 * Returns formatted date in string format from milliseconds.
	 * 
	 * @param dateInMillis
	 *            date in milliseconds
	 * @param dateFormat
	 *            date format
	 * @return formatted date in string format
	 */
	public static String getFormattedDate(long dateInMillis, String dateFormat) {

		String formattedDate = null;

		try {
			// An invalid pattern throws here; the method then returns null.
			SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormat,
					getApplicationLocale());
			formattedDate = dateFormatter.format(new Date(dateInMillis));
		} catch (Exception exception) {
		}
		return formattedDate;
	}

	/**
	 * Returns resource id of the image. This is used for images which are
	 * stored at 'application/res/drawable/' this path.
	 * 
	 * @param imageName
	 *            the String name of the photo.
	 * @return the int id of the image.
	 */
	public static int getImageResourceId(String imageName) {

		// get application level context.
		Context appContext = MyAndroidApplication.getAppContext();
		// getIdentifier returns 0 when no drawable with that name exists in this package.
		return appContext.getResources().getIdentifier(imageName, "drawable",
				appContext.getPackageName());
	}

	/**
	 * Tells whether the layout runs right to left.
	 * 
	 * @param context
	 *            the context
	 * @return true if the layout direction is right to left
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static boolean isLayoutDirectionRtl(Context context) {

		boolean isArabic = false;
		int currentApiVersion = android.os.Build.VERSION.SDK_INT;
		Locale defaultLocale = Locale.getDefault();
		// True only for a supported device language on API 17 or later with an RTL configuration;
		// the API check keeps Configuration.getLayoutDirection from running on older versions.
		if (isSupportedLanguage(defaultLocale)
				&& currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Configuration config = context.getResources().getConfiguration();
			if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
				isArabic = true;
			}
		}
		return isArabic;
	}

	/**
	 * Checks whether the device runs Ice Cream Sandwich or above.
	 * 
	 * @return true if the API level is 14 or above
	 */
	public static boolean isCurrentVersionICSAndAbove() {
		boolean isCurrentVersionICSAndAbove = false;
		try {

			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				isCurrentVersionICSAndAbove = true;

		} catch (Exception exception) {
		}
		return isCurrentVersionICSAndAbove;
	}

	/**
	 * Is empty.
	 * 
	 * @param objectList
	 *            the object list
	 * @return true, if successful
	 */
	public static boolean isEmpty(List<?> objectList) {
		return objectList == null || objectList.size() == 0;
	}

	/**
	 * This method check whether the divece is connected to network or not.
	 * 
	 * @param context
	 *            the context of the calling activity.
	 * @return true if the internet is available otherwise false.
	 */
	public static boolean isOnline(Context context) {

		ConnectivityManager connectivityManage = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = connectivityManage.getActiveNetworkInfo();

		// No active network, or one that exists but is not connected, counts as offline.
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Determines whether this application language is supported or not.
	 * 
	 * @param locale
	 *            the locale
	 * @return true, if is supported language
	 */
	public static boolean isSupportedLanguage(Locale locale) {

		// Only the language code is compared, ignoring case, so a locale with a country part
		// matches an entry holding its bare language.
		String language = locale.getLanguage();

		String[] supportedlangsList = AppConstants.supportedLangs;

		boolean supportedLanguage = false;

		for (String supportedLang : supportedlangsList) {

			if (supportedLang.equalsIgnoreCase(language)) {
				supportedLanguage = true;
				break;
			}
		}
		return supportedLanguage;
	}

	/**
	 * Is not empty.
	 * 
	 * @param objectList
	 *            the object list
	 * @return true, if successful
	 */
	public static boolean isNotEmpty(List<?> objectList) {
		return !isEmpty(objectList);
	}

	/**
	 * This method change number format to the application locale.
	 * 
	 * @param numberValue
	 *            value of number need to convert.
	 * @return the given number in converted format.
	 */
	public static String numberFormatting(int numberValue) {

		// string variable use to send return object.
		String convertedNumberStr = null;

		try {

			// NumberFormat use to convert number format according to
			// the application locale.
			NumberFormat numberFormat = NumberFormat
					.getInstance(getApplicationLocale());

			// setting applicable group Used for the number format false.
			numberFormat.setGroupingUsed(false);

			// Grouping is off, so 12345 prints without thousands separators, while digits still
			// follow the locale.
			convertedNumberStr = numberFormat.format(numberValue);

		} catch (Exception exception) {
			// The fallback uses String.valueOf, which always gives ASCII digits whatever the
			// locale.
			convertedNumberStr = String.valueOf(numberValue);
		}
		return convertedNumberStr;
	}

	/**
	 * Removes the '.0' from the size and the returns displayable size.
	 * 
	 * @param size
	 *            the memory size
	 * @return the memory size String
	 */
	public static String removeEndZerosFromSize(String size) {

		try {

			StringBuilder builder = new StringBuilder();

			// split with blank space.
			String[] sizeTokens = size.split("\\s");

			// get size as string.
			String memorySize = sizeTokens[0];

			// if memory size contains '.'.
			if (memorySize.contains(".")) {

				// split on bases of '.'.
				String[] memorySizeSplit = memorySize.split("\\.");
				// Expects "<number> <unit>": "12.0 MB" becomes "12 MB", "3.00 GB" becomes "3 GB"
				// since "00" parses to 0, and "12.5 MB" keeps its fraction. Tokens after the unit
				// are dropped. A missing unit or non-numeric fraction throws and the input is
				// returned unchanged; input without '.' is returned as is.
				builder.append(memorySizeSplit[0]);

				// convert memorySizeSplit[1] string to integer and check != 0,
				// if true then add it to builder.
				int last = Integer.parseInt(memorySizeSplit[1]);

				// check '.0'.
				if (last != 0) {
					builder.append(".");
					builder.append(memorySizeSplit[1]);
				}
				builder.append(" ");
				builder.append(sizeTokens[1]);

				// get final size in string.
				size = builder.toString();
			}

		} catch (Exception exception) {
		}
		// return the converted size.
		return size;
	}

	/**
	 * Returns a string after deleting a given prefix.
	 * 
	 * @param string
	 * @param prefix
	 * @return string after deleting a given prefix
	 */
	public static String removePrefix(String string, String prefix) {

		// check if both string and prefix is not null or empty string
		if (containsData(string) && containsData(prefix)) {

			// The prefix is cut only when the string is strictly longer than it, so "ab" with
			// prefix "a" gives "b" but "a" stays "a". Null or blank arguments return the string as
			// given.
			String newString = string;
			// get prefix length
			int prefixLength = prefix.length();

			// get string length
			int stringLength = string.length();

			// check is string begins with prefix
			if (string.startsWith(prefix) && stringLength > prefixLength) {

				// get new string after delete prefix
				newString = newString.substring(prefixLength);
			}
			// return new string after delete prefix
			return newString;
		}

		// return given string initially
		return string;
	}

	/**
	 * Returns a string after deleting a given prefix and suffix.
	 * 
	 * @param string
	 * @param prefixSuffix
	 * @return string after deleting a given prefix and suffix
	 */
	public static String removePrefixSuffix(String string, String prefixSuffix) {

		String newString = string;

		// delete prefix and suffix from given string
		newString = removePrefix(newString, prefixSuffix);
		// The suffix is checked on the already prefix-stripped text: "'a'" with "'" gives "a",
		// while "'" alone stays unchanged.
		newString = removeSuffix(newString, prefixSuffix);

		return newString;
	}

	/**
	 * Returns a string after deleting a given suffix.
	 * 
	 * @param string
	 * @param suffix
	 * @return string after deleting a given suffix
	 */
	public static String removeSuffix(String string, String suffix) {

		// check if both string and suffix is not null or empty string
		if (containsData(string) && containsData(suffix)) {

			String newString = string;
			// get suffix length
			int suffixLength = suffix.length();

			// get string length
			int stringLength = string.length();

			// check is string ends with suffix
			if (string.endsWith(suffix) && stringLength > suffixLength) {

				// get new string after delete suffix
				newString = newString.substring(0, stringLength - suffixLength);
			}
			// return new string after delete suffix
			return newString;
		}

		// return given string initially
		return string;
	}

	/**
	 * Seperate value by space.
	 * 
	 * @param memorySize
	 *            the memory size
	 * @return the string
	 */
	public static String seperateValueBySpace(String memorySize) {

		try {
			StringBuilder builder = new StringBuilder();

			// convert memorySize, without the space it may already hold, to character array.
			char[] sizeArray = memorySize.replaceAll("\\s", "").toCharArray();

			// whether a space was already inserted before the first letter.
			boolean spaceInserted = false;
			for (int i = 0; i < sizeArray.length; i++) {
				// Only the first letter gets a space before it: "12.0MB" becomes "12.0 MB", then
				// "12 MB" after removeEndZerosFromSize. A null input throws and null is returned.
				if (Character.isLetter(sizeArray[i]) && spaceInserted == false) {
					spaceInserted = true;
					builder.append(" ");
				}
				builder.append(sizeArray[i]);
			}
			memorySize = removeEndZerosFromSize(builder.toString());
		} catch (Exception exception) {

		}
		return memorySize;
	}

	/**
	 * This method is use to convert number format according to the
	 * application locale.
	 * 
	 * @param number
	 *            the number .it's a double value need to converted according to
	 *            current local
	 * @return converted String value of the input double as per current local If
	 *         getting exception will return same value of input double value as
	 *         string.
	 */
	public static String toLocaleBasedDecimalFormat(double number) {
		String formattedNumber = null;
		try {
			// getting the NumberFormat of the application locale
			DecimalFormat format = (DecimalFormat) NumberFormat
					.getNumberInstance(getApplicationLocale());
			// "##.#" keeps at most one fraction digit and no grouping, with the locale's decimal
			// separator: 12.34 gives "12.3", 12.0 gives "12". A locale whose number instance is
			// not a DecimalFormat fails the cast and falls back to String.valueOf.
			format.applyPattern("##.#");
			formattedNumber = format.format(number);
		} catch (Exception exception) {
			formattedNumber = String.valueOf(number);
		}
		return formattedNumber;
	}

	/**
	 * This method is use to convert number format according to the
	 * application locale.
	 * 
	 * @param number
	 *            the number .it's a float value need to converted according to
	 *            current local
	 * @return converted String value of the input float If getting exception
	 *         will return same value of input float value as string.
	 */
	public static String toLocaleBasedDecimalFormat(float number) {
		String formattedNumber = null;
		try {
			// getting the NumberFormat of the application locale
			DecimalFormat format = (DecimalFormat) NumberFormat
					.getNumberInstance(getApplicationLocale());
			// Same pattern and fallback as the double overload.
			format.applyPattern("##.#");
			formattedNumber = format.format(number);
		} catch (Exception exception) {
			formattedNumber = String.valueOf(number);
		}
		return formattedNumber;
	}

	/**
	 * This method is use to convert number format according to the
	 * application locale.
	 * 
	 * @param number
	 *            the number .it's a double value need to converted according to
	 *            current local
	 * @return converted String value of the input double If getting exception
	 *         will return same value of input double value as string.
	 */
	public static String toLocaleBasedNumberConversion(double number) {
		// string variable use to send return object.
		String convertedNumberStr = null;
		try {
			// NumberFormat use to convert number format according to
			// the application locale.
			NumberFormat numberFormat = NumberFormat
					.getInstance(getApplicationLocale());

			// setting applicable group Used for the number format false.
			numberFormat.setGroupingUsed(false);

			// NumberFormat keeps at most three fraction digits by default, so 1.23456 gives
			// "1.235".
			convertedNumberStr = numberFormat.format(number);

		} catch (Exception exception) {
			convertedNumberStr = String.valueOf(number);
		}
		return convertedNumberStr;
	}

	/**
	 * This method is use to convert number format according to the
	 * application locale.
	 * 
	 * @param number
	 *            the number .it's a int value need to converted according to
	 *            current local
	 * @return converted String value of the input int If getting exception will
	 *         return same value of input int value as string.
	 */
	public static String toLocaleBasedNumberConversion(int number) {
		// string variable use to send return object.
		String convertedNumberStr = null;
		try {
			// NumberFormat use to convert number format according to
			// the application locale.
			NumberFormat numberFormat = NumberFormat
					.getInstance(getApplicationLocale());

			// setting applicable group Used for the number format false.
			numberFormat.setGroupingUsed(false);

			convertedNumberStr = numberFormat.format(number);

		} catch (Exception exception) {
			convertedNumberStr = String.valueOf(number);
		}
		return convertedNumberStr;
	}

	/**
	 * Update configurtion with locale.
	 */
	public static void updateConfigurtionWithLocale() {
		try {
			Configuration config = new Configuration();
			// get application level context.
			Context appContext = MyAndroidApplication.getAppContext();
			// get locale from native device preference.
			Locale defaultLocale = Locale.getDefault();

			// check validation for the device's preferred language is supported
			// by application; set application supported default language.
			if (!isSupportedLanguage(defaultLocale)) {
				// Only an unsupported device language is overridden, and then always to English; a
				// supported one leaves the configuration untouched. Null metrics keep the current
				// display metrics.
				config.locale = getApplicationLocale();
				appContext.getResources().updateConfiguration(config, null);

			}

		} catch (Exception exception) {
		}
	}
}
