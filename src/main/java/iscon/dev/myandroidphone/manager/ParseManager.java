package iscon.dev.myandroidphone.manager;

import iscon.dev.myandroidphone.exception.AppException;
import iscon.dev.myandroidphone.wsmodel.request.MasterRequest;
import iscon.dev.myandroidphone.wsmodel.response.MasterResponse;

/**
 * This is the common manager class to parse the message
 */
public class ParseManager {

	/**
	 * This method prepares the JSON String from class
	 * 
	 * @param request
	 * @return
	 * @throws AppException
	 */
	public static String prepareJsonFromObject(MasterRequest request) throws AppException {
		// Any AppException from Jackson serialization reaches the caller unchanged.
		return JacksonHandler.createJson(request);
	}

	/**
	 * This method creates an instance of appropriate response from the specified
	 * Json String
	 * 
	 * @param clazz
	 * @param jsonString
	 * @return
	 * @throws AppException
	 */
	public static MasterResponse prepareObjectFromJson(Class<? extends Object> clazz, String jsonString) throws AppException {
		// The result is typed as MasterResponse, so clazz has to name a MasterResponse subtype.
		return JacksonHandler.createResponse(clazz, jsonString);
	}
}
