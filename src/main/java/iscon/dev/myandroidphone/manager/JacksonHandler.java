package iscon.dev.myandroidphone.manager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import iscon.dev.myandroidphone.exception.AppException;
import iscon.dev.myandroidphone.wsmodel.request.MasterRequest;
import iscon.dev.myandroidphone.wsmodel.response.MasterResponse;

import java.io.IOException;

/**
 * Converts request beans to JSON and JSON to response beans through one shared Jackson
 * ObjectMapper.
 */
public class JacksonHandler {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /*************************************************************************************************************************
     * This method is used to parse the java bean to json
     *
     * @param masterRequest           is the request containing data
     * @return Returns the json string which can be sent to server
     * ***********************************************************************************************************************
     */
    public static String createJson(MasterRequest masterRequest) throws AppException {
        String jsonString = "";

        try {
            jsonString = OBJECT_MAPPER.writeValueAsString(masterRequest);
        } catch (JsonProcessingException e) {
            ExceptionManager.dispatchExceptionDetails("ERROR_CODE_1001",
                    e.getMessage(), e);
        } catch (Exception e) {
            ExceptionManager.dispatchExceptionDetails("ERROR_CODE_1002",
                    e.getMessage(), e);
        }
        return jsonString;
    }

    /*************************************************************************************************************************
     * This method is used to get the java object from the json data string
     *
     * @param responseClass to parse the json string
     * @param jsonString    to check
     * @return Returns the master-response
     * ***********************************************************************************************************************
     */

    public static MasterResponse createResponse(Class<? extends Object> responseClass, String jsonString)
            throws AppException {
        MasterResponse masterResponse = null;
        try {
            // Unknown properties in the reply are ignored, so extra fields from the server do not
            // fail parsing. The setting applies to the shared mapper and is set again on every
            // call.
            OBJECT_MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            masterResponse = (MasterResponse) OBJECT_MAPPER.readValue(jsonString, responseClass);
        } catch (JsonParseException e) {
            ExceptionManager.dispatchExceptionDetails("ERROR_CODE_1003",
                    e.getMessage(), e);
        } catch (JsonMappingException e) {
            ExceptionManager.dispatchExceptionDetails("ERROR_CODE_1004",
                    e.getMessage(), e);
        } catch (IOException e) {
            ExceptionManager.dispatchExceptionDetails("ERROR_CODE_1005",
                    e.getMessage(), e);
        } catch (Exception e) {
            ExceptionManager.dispatchExceptionDetails("ERROR_CODE_1006",
                    e.getMessage(), e);
        }
        return masterResponse;
    }
}
