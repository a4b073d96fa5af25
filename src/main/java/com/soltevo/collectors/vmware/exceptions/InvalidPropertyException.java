/*
 * An unchecked exception with no state of its own; it can be built empty, with a message, or with
 * a message and a causing Exception.
 */
package com.soltevo.collectors.vmware.exceptions;

public class InvalidPropertyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InvalidPropertyException() {
		super();
	}

	public InvalidPropertyException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public InvalidPropertyException(String msg, Exception exception) {
		super(msg, exception);
	}
}
