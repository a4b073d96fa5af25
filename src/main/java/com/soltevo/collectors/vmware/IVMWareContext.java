package com.soltevo.collectors.vmware;

import javax.xml.datatype.XMLGregorianCalendar;

public interface IVMWareContext {
	String DEBUG_MSG_ERROR_OCCURRED_WHILE_DISCONNECTING = "An exception occurred attempting to disconnect.";

	/**
	 * Returns the <code>Connection</code> object.
	 *
	 * @return the vimService
	 */
	Object getConnection();

	/**
	 * Returns the vim server URL
	 *
	 * @return the vcURL
	 */
	String getVcURL();

	/**
	 * Returns the vim server IP or host name
	 *
	 * @return the virtual center ip or host name
	 */
	String getvCenterHostNameOrIP();

	/**
	 * Returns the service content object
	 *
	 * @return the vimServiceContent
	 */
	Object getServiceContent();

	/**
	 * Returns a reference to the <code>PerformanceManager</code> Managed Object
	 * of a vCenter Server or an individual ESX host.
	 *
	 * @return the vCenter PerformanceManager Managed Object
	 */
	Object getPerformanceManager();

	/**
	 * Returns an <code>OptionManager</code> object.
	 *
	 * @return the optionManager
	 */
	Object getOptionManager();

	/**
	 * Returns PropertyCollector
	 *
	 * @return the propCol
	 */
	Object getPropertyCollector();

	/**
	 * @return True if target is embedded ESX, False otherwise.
	 */
	boolean isEmbeddedEsx();

	/**
	 * @return True if target is ESX, False otherwise.
	 */
	boolean isEsx();

	/**
	 * @return the VIM package.
	 */
	String getVimPackage();

	/**
	 * The instance ID of vCenter DB for the VMWare virtual center
	 *
	 * @return the vcInstanceId
	 */
	Integer getVcInstanceId();

	/**
	 * Accessor for the access handle ID.
	 *
	 * @return The access handle ID.
	 */
	long getAccessHandleId();

	/**
	 * Returns the current time on server.
	 */
	XMLGregorianCalendar getCurrentTime();

	/**
	 * @return sampleStartTime
	 */
	XMLGregorianCalendar getSampleStartTime();

	/**
	 * @return sampleEndTime
	 */
	XMLGregorianCalendar getSampleEndTime();

	public void destroy();

	public long getEndTime();

	public long getStartTime();

	public void setEndTime(long endTimeInLong);

	public void setStartTime(long startTimeInLong);
}
