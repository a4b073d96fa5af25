/*
 * Converts the ObjectContent results of a property collector retrieval into model objects. Each
 * public method passes its managed object type name, a constructor taking the reference, and a
 * populate method to createModelObjects. That method filters the input by reference type and hands
 * each object's DynamicProperty list to the populate method. The populate methods switch on the
 * property path, cast the value to the type that path carries, and ignore unlisted paths; related
 * objects become new model objects holding only their reference. Apart from static constants the
 * class keeps no state, so calls are independent.
 */
package com.soltevo.collectors.vmware;

import com.soltevo.collectors.vmware.logger.LogsManager;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfDatastoreHostMount;
import com.vmware.vim25.ArrayOfGuestNicInfo;
import com.vmware.vim25.ArrayOfHostVirtualNic;
import com.vmware.vim25.ArrayOfManagedObjectReference;
import com.vmware.vim25.ArrayOfOptionValue;
import com.vmware.vim25.ArrayOfPhysicalNic;
import com.vmware.vim25.ArrayOfVirtualDevice;
import com.vmware.vim25.ArrayOfVirtualMachineFileLayoutDiskLayout;
import com.vmware.vim25.ClusterConfigInfoEx;
import com.vmware.vim25.DatastoreHostMount;
import com.vmware.vim25.DatastoreInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.FaultToleranceConfigInfo;
import com.vmware.vim25.GuestNicInfo;
import com.vmware.vim25.HostCpuInfo;
import com.vmware.vim25.HostDnsConfig;
import com.vmware.vim25.HostFileSystemVolumeInfo;
import com.vmware.vim25.HostNasVolume;
import com.vmware.vim25.HostStorageDeviceInfo;
import com.vmware.vim25.HostSystemConnectionState;
import com.vmware.vim25.HostSystemPowerState;
import com.vmware.vim25.HostVirtualNic;
import com.vmware.vim25.HostVmfsVolume;
import com.vmware.vim25.ManagedEntityStatus;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.NasDatastoreInfo;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.PhysicalNic;
import com.vmware.vim25.ResourceAllocationInfo;
import com.vmware.vim25.ResourcePoolResourceUsage;
import com.vmware.vim25.VirtualMachineConnectionState;
import com.vmware.vim25.VirtualMachineFileInfo;
import com.vmware.vim25.VirtualMachineFileLayoutDiskLayout;
import com.vmware.vim25.VirtualMachinePowerState;
import com.vmware.vim25.VirtualMachineToolsStatus;
import com.vmware.vim25.VmfsDatastoreInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.Logger;

/**
 * Turns the objects of a property collector retrieval into the library's model objects. Each
 * method keeps the objects of its own managed object type, keyed by their references in input
 * order. A referenced object is represented by a model object holding just its reference.
 */
public class VMWare25CollectionFactory implements IVMWare25CollectionFactory {

	private static final Logger logger = LogsManager.getLogger(VMWare25CollectionFactory.class);

	/**
	 * MessageFormat pattern whose single argument {0} is the skipped NIC's MAC address.
	 */
	private static final String MSG_INVALID_PHYSICAL_NIC_DEVICE_NAME = "Skipping Physical NIC with MAC address {0} due to invalid/empty device name";

	/**
	 * Compared with FaultToleranceConfigInfo.getRole(): the int role is boxed to Integer, so
	 * equals compares values. For example, role 1 marks the VM primary, role 2 secondary, and any
	 * other value neither.
	 */
	private static final Integer FAULT_TOLERANT_PRIMARY_ROLE = 1;

	private static final Integer FAULT_TOLERANT_SECONDARY_ROLE = 2;


	@Override
	public LinkedHashMap<Object, VMWareDatastore> createVMWareDatastoreCollectionObjects(ObjectContent[] objectContent) {
		// Keeps only objects whose reference type equals VMWareConsts.DATASTORE and skips others
		// in the same array, so one mixed retrieval can feed every method.
		return createModelObjects(objectContent, VMWareConsts.DATASTORE, VMWareDatastore::new, this::populateDatastoreObject);
	}


	/**
	 * Each pool is also put into the pool its parent names, where that parent is in the input.
	 */
	@Override
	public LinkedHashMap<Object, VMWareResourcePool> createVMWareResourcePoolCollectionObjects(final ObjectContent[] objectContent) {
		// Pools are built first, with the exact type string ResourcePool; linking happens only
		// after every pool exists.
		final LinkedHashMap<Object, VMWareResourcePool> vmwareResourcePools = createModelObjects(objectContent, "ResourcePool",
				VMWareResourcePool::new, this::populateResourcePoolObject);
		// A second pass, so a child that precedes its parent in the input still gets linked. With
		// input order [child, parent], the child is linked here even though the parent was built
		// after it.
		for (VMWareResourcePool resourcePool : vmwareResourcePools.values()) {
			// The key is the raw parent value stored by populateResourcePoolObject; a pool with no
			// parent property, or whose parent is not in this map, gets null and stays unlinked.
			VMWareResourcePool parent = vmwareResourcePools.get(resourcePool.getParentManagedObject());
			if (parent != null) {
				// Linked pools also stay top-level entries of the returned map, so the map remains
				// flat and holds every pool.
				parent.putChildResourcePool(resourcePool.getManagedObject(), resourcePool);
			}
		}
        return vmwareResourcePools;
	}

	@Override
	public LinkedHashMap<Object, VMWareCluster> createVMWareClusterCollectionObjects(
			ObjectContent[] objectContent) {
		// Reuses the compute resource populator, which compiles because VMWareCluster is a
		// VMWareComputeResource; only clusters get the DRS flag from configurationEx.
		return createModelObjects(objectContent, "ClusterComputeResource", VMWareCluster::new, this::populateComputeResourceObject);
	}

	/**
	 * Keeps plain compute resources only, not clusters.
	 */
	@Override
	public LinkedHashMap<Object, VMWareComputeResource> createVMWareComputeResourceCollectionObjects(ObjectContent[] objectContent) {
		// The type comparison is exact, so references of type ClusterComputeResource do not match
		// ComputeResource and are left to the cluster method.
		return createModelObjects(objectContent, "ComputeResource", VMWareComputeResource::new, this::populateComputeResourceObject);
	}

	@Override
	public LinkedHashMap<Object, VMWareVirtualMachine> createVMWareVirtualMachineCollectionObjects(ObjectContent[] objectContent) {
		// Entries whose reference type is not VMWareConsts.VIRTUAL_MACHINE are ignored.
		return createModelObjects(objectContent, VMWareConsts.VIRTUAL_MACHINE, VMWareVirtualMachine::new,
				this::populateVirtualMachineObject);
	}

	@Override
	public LinkedHashMap<Object, VMWareHost> createVMWareHostCollectionObjects(ObjectContent[] objectContent) {
		return createModelObjects(objectContent, VMWareConsts.HOST_SYSTEM, VMWareHost::new, this::populateHostObject);
	}


	/**
	 * Returns the host built from the object whose reference equals hostMor, or null when there
	 * is none.
	 */
	@Override
	public VMWareHost createVMWareHostCollectionObject(ObjectContent[] objectContent, ManagedObjectReference hostMor) {

		// Unlike the map builders, this checks only reference equality, not type, and stops at the
		// first match; a null objectContent array throws NullPointerException.
		VMWareHost host = null;
		for (ObjectContent content : objectContent) {
			if (content.getObj().equals(hostMor)) {
				// Built from the matched content's own reference, which equals hostMor.
				host = new VMWareHost(content.getObj());
				populateHostObject(toArray(content), host);
				break;
			}
		}

		return host;
	}

	/**
	 * Applies properties in input order, and a repeated path calls its setter again, so the last
	 * value wins. Each cast assumes the value type the property collector returns for that path; a
	 * different type throws ClassCastException.
	 */
	private void populateHostObject(DynamicProperty[] dynamicProperty,
			VMWareHost host) {
		for (DynamicProperty property : dynamicProperty) {
			Object value = property.getVal();
			switch (property.getName()) {
			case "name":
				host.setName((String) value);
				break;
			case "hardware.systemInfo.uuid":
				host.setUuid((String) value);
				break;
			case "config.product":
				// One product value fills four host fields: name, full name, version and build.
				AboutInfo product = (AboutInfo) value;
				host.setProductName(product.getName());
				host.setProductFullName(product.getFullName());
				host.setEsxVersion(product.getVersion());
				host.setEsxBuild(product.getBuild());
				break;
			case "runtime.powerState":
				// value() gives the enum's wire string, such as poweredOn, rather than the Java
				// enum.
				host.setPowerState(((HostSystemPowerState) value).value());
				break;
			case "runtime.connectionState":
				host.setConnectionState(((HostSystemConnectionState) value).value());
				break;
			case "runtime.inMaintenanceMode":
				host.setMaintenanceMode((Boolean) value);
				break;
			case "hardware.memorySize":
				host.setMemorySize((Long) value);
				break;
			case "hardware.cpuInfo":
				// Hz, core count and thread count all come from one HostCpuInfo value.
				HostCpuInfo cpuInfo = (HostCpuInfo) value;
				host.setCpuHz(cpuInfo.getHz());
				host.setNumberOfCpuCores(cpuInfo.getNumCpuCores());
				host.setNumberOfCpuThreads(cpuInfo.getNumCpuThreads());
				break;
			case "config.network.dnsConfig":
				host.setHostName(((HostDnsConfig) value).getHostName());
				break;
			case "config.network.vnic":
				// Only virtual NICs carrying an IP address contribute; vnic and consoleVnic fill
				// separate lists.
				host.setVnicIPAddress(ipAddresses((ArrayOfHostVirtualNic) value));
				break;
			case "config.network.consoleVnic":
				host.setConsoleVNicIpAddress(ipAddresses((ArrayOfHostVirtualNic) value));
				break;
			case "config.network.pnic":
				for (PhysicalNic physicalNic : ((ArrayOfPhysicalNic) value).getPhysicalNic()) {
					// A NIC without a device name cannot be keyed, so it is logged by MAC and
					// skipped, and the loop goes on with the next NIC.
					if (physicalNic.getDevice() == null || physicalNic.getDevice().isEmpty()) {
						logger.warn(MessageFormat.format(MSG_INVALID_PHYSICAL_NIC_DEVICE_NAME, physicalNic.getMac()));
						continue;
					}
					VMWarePhysicalNic nic = new VMWarePhysicalNic();
					nic.setDeviceName(physicalNic.getDevice());
					nic.setMacAddress(physicalNic.getMac());
					// Duplex and speed stay unset when the NIC reports no link speed.
					if (physicalNic.getLinkSpeed() != null) {
						nic.setLinkDuplex(physicalNic.getLinkSpeed().isDuplex());
						nic.setLinkSpeedMB(physicalNic.getLinkSpeed().getSpeedMb());
					}
					// Keyed by the device name checked above.
					host.putPhysicalNic(physicalNic.getDevice(), nic);
				}
				break;
			case "config.storageDevice":
				HostStorageDeviceInfo storageDevice = (HostStorageDeviceInfo) value;
				// Both lists are converted to Object arrays, losing their element types for the
				// setters.
				host.setAllScsiLUNs(storageDevice.getScsiLun().toArray());
				host.setHostBusAdapter(storageDevice.getHostBusAdapter().toArray());
				break;
			case "config.fileSystemVolume":
				host.setHostFileSystemMountInfo(((HostFileSystemVolumeInfo) value).getMountInfo().toArray());
				break;
			case "configManager.storageSystem":
				// The storage system reference is stored as the raw value, not wrapped in a model
				// object.
				host.setStorageSystemMor(value);
				break;
			case "vm":
				// Each VM on the host becomes a stub holding only its reference; its properties
				// are filled by the VM method, not here.
				for (ManagedObjectReference reference : references(value)) {
					host.putVirtualMachine(reference, new VMWareVirtualMachine(reference));
				}
				break;
			case "datastore":
				for (ManagedObjectReference reference : references(value)) {
					host.putDataStore(reference, new VMWareDatastore(reference));
				}
				break;
			// Unlisted paths are ignored, so extra requested properties do no harm.
			default:
				break;
			}
		}
	}

	/**
	 * Same dispatch as the host method: input order, last value wins, and value types fixed by the
	 * path.
	 */
	private void populateVirtualMachineObject(DynamicProperty[] dynamicProperty, VMWareVirtualMachine virtualMachine) {
		for (DynamicProperty property : dynamicProperty) {
			Object value = property.getVal();
			switch (property.getName()) {
			case "name":
				virtualMachine.setName((String) value);
				break;
			case "runtime.powerState":
				virtualMachine.setPowerState(((VirtualMachinePowerState) value).value());
				break;
			case "runtime.connectionState":
				virtualMachine.setConnectionState(((VirtualMachineConnectionState) value).value());
				break;
			case "runtime.host":
				// The host and resource pool are stubs built from the raw reference value.
				virtualMachine.setHost(new VMWareHost(value));
				break;
			case "resourcePool":
				virtualMachine.setResourcePool(new VMWareResourcePool(value));
				break;
			case "datastore":
				for (ManagedObjectReference reference : references(value)) {
					virtualMachine.putDataStores(reference, new VMWareDatastore(reference));
				}
				break;
			case "guest.guestState":
				virtualMachine.setGuestState((String) value);
				break;
			case "guest.guestFamily":
				virtualMachine.setGuestFamily((String) value);
				break;
			case "guest.guestFullName":
				virtualMachine.setGuestGuestFullName((String) value);
				break;
			case "guest.hostName":
				virtualMachine.setHostName((String) value);
				break;
			case "guest.toolsStatus":
				virtualMachine.setToolsStatus(((VirtualMachineToolsStatus) value).value());
				break;
			case "guest.toolsVersion":
				virtualMachine.setToolsVersion((String) value);
				break;
			case "guest.net":
				// Flattens every guest NIC's address list into one list in NIC order. For example,
				// a NIC with two addresses followed by one with one address yields three entries.
				ArrayList<String> ipAddresses = new ArrayList<String>();
				for (GuestNicInfo nic : ((ArrayOfGuestNicInfo) value).getGuestNicInfo()) {
					ipAddresses.addAll(nic.getIpAddress());
				}
				virtualMachine.setIpAddressList(ipAddresses);
				break;
			case "config.guestFullName":
				virtualMachine.setConfigGuestFullName((String) value);
				break;
			case "config.guestId":
				virtualMachine.setGuestId((String) value);
				break;
			case "config.uuid":
				virtualMachine.setUuid((String) value);
				break;
			case "config.version":
				virtualMachine.setVmHardwareVersion((String) value);
				break;
			case "config.template":
				virtualMachine.setTemplate((Boolean) value);
				break;
			case "config.hardware.numCPU":
				virtualMachine.setNumberOfCpu((Integer) value);
				break;
			case "config.hardware.memoryMB":
				virtualMachine.setMemoryMB((Integer) value);
				break;
			case "config.hardware.device":
				virtualMachine.setVirtualDevice(((ArrayOfVirtualDevice) value).getVirtualDevice().toArray());
				break;
			case "config.cpuAllocation":
				ResourceAllocationInfo cpuAllocation = (ResourceAllocationInfo) value;
				// Without share information both share fields stay unset; the share level is
				// stored as its wire string, such as normal.
				if (cpuAllocation.getShares() != null) {
					virtualMachine.setCpuShares(cpuAllocation.getShares().getShares());
					virtualMachine.setCpuShareLevel(cpuAllocation.getShares().getLevel().value());
				}
				// Limit and reservation are passed on only when present, so an absent one leaves
				// the field as it was.
				setIfPresent(cpuAllocation.getLimit(), virtualMachine::setCpuLimit);
				setIfPresent(cpuAllocation.getReservation(), virtualMachine::setCpuReservation);
				break;
			case "config.memoryAllocation":
				ResourceAllocationInfo memoryAllocation = (ResourceAllocationInfo) value;
				if (memoryAllocation.getShares() != null) {
					virtualMachine.setMemoryShares(memoryAllocation.getShares().getShares());
					virtualMachine.setMemoryShareLevel(memoryAllocation.getShares().getLevel().value());
				}
				setIfPresent(memoryAllocation.getLimit(), virtualMachine::setMemoryLimit);
				setIfPresent(memoryAllocation.getReservation(), virtualMachine::setMemoryReservation);
				break;
			case "config.files":
				VirtualMachineFileInfo files = (VirtualMachineFileInfo) value;
				// Each file path is set only when the server sent it.
				setIfPresent(files.getVmPathName(), virtualMachine::setVmPathName);
				setIfPresent(files.getLogDirectory(), virtualMachine::setLogDirectory);
				setIfPresent(files.getSnapshotDirectory(), virtualMachine::setSnapshotDirectory);
				setIfPresent(files.getSuspendDirectory(), virtualMachine::setSuspendDirectory);
				break;
			case "config.extraConfig":
				HashMap<String, String> extraConfig = new HashMap<String, String>();
				for (OptionValue optionValue : ((ArrayOfOptionValue) value).getOptionValue()) {
					// String.valueOf turns a null option value into the text null, and a repeated
					// key keeps the later value.
					extraConfig.put(optionValue.getKey(), String.valueOf(optionValue.getValue()));
				}
				virtualMachine.setExtraConfig(extraConfig);
				break;
			case "layout.disk":
				ArrayOfVirtualMachineFileLayoutDiskLayout disks = (ArrayOfVirtualMachineFileLayoutDiskLayout) value;
				// Stores the raw layouts, then passes each disk's file names, in disk order, to
				// addVMDKFolderPath.
				virtualMachine.setFileLayoutDiskLayout(disks.getVirtualMachineFileLayoutDiskLayout().toArray());
				for (VirtualMachineFileLayoutDiskLayout disk : disks.getVirtualMachineFileLayoutDiskLayout()) {
					for (String diskFile : disk.getDiskFile()) {
						virtualMachine.addVMDKFolderPath(diskFile);
					}
				}
				break;
			case "summary.config.ftInfo":
				// Roles other than 1 and 2 set neither flag, and neither flag is ever set back to
				// false here.
				int role = ((FaultToleranceConfigInfo) value).getRole();
				if (FAULT_TOLERANT_PRIMARY_ROLE.equals(role)) {
					virtualMachine.setPrimary(true);
				} else if (FAULT_TOLERANT_SECONDARY_ROLE.equals(role)) {
					virtualMachine.setSecondary(true);
				}
				break;
			default:
				break;
			}
		}
	}

	private void populateDatastoreObject(DynamicProperty[] dynamicProperty, VMWareDatastore datastore) {
		for (DynamicProperty property : dynamicProperty) {
			Object value = property.getVal();
			switch (property.getName()) {
			case "name":
				datastore.setName((String) value);
				break;
			case "summary.url":
				datastore.setUrl((String) value);
				break;
			case "info":
				DatastoreInfo info = (DatastoreInfo) value;
				datastore.setDataStoreInfo(info);
				// Stores the simple class name of the concrete info type sent by the server, such
				// as VmfsDatastoreInfo or NasDatastoreInfo.
				datastore.setDatastoreClassName(info.getClass().getSimpleName());
				// VMFS and NAS details are copied only when their volume object is present; other
				// info types keep just the info object and class name.
				if (info instanceof VmfsDatastoreInfo && ((VmfsDatastoreInfo) info).getVmfs() != null) {
					HostVmfsVolume vmfs = ((VmfsDatastoreInfo) info).getVmfs();
					datastore.setVmfsName(vmfs.getName());
					datastore.setVmfsUuid(vmfs.getUuid());
					datastore.setVmfsCapacity(vmfs.getCapacity());
				} else if (info instanceof NasDatastoreInfo && ((NasDatastoreInfo) info).getNas() != null) {
					HostNasVolume nas = ((NasDatastoreInfo) info).getNas();
					datastore.setNasName(nas.getName());
					datastore.setNasCapacity(nas.getCapacity());
					datastore.setNasRemoteHost(nas.getRemoteHost());
					datastore.setNasRemotePath(nas.getRemotePath());
				}
				break;
			case "browser":
				datastore.setDataStoreBrowserMor(value);
				break;
			case "host":
				// Each mount's key is a host reference that keys both the mount info and a host
				// stub, so the two maps share keys.
				for (DatastoreHostMount mount : ((ArrayOfDatastoreHostMount) value).getDatastoreHostMount()) {
					datastore.putHostMountInfo(mount.getKey(), mount.getMountInfo());
					datastore.putHost(mount.getKey(), new VMWareHost(mount.getKey()));
				}
				break;
			case "vm":
				for (ManagedObjectReference reference : references(value)) {
					datastore.putVirtualMachine(reference, new VMWareVirtualMachine(reference));
				}
				break;
			default:
				break;
			}
		}
	}

	private void populateResourcePoolObject(DynamicProperty[] dynamicProperty, VMWareResourcePool resourcePool) {
		for (DynamicProperty property : dynamicProperty) {
			Object value = property.getVal();
			switch (property.getName()) {
			case "name":
				resourcePool.setName((String) value);
				break;
			case "parent":
				// Stored as the raw reference so that the second pass of the pool method can look
				// up the parent in its map.
				resourcePool.setParentManagedObject(value);
				break;
			case "overallStatus":
				resourcePool.setOverallStatus(((ManagedEntityStatus) value).value());
				break;
			case "config.cpuAllocation":
				ResourceAllocationInfo cpuAllocation = (ResourceAllocationInfo) value;
				// Unlike the VM populator, only the share count is kept, not the share level.
				if (cpuAllocation.getShares() != null) {
					resourcePool.setCpuShares(cpuAllocation.getShares().getShares());
				}
				setIfPresent(cpuAllocation.getLimit(), resourcePool::setCpuLimit);
				setIfPresent(cpuAllocation.getReservation(), resourcePool::setCpuReservation);
				break;
			case "config.memoryAllocation":
				ResourceAllocationInfo memoryAllocation = (ResourceAllocationInfo) value;
				if (memoryAllocation.getShares() != null) {
					resourcePool.setMemoryShares(memoryAllocation.getShares().getShares());
				}
				setIfPresent(memoryAllocation.getLimit(), resourcePool::setMemoryLimit);
				setIfPresent(memoryAllocation.getReservation(), resourcePool::setMemoryReservation);
				break;
			case "runtime.cpu":
				// Only overall usage is taken from the runtime CPU and memory values.
				resourcePool.setCpuOverallUsage(((ResourcePoolResourceUsage) value).getOverallUsage());
				break;
			case "runtime.memory":
				resourcePool.setMemoryOverallUsage(((ResourcePoolResourceUsage) value).getOverallUsage());
				break;
			case "vm":
				for (ManagedObjectReference reference : references(value)) {
					resourcePool.putVirtualMachine(reference, new VMWareVirtualMachine(reference));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Fills compute resources and clusters alike; only a cluster's configurationEx carries the
	 * DRS flag.
	 */
	private void populateComputeResourceObject(DynamicProperty[] dynamicProperty, VMWareComputeResource computeResource) {
		for (DynamicProperty property : dynamicProperty) {
			Object value = property.getVal();
			switch (property.getName()) {
			case "name":
				computeResource.setName((String) value);
				break;
			case "overallStatus":
				computeResource.setOverallStatus(((ManagedEntityStatus) value).value());
				break;
			case "resourcePool":
				// The root pool is a stub; its details come from the resource pool method.
				computeResource.setRootResourcePool(new VMWareResourcePool(value));
				break;
			case "host":
				for (ManagedObjectReference reference : references(value)) {
					computeResource.putHost(reference, new VMWareHost(reference));
				}
				break;
			case "datastore":
				for (ManagedObjectReference reference : references(value)) {
					computeResource.putDatastore(reference, new VMWareDatastore(reference));
				}
				break;
			case "configurationEx":
				// Both checks are needed: only a cluster model has setDrsEnabled, and only a
				// ClusterConfigInfoEx value carries DRS settings, so a plain compute resource's
				// configurationEx is ignored.
				if (computeResource instanceof VMWareCluster && value instanceof ClusterConfigInfoEx) {
					ClusterConfigInfoEx configuration = (ClusterConfigInfoEx) value;
					if (configuration.getDrsConfig() != null) {
						// isEnabled may be unset, in which case the flag is left untouched.
						setIfPresent(configuration.getDrsConfig().isEnabled(), ((VMWareCluster) computeResource)::setDrsEnabled);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds a model object for each element of the given managed object type, keyed by its
	 * reference in input order.
	 */
	private static <T> LinkedHashMap<Object, T> createModelObjects(ObjectContent[] objectContent, String type,
			Function<Object, T> constructor, BiConsumer<DynamicProperty[], T> populate) {
		// Iteration order follows the input array, which LinkedHashMap preserves.
		LinkedHashMap<Object, T> modelObjects = new LinkedHashMap<Object, T>();
		for (ObjectContent content : objectContent) {
			// Matches the reference's type string exactly, so types with another name are not
			// included.
			if (type.equals(content.getObj().getType())) {
				T modelObject = constructor.apply(content.getObj());
				// The object is populated before it is put, so a populate failure leaves it out of
				// the map.
				populate.accept(toArray(content), modelObject);
				// A reference seen twice replaces the earlier model object but keeps its first
				// position, as LinkedHashMap does on re-insertion.
				modelObjects.put(content.getObj(), modelObject);
			}
		}
		return modelObjects;
	}

	private static DynamicProperty[] toArray(ObjectContent content) {
		// An empty property set yields an empty array, leaving the model object with only its
		// reference.
		return content.getPropSet().toArray(new DynamicProperty[0]);
	}

	private static Iterable<ManagedObjectReference> references(Object value) {
		// Casts the property value; a value of another type throws ClassCastException.
		return ((ArrayOfManagedObjectReference) value).getManagedObjectReference();
	}

	/**
	 * The IP address of each virtual NIC that has one.
	 */
	private static ArrayList<String> ipAddresses(ArrayOfHostVirtualNic nics) {
		ArrayList<String> ipAddresses = new ArrayList<String>();
		for (HostVirtualNic nic : nics.getHostVirtualNic()) {
			// Spec, ip and address may each be absent; a NIC missing any of them is left out
			// rather than adding null.
			if (nic.getSpec() != null && nic.getSpec().getIp() != null && nic.getSpec().getIp().getIpAddress() != null) {
				ipAddresses.add(nic.getSpec().getIp().getIpAddress());
			}
		}
		return ipAddresses;
	}

	/**
	 * Calls the setter only with a value that is set.
	 */
	private static <T> void setIfPresent(T value, Consumer<T> setter) {
		if (value != null) {
			setter.accept(value);
		}
	}

}
