/*
 * Holds everything collected about one virtual machine as a mutable record: configuration strings,
 * sampled performance figures, share/limit/reservation settings, and links to its host, resource
 * pool, datastores and virtual disks. Most members store and return values exactly as given. The
 * per-datastore add methods instead keep running Float totals keyed by datastore. The folder and
 * directory setters also feed one shared folder set, which getFolderPathsForDatastore filters by
 * substring. Collection getters hand back the live fields, so a caller that changes them changes
 * this object.
 */
package com.soltevo.collectors.vmware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VMWareVirtualMachine {
	private String name;
    /**
     * Kept as a plain Object; this class never inspects it and only hands it back.
     */
    private Object managedObject;
    private String powerState;
    private String connectionState;
    private String guestState;
    private String guestFamily;
    private String guestGuestFullName;
    private String configGuestFullName;
    private String toolsStatus;
    private String toolsVersion;
    private ArrayList<String> ipAddressList = new ArrayList<String>();
    private String productName;
    private String uuid;
    /**
     * Insertion-ordered, so iterating getAllDataStores yields datastores in the order they were
     * first put.
     */
    private LinkedHashMap<Object, VMWareDatastore> dataStores = new LinkedHashMap<Object, VMWareDatastore>();
    /**
     * Keyed by the scsiId string passed to putVirtualDisk and getVirtualDisk, in insertion order.
     */
    private LinkedHashMap<String, VMWareVirtualDisk> virtualDisks = new LinkedHashMap<String, VMWareVirtualDisk>();
    private VMWareHost host;
    private VMWareResourcePool resourcePool;
    private String hostName;
    private int numberOfCpu;
    private int numSamples;
    private float cpuUsedMHz;
    private float cpuUsedAvg;
    private float cpuReady;
    private float cpuReadyMs;
    private long memorySwapOutAvg;
    private long memorySwapInAvg;
    private float memoryBalloon;
    private float memoryBalloonTarget;
    private float memoryConsumedAvg;
    private long cpuShares;
    private long cpuLimit;
    private long cpuReservation;
    private long memoryShares;
    private long memoryLimit;
    private long memoryReservation;
    private float avgNetworkUsage; 
    /**
     * These four totals are HashMaps keyed by VMWareDatastore, so lookups follow that class's
     * equals and hashCode (object identity unless it overrides them); each holds a running sum
     * built by the matching add method.
     */
    private Map<VMWareDatastore, Float> capacityTotal = new HashMap<VMWareDatastore, Float>();
    private Map<VMWareDatastore, Float> capacityTotalMBs = new HashMap<VMWareDatastore, Float>();
    private Map<VMWareDatastore, Float> vmdkTotal = new HashMap<VMWareDatastore, Float>();
    private Map<VMWareDatastore, Float> vmdkTotalMBs = new HashMap<VMWareDatastore, Float>();
    /**
     * A list, so the same LUN object put twice appears twice.
     */
    private ArrayList<Object> scsiLUNs = new ArrayList<Object>();
    /**
     * Keyed by canonical name; a second putLunStats with the same name replaces the earlier stats.
     */
    private HashMap<String, Object> lunStats = new HashMap<String, Object>();

	private String cpuShareLevel;
	private String memoryShareLevel;
	private long memoryMB;
	private ArrayList<String> vmdkFolderPaths = new ArrayList<String>();
	private String logDirectory;
	private String snapshotDirectory;
	private String suspendDirectory;
	private String vmPathName;
	
	//Valid folders as specified in VMware object.
	private Set<String> folders = new HashSet<String>();
	private String guestId;
	private Object[] virtualDevice; //union of VirtualDevice[]
	private Object[] fileLayoutDiskLayout;
	private String vmHardwareVersion;
	private HashMap<String, String> extraConfig = new HashMap<String, String>();
	private boolean isTemplate;
	private boolean isPrimary = false;
	private boolean isSecondary = false;

	/**
	 * Only the managed object is set here; strings start null, numbers zero, flags false and
	 * collections empty until the collector fills them.
	 */
	public VMWareVirtualMachine(Object managedObject){
		this.managedObject = managedObject;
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
	
	public void setManagedObject(Object managedObject) {
		this.managedObject = managedObject;
		
	}
	
	public String getPowerState() {
		return powerState;
	}
	
	public void setPowerState(String powerState) {
		this.powerState = powerState;
	}
	
	public String getConnectionState() {
		return connectionState;
	}
	
	public void setConnectionState(String connectionState) {
		this.connectionState = connectionState;
	}
	
	public String getGuestState() {
		return guestState;
	}
	
	public void setGuestState(String guestState) {
		this.guestState = guestState;
	}
	
	public String getGuestFamily() {
		return guestFamily;
	}
	
	public void setGuestFamily(String guestFamily) {
		this.guestFamily = guestFamily;
	}
	
	public String getGuestGuestFullName() {
		return guestGuestFullName;
	}
	
	public void setGuestGuestFullName(String guestGuestFullName) {
		this.guestGuestFullName = guestGuestFullName;
	}
	
	public String getConfigGuestFullName() {
		return configGuestFullName;
	}
	
	public void setConfigGuestFullName(String configGuestFullName) {
		this.configGuestFullName = configGuestFullName;
	}
	
	public String getToolsStatus() {
		return toolsStatus;
	}
	
	public void setToolsStatus(String toolsStatus) {
		this.toolsStatus = toolsStatus;
	}
	
	public String getToolsVersion() {
		return toolsVersion;
	}
	
	public void setToolsVersion(String toolsVersion) {
		this.toolsVersion = toolsVersion;
	}
	
	public ArrayList<String> getIpAddressList() {
		return ipAddressList;
	}
	
	public void setIpAddressList(ArrayList<String> ipAddressList) {
		this.ipAddressList = ipAddressList;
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
	
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * Returns null when no datastore was put under this key.
	 */
	public VMWareDatastore getDatastores(Object key) {
		return dataStores.get(key);
	}
	
	/**
	 * Putting an existing key replaces its datastore but keeps its original position in the
	 * ordered map.
	 */
	public void putDataStores(Object key, VMWareDatastore dataStore) {
		this.dataStores.put(key, dataStore);
	}
	
	public LinkedHashMap<Object, VMWareDatastore> getAllDataStores() {
		return dataStores;
	}

	/**
	 * Replaces the map by reference, so later putDataStores calls write into the caller's map.
	 */
	public void setAllDataStores(LinkedHashMap<Object, VMWareDatastore> datastores) {
		this.dataStores = datastores;
	}
	
	public VMWareVirtualDisk getVirtualDisk(String scsiId) {
		return virtualDisks.get(scsiId);
	}
	
	/**
	 * Same replace-on-duplicate rule as putDataStores, keyed by scsiId.
	 */
	public void putVirtualDisk(String scsiId, VMWareVirtualDisk virtualDisk) {
		this.virtualDisks.put(scsiId, virtualDisk);
	}
	
	public LinkedHashMap<String, VMWareVirtualDisk> getAllVirtualDisks() {
		return virtualDisks;
	}

	/**
	 * Stores the caller's map itself; later putVirtualDisk calls modify it.
	 */
	public void setAllVirtualDisks(LinkedHashMap<String, VMWareVirtualDisk> virtualDisks) {
		this.virtualDisks = virtualDisks;
	}
	
	public VMWareHost getHost() {
		return host;
	}

	public void setHost(VMWareHost host) {
		this.host = host;
	}

	public VMWareResourcePool getResourcePool() {
		return resourcePool;
	}

	public void setResourcePool(VMWareResourcePool resourcePool) {
		this.resourcePool = resourcePool;
	}

	public int getNumberOfCpu() {
		return numberOfCpu;
	}

	public void setNumberOfCpu(int numberOfCpu) {
		this.numberOfCpu = numberOfCpu;
	}
	
	
	public int getNumSamples() { 
		return numSamples; 
	}
	
	public void setNumSamples(int numSamples) {
		this.numSamples = numSamples;
	}
	


	public float getCpuUsedMHz() {
		return cpuUsedMHz;
	}

	public void setCpuUsedMHz(float cpuUsedMHz) {
		this.cpuUsedMHz = cpuUsedMHz;
	}
	
	public float getCpuUsedAvg() {
		return cpuUsedAvg;
	}

	public void setCpuUsedAvg(float cpuUsedAvg) {
		this.cpuUsedAvg = cpuUsedAvg;
	}
	
	public float getCpuReady() {
		return cpuReady;
	}
	
	public void setCpuReady(float cpuReady) {
		this.cpuReady = cpuReady;
	}
	
	public float getCpuReadyMs() {
		return cpuReadyMs;
	}
	
	public void setCpuReadyMs(float cpuReadyMs) {
		this.cpuReadyMs = cpuReadyMs;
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

	/**
	 * Backed by the memoryBalloon field, which toString prints under that shorter name.
	 */
	public float getMemoryBalloonAvg() {
		return memoryBalloon;
	}

	public void setMemoryBalloonAvg(float memoryVmMemCtlAvg) {
		memoryBalloon = memoryVmMemCtlAvg;
	}

	public float getMemoryBalloonTargetAvg() {
		return memoryBalloonTarget;
	}

	public void setMemoryBalloonTargetAvg(float memoryVmMemCtlTargetAvg) {
		memoryBalloonTarget = memoryVmMemCtlTargetAvg;
	}

	public float getMemoryConsumedAvg() {
		return memoryConsumedAvg;
	}
	
	public void setMemoryConsumedAvg(float memoryConsumedAvg){
		this.memoryConsumedAvg = memoryConsumedAvg;
	}
	
	
	public long getCpuShares(){
		return cpuShares;
	}
	
	public void setCpuShares(long cpuShares){
		this.cpuShares = cpuShares;
	}
	
	public long getCpuLimit(){
		return cpuLimit;
	}
	
	public void setCpuLimit(long cpuLimit){
		this.cpuLimit = cpuLimit;
	}
	
	public long getCpuReservation(){
		return cpuReservation;
	}
	
	public void setCpuReservation(long cpuReservation){
		this.cpuReservation = cpuReservation;
	}
	
	public long getMemoryShares(){
		return memoryShares;
	}
	
	public void setMemoryShares(long memoryShares){
		this.memoryShares = memoryShares;
	}
	
	public long getMemoryLimit(){
		return memoryLimit;
	}
	
	public void setMemoryLimit(long memoryLimit){
		this.memoryLimit = memoryLimit;
	}
	
	public long getMemoryReservation(){
		return memoryReservation;
	}
	
	public void setMemoryReservation(long memoryReservation){
		this.memoryReservation = memoryReservation;
	}
	
	/**
	 * Boxes the primitive field, so this never returns null; an unset value reads as 0.0.
	 */
	public Float getAvgNetworkUsage() {
		return avgNetworkUsage;
	}

	/**
	 * The Float is unboxed into a primitive field, so the argument must be non-null.
	 */
	public void setAvgNetworkUsage(Float avgNetworkUsage) {
		this.avgNetworkUsage = avgNetworkUsage;
	}
	
	/**
	 * Null until the first addCapacityTotal for this datastore.
	 */
	public Float getCapacityTotal(VMWareDatastore dataStore) { 
		return capacityTotal.get(dataStore); 
	}
	
	/**
	 * Merges one contribution into a running total: a null current value means nothing was added
	 * yet, so the new value becomes the total. For example, null then 10.5 gives 10.5, and a
	 * further 4.5 gives 15.0. The new value must be non-null once a total exists, because +=
	 * unboxes it.
	 */
	private Float addTotals(Float newValue, Float currentValue){
		if(currentValue != null) {
			currentValue += newValue;
		} else { currentValue = newValue; }
		return currentValue;
	}
	
	/**
	 * Reads the current total, adds through addTotals and writes it back, so repeated calls
	 * accumulate: 100 then 50 for the same datastore leaves 150.
	 */
	public void addCapacityTotal(VMWareDatastore dataStore, Float capacityTotal){
		Float currentCapacity = getCapacityTotal(dataStore);
		currentCapacity = addTotals(capacityTotal, currentCapacity); 
		this.capacityTotal.put(dataStore, currentCapacity);
	}
	
	public Float getCapacityTotalMBs(VMWareDatastore dataStore) { 
		return capacityTotalMBs.get(dataStore); 
	}
	
	/**
	 * Same accumulation as addCapacityTotal, kept in a separate map so the two totals never mix.
	 */
	public void addCapacityTotalMBs(VMWareDatastore dataStore, Float capacityTotalMBs){
		Float currentCapacityMBs = getCapacityTotalMBs(dataStore);
		currentCapacityMBs = addTotals(capacityTotalMBs, currentCapacityMBs);
		this.capacityTotalMBs.put(dataStore, currentCapacityMBs);
	}
	
	public Float getVmdkTotal(VMWareDatastore dataStore) { return vmdkTotal.get(dataStore); }
	
	/**
	 * Accumulates per datastore the same way; getVmdkTotal returns null for a datastore never
	 * added.
	 */
	public void addVmdkTotal(VMWareDatastore dataStore, Float vmdkTotal){
		Float currentVMDKTotal = getVmdkTotal(dataStore);
		currentVMDKTotal = this.addTotals(vmdkTotal, currentVMDKTotal);
		this.vmdkTotal.put(dataStore, currentVMDKTotal);
	}
	
	public Float getVmdkTotalMBs(VMWareDatastore dataStore) { return vmdkTotalMBs.get(dataStore); }
	
	/**
	 * Accumulates into its own map, independent of the vmdkTotal sums.
	 */
	public void addVmdkTotalMBs(VMWareDatastore dataStore, Float vmdkTotalMBs){
		Float currentVMDKTotalMBs = getVmdkTotalMBs(dataStore);
		currentVMDKTotalMBs = this.addTotals(vmdkTotalMBs, currentVMDKTotalMBs);
		this.vmdkTotalMBs.put(dataStore, currentVMDKTotalMBs);
	}
	
	public ArrayList<Object> getAllScsiLUNs() { 
		return scsiLUNs; 
	}
	
	/**
	 * Appends without checking for duplicates.
	 */
	public void putScsiLUN(Object scsiLUN) {
		this.scsiLUNs.add(scsiLUN);
	}
	
	public Object getLunStats(String canonicalName) {
		return lunStats.get(canonicalName);
	}
	
	public void putLunStats(String canonicalName, Object stats) {
		this.lunStats.put(canonicalName, stats);
	}

	public String getCpuShareLevel() {
		return cpuShareLevel;
	}

	public void setCpuShareLevel(String cpuShareLevel) {
		this.cpuShareLevel = cpuShareLevel;
	}
	
	public String getMemoryShareLevel() {
		return memoryShareLevel;
	}

	public void setMemoryShareLevel(String memoryShareLevel) {
		this.memoryShareLevel = memoryShareLevel;
	}
	
	public long getMemoryMB(){
		return memoryMB;
	}
	
	public void setMemoryMB(long memoryMB){
		this.memoryMB = memoryMB;
	}

	/**
	 * Returns the live list, which after setVMDKFolderPath is the caller's own list.
	 */
	public ArrayList<String> getVMDKFolderPaths() {
		return vmdkFolderPaths;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when i is outside the list.
	 */
	public String getVMDKFolderPath(int i) {
		return vmdkFolderPaths.get(i);
	}
	
	/**
	 * Keeps the given list by reference, then derives a folder for each path. With a slash, the
	 * folder is the text before the last slash, so "[ds1] vm/vm.vmdk" gives "[ds1] vm". Without
	 * one, it keeps text up to and including the last "]", so "[ds1] vm.vmdk" gives "[ds1]".
	 * Folders from earlier calls stay in the set.
	 */
	public void setVMDKFolderPath(ArrayList<String> diskLayoutFilePaths) {
		this.vmdkFolderPaths = diskLayoutFilePaths;
		for(String path : diskLayoutFilePaths){
			if(path.lastIndexOf("/") != -1){
				folders.add(path.substring(0, path.lastIndexOf("/")));
			} else {
				folders.add(path.substring(0, path.lastIndexOf("]") + 1));
			}
		}
	}
	
	/**
	 * Appends to whatever list is current and derives the folder with the same slash-or-bracket
	 * rule as setVMDKFolderPath.
	 */
	public void addVMDKFolderPath(String diskLayoutFilePath) {
		vmdkFolderPaths.add(diskLayoutFilePath);
		if(diskLayoutFilePath.lastIndexOf("/") != -1){
			folders.add(diskLayoutFilePath.substring(0, diskLayoutFilePath.lastIndexOf("/")));
		} else {
			folders.add(diskLayoutFilePath.substring(0, diskLayoutFilePath.lastIndexOf("]") + 1));
		}
	}
	


	public String getLogDirectory() {
		return logDirectory;
	}

	/**
	 * Also records the directory in the folder set as given, without trimming it; a replaced value
	 * stays in the set.
	 */
	public void setLogDirectory(String logDirectory) {
		this.logDirectory = logDirectory;
		folders.add(logDirectory);
	}
	
	public String getSnapshotDirectory() {
		return snapshotDirectory;
	}

	/**
	 * The snapshot directory joins the folder set whole, and earlier values remain there.
	 */
	public void setSnapshotDirectory(String snapshotDirectory) {
		this.snapshotDirectory = snapshotDirectory;
		folders.add(snapshotDirectory);
	}
	
	public String getSuspendDirectory() {
		return suspendDirectory;
	}

	/**
	 * The suspend directory joins the folder set whole, and earlier values remain there.
	 */
	public void setSuspendDirectory(String suspendDirectory) {
		this.suspendDirectory = suspendDirectory;
		folders.add(suspendDirectory);
	}

	public String getVmPathName() {
		return vmPathName;
	}

	/**
	 * Unlike the VMDK paths, the vm path is added whole, not cut back to its folder.
	 */
	public void setVmPathName(String vmPathName) {
		this.vmPathName = vmPathName;
		folders.add(vmPathName);
	}	
	
	/**
	 * Matches by plain substring anywhere in the path, so "ds1" also matches "[ds10] vm". It
	 * returns a new list on each call, in HashSet iteration order, which is unspecified.
	 */
	public List<String> getFolderPathsForDatastore(String datastoreName){
		List<String> folderPaths = new ArrayList<String>();
		for(String path : folders){
			if(path.contains(datastoreName)){
				folderPaths.add(path);
			}
		}
		return folderPaths;
	}
	
	public String getGuestId() {
		return guestId;
	}
	
	public void setGuestId(String guestId){
		this.guestId = guestId;
	}

	/**
	 * The array is returned by reference; its elements are untyped objects.
	 */
	public Object[] getVirtualDevice() {
		return virtualDevice;
	}

	public void setVirtualDevice(Object[] virtualDevice) {
		this.virtualDevice = virtualDevice;
	}

	/**
	 * The array is stored and returned by reference, not copied.
	 */
	public Object[] getFileLayoutDiskLayout() {
		return fileLayoutDiskLayout;
	}
	
	public void setFileLayoutDiskLayout(Object[] fileLayoutDiskLayout){
		this.fileLayoutDiskLayout = fileLayoutDiskLayout;
	}

	public String getVmHardwareVersion() {
		return vmHardwareVersion;
	}

	public void setVmHardwareVersion(String vmHardwareVersion) {
		this.vmHardwareVersion = vmHardwareVersion;
	}
	
	public HashMap<String, String> getExtraConfig() {
		return extraConfig;
	}

	/**
	 * Replaces the map by reference; getExtraConfig then returns the caller's map.
	 */
	public void setExtraConfig(HashMap<String, String> extraConfig) {
		this.extraConfig = extraConfig;
	}
	
	public boolean isTemplate() {
		return isTemplate;
	}

	public void setTemplate(boolean isTemplate) {
		this.isTemplate = isTemplate;
	}
	
	
	/**
	 * Both flags start false and are independent, so nothing here stops both being true.
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	public boolean isSecondary() {
		return isSecondary;
	}

	public void setSecondary(boolean isSecondary) {
		this.isSecondary = isSecondary;
	}

	/**
	 * Prints a fixed subset of fields, one "key = value" line each, framed by blank lines.
	 * Connection state, datastores, disks, totals and most performance figures are left out, and
	 * host and resource pool appear through their own toString.
	 */
	@Override
	public String toString() {
		String NEWLINE = "\n";
		StringBuilder sb = new StringBuilder();
		sb.append(NEWLINE);
		sb.append("name = " + name + NEWLINE);
		sb.append("hostname = " + hostName + NEWLINE);
		sb.append("powerstate = " + powerState + NEWLINE);
		sb.append("gueststate = " + guestState + NEWLINE);
		sb.append("guestfamily = " + guestFamily + NEWLINE);
		sb.append("toolsStatus = " + toolsStatus + NEWLINE);
		sb.append("toolsVersion = " + toolsVersion + NEWLINE);
		sb.append("productname = " + productName + NEWLINE);
		sb.append("vmHwVersion = " + vmHardwareVersion + NEWLINE);
		sb.append("uuid = " + uuid + NEWLINE);
		sb.append("numcpu = " + numberOfCpu + NEWLINE);
		sb.append("memoryMB = " + memoryMB + NEWLINE);
		sb.append("guestid = " + guestId + NEWLINE);
		sb.append("cpushare = " + cpuShareLevel + NEWLINE);
		sb.append("memshare = " + memoryShareLevel + NEWLINE);
		sb.append("istemplate = " + isTemplate + NEWLINE);
		sb.append("cpuReady = " + cpuReady + NEWLINE);
		sb.append("cpuReadyMs = " + cpuReadyMs + NEWLINE);
		sb.append("memoryBalloon = " + memoryBalloon + NEWLINE);
		sb.append("cpushares = " + cpuShares + NEWLINE);
		sb.append("cpulimit = " + cpuLimit + NEWLINE);
		sb.append("cpures = " + cpuReservation + NEWLINE);
		sb.append("memshares = " + memoryShares + NEWLINE);
		sb.append("memlimit = " + memoryLimit + NEWLINE);
		sb.append("memres = " + memoryReservation + NEWLINE);
		sb.append("IPs = " + ipAddressList + NEWLINE);
		sb.append("host = " + host + NEWLINE);
		sb.append("respool = " + resourcePool + NEWLINE);
		sb.append(NEWLINE);
		return sb.toString();
	}


}
