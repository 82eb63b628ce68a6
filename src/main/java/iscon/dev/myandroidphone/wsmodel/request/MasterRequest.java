package iscon.dev.myandroidphone.wsmodel.request;

import java.io.Serializable;

/**
 * POJO class represent Ws request model
 */
public class MasterRequest implements Serializable {

	/**
	 * Base of all request models; every subclass inherits Serializable from here.
	 */
	private static final long serialVersionUID = 1L;
}
