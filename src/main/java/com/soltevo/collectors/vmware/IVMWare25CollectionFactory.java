/*
 * Declares how property collector results, arrays of ObjectContent, become model maps keyed by
 * managed object reference, with one method per entity type plus a lookup that builds a single
 * host.
 */
package com.soltevo.collectors.vmware;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;

import java.util.LinkedHashMap;

public interface IVMWare25CollectionFactory {
	LinkedHashMap<Object, VMWareDatastore> createVMWareDatastoreCollectionObjects(ObjectContent[] objectContent);
	LinkedHashMap<Object, VMWareResourcePool> createVMWareResourcePoolCollectionObjects(ObjectContent[] objectContent);
	LinkedHashMap<Object, VMWareCluster> createVMWareClusterCollectionObjects(ObjectContent[] objectContent);
	LinkedHashMap<Object, VMWareComputeResource> createVMWareComputeResourceCollectionObjects(ObjectContent[] objectContent);
	LinkedHashMap<Object, VMWareVirtualMachine> createVMWareVirtualMachineCollectionObjects(ObjectContent[] objectContent);
	LinkedHashMap<Object, VMWareHost> createVMWareHostCollectionObjects(ObjectContent[] objectContent);
	/**
	 * Builds only the host whose reference matches hostMor and returns it alone rather than a map.
	 */
	VMWareHost createVMWareHostCollectionObject(ObjectContent[] objectContent, ManagedObjectReference hostMor);
}
