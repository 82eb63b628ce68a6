package iscon.dev.myandroidphone.manager;

import iscon.dev.myandroidphone.R;
import iscon.dev.myandroidphone.application.MyAndroidApplication;
import iscon.dev.myandroidphone.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is a common class of this project which define the behavior of any call
 * to the server end service end point
 */
public class WebserviceManager {

	/**
	 * This method calls the designated service end point of the server to get
	 * the response back for specified request details
	 * 
	 * @param endPoint
	 *            service end point
	 * @param requestJsonString
	 *            request details
	 * @return response from server in String format
	 */
	public static String callWebService(String endPoint, String requestJsonString) {
		// Callers get back exactly what requestServer returns.
		String response = "";
		response = requestServer(endPoint, requestJsonString);
		return response;
	}

	private static String readResponseFromStream(InputStream inputStream) throws IOException {
		StringBuffer stringBuffer = new StringBuffer();
		// Reads until the end of the stream (-1). The stream is not closed here, so the caller
		// owns it.
		while (true) {
			int character = inputStream.read();
			if (character == -1) {
				break;
			}

			stringBuffer.append((char) character);
		}
		return stringBuffer.toString();
	}

	/**
	 * POSTs the JSON to the base URL (string resource webservice_base_url) followed by the end
	 * point name; returns the reply's body, or null on any failure.
	 */
	private static String requestServer(String endPoint, String requestJsonString) {
		String response = null;
		HttpURLConnection httpURLConnection = null;
		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			String baseUrl = MyAndroidApplication.getAppContext().getString(R.string.webservice_base_url);
			httpURLConnection = (HttpURLConnection) new URL(baseUrl + endPoint).openConnection();
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			httpURLConnection.setConnectTimeout(15000);
			httpURLConnection.setReadTimeout(15000);
			httpURLConnection.setDoOutput(true);
			outputStream = httpURLConnection.getOutputStream();
			outputStream.write(requestJsonString.getBytes("UTF-8"));
			outputStream.flush();
			inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
			response = readResponseFromStream(inputStream);
		} catch (Exception e) {
			response = null;
		} finally {
			AppUtil.closeOutputStream(outputStream);
			AppUtil.closeInputStream(inputStream);
			AppUtil.disconnectHttpURLConnection(httpURLConnection);
		}
		return response;
	}

}
