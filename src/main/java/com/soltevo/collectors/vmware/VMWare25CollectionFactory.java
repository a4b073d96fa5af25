package com.soltevo.collectors.vmware;

import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;

import java.util.LinkedHashMap;

public class VMWare25CollectionFactory implements IVMWare25CollectionFactory {


	@SuppressWarnings("unused")
	private static final String MSG_INVALID_PHYSICAL_NIC_DEVICE_NAME = "Skipping Physical NIC with MAC address {0} due to invalid/empty device name";

	@SuppressWarnings("unused")
	private static final Integer FAULT_TOLERANT_PRIMARY_ROLE = 1;

	@SuppressWarnings("unused")
	private static final Integer FAULT_TOLERANT_SECONDARY_ROLE = 2;


	@Override
	public LinkedHashMap<Object, VMWareDatastore> createVMWareDatastoreCollectionObjects(ObjectContent[] objectContent) {
		final LinkedHashMap<Object, VMWareDatastore> vmwareDatastores = new LinkedHashMap<Object, VMWareDatastore>();

        return vmwareDatastores;
	}


	@Override
	public LinkedHashMap<Object, VMWareResourcePool> createVMWareResourcePoolCollectionObjects(final ObjectContent[] objectContent) {
		final LinkedHashMap<Object, VMWareResourcePool> vmwareResourcePools = new LinkedHashMap<Object, VMWareResourcePool>();

        return vmwareResourcePools;
	}

	@Override
	public LinkedHashMap<Object, VMWareCluster> createVMWareClusterCollectionObjects(
			ObjectContent[] objectContent) {
		final LinkedHashMap<Object, VMWareCluster> vmwareClusters = new LinkedHashMap<Object, VMWareCluster>();


        return vmwareClusters;
	}

	@Override
	public LinkedHashMap<Object, VMWareComputeResource> createVMWareComputeResourceCollectionObjects(ObjectContent[] objectContent) {
		final LinkedHashMap<Object, VMWareComputeResource> vmwareComputeResource = new  LinkedHashMap<Object, VMWareComputeResource>();


		return vmwareComputeResource;
	}

	@Override
	public LinkedHashMap<Object, VMWareVirtualMachine> createVMWareVirtualMachineCollectionObjects(ObjectContent[] objectContent) {
		final LinkedHashMap<Object, VMWareVirtualMachine> vmwareVirtualMachines = new LinkedHashMap<Object, VMWareVirtualMachine>();


		return vmwareVirtualMachines;
	}

	@Override
	public LinkedHashMap<Object, VMWareHost> createVMWareHostCollectionObjects(ObjectContent[] objectContent) {
		final LinkedHashMap<Object, VMWareHost> vmwareHosts = new LinkedHashMap<Object, VMWareHost>();

		return vmwareHosts;
	}


	@Override
	public VMWareHost createVMWareHostCollectionObject(ObjectContent[] objectContent, ManagedObjectReference hostMor) {

		VMWareHost host = null;

		return host;
	}

	private void populateHostObject(DynamicProperty[] dynamicProperty,
			VMWareHost host) {

	}

}
