/*
 * Holds one compute resource's name, status and managed object, plus its resource pools, hosts and
 * datastores. Each collection is a map keyed by a caller-supplied object. The getters hand out the
 * live maps, so callers can change them directly, and a put with an existing key replaces the
 * earlier entry.
 */
package com.soltevo.collectors.vmware;

import java.util.LinkedHashMap;

public class VMWareComputeResource {

	private String name;
	private Object managedObject;
	/**
	 * Insertion-ordered maps, so iteration follows the order of puts; key equality decides
	 * duplicates.
	 */
	@Deprecated
	private LinkedHashMap<Object, VMWareResourcePool> resourcePools = new LinkedHashMap<Object, VMWareResourcePool>();
	/**
	 * Set separately from the resourcePools map; nothing here adds it to that map or checks that
	 * the two agree.
	 */
	private VMWareResourcePool rootResourcePool;
	private LinkedHashMap<Object, VMWareHost> hosts = new LinkedHashMap<Object, VMWareHost>();
	private LinkedHashMap<Object, VMWareDatastore> datastores = new LinkedHashMap<Object, VMWareDatastore>();
	private String overallStatus;

	public VMWareComputeResource(Object managedObject) {
		super();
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

	public LinkedHashMap<Object, VMWareResourcePool> getAllResourcePools() {
		return resourcePools;
	}

	/**
	 * Returns null for an unknown key, as getHost and getDatastore also do.
	 */
	public VMWareResourcePool getResourcePool(Object key) {
		return resourcePools.get(key);
	}

	public void putResourcePool(Object key, VMWareResourcePool resourcePool) {
		this.resourcePools.put(key, resourcePool);
	}

	public LinkedHashMap<Object, VMWareHost> getAllHosts() {
		return hosts;
	}

	public VMWareHost getHost(Object key) {
		return hosts.get(key);
	}

	public void putHost(Object key, VMWareHost host) {
		this.hosts.put(key, host);
	}

	public String getOverallStatus() {
		return overallStatus;
	}

	public void setOverallStatus(String overallStatus) {
		this.overallStatus = overallStatus;
	}

	public LinkedHashMap<Object, VMWareDatastore> getAllDatastores() {
		return datastores;
	}

	/**
	 * 
	 * @param key The managed object of MoRef of the Datastore.
	 * @return Returns the {@link VMWareDatastore} object belonging
	 *         to the given {@code key}.
	 */
	public VMWareDatastore getDatastore(Object key) {
		return datastores.get(key);
	}

	/**
	 * 
	 * @param key The managed object of MoRef of the Datastore.
	 * @param datastore The {@link VMWareDatastore} object to save in the Datastore collection.
	 */
	public void putDatastore(Object key, VMWareDatastore datastore) {
		this.datastores.put(key, datastore);
	}

	public VMWareResourcePool getRootResourcePool() {
		return rootResourcePool;
	}

	public void setRootResourcePool(VMWareResourcePool rootResourcePool) {
		this.rootResourcePool = rootResourcePool;
	}

}
