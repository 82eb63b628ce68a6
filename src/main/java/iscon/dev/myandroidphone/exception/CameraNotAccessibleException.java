/*
 * Checked exception for a camera that cannot be used, which can optionally wrap the exception that
 * caused it.
 */
package iscon.dev.myandroidphone.exception;

public class CameraNotAccessibleException extends Exception{

	private static final long serialVersionUID = 1L;

	public CameraNotAccessibleException(){
		super();
	}

	public CameraNotAccessibleException(Exception e) {
	    super(e);
    }
}
