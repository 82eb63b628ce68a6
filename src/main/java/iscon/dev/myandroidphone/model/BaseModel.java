/*
 * Empty base type extended by DeviceInfo, Screenshot and ScreenshotUsage; it adds no fields or
 * methods.
 */
package iscon.dev.myandroidphone.model;

public class BaseModel {
}
