/*
 * An unchecked exception carrying only what RuntimeException holds, created bare, with a message,
 * or with a message and an underlying Exception.
 */
package com.soltevo.collectors.vmware.exceptions;

public class VMWareConfigurationException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VMWareConfigurationException() {
		super();
	}

	public VMWareConfigurationException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public VMWareConfigurationException(String msg, Exception exception) {
		super(msg, exception);
	}
}
