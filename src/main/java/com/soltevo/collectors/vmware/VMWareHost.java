/*
 * Holds collected state for one host: identity, network addresses, product and version strings,
 * power, connection and maintenance state, keyed maps of its virtual machines, datastores and
 * physical NICs, a root resource pool, performance-counter and LUN/NIC statistics lookups, raw
 * arrays of SCSI LUNs, mount info and bus adapters, and CPU, memory and network figures. Callers
 * fill it through setters and put methods, and the collection getters return live references.
 * toString builds a multi-line dump that prints sizes for collections and arrays instead of their
 * contents. Most lists, maps and arrays start empty so toString can call size or length on them;
 * availablePerfCounters and lunStats start null and are checked before use.
 */
package com.soltevo.collectors.vmware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VMWareHost
{
	private String					name;
	/**
	 * Replaced through setManagedObjectId despite the field name.
	 */
	private Object managedObject;

	/**
	 * Both lists start empty; toString calls size on them, so setting either to null through its
	 * setter makes toString throw NullPointerException.
	 */
	private ArrayList<String> 		consoleVNicIpAddress = new ArrayList<String>();
	private ArrayList<String> 		vnicIPAddress = new ArrayList<String>();
	private String productName;
	private String uuid;
	private String powerState;
	private String connectionState;
	/**
	 * Boxed, so it stays null until set and toString prints "null" for it.
	 */
	private Boolean maintenanceMode;

	/**
	 * Insertion-ordered like the datastore's maps; re-putting a key keeps its first position.
	 */
	private LinkedHashMap<Object, VMWareVirtualMachine> virtualMachines = new LinkedHashMap<Object, VMWareVirtualMachine>();
	private LinkedHashMap<Object, VMWareDatastore> dataStores = new LinkedHashMap<Object, VMWareDatastore>();
	private LinkedHashMap<String, VMWarePhysicalNic> physicalNics = new LinkedHashMap<String, VMWarePhysicalNic>();
	
	private VMWareResourcePool rootResourcePool;
	
	/**
	 * Null until setAvailablePerfCounters is called; toString checks for null before reading its
	 * size.
	 */
	private Map<String,Integer> availablePerfCounters;

	/**
	 * Unlike physicalNicStats below, this map starts null, which is why getLunStats and toString
	 * guard it.
	 */
	private HashMap<String, VMWareLUN> lunStats;
	/**
	 * A separate map from physicalNics, although both hold VMWarePhysicalNic values keyed by
	 * String; putPhysicalNic and putPhysicalNicStats write to different maps.
	 */
	private HashMap<String, VMWarePhysicalNic> physicalNicStats = new HashMap<String, VMWarePhysicalNic>();

	private int samplePeriod;
	private String hostName;
	private Object[] scsiLUNArray = new Object[0];	// Make sure the Array is valid
	private Object[] hostFileSystemMountInfo = new Object[0]; // Make sure the Array is valid
	/**
	 * Also starts at length zero, since toString reads its length directly.
	 */
	private Object[] hostBusAdapter = new Object[0]; 
	private int numSamples;
	private long memorySize;
	private long systemUpTime;
	private float memoryUsageAvg;
	private long memorySwapOutAvg;
	private long memorySwapInAvg;
	private float cpuUsageAvg;
	private float cpuUsageMhzAvg;
	private float memoryConsumedAvg;
	private float memoryOverheadAvg;
	private float memoryBalloon;
	private float memoryBalloonTarget;
	/**
	 * Stored as a primitive float, while its getter and setter use Float: the setter unboxes, so a
	 * null argument throws NullPointerException.
	 */
	private float avgNetworkUsage;
	private int numValidCpuUsageSamples;
	private long cpuHz;
	private int numberOfCpuCores;
	private int numberOfCpuThreads;
	private String productFullName;
	private String esxVersion;
	private String esxBuild;
	
	/**
	 * Boxed Long, so both stay null until set and toString prints "null".
	 */
	private Long effectiveCpu;
	private Long effectiveMemory;
	
	private Object storageSystemMor;
	
	public VMWareHost(Object newManagedObject) {
		managedObject = newManagedObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getManagedObject() {
		return managedObject;
	}

	/**
	 * Replaces the managed object given to the constructor; the value is stored as it is passed.
	 */
	public void setManagedObjectId(Object managedObject) {
		this.managedObject = managedObject;
	}

	public ArrayList<String> getConsoleVNicIpAddress() {
		return consoleVNicIpAddress;
	}

	public void setConsoleVNicIpAddress(ArrayList<String> consoleVNicIpAddress) {
		this.consoleVNicIpAddress = consoleVNicIpAddress;
	}

	public ArrayList<String> getVnicIPAddress() {
		return vnicIPAddress;
	}

	public void setVnicIPAddress(ArrayList<String> nicIPAddress) {
		vnicIPAddress = nicIPAddress;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public LinkedHashMap<Object, VMWareVirtualMachine> getAllVirtualMachines() {
		return virtualMachines;
	}

	/**
	 * Stores the given map itself, so earlier callers of getAllVirtualMachines keep the old map
	 * and later puts go into the new one.
	 */
	public void setAllVirtualMachines( LinkedHashMap<Object, VMWareVirtualMachine> allVirtualMachines ) {
		this.virtualMachines = allVirtualMachines;
	}
	
	public VMWareVirtualMachine getVirtualMachine( Object key ) {
		return virtualMachines.get( key );
	}

	public void putVirtualMachine( Object key, VMWareVirtualMachine value ) {
		virtualMachines.put( key, value ); 
	}

	public VMWareDatastore getDatastore( Object key ) {
		return dataStores.get( key );
	}

	public void putDataStore( Object key, VMWareDatastore value ) {
		dataStores.put( key, value );
	}

	public LinkedHashMap<Object, VMWareDatastore> getAllDataStores() {
		return dataStores;
	}

	public void setAllDataStores( LinkedHashMap<Object, VMWareDatastore> allDataStores ) {
		this.dataStores = allDataStores;
	}

	public Map<String,Integer> getAvailablePerfCounters() {
		return availablePerfCounters;
	}

	public void setAvailablePerfCounters(Map<String,Integer> availablePerfCounters) {
		this.availablePerfCounters = availablePerfCounters;
	}

	public int getSamplePeriod() {
		return samplePeriod;
	}

	public void setSamplePeriod(int samplePeriod) {
		this.samplePeriod = samplePeriod;
	}

	public Object[] getAllScsiLUNs() {
		return scsiLUNArray;
	}

	/**
	 * Indexes the array directly: with the default zero-length array any index throws
	 * ArrayIndexOutOfBoundsException, and valid indexes run from 0 to length minus 1.
	 */
	public Object getScsiLUN( int i ) {
		return scsiLUNArray[ i ];
	}

	public void setAllScsiLUNs( Object[] newArray) {
		this.scsiLUNArray = newArray;
	}

	public Object[] getHostFileSystemMountInfo() {
		return hostFileSystemMountInfo;
	}

	public void setHostFileSystemMountInfo( Object[] hostFileSystemMountInfo ) {
		this.hostFileSystemMountInfo = hostFileSystemMountInfo;
	}

	public int getNumSamples() {
		return numSamples;
	}

	public void setNumSamples( int numSamples ) {
		this.numSamples = numSamples;
	}

	public long getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(long memorySize) {
		this.memorySize = memorySize;
	}

	/**
	 * Returns null both when no stats map was set and when the name has no entry, so a caller
	 * cannot tell the two cases apart.
	 */
	public VMWareLUN getLunStats(String canonicalName) {
		// Make sure we have received some LUN stats
		if ( lunStats != null ) {
			// Return the statistics for the given canonical name
			return lunStats.get(canonicalName);
		}
		// No LUN stats received
		return null;
	}

	/**
	 * Stores the map reference; passing null returns the host to the no-stats state that
	 * getLunStats checks for.
	 */
	public void setLunStats(HashMap<String, VMWareLUN> lunStats) {
		this.lunStats = lunStats;
	}

	public long getSystemUpTime() {
		return systemUpTime;
	}

	public void setSystemUpTime(long systemUpTime) {
		this.systemUpTime = systemUpTime;
	}

	public float getMemoryUsageAvg() {
		return memoryUsageAvg;
	}

	public void setMemoryUsageAvg(float memoryUsageAvg) {
		this.memoryUsageAvg = memoryUsageAvg;
	}

	public long getMemorySwapOutAvg() {
		return memorySwapOutAvg;
	}

	public void setMemorySwapOutAvg(long memorySwapOutAvg) {
		this.memorySwapOutAvg = memorySwapOutAvg;
	}

	public long getMemorySwapInAvg() {
		return memorySwapInAvg;
	}

	public void setMemorySwapInAvg(long memorySwapInAvg) {
		this.memorySwapInAvg = memorySwapInAvg;
	}

	public float getCpuUsageAvg() {
		return cpuUsageAvg;
	}

	public void setCpuUsageAvg(float cpuUsageAvg) {
		this.cpuUsageAvg = cpuUsageAvg;
	}

	public float getCpuUsageMhzAvg() {
		return cpuUsageMhzAvg;
	}

	public void setCpuUsageMhzAvg(float cpuUsageMhzAvg) {
		this.cpuUsageMhzAvg = cpuUsageMhzAvg;
	}

	public float getMemoryConsumedAvg() {
		return memoryConsumedAvg;
	}

	public void setMemoryConsumedAvg(float memoryConsumedAvg) {
		this.memoryConsumedAvg = memoryConsumedAvg;
	}

	public float getMemoryOverheadAvg() {
		return memoryOverheadAvg;
	}

	public void setMemoryOverheadAvg(float memoryOverheadAvg) {
		this.memoryOverheadAvg = memoryOverheadAvg;
	}

	/**
	 * Reads the memoryBalloon field; the getter, setter and field use different names for the same
	 * value.
	 */
	public float getMemoryBalloonAvg() {
		return memoryBalloon;
	}

	public void setMemoryBalloonAvg(float memoryVmMemCtlAvg) {
		this.memoryBalloon = memoryVmMemCtlAvg;
	}

	public float getMemoryBalloonTargetAvg() {
		return memoryBalloonTarget;
	}

	public void setMemoryBalloonTargetAvg(float memoryVmMemCtlTargetAvg) {
		this.memoryBalloonTarget = memoryVmMemCtlTargetAvg;
	}

	/**
	 * Autoboxes the primitive field, so this never returns null and gives 0.0 before any set.
	 */
	public Float getAvgNetworkUsage() {
		return avgNetworkUsage;
	}

	public void setAvgNetworkUsage(Float avgNetworkUsage) {
		this.avgNetworkUsage = avgNetworkUsage;
	}

	public int getNumValidCpuUsageSamples() {
		return numValidCpuUsageSamples;
	}

	public void setNumValidCpuUsageSamples(int numValidCpuUsageSamples) {
		this.numValidCpuUsageSamples = numValidCpuUsageSamples;
	}

	public long getCpuHz() {
		return cpuHz;
	}

	public void setCpuHz(long cpuHz) {
		this.cpuHz = cpuHz;
	}

	public int getNumberOfCpuCores() {
		return numberOfCpuCores;
	}

	public void setNumberOfCpuCores(int numberOfCpuCores) {
		this.numberOfCpuCores = numberOfCpuCores;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public Object[] getHostBusAdapter() {
		return hostBusAdapter;
	}

	public void setHostBusAdapter(Object[] hostBusAdapter) {
		this.hostBusAdapter = hostBusAdapter;
	}

	public int getNumberOfCpuThreads() {
		return numberOfCpuThreads;
	}

	public void setNumberOfCpuThreads(int numberOfCpuThreads) {
		this.numberOfCpuThreads = numberOfCpuThreads;
	}

	public VMWareResourcePool getRootResourcePool() {
		return rootResourcePool;
	}

	public void setRootResourcePool(VMWareResourcePool resourcePool) {
		this.rootResourcePool = resourcePool;
	}

	public VMWarePhysicalNic getPhysicalNic(String key) {
		return physicalNics.get(key);
	}

	public void putPhysicalNic(String key, VMWarePhysicalNic physicalNic) {
		physicalNics.put(key, physicalNic);
	}

	public LinkedHashMap<String, VMWarePhysicalNic> getAllPhysicalNics() {
		return physicalNics;
	}

	public void setAllPhysicalNics( LinkedHashMap<String, VMWarePhysicalNic> physicalNics ) {
		this.physicalNics = physicalNics;
	}

	public VMWarePhysicalNic getPhysicalNicStats(String key) {
		return physicalNicStats.get(key);
	}

	public void putPhysicalNicStats(String key, VMWarePhysicalNic physicalNicStats) {
		this.physicalNicStats.put(key, physicalNicStats);
	}

	public HashMap<String, VMWarePhysicalNic> getAllPhysicalNicStats() {
		return physicalNicStats;
	}

	public void setAllPhysicalNicStats(HashMap<String, VMWarePhysicalNic> physicalNicStats) {
		this.physicalNicStats = physicalNicStats;
	}

	public String getProductFullName() {
		return productFullName;
	}

	public void setProductFullName( String fullName ) {
		this.productFullName = fullName;
	}

	public String getEsxVersion() {
		return esxVersion;
	}

	public void setEsxVersion( String esxVersion ) {
		this.esxVersion = esxVersion;
	}

	public String getEsxBuild() {
		return esxBuild;
	}

	public void setEsxBuild( String esxBuild ) {
		this.esxBuild = esxBuild;
	}

	public String getPowerState() {
		return powerState;
	}

	public void setPowerState( String powerState ) {
		this.powerState = powerState;
	}

	public String getConnectionState() {
		return connectionState;
	}

	public void setConnectionState( String connectionState ) {
		this.connectionState = connectionState;
	}

	public Object getStorageSystemMor() {
		return storageSystemMor;
	}

	public void setStorageSystemMor(Object storageSystemMor) {
		this.storageSystemMor = storageSystemMor;
	}

	public Long getEffectiveCpu() {
		return effectiveCpu;
	}

	public void setEffectiveCpu( Long effectiveCpu ) {
		this.effectiveCpu = effectiveCpu;
	}

	public Long getEffectiveMemory() {
		return effectiveMemory;
	}

	public void setEffectiveMemory( Long effectiveMemory ) {
		this.effectiveMemory = effectiveMemory;
	}

	public Boolean getMaintenanceMode() {
		return maintenanceMode;
	}

	public void setMaintenanceMode(Boolean maintenanceMode) {
		this.maintenanceMode = maintenanceMode;
	}	

	/**
	 * Builds the dump by repeated string concatenation, starting with a newline and ending each
	 * field with one.
	 */
	@Override
	public String toString() {
		String s;
		s = "\nVMWareHost:\n";
		s += "    Name                : " + this.name + "\n";
		s += "    MO                  : " + this.managedObject + "\n";
		s += "    Num of console IPs  : " + this.consoleVNicIpAddress.size() + "\n";
		s += "    Num of IPs          : " + this.vnicIPAddress.size() + "\n";
		s += "    Product Name        : " + this.productName + "\n";
		s += "    UUID                : " + this.uuid + "\n";
		s += "    Power State         : " + this.powerState + "\n";
		s += "    Connection State    : " + this.connectionState + "\n";
		s += "    Maintenance Mode    : " + this.maintenanceMode + "\n";
		s += "    Num of VMs          : " + this.virtualMachines.size() + "\n";
		s += "    Num of DataStores   : " + this.dataStores.size() + "\n";
		s += "    Num of Physical NICs: " + this.physicalNics.size() + "\n";
		// Concatenation prints the pool's own toString, or "null" if none is set.
		s += "    Root Resource Pool  : " + this.rootResourcePool + "\n";
		// Guarded because availablePerfCounters has no default; the other collections are
		// dereferenced directly and rely on their non-null defaults.
		if ( this.availablePerfCounters != null ) {
			s += "    Size of Avail Cntrs : " + this.availablePerfCounters.size() + "\n";
		}
		else {
			s += "    Size of Avail Cntrs : null\n";
		}
		if ( this.lunStats != null ) {
			s += "    Size of LUN Stats   : " + this.lunStats.size() + "\n";
		}
		else {
			s += "    Size of LUN Stats   : null\n";
		}
		// physicalNicStats is dereferenced without a check, so setting it to null through
		// setAllPhysicalNicStats makes this line throw.
		s += "    Num of PNIC Stats    : " + this.physicalNicStats.size() + "\n";
		s += "    Sample Period        : " + this.samplePeriod + "\n";
		s += "    Host Name            : " + this.hostName + "\n";
		// The three array lengths rely on the zero-length defaults; a null passed to any of their
		// setters makes toString throw here.
		s += "    Num SCSCI LUN Arrays : " + this.scsiLUNArray.length + "\n";
		s += "    Num Host File Mnts   : " + this.hostFileSystemMountInfo.length + "\n";
		s += "    Num Host Bus Adapters: " + this.hostBusAdapter.length + "\n";
		s += "    Numer of Samples     : " + this.numSamples + "\n";
		s += "    Memory Size          : " + this.memorySize + "\n";
		s += "    System Up Time       : " + this.systemUpTime + "\n";
		s += "    Memory Usage Avg     : " + this.memoryUsageAvg + "\n";
		s += "    Memory Swap Out Avg  : " + this.memorySwapOutAvg + "\n";
		s += "    Memory Swap In Avg   : " + this.memorySwapInAvg + "\n";
		s += "    CPU Usage Avg        : " + this.cpuUsageAvg + "\n";
		s += "    CPU Used Mhz Avg     : " + this.cpuUsageMhzAvg + "\n";
		s += "    Memory Consumed Avg  : " + this.memoryConsumedAvg + "\n";
		s += "    Memory Overhead Avg  : " + this.memoryOverheadAvg + "\n";
		s += "    Memory Balloon       : " + this.memoryBalloon + "\n";
		s += "    Memory Ballon Target : " + this.memoryBalloonTarget + "\n";
		s += "    Avg Network Usage    : " + this.avgNetworkUsage + "\n";
		s += "    Num Valid CPU Samples: " + this.numValidCpuUsageSamples + "\n";
		s += "    CPU Hz               : " + this.cpuHz + "\n";
		s += "    Number of CPU Cores  : " + this.numberOfCpuCores + "\n";
		s += "    Number of CPU Threads: " + this.numberOfCpuThreads + "\n";
		s += "    Product Full Name    : " + this.productFullName + "\n";
		s += "    ESX Version          : " + this.esxVersion + "\n";
		s += "    ESX Build            : " + this.esxBuild + "\n";
		s += "    Effective CPU        : " + this.effectiveCpu + "\n";
		s += "    Effective Memory     : " + this.effectiveMemory + "\n";
		s += "    Storage System Mor   : " + this.storageSystemMor + "\n";
		return s;
	}
}
