/*
 * A top-level container holding two insertion-ordered maps, one of clusters and one of compute
 * resources, each keyed by an Object reference; both start empty in the constructor, so lookups
 * work immediately.
 */
package com.soltevo.collectors.vmware;

import java.util.LinkedHashMap;

public class VMWareVirtualCenter
{
	
	private LinkedHashMap<Object, VMWareCluster> clusters;
	private LinkedHashMap<Object, VMWareComputeResource> computeResources;
	
	public VMWareVirtualCenter()
	{
		this.clusters = new LinkedHashMap<Object, VMWareCluster>();
		this.computeResources = new LinkedHashMap<Object, VMWareComputeResource>();
	}
	
	public LinkedHashMap<Object, VMWareCluster> getAllClusters()
	{
		return clusters;
	}

	/**
	 * Installs the caller's map rather than copying it, so both share it; null makes later get and
	 * put calls throw.
	 */
	public void setAllClusters(LinkedHashMap<Object, VMWareCluster> clusters)
	{
		this.clusters = clusters;
	}

	public VMWareCluster getCluster(Object key)
	{
		return this.clusters.get(key);
	}

	/**
	 * An equal key overwrites the earlier cluster but keeps its place in iteration order.
	 */
	public void putCluster(Object key, VMWareCluster cluster)
	{
		this.clusters.put(key, cluster);
	}
	
	public LinkedHashMap<Object, VMWareComputeResource> getAllComputeResources()
	{
		return computeResources;
	}

	public void setAllComputeResources(LinkedHashMap<Object, VMWareComputeResource> computeResources)
	{
		this.computeResources = computeResources;
	}

	public VMWareComputeResource getComputeResource(Object key)
	{
		return this.computeResources.get(key);
	}

	public void putComputeResource(Object key, VMWareComputeResource computeResource)
	{
		this.computeResources.put(key, computeResource);
	}
}
