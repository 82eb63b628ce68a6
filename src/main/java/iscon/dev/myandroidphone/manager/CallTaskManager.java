package iscon.dev.myandroidphone.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.CallLog.Calls;

import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.model.CallContactDetailsData;
import iscon.dev.myandroidphone.model.CallDetailsData;
import iscon.dev.myandroidphone.model.CallDetailsInfo;
import iscon.dev.myandroidphone.util.AppUtil;
import iscon.dev.myandroidphone.util.CallTimeWindow;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This manager has different utility methods to hook call activity information from the Call Content Provider.
 * Call information is grouped and summarized by contact information.
 *  
 *
 */
public class CallTaskManager {
	
	/**
	 * Analyzes the call information for the {@link CallTimeWindow} corresponding to the passed {@link CallTimeWindow}
	 * and then stores it in the {@link CallDetailsData}.
	 *
	 * @param callTimeWindow refers to {@link CallTimeWindow} for which call information needs to be analyzed.
	 * @return the callDetailsData refer to {@link CallDetailsData} which has all the result populated.
	 */
	public static CallDetailsData analyzeCallLogs(CallTimeWindow callTimeWindow) {
		
		ContentResolver cr = null;
		long callWindowStartTime;
		long callWindowEndTime;
		CallDetailsData callDetailsData = new CallDetailsData();
		ArrayList<CallContactDetailsData> knownContactsList = new ArrayList<CallContactDetailsData>();
		ArrayList<CallContactDetailsData> unknownContactsList = new ArrayList<CallContactDetailsData>();
		Cursor callLogCursor = null;

		
		// If any step throws, neither list is set, and the caller gets a CallDetailsData without
		// the contact lists.
		try {
			// Find the call window start date and end time
			callWindowStartTime = getCallWindowStartTime(callTimeWindow);
			callWindowEndTime = getCallWindowEndTime(callTimeWindow);
			
			cr = MyAndroidApplication.getAppContext().getContentResolver();
			// BETWEEN includes both bounds, so a call stamped exactly at an end midnight also
			// falls inside the next window that starts there.
			String callLogSelection = CallLog.Calls.DATE + " BETWEEN ? AND ?";
			String[] callLogSelectionArgs = { String.valueOf(callWindowStartTime), String.valueOf(callWindowEndTime) };
			// Newest first, so each contact's first CallDetailsInfo is its latest call, and known
			// contacts are ordered by their latest call.
			String callLogSortOrder = CallLog.Calls.DATE + " DESC";
			callLogCursor = cr.query(Calls.CONTENT_URI, null, callLogSelection,
					callLogSelectionArgs, callLogSortOrder);
			

			// Check whether cursor is available
			if(callLogCursor != null) {
				// Column indexes are looked up once, outside the row loop.
				int nameColIdx = callLogCursor.getColumnIndex(Calls.CACHED_NAME);
				int numColIdx = callLogCursor.getColumnIndex(Calls.NUMBER);
				int dateColIdx = callLogCursor.getColumnIndex(Calls.DATE);
				int typeColIdx = callLogCursor.getColumnIndex(Calls.TYPE);
				int lengthColIdx = callLogCursor.getColumnIndex(Calls.DURATION);
		
				while(callLogCursor.moveToNext()){
					// Extract values from the cursor
					String name = callLogCursor.getString(nameColIdx);
					String number = callLogCursor.getString(numColIdx);
					long date = callLogCursor.getLong(dateColIdx);
					int detailsType = callLogCursor.getInt(typeColIdx);
					long callDuration = callLogCursor.getLong(lengthColIdx);
					
					// Prepare {@link CallDetailsInfo} for the matching call activity entry.
					CallDetailsInfo callDetailsInfo = prepareCallDetailsInfoObject(detailsType, date, callDuration);
					
					// Check whether the contact name in the call activity in not null.
					// If so, it indicates the contact is known. If not, it indicates the contact is unknown.
					if(name == null){
						// Calls without a cached name are never merged, so the same unknown number
						// gets one entry per call.
						unknownContactsList.add(prepareCallContactDetailsObject(name, number, callDetailsInfo));
					} else {
						// Compute the matching index for the passed phone number from the list of known contacts.
						int duplicateCallIdx = getDuplicateCallIndex(knownContactsList, number);
						
						// -1 means no existing entry matched.
						if(duplicateCallIdx != -1) {
							// Fetch the matching contact call activity details.
							CallContactDetailsData matchingContact = knownContactsList.get(duplicateCallIdx);
							// Add the call info in list for the matching contact
							matchingContact.getCallsMultipleDatas().add(callDetailsInfo);
						} else {
							// Prepare the matching contact call activity details and add it to the list of known contacts.
							knownContactsList.add(prepareCallContactDetailsObject(name, number, callDetailsInfo));
						}
					}
				}
			}
			
			// Store the known and unkown contact list in the {@link CallDetailsData}.
			callDetailsData.setKnownContactCallList(knownContactsList);
			callDetailsData.setUnknownContactCallList(unknownContactsList);
		}
		catch(Exception exception)
		{
			// The call details are returned without the contact lists.
			exception.printStackTrace();
		}
		finally
		{
			// Clean the cursor resource
			AppUtil.closeCursor(callLogCursor);
		}
		
		// Return the {@link CallDetailsData} encapsulating all the call logs information.
		return callDetailsData;
	}
	
	/**
	 * Gets the call window end time. The end time is determined for the call window. IF {@link CallTimeWindow} passed to is
	 * TODAY, 12:00AM for the next date. IF {@link CallTimeWindow} passed to is YESTERDAY, 12:00AM for the current date.
	 * IF {@link CallTimeWindow} passed to is LAST WEEK, then 12:00AM for the next date.
	 *
	 * @param callTimeWindow refers to {@link CallTimeWindow} for which the call window end time needs to be derived.
	 * @return the call window end time in milliseconds.
	 */
	private static long getCallWindowEndTime(CallTimeWindow callTimeWindow) {
		
		// Both bounds start from the beginning of the current day, so windows are whole calendar
		// days.
		Calendar callEndCalendar = AppUtil.getCurrentDayBeginTime();
		
		// A null window throws NullPointerException here, which analyzeCallLogs catches. An
		// unlisted value keeps today's midnight.
		switch(callTimeWindow) {
		
		case YESTERDAY:
			// Call end time for current day.
			break;
		case TODAY:
		case LAST_WEEK:
			// Call end time for next day.
			callEndCalendar.add(Calendar.DAY_OF_MONTH, 1);
			break;
		}
		
		return callEndCalendar.getTimeInMillis();
	}
	/**
	 * Gets the call window start time. The start time is determined for the call window. IF {@link CallTimeWindow} passed to is
	 * TODAY, 12:00AM for the current date. IF {@link CallTimeWindow} passed to is YESTERDAY, 12:00AM for the previous date.
	 * IF {@link CallTimeWindow} passed to is LAST WEEK, then 12:00AM for the sixth day before the current date.
	 *
	 * @param callTimeWindow refers to {@link CallTimeWindow} for which the call window start time needs to be derived.
	 * @return the call window start time in milliseconds.
	 */
	private static long getCallWindowStartTime(CallTimeWindow callTimeWindow) {
		Calendar callStartCalendar = AppUtil.getCurrentDayBeginTime();
		
		switch(callTimeWindow) {
		
		case YESTERDAY:
			// Call Start time for prevoius day.
			callStartCalendar.add(Calendar.DAY_OF_MONTH, -1);
			break;
		case TODAY:
			// Call Start time for current day.
			break;
		case LAST_WEEK:
			// Call Start time for the sixth day before the current day.
			callStartCalendar.add(Calendar.DAY_OF_MONTH, -6);
			break;
		}
		
		return callStartCalendar.getTimeInMillis();
	}
	
	/**
	 * This method checks whether the passed phone number has aleady been included in the passed list of {@link CallContactDetailsData}.
	 * If its already included, then the index corresponding to the matching {@link CallContactDetailsData} will be returned or else
	 * -1 will be returned. The check is made in 2 steps, first by matching the full phone number and then matching the last 10 digits.
	 *
	 * @param contactDetailsData refers to {@link CallContactDetailsData} which hosts the list of contacts present in the call activity.
	 * @param phoneNumber refers to the current call activity numberto be checked for if its previously included in the list.
	 * @return the refers to the index of matching contact record.
	 */
	private static int getDuplicateCallIndex(ArrayList<CallContactDetailsData> contactDetailsData, String phoneNumber) {
		boolean duplicateCall = false;
		int matchingIndex = -1;
		
		// A null number never matches, so a named call with no number always starts a new entry.
		if(phoneNumber != null) {
			int recordIdx = 0;
			// Need to check the last 10 digits of passed phone number and call activity phone number for no match.
			String lastTenDigits = "";
			// Numbers under 10 characters get no suffix and can only match on the full number.
			if(phoneNumber.length() >= 10) {
				// The suffix counts characters, not digits. For example, "+919876543210" gives
				// "9876543210", which also matches a stored "09876543210".
				lastTenDigits = phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
			}
			
			for(CallContactDetailsData currentRecord : contactDetailsData) {
				// The first matching record wins, and records keep their newest-first insertion
				// order.
				if(phoneNumber.equals(currentRecord.getNumber()) || lastTenDigits.equals(currentRecord.getNumberLast10Digits())){
					duplicateCall = true;
					matchingIndex = recordIdx;
					break;
				}
				recordIdx++;
			}
		} else {
			duplicateCall = false;
		}
		
		if(duplicateCall) {
			return matchingIndex;
		} else {
			return -1;
		}
	}
	
	/**
	 * This method prepares {@link CallContactDetailsData} object for the contact in the passed call activity.
	 *
	 * @param callContactName refers to name of contact in the call activity.
	 * @param callPhoneNumber refers to phone number in the call activity.
	 * @param callDetailsInfo refers to {@link CallDetailsInfo} which encapsulates detail of current call activity.
	 * @return the refers to {@link CallContactDetailsData} prepared for the matching call activity.
	 */
	private static CallContactDetailsData prepareCallContactDetailsObject(String callContactName, String callPhoneNumber,
			CallDetailsInfo callDetailsInfo) {
		
		CallContactDetailsData callContactDetailsData = new CallContactDetailsData();
		// This stays null for null or short numbers, so those records never match by suffix.
		String callPhoneNumberLast10Digits = null;
		
		// Derive the last 10 digits of the phone number, if it is long enough.
		if(callPhoneNumber != null && callPhoneNumber.length() >= 10) {
			callPhoneNumberLast10Digits = callPhoneNumber.substring(callPhoneNumber.length() - 10, callPhoneNumber.length());
		}
		
		callContactDetailsData.setName(callContactName);
		callContactDetailsData.setNumber(callPhoneNumber);
		callContactDetailsData.setNumberLast10Digits(callPhoneNumberLast10Digits);
		
		// The first call of a new contact goes here; analyzeCallLogs appends later calls through
		// the same getter.
		ArrayList<CallDetailsInfo> callMultiplesDatas = callContactDetailsData.getCallsMultipleDatas();
		callMultiplesDatas.add(callDetailsInfo);
		
		return callContactDetailsData;
	}
	
	/**
	 * This method prepares {@link CallDetailsInfo} object for the call activity passed as param.
	 *
	 * @param callType refers to type of call activity.
	 * @param callDate refers to date of the call activity.
	 * @param callDuration refers to duration of the call activity.
	 * @return the refers to {@link CallDetailsInfo} prepared for the matching call activity.
	 */
	private static CallDetailsInfo prepareCallDetailsInfoObject(int callType, long callDate, long callDuration) {
		
		CallDetailsInfo callDetailsInfo = new CallDetailsInfo();
		
		callDetailsInfo.setCallType(callType);
		callDetailsInfo.setCallDate(callDate);
		callDetailsInfo.setCallDuration(callDuration);
		
		return callDetailsInfo;
	}

}
