/*
 * Models one resource pool as a node in a tree: it holds its name, status and CPU and memory
 * allocation values, plus two insertion-ordered maps, one of virtual machines and one of child
 * pools, each keyed by an Object reference. The constructor creates both maps empty, so the get
 * and put methods work from the start. parentManagedObject stores only the parent's reference, not
 * the parent pool, so walking upward means resolving that reference through some other map. The
 * map getters return the live maps, so changes made through them alter this pool.
 */
package com.soltevo.collectors.vmware;

import java.util.LinkedHashMap;

public class VMWareResourcePool
{
	private String name;
	private Object managedObject;
	private Object parentManagedObject;
	private String overallStatus;
	
	// CPU allocation properties
	private int cpuShares;
	/**
	 * Limits, reservations and usage are boxed Longs and stay null until set, while the two share
	 * counts are ints that default to 0.
	 */
	private Long cpuLimit;
	private Long cpuReservation;
	private Long cpuOverallUsage;
	
	// Memory allocation properties
	private int memoryShares;
	private Long memoryLimit;
	private Long memoryReservation;
	private Long memoryOverallUsage;
	
	// MO reference:VirtualMachine mapping
	private LinkedHashMap<Object, VMWareVirtualMachine> virtualMachines;
	
	// childResourcePools
	private LinkedHashMap<Object, VMWareResourcePool> childResourcePools;
	
	/**
	 * Only the reference and the two empty maps are set here; name, status, parent and allocation
	 * values stay null or 0 until their setters run.
	 */
	public VMWareResourcePool(Object managedObject)
	{	
		this.virtualMachines = new LinkedHashMap<Object, VMWareVirtualMachine>();
		this.childResourcePools = new LinkedHashMap<Object, VMWareResourcePool>();
		this.managedObject = managedObject;
	}

	public String getName()
	{
		return name;
	}


	public void setName(String name)
	{
		this.name = name;
	}

	public Object getManagedObject()
	{
		return managedObject;
	}


	public void setManagedObject(String managedObject)
	{
		this.managedObject = managedObject;
	}

	public Object getParentManagedObject()
	{
		return parentManagedObject;
	}

	public void setParentManagedObject(Object parentManagedObject)
	{
		this.parentManagedObject = parentManagedObject;
	}
	
	public String getOverallStatus()
	{
		return overallStatus;
	}


	public void setOverallStatus(String overallStatus)
	{
		this.overallStatus = overallStatus;
	}
	public int getCpuShares()
	{
		return cpuShares;
	}

	public void setCpuShares(int cpuShares)
	{
		this.cpuShares = cpuShares;
	}

	public Long getCpuLimit()
	{
		return cpuLimit;
	}

	public void setCpuLimit(Long cpuLimit)
	{
		this.cpuLimit = cpuLimit;
	}

	public Long getCpuReservation()
	{
		return cpuReservation;
	}

	public void setCpuReservation(Long cpuReservation)
	{
		this.cpuReservation = cpuReservation;
	}

	public Long getCpuOverallUsage()
	{
		return cpuOverallUsage;
	}

	public void setCpuOverallUsage(Long cpuOverallUsage)
	{
		this.cpuOverallUsage = cpuOverallUsage;
	}
	
	public int getMemoryShares()
	{
		return memoryShares;
	}

	public void setMemoryShares(int memoryShares)
	{
		this.memoryShares = memoryShares;
	}

	public Long getMemoryLimit()
	{
		return memoryLimit;
	}

	public void setMemoryLimit(Long memoryLimit)
	{
		this.memoryLimit = memoryLimit;
	}

	public Long getMemoryReservation()
	{
		return memoryReservation;
	}

	public void setMemoryReservation(Long memoryReservation)
	{
		this.memoryReservation = memoryReservation;
	}

	public Long getMemoryOverallUsage()
	{
		return memoryOverallUsage;
	}

	public void setMemoryOverallUsage(Long memoryOverallUsage)
	{
		this.memoryOverallUsage = memoryOverallUsage;
	}
	
	/**
	 * Returns the live map, not a copy, so a caller that adds or removes entries changes this
	 * pool's contents.
	 */
	public LinkedHashMap<Object, VMWareVirtualMachine> getAllVirtualMachines()
	{
		return virtualMachines;
	}
	
	/**
	 * Returns null both when no machine is stored under the key and when null was stored as the
	 * value.
	 */
	public VMWareVirtualMachine getVirtualMachine(Object key)
	{
		return this.virtualMachines.get(key);
	}

	/**
	 * Putting a second machine under an equal key replaces the first one but keeps its original
	 * position in iteration order.
	 */
	public void putVirtualMachine(Object key, VMWareVirtualMachine virtualMachine)
	{
		this.virtualMachines.put(key, virtualMachine);
	}

	/**
	 * Installs the caller's map itself, so the caller and this pool share it from then on; passing
	 * null makes later get and put calls throw NullPointerException.
	 */
	public void setAllVirtualMachines(LinkedHashMap<Object, VMWareVirtualMachine> virtualMachines)
	{
		this.virtualMachines = virtualMachines;
	}

	public LinkedHashMap<Object, VMWareResourcePool> getAllChildResourcePools()
	{
		return childResourcePools;
	}
	
	public VMWareResourcePool getChildResourcePool(Object key)
	{
		return this.childResourcePools.get(key);
	}

	/**
	 * Behaves like putVirtualMachine: an equal key overwrites the earlier child and keeps its
	 * place in the order.
	 */
	public void putChildResourcePool(Object key, VMWareResourcePool childResourcePool)
	{
		this.childResourcePools.put(key, childResourcePool);
	}
	

}
