package iscon.dev.myandroidphone.wsmodel.response;

/**
 * POJO class represent Ws response model
 */
public class SaveDeviceInfoResponse extends MasterResponse {



}
