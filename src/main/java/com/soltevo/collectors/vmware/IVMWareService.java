/*
 * Holds constants shared by the VMware collection code and declares one operation, connecting with
 * credentials and connection options to produce an IVMWareContext. The constants are MessageFormat
 * log patterns, vSphere performance counter names, a read timeout and labels for raw statistics
 * records. Implementers and callers read these values through the interface, so changing a value
 * changes it for every user.
 */
package com.soltevo.collectors.vmware;

public interface IVMWareService {
	/**
	 * Patterns here use MessageFormat numbered arguments; here {0} is the host and {1} the Virtual
	 * Center. A single apostrophe added to any pattern would start a quoted section and stop
	 * substitution after it.
	 */
	String MSG_NO_COLLECTED_HOST_UUID_ON_VIRTUAL_CENTER = "Collected uuid is null or empty for host {0}. This host is not available for collection on Virtual Center {1}.";
	/**
	 * Same message without the Virtual Center, so it takes only the host as {0}.
	 */
	String MSG_NO_COLLECTED_HOST_UUID = "Collected uuid is null or empty for host {0}. This host is not available for collection the Virtual Center.";
	/**
	 * Three arguments, in a different order from the messages above: {0} is the uuid, {1} the host
	 * and {2} the Virtual Center.
	 */
	String MSG_INVALID_HOST_UUID = "Invalid uuid {0} was collected for host {1}. This host will not available for collection from Virtual Center {2}.";
	/**
	 * The 36-character UUID text with every hex digit set to f, in the 8-4-4-4-12 grouping.
	 */
	String INVALID_UUID_ALL_F = "ffffffff-ffff-ffff-ffff-ffffffffffff";
	/**
	 * {0} is the URL and {1} the user name.
	 */
	String MSG_INVALID_LOGIN = "Invalid Login information URL {0} user {1}";
	String MSG_ERROR_GETTING_CURRENT_TIME = "Error retrieving current time from connection. {0}";
	/**
	 * Takes a single argument, the exception message.
	 */
	String MSG_ERROR_RETRIEVING_MANAGED_OBJECTS_PROPS = "Error retrieving managed Objetcs and properties.Exception Message {0}.";

	String MSG_ERROR_BAD_REQUEST = "Bad Request URL {0} user {1}";

	/**
	 * Four arguments: URL, user, cause and a dump, in that order.
	 */
	String MSG_CONNECTION_ERROR = "Connection error happened URL: {0}, user: {1}, cause: {2}, dump: {3}";
	/**
	 * {0} is the API type value that was found.
	 */
	String MSG_UNSUPPORTED_VMWARE_API_TYPE = "VMWare API Type is {0}, which is not VirtualCenter";
	/**
	 * {0} is the product line id value that was found.
	 */
	String MSG_UNSUPPORTED_VMWARE_PRODUCT_LINE = "VMWare Product Line Id is {0}, which is not vpx";

	/**
	 * In each of these null-result messages, {0} names the host system managed object.
	 */
	String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_SERVER_LUN_STATS = "Failed to retrieve Server LUN statistics. The performance query returned null for Managed Object of Host System: {0}.";
	String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_HOST_DS_STATS = "Failed to retrieve Host Datastore statistics. The performance query returned null for Managed Object of Host System: {0}.";
	String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_VM_DS_STATS = "Failed to retrieve VM Datastore statistics. The performance query returned null for Managed Object of Host System: {0}.";
    String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_VM_VIRTUALDISK_STATS = "Failed to retrieve VM virtualDisk statistics. The performance query returned null for Managed Object of Host System: {0}.";
    String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_HOST_ETHERNET_PORT_STATS = "Failed to retrieve Host Ethernet port statistics. The performance query returned null for Managed Object of Host System: {0}. This ESX host does not contain any ethernet port statistics for the specified time period, which is most likely due to a recent server restart. The next statistics collection will result in success.";
    /**
     * Takes only the host, as {0}.
     */
    String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_VM_LUN_STATS = "Failed to retrieve Virtual Machine storage (LUN) statistics for host {0}. The performance query returned null. All Virtual Macahine LUN statistics are NULL.";
	/**
	 * Two arguments: the managed object and then its type.
	 */
	String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_HOST_SERVER_STATS = "Failed to retrieve Host Server statistics. The performance query returned null for Managed Object: {0} of type: {1}. This ESX host does not contain any server statistics for the specified time period, which is most likely due to a recent server restart. The next statistics collection will result in success.";
	/**
	 * Has no arguments, so formatting returns the text unchanged.
	 */
	String MSG_ERROR_PERF_QUERY_RETURNED_NULL_FOR_VM_STATS = "Failed to retrieve VM statistics. The performance query returned null.";
	/**
	 * Three arguments: the VM managed object, its type and the host.
	 */
	String MSG_WARN_VM_STAT_NOT_COLLECTED = "Failed to retrieve Virtual Machine statistics. The result did not contain statistics for VM Managed Object: {0} of type: {1} in host {2}.";
	String MSG_WARN_DATASTORE_FOLDER_SEARCH_RESULT_NULL = "Datastore folder information search results incomplete. Need to wait until search tasks are complete. Host : {0}";
	/**
	 * Four arguments: the statistic name (shown in double quotes), the resource, the host or VM,
	 * and the timestamp.
	 */
	String MSG_PERF_QUERY_RESULT_CONTAINS_STALE_STAT_FOR_LUN = "The performance query result contains a stale \"{0}\" statistic for host LUN: {1} on host: {2}. Timestamp: {3}.";
	String MSG_PERF_QUERY_RESULT_CONTAINS_STALE_STAT_FOR_HOST_DATASTORE = "The performance query result contains a stale \"{0}\" statistic for host datastore: {1} on host: {2}. Timestamp: {3}.";
	String MSG_PERF_QUERY_RESULT_CONTAINS_STALE_STAT_FOR_VM_DATASTORE = "The performance query result contains a stale \"{0}\" statistic for VM datastore: {1} on VM: {2}. Timestamp: {3}.";
	String MSG_PERF_QUERY_RESULT_CONTAINS_STALE_STAT_FOR_VM_VIRTUALDISK = "The performance query result contains a stale \"{0}\" statistic for VM virtual disk: {1} on VM: {2}. Timestamp: {3}.";
    String MSG_PERF_QUERY_RESULT_CONTAINS_STALE_STAT_FOR_HOST_ETHERNET_PORT = "The performance query result contains a stale \"{0}\" statistic for Ethernet port: {1} on host: {2}. Timestamp: {3}.";
    /**
     * Takes only the host, as {0}.
     */
    String MSG_PERF_QUERY_SKIPPED_NO_LUNS_WITH_STATS = "The performance query is being skipped on host: {0}, due to no LUNs with statistics.";
    String MSG_CANNOT_CALCULATE_IO_WEIGHTED_AVG_LATENCY_STATS_FOR_LUN = "Cannot calculate IO-weighted average latency statistics due to zero read/write IO statistics for host LUN: {0} on host: {1}.";
    /**
     * Six arguments: LUN, host, the latency kind placed before the word Latency, the latency
     * value, read IOs and write IOs.
     */
    String MSG_SKIPPING_LATENCY_SAMPLES_DUE_TO_NEGATIVE_VALUES = "Skipping the following samples for host LUN: {0} on host: {1} due to one or more negative sample values. {2} Latency: {3}. Read IOs: {4}. Write IOs: {5}.";
    /**
     * Four arguments: statistic kind, its value, LUN and host.
     */
    String MSG_IGNORING_NEGATIVE_LATENCY_STATISTIC_FOR_LUN = "Ignoring negative {0} statistic: {1} for host LUN: {2} on host: {3}.";

	/**
	 * Counter names follow the vSphere group.counter.rollup form. For example, cpu.usage.average
	 * is group cpu, counter usage and rollup average. Keep the exact spelling and case, as in
	 * numberRead.
	 */
	String SYS_UPTIME_LATEST = "sys.uptime.latest";
	String MEM_USAGE_AVERAGE = "mem.usage.average";
	String MEM_SWAPOUT_AVERAGE = "mem.swapout.average";
	String MEM_SWAPIN_AVERAGE = "mem.swapin.average";
	String CPU_USAGE_AVERAGE = "cpu.usage.average";
	/**
	 * A summation rollup is a total over the sample interval, while an average rollup is a mean.
	 */
	String DISK_NUMBERREAD_SUMMATION = "disk.numberRead.summation";
	String DISK_NUMBERWRITE_SUMMATION = "disk.numberWrite.summation";
	String DISK_READ_AVERAGE = "disk.read.average";
	String DISK_WRITE_AVERAGE = "disk.write.average";
	String CPU_USAGEMHZ_AVERAGE = "cpu.usagemhz.average";
	String CPU_READY_SUMMATION = "cpu.ready.summation";
	String DISK_DEVICELATENCY_AVERAGE = "disk.deviceLatency.average";
	String DISK_QUEUELATENCY_AVERAGE = "disk.queueLatency.average";
	String DISK_TOTALLATENCY_AVERAGE = "disk.totalLatency.average";
	String MEM_CONSUMED_AVERAGE = "mem.consumed.average";
	String MEM_OVERHEAD_AVERAGE = "mem.overhead.average";
	String MEM_VMMEMCTL_AVERAGE = "mem.vmmemctl.average";
	String MEM_VMMEMCTLTARGET_AVERAGE = "mem.vmmemctltarget.average";
	String NET_TRANSMITTED_AVERAGE = "net.transmitted.average";
	String NET_RECEIVED_AVERAGE = "net.received.average";
	String NET_PACKETSTX_SUMMATION = "net.packetsTx.summation";
	String NET_PACKETSRX_SUMMATION = "net.packetsRx.summation";
	String NET_USAGE_AVERAGE = "net.usage.average";
	/**
	 * Datastore counters are kept per datastore, and the virtualDisk counters below are kept per
	 * virtual disk; both groups have the same six counter kinds.
	 */
	String DATASTORE_NUMBERREADAVERAGED_AVERAGE = "datastore.numberReadAveraged.average";
	String DATASTORE_NUMBERWRITEAVERAGED_AVERAGE = "datastore.numberWriteAveraged.average";
	String DATASTORE_READ_AVERAGE = "datastore.read.average";
	String DATASTORE_WRITE_AVERAGE = "datastore.write.average";
	String DATASTORE_TOTALREADLATENCY_AVERAGE = "datastore.totalReadLatency.average";
	String DATASTORE_TOTALWRITELATENCY_AVERAGE = "datastore.totalWriteLatency.average";
	String VIRTUALDISK_NUMBERREADAVERAGED_AVERAGE = "virtualDisk.numberReadAveraged.average";
	String VIRTUALDISK_NUMBERWRITEAVERAGED_AVERAGE = "virtualDisk.numberWriteAveraged.average";
	String VIRTUALDISK_READ_AVERAGE = "virtualDisk.read.average";
	String VIRTUALDISK_WRITE_AVERAGE = "virtualDisk.write.average";
	String VIRTUALDISK_TOTALREADLATENCY_AVERAGE = "virtualDisk.totalReadLatency.average";
	String VIRTUALDISK_TOTALWRITELATENCY_AVERAGE = "virtualDisk.totalWriteLatency.average";

	// Read timeout is set to 30 minutes
	int READ_TIMEOUT_MILLISECONDS = 1800000;

	/**
	 * Field labels end in a colon and precede the value they name.
	 */
	String RAW_FILE_HOST_HEADER = "Host:";
	String RAW_FILE_VM_HEADER = "VM:";
	String RAW_FILE_RESOURCE_HEADER = "Resource:";
	String RAW_FILE_TYPE_HEADER = "Type:";
	String RAW_FILE_STAT_HEADER = "Stat:";
	String RAW_FILE_TIME_HEADER = "Ts:";
	String RAW_FILE_VALUE_HEADER = "V:";
	/**
	 * Resource type tags have no colon and are lowercase except for the camel-case ethernetPort,
	 * nasDatastore and virtualDisk.
	 */
	String RAW_FILE_HOST_TYPE = "host";
	String RAW_FILE_VM_TYPE = "vm";
	String RAW_FILE_LUN_TYPE = "lun";
	String RAW_FILE_ETHERNET_PORT_TYPE = "ethernetPort";
	String RAW_FILE_NAS_DATASTORE_TYPE = "nasDatastore";
	String RAW_FILE_VIRTUAL_DISK_TYPE = "virtualDisk";
	/**
	 * Labels for the CPU speed and CPU count values.
	 */
	String RAW_FILE_CPU_HZ_HEADER = "CpuHz:";
	String RAW_FILE_NUM_CPUS_HEADER = "NumCpus:";

	/**
	 * Connect to VMWare instance and return an instance of
	 * <code>VMWareContext</code>
	 *
	 * @param userName
	 * @param password
	 * @param serviceURL
	 */
	IVMWareContext connectAndGetContext(String userName,
			String password, String serviceURL, String hostNameOrIp,
			boolean ignoreCertificate, String deviceType, long accessHandleId, int sslConnectionTimeout);

}
