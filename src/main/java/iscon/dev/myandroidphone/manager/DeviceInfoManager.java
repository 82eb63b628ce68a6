package iscon.dev.myandroidphone.manager;

import iscon.dev.myandroidphone.exception.AppException;
import iscon.dev.myandroidphone.model.DeviceInfo;
import iscon.dev.myandroidphone.model.DeviceScreenshot;
import iscon.dev.myandroidphone.model.Screenshot;
import iscon.dev.myandroidphone.util.AppUtil;
import iscon.dev.myandroidphone.wsmodel.request.GetDeviceInfoRequest;
import iscon.dev.myandroidphone.wsmodel.request.SaveDeviceInfoRequest;
import iscon.dev.myandroidphone.wsmodel.response.GetDeviceInfoResponse;
import iscon.dev.myandroidphone.wsmodel.response.SaveDeviceInfoResponse;

/**
 * Reads and saves the device screenshot option through the "GetDeviceScreenshot" and
 * "SaveDeviceScreenshot" web service calls.
 */
public class DeviceInfoManager extends BaseManager {

	/**********************************************************************************************************************************************************
	 * This method is use to get device information from the webservice
	 * 
	 * @param deviceInfo
	 *            it contain all data of device like model, version, name It sets
	 *            Device Screenshot Option and Verification status
	 *            *********************************************************************************************************************************************************
	 */
	public static void getDeviceInfo(DeviceInfo deviceInfo) throws AppException {
		/** String to hold return json */
		String getDeviceInfoResponseJson = null;

		/** Object to hold response returned by the webservice */
		GetDeviceInfoResponse getDeviceInfoResponse = null;

		/** Object to hold request for the webservice */
		GetDeviceInfoRequest getDeviceInfoRequest = prepareGetDeviceInfoRequest(
				deviceInfo.getDeviceModel(),
				deviceInfo.getDeviceManufacturerName(),
				deviceInfo.getAndroidApiVersion());

		/** String representing request JSON that is to be send to the webservice */
		String requestJson = ParseManager.prepareJsonFromObject(getDeviceInfoRequest);

		/** Call the webservice */
		getDeviceInfoResponseJson = WebserviceManager.callWebService(
				"GetDeviceScreenshot", requestJson);

		// Parses the reply into GetDeviceInfoResponse. ParseManager decides how an empty or
		// malformed reply is reported.
		getDeviceInfoResponse = (GetDeviceInfoResponse) ParseManager.prepareObjectFromJson(
				GetDeviceInfoResponse.class, getDeviceInfoResponseJson);

		// A null response is skipped without error, so nothing is persisted in that case.
		if (getDeviceInfoResponse != null) {
			/* Check for AppError List */
			BaseManager.checkError(getDeviceInfoResponse
					.getError());

			/* If NO error then save respective values in Persistence */
			String screenShotOptionValue = getDeviceInfoResponse
					.getScreenshotOptionCode();
			// The verification flag is stored together with the option code, and only when that
			// code holds data.
			boolean screenshotVerified = getDeviceInfoResponse
					.isScreenshotVerified();

			/**
			 * Save value of Screenshot option and verification status in
			 * Persistence
			 */
			if (AppUtil.containsData(screenShotOptionValue)) {
				PersistenceManager.persistDeviceScreenshotOption(
						screenShotOptionValue, screenshotVerified);
			}

		}

	}

	/**********************************************************************************************************************************************************
	 * This method is use to prepare request that is to be sent for the web
	 * service call
	 * 
	 * @param String
	 *            deviceModel, deviceManufacturerName , android api version
	 * @return Object of GetDeviceInfoRequest, if preparing the request fails
	 *         throws appExeption
	 *         **********************************************************
	 *         **************************
	 *         ***************************************
	 */

	private static GetDeviceInfoRequest prepareGetDeviceInfoRequest(
			String deviceModel, String deviceManufacturerName,
			int androidApiVersion) throws AppException {

		// Any exception while building the request goes to dispatchExceptionDetails, which always
		// throws. So a request returned from here is never null.
		GetDeviceInfoRequest getDeviceInfoRequest = null;

		try {
			getDeviceInfoRequest = new GetDeviceInfoRequest();
			try {
				getDeviceInfoRequest.setAndroidApiVersion(androidApiVersion);
				getDeviceInfoRequest.setDeviceModel(deviceModel);
				getDeviceInfoRequest
						.setDeviceManufacturerName(deviceManufacturerName);
			} catch (Exception e) {
				ExceptionManager.dispatchExceptionDetails(
						"ERROR_CODE_1013", e.getMessage(), e);
			}
		} catch (Exception e) {
			ExceptionManager.dispatchExceptionDetails(
					"ERROR_CODE_1013", e.getMessage(), e);
		}
		return getDeviceInfoRequest;
	}

	/**********************************************************************************************************************************************************
	 * This method prepares request for save DeviceInfo WS
	 * 
	 * @param DeviceScreenshot
	 *            containing deviceInfo and deviceScreenshot
	 * @return Object of SaveDeviceInfoRequest
	 *         **********************
	 *         ***********************************
	 *         **************************************
	 */

	private static SaveDeviceInfoRequest prepareSaveDeviceInfoRequest(
			DeviceScreenshot deviceScreenshot) {

		// The argument, its DeviceInfo and its Screenshot must all be non-null. Each one is
		// dereferenced without a check.
		SaveDeviceInfoRequest saveDeviceInfoRequest = new SaveDeviceInfoRequest();

		DeviceInfo deviceInfo = deviceScreenshot.getDeviceInfo();
		Screenshot screenshot = deviceScreenshot.getScreenshot();

		saveDeviceInfoRequest.setDeviceManufacturerName(deviceInfo
				.getDeviceManufacturerName());
		saveDeviceInfoRequest.setDeviceModel(deviceInfo.getDeviceModel());
		saveDeviceInfoRequest
				.setAndroidApiVersion(deviceInfo.getAndroidApiVersion());
		saveDeviceInfoRequest.setScreenshotOptionCode(screenshot
				.getScreenshotOptionCode());

		return saveDeviceInfoRequest;

	}

	/**********************************************************************************************************************************************************
	 * This method is use to update or insert device screenshot option
	 * 
	 * @param deviceScreenshot
	 *            containing deviceInfo and deviceScreenshot
	 * @return void
	 *         **************************
	 *         *************************************
	 *         **************************************
	 */
	public static void saveDeviceInfo(DeviceScreenshot deviceScreenshot)
			throws AppException {
		/** String to hold return json */
		String saveDeviceInfoResponseJson = null;

		/** Object to hold response returned by the webservice */
		SaveDeviceInfoResponse saveDeviceInfoResponse = null;

		/** Object to hold request for the webservice */
		SaveDeviceInfoRequest saveDeviceInfoRequest = prepareSaveDeviceInfoRequest(deviceScreenshot);

		/** String representing request JSON that is to be send to the webservice */
		String requestJson = ParseManager.prepareJsonFromObject(saveDeviceInfoRequest);

		/** Call the webservice */
		saveDeviceInfoResponseJson = WebserviceManager.callWebService(
				"SaveDeviceScreenshot", requestJson);

		// The reply is parsed into SaveDeviceInfoResponse, and its error list is checked through
		// BaseManager.checkError.
		saveDeviceInfoResponse = (SaveDeviceInfoResponse) ParseManager.prepareObjectFromJson(
				SaveDeviceInfoResponse.class, saveDeviceInfoResponseJson);

		/* Check for AppError List */
		BaseManager.checkError(saveDeviceInfoResponse
				.getError());

	}
}
