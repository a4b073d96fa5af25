/*
 * Holds what one vim25 session needs after login: the connection, the service content from which
 * the perf, option and property collector references are read, facts found about the target, and
 * the server time at creation. Perf queries take their sample window from that time. The window
 * ends at the stored time and starts one five-minute interval earlier. Start and end times in
 * milliseconds are separate mutable fields that callers set and read back. destroy logs out
 * through the connection and swallows runtime failures, so calling it twice is tolerated.
 */
package com.soltevo.collectors.vmware;

import com.soltevo.collectors.vmware.exceptions.VMWareServiceException;
import com.soltevo.collectors.vmware.logger.LogsManager;
import com.vmware.vim25.ServiceContent;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;

/**
 * Context of one vim25 connection: the connection, its service content, what was learned about
 * the target while connecting, and the server time the context was made at.
 */
public class VMWare25Context implements IVMWareContext {

	/**
	 * Used only by destroy, to record a logout that failed.
	 */
	private static final Logger logger = LogsManager.getLogger(VMWare25Context.class);

	/**
	 * Length of the historical interval that perf queries ask for, one sample of it.
	 */
	private static final long SAMPLE_INTERVAL_MILLISECONDS = 300 * 1000L;

	/**
	 * Owned by this context; destroy disconnects it, and nothing here reconnects it afterwards.
	 */
	private final ServiceConnection25 connection;
	private final ServiceContent serviceContent;
	private final String vimPackage;
	private final boolean isEmbeddedEsx;
	private final boolean isEsx;
	private final Integer vcInstanceId;
	private final long accessHandleId;
	/**
	 * Null for contexts made with the first constructor, so the sample time methods may only be
	 * used on contexts given a time.
	 */
	private final XMLGregorianCalendar currentTime;
	private final String vcURL;
	private final String vCenterHostNameOrIP;
	/**
	 * Plain values that callers set; they stay 0 until set and are not derived from currentTime.
	 */
	private long startTime;
	private long endTime;

	/**
	 * A context that only carries the connection, for queries made while connecting.
	 */
	public VMWare25Context(ServiceConnection25 connection, ServiceContent serviceContent, long accessHandleId) {
		// Leaves the vim package, instance id, time, URL and host null and both ESX flags false,
		// so only the connection and service content are usable.
		this(connection, serviceContent, null, false, false, null, accessHandleId, null, null, null);
	}

	public VMWare25Context(ServiceConnection25 connection, ServiceContent serviceContent, String vimPackage,
			boolean isEmbeddedEsx, boolean isEsx, long accessHandleId, XMLGregorianCalendar now) {
		// Leaves the instance id, service URL and host null; the service tests expect exactly
		// these nulls on a context for a non-vCenter device type.
		this(connection, serviceContent, vimPackage, isEmbeddedEsx, isEsx, null, accessHandleId, now, null, null);
	}

	public VMWare25Context(ServiceConnection25 connection, ServiceContent serviceContent, String vimPackage,
			boolean isEmbeddedEsx, boolean isEsx, Integer vcInstanceId, long accessHandleId, XMLGregorianCalendar now,
			String serviceURL, String hostNameOrIp) {
		this.connection = connection;
		this.serviceContent = serviceContent;
		this.vimPackage = vimPackage;
		this.isEmbeddedEsx = isEmbeddedEsx;
		this.isEsx = isEsx;
		this.vcInstanceId = vcInstanceId;
		this.accessHandleId = accessHandleId;
		this.currentTime = now;
		this.vcURL = serviceURL;
		this.vCenterHostNameOrIP = hostNameOrIp;
	}

	@Override
	public Object getConnection() {
		return connection;
	}

	@Override
	public String getVcURL() {
		return vcURL;
	}

	@Override
	public String getvCenterHostNameOrIP() {
		return vCenterHostNameOrIP;
	}

	@Override
	public Object getServiceContent() {
		return serviceContent;
	}

	@Override
	public Object getPerformanceManager() {
		// Each of these reads a reference from the service content on every call rather than
		// caching it.
		return serviceContent.getPerfManager();
	}

	@Override
	public Object getOptionManager() {
		// The setting reference of the service content is the option manager, where settings such
		// as the perf query limit live.
		return serviceContent.getSetting();
	}

	@Override
	public Object getPropertyCollector() {
		return serviceContent.getPropertyCollector();
	}

	@Override
	public boolean isEmbeddedEsx() {
		return isEmbeddedEsx;
	}

	@Override
	public boolean isEsx() {
		return isEsx;
	}

	@Override
	public String getVimPackage() {
		return vimPackage;
	}

	@Override
	public Integer getVcInstanceId() {
		return vcInstanceId;
	}

	@Override
	public long getAccessHandleId() {
		return accessHandleId;
	}

	@Override
	public XMLGregorianCalendar getCurrentTime() {
		return currentTime;
	}

	/**
	 * One sample interval before the server time of the context.
	 */
	@Override
	public XMLGregorianCalendar getSampleStartTime() {
		// The copy is needed because add changes the calendar in place; without the clone, every
		// call would move the context's own time back. For example, a current time of 12:05:00
		// yields 12:00:00.
		XMLGregorianCalendar sampleStartTime = (XMLGregorianCalendar) currentTime.clone();
		try {
			// A negative duration of 300000 ms moves the copy back five minutes across day or hour
			// boundaries as needed.
			sampleStartTime.add(DatatypeFactory.newInstance().newDuration(-SAMPLE_INTERVAL_MILLISECONDS));
		} catch (DatatypeConfigurationException e) {
			throw new VMWareServiceException("Cannot compute the sample start time", e);
		}
		return sampleStartTime;
	}

	/**
	 * The server time of the context.
	 */
	@Override
	public XMLGregorianCalendar getSampleEndTime() {
		// Returns the stored instance itself, so a caller that changes it also changes
		// getCurrentTime and the base of later start times.
		return currentTime;
	}

	/**
	 * Logs out; a failure to do so is only logged at debug.
	 */
	@Override
	public void destroy() {
		try {
			// Only runtime exceptions are caught; the service test relies on this when it destroys
			// a context twice and the second logout fails on the server.
			connection.disconnect();
		} catch (RuntimeException e) {
			logger.debug(DEBUG_MSG_ERROR_OCCURRED_WHILE_DISCONNECTING, e);
		}
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public void setEndTime(long endTimeInLong) {
		this.endTime = endTimeInLong;
	}

	@Override
	public void setStartTime(long startTimeInLong) {
		this.startTime = startTimeInLong;
	}
}
