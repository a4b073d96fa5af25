/*
 * Holds what a collector gathers about one datastore: a managed-object reference given at
 * construction, name and class, VMFS and NAS attributes, keyed maps of related virtual machines,
 * hosts and host mount info, a list of SCSI LUNs, and read/write averages, each paired with a
 * sample count. It does no computation; callers fill it through setters and put methods and read
 * it back. The collection getters return the live maps and list, so changes made through them show
 * up here.
 */
package com.soltevo.collectors.vmware;

import com.vmware.vim25.HostMountInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class VMWareDatastore
{
	private String					name;
	private String					datastoreClassName;
	/**
	 * Set by the constructor and accepted as any type; nothing here checks or interprets it.
	 */
	private Object	managedObject;

	private String					url;
	private String					vmfsName;
	private String					vmfsUuid;
	/**
	 * Boxed so that null means never set; the setter takes a primitive long, so once a value is
	 * set it cannot be put back to null through that setter.
	 */
	private Long				vmfsCapacity;
	private String					nasName;
	private Long				nasCapacity;
	private String					nasRemoteHost;
	private String					nasRemotePath;

	/**
	 * LinkedHashMap keeps insertion order, so iteration follows the order of puts; putting an
	 * existing key replaces the value but keeps its original position.
	 */
	private LinkedHashMap<Object, VMWareVirtualMachine> virtualMachines = new LinkedHashMap<Object, VMWareVirtualMachine>();
	private LinkedHashMap<Object, VMWareHost> hosts = new LinkedHashMap<Object, VMWareHost>();
	private LinkedHashMap<Object, HostMountInfo> hostMountInfos = new LinkedHashMap<Object, HostMountInfo>();

	private Object dataStoreInfo;
	private Object dataStoreBrowserMor;
	
	/**
	 * Starts empty and only grows through putScsiLUN; duplicates are kept.
	 */
	private ArrayList<Object> scsiLUNs = new ArrayList<Object>();
	
	/**
	 * The averages are boxed Long, so null means not collected, while the paired sample counts are
	 * int and default to 0; each average and its count are set separately and nothing here keeps
	 * them consistent.
	 */
	private Long readIOsAvg;
	private Long writeIOsAvg;
	private Long readDataAvg;
	private Long writeDataAvg;
	private Long readLatencyAvg;
	private Long writeLatencyAvg;
	private int numSamplesReadIOs;
	private int numSamplesWriteIOs;
	private int numSamplesReadData;
	private int numSamplesWriteData;
	private int numSamplesReadLatency;
	private int numSamplesWriteLatency;
	
	
	public VMWareDatastore( Object newManagedObject ) {
		managedObject = newManagedObject;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatastoreClassName() {
		return datastoreClassName;
	}

	public void setDatastoreClassName(String datastoreClassName) {
		this.datastoreClassName = datastoreClassName;
	}

	public Object getManagedObject() {
		return managedObject;
	}

	public void setManagedObject(Object managedObject) {
		this.managedObject = managedObject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVmfsName() {
		return vmfsName;
	}

	public void setVmfsName(String vmfsName) {
		this.vmfsName = vmfsName;
	}

	public String getVmfsUuid() {
		return vmfsUuid;
	}

	public void setVmfsUuid(String vmfsUuid) {
		this.vmfsUuid = vmfsUuid;
	}

	public Long getVmfsCapacity() {
		return vmfsCapacity;
	}

	/**
	 * The long argument is autoboxed into the Long field.
	 */
	public void setVmfsCapacity(long vmfsCapacity) {
		this.vmfsCapacity = vmfsCapacity;
	}

	public String getNasName() {
		return nasName;
	}

	public void setNasName(String nasName) {
		this.nasName = nasName;
	}

	public Long getNasCapacity() {
		return nasCapacity;
	}

	public void setNasCapacity(long nasCapacity) {
		this.nasCapacity = nasCapacity;
	}

	public String getNasRemoteHost() {
		return nasRemoteHost;
	}

	public void setNasRemoteHost(String nasRemoteHost) {
		this.nasRemoteHost = nasRemoteHost;
	}

	public String getNasRemotePath() {
		return nasRemotePath;
	}

	public void setNasRemotePath(String nasRemotePath) {
		this.nasRemotePath = nasRemotePath;
	}

	public LinkedHashMap<Object, VMWareVirtualMachine> getAllVirtualMachines() {
		return virtualMachines;
	}

	public VMWareVirtualMachine getVirtualMachine( Object key ) {
		return virtualMachines.get( key );
	}

	public void putVirtualMachine( Object key, VMWareVirtualMachine value ) {
		virtualMachines.put( key, value ); 
	}

	/**
	 * Replaces the map reference rather than copying entries, so a map obtained earlier from
	 * getAllVirtualMachines no longer sees later puts; passing null makes getVirtualMachine and
	 * putVirtualMachine throw NullPointerException.
	 */
	public void setAllVirtualMachines( LinkedHashMap<Object, VMWareVirtualMachine> allVms ) {
		virtualMachines = allVms;
	}

	public LinkedHashMap<Object, VMWareHost> getAllHosts() {
		return hosts;
	}

	public VMWareHost getHost( Object key ) {
		return hosts.get( key );
	}

	public void putHost( Object key, VMWareHost value ) {
		hosts.put( key, value );
	}

	public LinkedHashMap<Object, HostMountInfo> getAllHostMountInfos() {
		return hostMountInfos;
	}

	public HostMountInfo getHostMountInfo( Object key ) {
		return hostMountInfos.get( key );
	}

	public void putHostMountInfo( Object key, HostMountInfo value ) {
		hostMountInfos.put( key, value );
	}

	public Object getDataStoreInfo() {
		return dataStoreInfo;
	}

	public void setDataStoreInfo(Object dataStoreInfo) {
		this.dataStoreInfo = dataStoreInfo;
	}

	public Object getDataStoreBrowserMor() {
		return dataStoreBrowserMor;
	}

	public void setDataStoreBrowserMor(Object dataStoreBrowserMor) {
		this.dataStoreBrowserMor = dataStoreBrowserMor;
	}

	public ArrayList<Object> getAllScsiLUNs() {
		return scsiLUNs;
	}

	/**
	 * Appends without checking for an existing equal entry.
	 */
	public void putScsiLUN( Object scsiLUN ) {
		scsiLUNs.add( scsiLUN );
	}

	public Long getReadIOsAvg() {
		return readIOsAvg;
	}

	public void setReadIOsAvg(Long readIOsAvg) {
		this.readIOsAvg = readIOsAvg;
	}

	public Long getWriteIOsAvg() {
		return writeIOsAvg;
	}

	public void setWriteIOsAvg(Long writeIOsAvg) {
		this.writeIOsAvg = writeIOsAvg;
	}

	public Long getReadDataAvg() {
		return readDataAvg;
	}

	public void setReadDataAvg(Long readDataAvg) {
		this.readDataAvg = readDataAvg;
	}

	public Long getWriteDataAvg() {
		return writeDataAvg;
	}

	public void setWriteDataAvg(Long writeDataAvg) {
		this.writeDataAvg = writeDataAvg;
	}

	public Long getReadLatencyAvg() {
		return readLatencyAvg;
	}

	public void setReadLatencyAvg(Long readLatencyAvg) {
		this.readLatencyAvg = readLatencyAvg;
	}

	public Long getWriteLatencyAvg() {
		return writeLatencyAvg;
	}

	public void setWriteLatencyAvg(Long writeLatencyAvg) {
		this.writeLatencyAvg = writeLatencyAvg;
	}

	public int getNumSamplesReadIOs() {
		return numSamplesReadIOs;
	}

	public void setNumSamplesReadIOs(int numSamplesReadIOs) {
		this.numSamplesReadIOs = numSamplesReadIOs;
	}

	public int getNumSamplesWriteIOs() {
		return numSamplesWriteIOs;
	}

	public void setNumSamplesWriteIOs(int numSamplesWriteIOs) {
		this.numSamplesWriteIOs = numSamplesWriteIOs;
	}

	public int getNumSamplesReadData() {
		return numSamplesReadData;
	}

	public void setNumSamplesReadData(int numSamplesReadData) {
		this.numSamplesReadData = numSamplesReadData;
	}

	public int getNumSamplesWriteData() {
		return numSamplesWriteData;
	}

	public void setNumSamplesWriteData(int numSamplesWriteData) {
		this.numSamplesWriteData = numSamplesWriteData;
	}

	public int getNumSamplesReadLatency() {
		return numSamplesReadLatency;
	}

	public void setNumSamplesReadLatency(int numSamplesReadLatency) {
		this.numSamplesReadLatency = numSamplesReadLatency;
	}

	public int getNumSamplesWriteLatency() {
		return numSamplesWriteLatency;
	}

	public void setNumSamplesWriteLatency(int numSamplesWriteLatency) {
		this.numSamplesWriteLatency = numSamplesWriteLatency;
	}

}
