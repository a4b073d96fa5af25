/*
 * Defines a fixed set of communication failure reasons as constants of a class built on Enum, each
 * pairing a name string with an int code. The constructor is private, so the constants declared
 * here are the only instances, and they are created in textual order when the class loads. Callers
 * recover a constant from its name or its code through the two static lookups, which delegate to
 * the inherited get and cast the result. VMWareConnectionException uses OTHER as its reason
 * whenever none is passed.
 */
package com.soltevo.collectors.vmware.exceptions;

public class CommunicationStateReason extends Enum {

	/**
	 * A fixed serialVersionUID keeps serialized constants readable after recompiling, as long as
	 * the class stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Private so that no other code can add reasons; the name and value go to Enum unchanged.
	 */
	private CommunicationStateReason(String enumName, int enumValue) {
		super(enumName, enumValue);
	}

	/**
	 * Finds the constant registered under a name such as "TIMEOUT"; the cast assumes that the
	 * object get returns is one of these constants.
	 */
	public static CommunicationStateReason getCommunicationStateReason(String name) {
		return (CommunicationStateReason) get(name);
	}

	/**
	 * Finds a constant by its int code; going by the table below, 9 corresponds to TIMEOUT.
	 */
	public static CommunicationStateReason getCommunicationStateReason(int val) {
		return (CommunicationStateReason) get(val);
	}

	/**
	 * Returns the code held in the inherited value field, for example 17 for LONG_RUNNING.
	 */
	@Override
	public int getValue() {
		return value;
	}

	/**
	 * OTHER, with code 0, is the fallback reason that VMWareConnectionException sets when its
	 * constructor receives no reason.
	 */
	public static final CommunicationStateReason OTHER = new CommunicationStateReason("OTHER", 0);

	/**
	 * Codes rise by one from 0 with no gaps, and each name string matches its field name, so a
	 * given name and a given code each lead to a single constant.
	 */
	public static final CommunicationStateReason INVALID_CONFIGURATION = new CommunicationStateReason(
			"INVALID_CONFIGURATION", 1);

	public static final CommunicationStateReason INVALID_PARAMETERS = new CommunicationStateReason("INVALID_PARAMETERS",
			2);

	public static final CommunicationStateReason FILE_ACCESS_ERROR = new CommunicationStateReason("FILE_ACCESS_ERROR",
			3);

	public static final CommunicationStateReason CONNECTION_REFUSED = new CommunicationStateReason(
			"CONNECTION_REFUSED", 4);

	public static final CommunicationStateReason NO_ROUTE_TO_HOST = new CommunicationStateReason("NO_ROUTE_TO_HOST", 5);

	public static final CommunicationStateReason PROXY_ERROR = new CommunicationStateReason("PROXY_ERROR", 6);

	public static final CommunicationStateReason INVALID_PRIMARY_CREDENTIAL = new CommunicationStateReason(
			"INVALID_PRIMARY_CREDENTIAL",
			7);

	public static final CommunicationStateReason INVALID_SECONDARY_CREDENTIAL = new CommunicationStateReason(
			"INVALID_SECONDARY_CREDENTIAL", 8);

	public static final CommunicationStateReason TIMEOUT = new CommunicationStateReason("TIMEOUT", 9);

	public static final CommunicationStateReason INVALID_DEVICE_TYPE = new CommunicationStateReason(
			"INVALID_DEVICE_TYPE", 10);

	public static final CommunicationStateReason UNSUPPORTED_VERSION = new CommunicationStateReason(
			"UNSUPPORTED_VERSION", 11);

	public static final CommunicationStateReason INCOMPATIBLE_PROXY_VERSION = new CommunicationStateReason(
			"INCOMPATIBLE_PROXY_VERSION", 12);

	public static final CommunicationStateReason PARSE_ERROR = new CommunicationStateReason("PARSE_ERROR", 13);

	public static final CommunicationStateReason COLLECTOR_THREAD_POOL_SATURATED = new CommunicationStateReason(
			"COLLECTOR_THREAD_POOL_SATURATED", 14);

	public static final CommunicationStateReason COMMAND_EXECUTION_FAILED = new CommunicationStateReason(
			"COMMAND_EXECUTION_FAILED",
			15);

	public static final CommunicationStateReason AUTH_OR_CONNECT_FAILURE = new CommunicationStateReason(
			"AUTH_OR_CONNECT_FAILURE", 16);

	public static final CommunicationStateReason LONG_RUNNING = new CommunicationStateReason("LONG_RUNNING", 17);

	public static final CommunicationStateReason NOT_CAPABLE = new CommunicationStateReason("NOT_CAPABLE", 18);

	public static final CommunicationStateReason DUPLICATE_RESOURCE = new CommunicationStateReason("DUPLICATE_RESOURCE",
			19);

	public static final CommunicationStateReason UNKNOWN_HOST = new CommunicationStateReason("UNKNOWN_HOST", 20);

	public static final CommunicationStateReason PROCESSING_FAILURE = new CommunicationStateReason("PROCESSING_FAILURE",
			21);

	public static final CommunicationStateReason NAME_NOT_FOUND = new CommunicationStateReason("NAME_NOT_FOUND", 22);

	public static final CommunicationStateReason INCOMPLETE_RAWDATA_OUTPUT_FILE = new CommunicationStateReason(
			"INCOMPLETE_RAWDATA_OUTPUT_FILE",
			23);

	public static final CommunicationStateReason UNAUTHORIZED_SCRIPT_EXECUTION = new CommunicationStateReason(
			"UNAUTHORIZED_SCRIPT_EXECUTION", 24);

	public static final CommunicationStateReason PERMISSION_DENIED = new CommunicationStateReason("PERMISSION_DENIED",
			25);

	public static final CommunicationStateReason SERVICE_NOT_FOUND = new CommunicationStateReason("SERVICE_NOT_FOUND",
			26);

	public static final CommunicationStateReason NOT_LICENSED = new CommunicationStateReason("NOT_LICENSED", 27);

	public static final CommunicationStateReason CONNECTION_INTERRUPTED = new CommunicationStateReason(
			"CONNECTION_INTERRUPTED", 28);

	public static final CommunicationStateReason OUT_OF_COMPLIANCE_WITH_BALANCE_LICENSE = new CommunicationStateReason(
			"OUT_OF_COMPLIANCE_WITH_BALANCE_LICENSE", 29);

	public static final CommunicationStateReason HTTP_ACCESS_UNAVAILABLE = new CommunicationStateReason(
			"HTTP_ACCESS_UNAVAILABLE", 30);

	public static final CommunicationStateReason NETAPP_CONNECTION_REFUSED = new CommunicationStateReason(
			"NETAPP_CONNECTION_REFUSED",
			31);

	public static final CommunicationStateReason WMI_SERVER_EXECUTION_FAILED = new CommunicationStateReason(
			"WMI_SERVER_EXECUTION_FAILED", 32);

	public static final CommunicationStateReason WMI_SERVICE_CANNOT_BE_STARTED = new CommunicationStateReason(
			"WMI_SERVICE_CANNOT_BE_STARTED", 33);

	public static final CommunicationStateReason WMI_INVALID_CLASS = new CommunicationStateReason("WMI_INVALID_CLASS",
			34);

	public static final CommunicationStateReason COMMAND_EXECUTION_FAILED_ORA_ERROR = new CommunicationStateReason(
			"COMMAND_EXECUTION_FAILED_ORA_ERROR", 35);

	public static final CommunicationStateReason RPC_SERVER_UNAVAILABLE = new CommunicationStateReason(
			"RPC_SERVER_UNAVAILABLE", 36);

	public static final CommunicationStateReason NETAPP_NOT_MGMT_INTERFACE = new CommunicationStateReason(
			"NETAPP_NOT_MGMT_INTERFACE", 37);

	public static final CommunicationStateReason LICENSE_EXPIRED = new CommunicationStateReason("LICENSE_EXPIRED", 38);

	/**
	 * NO_LICENSE_FOUND holds the highest code, 39; a new reason would take 40 and a name string
	 * equal to its field name to keep the pattern.
	 */
	public static final CommunicationStateReason NO_LICENSE_FOUND = new CommunicationStateReason("NO_LICENSE_FOUND", 39);
}
