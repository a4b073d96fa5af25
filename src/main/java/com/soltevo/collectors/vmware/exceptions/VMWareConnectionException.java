/*
 * An unchecked exception that carries a CommunicationStateReason alongside the usual message and
 * cause, and defaults to OTHER when no reason is supplied. The constructors that take only a
 * message, or a message and an Exception, also write that message to the shared logger at error
 * level when they are built; the others record the failure without logging it.
 */
package com.soltevo.collectors.vmware.exceptions;

import com.soltevo.collectors.vmware.logger.LogsManager;

import org.slf4j.Logger;

public class VMWareConnectionException extends RuntimeException {

	private static final transient Logger logger = LogsManager.getLogger(VMWareConnectionException.class);
	
	private static final long serialVersionUID = 1L;
	
	private CommunicationStateReason communicationStateReason;
	
	public VMWareConnectionException(String msg) {
		super(msg);
		this.communicationStateReason = CommunicationStateReason.OTHER;
		logger.error(msg);
	}
	
	public VMWareConnectionException(Exception e) {
		super(e);
		this.communicationStateReason = CommunicationStateReason.OTHER;
	}
	
	public VMWareConnectionException(String msg, Exception e) {
		super(msg, e);
		this.communicationStateReason = CommunicationStateReason.OTHER;
		logger.error(msg, e);
	}
	
	public VMWareConnectionException(CommunicationStateReason communicationStateReason, String msg) {
		super(msg);
		this.communicationStateReason = communicationStateReason;
	}
	
	private VMWareConnectionException(CommunicationStateReason communicationStateReason, Throwable t) {
		super(t);
		this.communicationStateReason = communicationStateReason;
		logger.error(t.getLocalizedMessage(), t);
	}
	
	public VMWareConnectionException(CommunicationStateReason communicationStateReason, Throwable t, String msg) {
		super(msg, t);
		this.communicationStateReason = communicationStateReason;
	}
	
	public CommunicationStateReason getCommunicationStateReason() {
		return communicationStateReason;
	}
	
	/**
	 * Lets the reason be replaced after construction, so getCommunicationStateReason returns
	 * whatever was set last; a null argument is stored as it is.
	 */
	public void setCommunicationStateReason(CommunicationStateReason communicationStateReason) {
		this.communicationStateReason = communicationStateReason;
	}
}
