/*
 * Groups string constants for vSphere type names, property paths, result-map keys and messages
 * used across the collector.
 */
package com.soltevo.collectors.vmware;

public class VMWareConsts {
	
	// Managed object and device types
	public static final String CONTAINER_VIEW = "ContainerView";
	public static final String VIRTUAL_MACHINE = "VirtualMachine";
	public static final String HOST_SYSTEM = "HostSystem";
	public static final String DATASTORE = "Datastore"; 
	/**
	 * Compared with the device type in connectAndGetContext to decide whether the vCenter instance
	 * id is required.
	 */
	public static final String VIRTUAL_CENTER = "VIRTUAL_CENTER";

	// common properties for container view
	public static final String VIEW = "view";

	// common properties for virtual machine
	public static final String NETWORK = "network";
	public static final String RESOURCE_POOL = "resourcePool";

	public static final String TRAVERSE_ENTITIES = "traverseEntities";

	public static final String INVALID_LOGIN = "Invalid login credentials";

	/**
	 * Keys of the map returned by retrieveAvailablePerfMetricMaps: counter name to id, and id to
	 * counter info.
	 */
	public static final String METRICS_COUNTER_MAP = "metricsCounterMap";
	public static final String COUNTER_INFO_MAP = "counterInfoMap";
	public static final String PERF_COUNTER = "perfCounter";

	public static final String HISTORICAL_INTERVAL = "historicalInterval";
}
