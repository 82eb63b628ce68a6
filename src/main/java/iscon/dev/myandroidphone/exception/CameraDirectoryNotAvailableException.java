/*
 * Checked exception that carries no message or cause of its own, only its type.
 */
package iscon.dev.myandroidphone.exception;

public class CameraDirectoryNotAvailableException extends Exception{

	private static final long serialVersionUID = 1L;

}
