/*
 * An unchecked exception with no extra fields, built with no arguments, with a message, or with a
 * message and the Exception behind it.
 */
package com.soltevo.collectors.vmware.exceptions;

public class VMWareServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VMWareServiceException() {
		super();
	}

	public VMWareServiceException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public VMWareServiceException(String msg, Exception exception) {
		super(msg, exception);
	}
}
