package iscon.dev.myandroidphone.manager;

import java.io.IOException;
import java.io.InputStream;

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

	private static String requestServer(String url, String requestJsonString) {
		String response = null;
		return response;
	}

}
