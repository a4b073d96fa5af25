/*
 * Fetches the simulator's whole inventory once, with a connection that is closed before any test
 * runs. Each test then builds model objects from that array alone and checks their values and the
 * links between them. Hand-made ObjectContent arrays with a single property cover cases the
 * simulator does not produce, namely NICs without a device name and fault tolerance roles. The
 * named helper finds objects by name, because references are assigned by the simulator.
 */
package com.soltevo.collectors.vmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.soltevo.collectors.vmware.builders.PropertySpecBuilder;
import com.soltevo.collectors.vmware.util.ContextUtil;
import com.soltevo.collectors.vmware.util.SpecBuilderUtil;
import com.vmware.vim25.ArrayOfPhysicalNic;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.FaultToleranceConfigInfo;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PhysicalNic;
import com.vmware.vim25.PropertySpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The factory on everything the full traversal finds under the root folder of the simulator, with
 * one child resource pool in its cluster.
 */
public class VMWare25CollectionFactoryTest {

	private static final VMWare25CollectionFactory factory = new VMWare25CollectionFactory();

	private static VcSimulator simulator;
	/**
	 * Shared by every test and never changed after setup; the factory methods only read it.
	 */
	private static ObjectContent[] inventory;

	@BeforeClass
	public static void retrieveInventory() throws Exception {
		// The instance id is needed because a VIRTUAL_CENTER connection is refused without it;
		// -pool 1 adds the child pool that the pool test expects.
		simulator = new VcSimulator("127.0.0.1", "-instance-id", "1", "-pool", "1");
		IVMWareContext context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		List<PropertySpec> propertySpecs = new ArrayList<>(SpecBuilderUtil.buildPropertySetForVm());
		propertySpecs.addAll(SpecBuilderUtil.buildPropertySetForHost());
		propertySpecs.addAll(SpecBuilderUtil.buildPropertySetForDS());
		// Name and parent are enough for the factory to nest pools under their parents.
		propertySpecs.add(new PropertySpecBuilder().type("ResourcePool").pathSet("name", "parent"));
		propertySpecs.add(new PropertySpecBuilder().type("ClusterComputeResource").pathSet("name", "configurationEx", "host"));
		// Fetched so that the compute resource test has standalone compute resources to find.
		propertySpecs.add(new PropertySpecBuilder().type("ComputeResource").pathSet("name", "host"));
		inventory = new VMWare25Dao().retrieveManagedObjectsAndProperties(ContextUtil.getRootFolder(context), propertySpecs,
				false, context).getObjects().toArray(new ObjectContent[0]);
		// Closed before any test runs, which shows that building model objects needs only the
		// array, not a live session.
		context.destroy();
	}

	@AfterClass
	public static void stopSimulator() throws Exception {
		simulator.close();
	}

	@Test
	public void virtualMachinesCarryTheirPropertiesAndReferences() {
		LinkedHashMap<Object, VMWareVirtualMachine> virtualMachines = factory.createVMWareVirtualMachineCollectionObjects(inventory);
		// The simulator's default inventory has four VMs and four hosts: three hosts in cluster
		// DC0_C0 and one standalone host, DC0_H0.
		assertEquals(4, virtualMachines.size());
		VMWareVirtualMachine vm = named(virtualMachines.values(), VMWareVirtualMachine::getName, "DC0_H0_VM0");
		assertEquals("poweredOn", vm.getPowerState());
		assertEquals(1, vm.getNumberOfCpu());
		// The VM's host reference must be a key of a separately built host map, so the test
		// expects equal references to match as keys.
		assertTrue(factory.createVMWareHostCollectionObjects(inventory).containsKey(vm.getHost().getManagedObject()));
		assertEquals(factory.createVMWareDatastoreCollectionObjects(inventory).keySet(), vm.getAllDataStores().keySet());
		// Folder paths are grouped per datastore name and take the form "[datastore] folder".
		assertTrue(vm.getFolderPathsForDatastore("LocalDS_0").contains("[LocalDS_0] DC0_H0_VM0"));
	}

	@Test
	public void hostsCarryTheirHardwareAndProduct() {
		LinkedHashMap<Object, VMWareHost> hosts = factory.createVMWareHostCollectionObjects(inventory);
		assertEquals(4, hosts.size());
		VMWareHost host = named(hosts.values(), VMWareHost::getName, "DC0_H0");
		assertFalse(host.getUuid().isEmpty());
		assertEquals("VMware ESXi", host.getProductName());
		assertNotNull(host.getEsxVersion());
		assertTrue(host.getCpuHz() > 0 && host.getNumberOfCpuCores() > 0);
		// NICs are keyed by device name, such as vmnic0.
		VMWarePhysicalNic nic = host.getPhysicalNic("vmnic0");
		assertFalse(nic.getMacAddress().isEmpty());
		assertTrue(nic.getLinkSpeedMB() > 0);
	}

	@Test
	public void singleHostIsFoundByItsReference() {
		Object found = named(factory.createVMWareHostCollectionObjects(inventory).values(), VMWareHost::getName, "DC0_H0").getManagedObject();
		// The reference is built anew from the found value, so the lookup goes by type and value.
		// An unknown value gives null rather than throwing.
		VMWareHost host = factory.createVMWareHostCollectionObject(inventory, reference("HostSystem", ((ManagedObjectReference) found).getValue()));
		assertEquals("DC0_H0", host.getName());
		assertNull(factory.createVMWareHostCollectionObject(inventory, reference("HostSystem", "no-such-host")));
	}

	@Test
	public void datastoresCarryTheirUrlAndHostMounts() {
		VMWareDatastore datastore = named(factory.createVMWareDatastoreCollectionObjects(inventory).values(), VMWareDatastore::getName, "LocalDS_0");
		assertNotNull(datastore.getUrl());
		assertFalse(datastore.getAllHostMountInfos().isEmpty());
		// Mount infos and hosts are keyed alike, one entry per host on which the datastore is
		// mounted.
		assertEquals(datastore.getAllHostMountInfos().keySet(), datastore.getAllHosts().keySet());
	}

	@Test
	public void childPoolIsPutIntoItsParent() {
		LinkedHashMap<Object, VMWareResourcePool> pools = factory.createVMWareResourcePoolCollectionObjects(inventory);
		VMWareResourcePool child = named(pools.values(), VMWareResourcePool::getName, "DC0_C0_RP1");
		// The parent is found in the same map by the child's parent reference. assertSame then
		// shows that the nested child is the very object in the map.
		VMWareResourcePool parent = pools.get(child.getParentManagedObject());
		assertSame(child, parent.getChildResourcePool(child.getManagedObject()));
		assertEquals(1, parent.getAllChildResourcePools().size());
		// A pool with no children gives an empty map, not null.
		assertTrue(child.getAllChildResourcePools().isEmpty());
	}

	@Test
	public void clustersCarryTheDrsFlag() {
		VMWareCluster cluster = named(factory.createVMWareClusterCollectionObjects(inventory).values(), VMWareCluster::getName, "DC0_C0");
		assertTrue(cluster.isDrsEnabled());
		// Counts only the three clustered hosts; the standalone host is not included.
		assertEquals(3, cluster.getAllHosts().size());
	}

	@Test
	public void computeResourcesLeaveClustersOut() {
		LinkedHashMap<Object, VMWareComputeResource> computeResources = factory.createVMWareComputeResourceCollectionObjects(inventory);
		// Only the standalone host's compute resource is built, even though clusters are also
		// fetched under a ComputeResource spec, so clusters are left out.
		assertEquals(1, computeResources.size());
		assertEquals("DC0_H0", computeResources.values().iterator().next().getName());
	}

	@Test
	public void physicalNicWithoutDeviceNameIsSkipped() {
		ArrayOfPhysicalNic nics = new ArrayOfPhysicalNic();
		// The first NIC has an empty device name and is dropped; only vmnic1 should remain.
		nics.getPhysicalNic().add(physicalNic("", "00:00:00:00:00:01"));
		nics.getPhysicalNic().add(physicalNic("vmnic1", "00:00:00:00:00:02"));
		// A host with only its NIC property set, which shows that the factory builds a host even
		// when every other property is missing.
		ObjectContent host = objectContent(reference("HostSystem", "host-1"), "config.network.pnic", nics);
		VMWareHost built = factory.createVMWareHostCollectionObjects(new ObjectContent[] { host }).values().iterator().next();
		assertEquals(1, built.getAllPhysicalNics().size());
		assertEquals("00:00:00:00:00:02", built.getPhysicalNic("vmnic1").getMacAddress());
		// No duplex value was set on the NIC, so it reads null rather than false.
		assertNull(built.getPhysicalNic("vmnic1").isLinkDuplex());
	}

	@Test
	public void faultToleranceRoleMarksPrimaryOrSecondary() {
		// Role 1 is expected to mark the primary and role 2 the secondary; each VM must be exactly
		// one of the two.
		ObjectContent[] vms = { faultTolerantVm("vm-1", 1), faultTolerantVm("vm-2", 2) };
		LinkedHashMap<Object, VMWareVirtualMachine> built = factory.createVMWareVirtualMachineCollectionObjects(vms);
		VMWareVirtualMachine primary = built.get(reference("VirtualMachine", "vm-1"));
		VMWareVirtualMachine secondary = built.get(reference("VirtualMachine", "vm-2"));
		assertTrue(primary.isPrimary() && !primary.isSecondary());
		assertTrue(secondary.isSecondary() && !secondary.isPrimary());
	}

	private static ObjectContent faultTolerantVm(String value, int role) {
		FaultToleranceConfigInfo ftInfo = new FaultToleranceConfigInfo();
		ftInfo.setRole(role);
		return objectContent(reference("VirtualMachine", value), "summary.config.ftInfo", ftInfo);
	}

	private static PhysicalNic physicalNic(String device, String mac) {
		PhysicalNic nic = new PhysicalNic();
		nic.setDevice(device);
		nic.setMac(mac);
		return nic;
	}

	/**
	 * Builds one object with one named property, the shape that a property retrieval returns.
	 */
	private static ObjectContent objectContent(ManagedObjectReference reference, String name, Object value) {
		DynamicProperty property = new DynamicProperty();
		property.setName(name);
		property.setVal(value);
		ObjectContent objectContent = new ObjectContent();
		objectContent.setObj(reference);
		objectContent.getPropSet().add(property);
		return objectContent;
	}

	private static ManagedObjectReference reference(String type, String value) {
		ManagedObjectReference reference = new ManagedObjectReference();
		reference.setType(type);
		reference.setValue(value);
		return reference;
	}

	/**
	 * Returns the first match by name. If nothing matches, it fails with the number of objects
	 * searched, which helps tell an empty inventory from a misnamed object.
	 */
	private static <T> T named(Collection<T> modelObjects, Function<T, String> getName, String name) {
		for (T modelObject : modelObjects) {
			if (name.equals(getName.apply(modelObject))) {
				return modelObject;
			}
		}
		throw new AssertionError("no " + name + " among " + modelObjects.size());
	}
}
