/*
 * Connects to a vCenter named on the command line by SDK URL, user and password, and fetches
 * everything under its root folder in one property retrieval. That single ObjectContent array goes
 * to the collection factory, which builds hosts, virtual machines, datastores, clusters and
 * resource pools from it for printing. The virtual machine map is then reused to name the entities
 * of a perf query for the CPU usage counter, whose id is looked up in the counter map. Once the
 * connection is made, the context is destroyed on every path out, so the session is logged out
 * even when a step throws.
 */
import com.soltevo.collectors.vmware.IVMWareContext;
import com.soltevo.collectors.vmware.IVMWareService;
import com.soltevo.collectors.vmware.VMWare25CollectionFactory;
import com.soltevo.collectors.vmware.VMWare25Dao;
import com.soltevo.collectors.vmware.VMWare25Service;
import com.soltevo.collectors.vmware.VMWareCluster;
import com.soltevo.collectors.vmware.VMWareConsts;
import com.soltevo.collectors.vmware.VMWareDatastore;
import com.soltevo.collectors.vmware.VMWareHost;
import com.soltevo.collectors.vmware.VMWareResourcePool;
import com.soltevo.collectors.vmware.VMWareVirtualMachine;
import com.soltevo.collectors.vmware.builders.PropertySpecBuilder;
import com.soltevo.collectors.vmware.util.ContextUtil;
import com.soltevo.collectors.vmware.util.SpecBuilderUtil;
import com.soltevo.collectors.vmware.util.VMWareDataFetcher;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PerfEntityMetric;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricIntSeries;
import com.vmware.vim25.PerfMetricSeries;
import com.vmware.vim25.PropertySpec;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Connects to a vCenter, builds its inventory through the collection factory, prints it, and reads
 * the CPU usage of its virtual machines.
 *
 * Usage: Inventory SDK-URL USER PASSWORD
 */
public class Inventory {

	public static void main(String[] args) throws Exception {
		// Expects three arguments in order: URL, user, password. The host name passed on is taken
		// from that same URL. The true flag is the one the test simulator's connect passes when it
		// trusts any certificate.
		String url = args[0];
		IVMWareContext context = VMWare25Service.getInstance().connectAndGetContext(args[1], args[2], url,
				new URL(url).getHost(), true, VMWareConsts.VIRTUAL_CENTER, 1L, 0);
		try {
			// The property set for each type is copied into one list so that the five types can be
			// fetched in a single retrieval. The factory builds every type from the same array, so
			// each type printed below needs its paths here.
			List<PropertySpec> propertySpecs = new ArrayList<>(SpecBuilderUtil.buildPropertySetForVm());
			propertySpecs.addAll(SpecBuilderUtil.buildPropertySetForHost());
			propertySpecs.addAll(SpecBuilderUtil.buildPropertySetForDS());
			// Resource pools carry their parent reference and their VM list, which the factory
			// uses to nest pools and attach VMs.
			propertySpecs.add(new PropertySpecBuilder().type("ResourcePool").pathSet("name", "parent", "overallStatus",
					"config.cpuAllocation", "config.memoryAllocation", "runtime.cpu", "runtime.memory", "vm"));
			// Clusters are fetched with configurationEx, the path the factory test also requests
			// for clusters whose DRS flag it checks.
			propertySpecs.add(new PropertySpecBuilder().type("ClusterComputeResource").pathSet("name", "overallStatus",
					"resourcePool", "host", "datastore", "configurationEx"));
			// The false argument keeps the root folder itself in the result; the fetcher test
			// shows that true leaves it out. The result's object list is turned into the array
			// form that every factory method takes.
			ObjectContent[] inventory = new VMWare25Dao().retrieveManagedObjectsAndProperties(ContextUtil.getRootFolder(context),
					propertySpecs, false, context).getObjects().toArray(new ObjectContent[0]);

			VMWare25CollectionFactory factory = new VMWare25CollectionFactory();
			System.out.println("== Hosts");
			for (VMWareHost host : factory.createVMWareHostCollectionObjects(inventory).values()) {
				System.out.println(host.getManagedObject() + " " + host.getName() + ": " + host.getProductFullName() + ", "
						+ host.getPowerState() + ", uuid " + host.getUuid() + ", " + host.getNumberOfCpuCores() + " cores at "
						+ host.getCpuHz() + " Hz, " + host.getMemorySize() + " bytes, NICs " + host.getAllPhysicalNics().keySet()
						+ ", VMs " + host.getAllVirtualMachines().keySet());
			}
			System.out.println("== Virtual machines");
			// Kept in a variable rather than iterated inline, because the same VMs are named again
			// in the perf query below.
			LinkedHashMap<Object, VMWareVirtualMachine> virtualMachines = factory.createVMWareVirtualMachineCollectionObjects(inventory);
			for (VMWareVirtualMachine virtualMachine : virtualMachines.values()) {
				System.out.println(virtualMachine.getManagedObject() + " " + virtualMachine.getName() + ": "
						+ virtualMachine.getPowerState() + ", " + virtualMachine.getConfigGuestFullName() + ", "
						+ virtualMachine.getNumberOfCpu() + " CPU, " + virtualMachine.getMemoryMB() + " MB, on "
						+ virtualMachine.getHost().getManagedObject() + " in " + virtualMachine.getResourcePool().getManagedObject()
						+ ", files " + virtualMachine.getVMDKFolderPaths());
			}
			System.out.println("== Datastores");
			for (VMWareDatastore datastore : factory.createVMWareDatastoreCollectionObjects(inventory).values()) {
				System.out.println(datastore.getName() + " (" + datastore.getDatastoreClassName() + ") " + datastore.getUrl()
						+ ", mounted on " + datastore.getAllHosts().keySet() + ", VMs " + datastore.getAllVirtualMachines().keySet());
			}
			System.out.println("== Clusters");
			for (VMWareCluster cluster : factory.createVMWareClusterCollectionObjects(inventory).values()) {
				System.out.println(cluster.getName() + ": status " + cluster.getOverallStatus() + ", DRS " + cluster.isDrsEnabled()
						+ ", hosts " + cluster.getAllHosts().keySet() + ", root pool "
						+ cluster.getRootResourcePool().getManagedObject());
			}
			System.out.println("== Resource pools");
			for (VMWareResourcePool pool : factory.createVMWareResourcePoolCollectionObjects(inventory).values()) {
				System.out.println(pool.getManagedObject() + " " + pool.getName() + ": parent " + pool.getParentManagedObject()
						+ ", CPU shares " + pool.getCpuShares() + ", memory usage " + pool.getMemoryOverallUsage() + ", VMs "
						+ pool.getAllVirtualMachines().keySet() + ", child pools " + pool.getAllChildResourcePools().keySet());
			}

			System.out.println("== CPU usage of the virtual machines (cpu.usage.average)");
			// The counter map goes from group.name.rollup names such as cpu.usage.average to the
			// server's numeric counter ids. Only its METRICS_COUNTER_MAP entry is used here.
			@SuppressWarnings("unchecked")
			Map<String, Integer> counters = (Map<String, Integer>) VMWareDataFetcher.retrieveAvailablePerfMetricsMaps(context)
					.get(VMWareConsts.METRICS_COUNTER_MAP);
			// Maps each VM's managed object value to the instance list queried for it. A
			// LinkedHashMap keeps the VMs in the factory's order.
			Map<String, List<String>> moidInstanceMap = new LinkedHashMap<>();
			for (VMWareVirtualMachine virtualMachine : virtualMachines.values()) {
				// The factory keys and stores VMs by ManagedObjectReference; the perf query wants
				// only its value part.
				moidInstanceMap.put(((ManagedObjectReference) virtualMachine.getManagedObject()).getValue(),
						Collections.singletonList(""));
			}
			// Asks for one counter for every VM. The last argument, 10, is the batch size, so for
			// example 25 VMs would go out in batches of 10, 10 and 5.
			for (PerfEntityMetricBase stat : VMWareDataFetcher.retrievePerfData(VMWareConsts.VIRTUAL_MACHINE, moidInstanceMap,
					context, Collections.singletonList(counters.get(IVMWareService.CPU_USAGE_AVERAGE)), 10)) {
				// With one counter requested, each returned entity's series list holds that
				// counter's series; the casts expect entity metrics with integer series.
				for (PerfMetricSeries series : ((PerfEntityMetric) stat).getValue()) {
					System.out.println(stat.getEntity() + ": " + ((PerfMetricIntSeries) series).getValue());
				}
			}
		} finally {
			// Runs whether the listing succeeded or threw, so the session opened above is always
			// logged out.
			context.destroy();
		}
	}
}
