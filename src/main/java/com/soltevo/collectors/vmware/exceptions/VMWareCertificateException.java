/*
 * An unchecked exception that adds no fields; its constructors take nothing, a message, or a
 * message plus the Exception that caused it.
 */
package com.soltevo.collectors.vmware.exceptions;

public class VMWareCertificateException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public VMWareCertificateException() {
		super();
	}

	public VMWareCertificateException(String exceptionMessage) {
		super(exceptionMessage);
	}

	public VMWareCertificateException(String msg, Exception exception) {
		super(msg, exception);
	}
}
