/*
 * Runs the data fetcher and the DAO against two simulators. One has an instance id and a perf
 * query limit of 3 and is connected as a vCenter. The other has neither and is connected as
 * another device type. The tests read option manager settings and about info, check how the root
 * of a traversal is included or skipped, and look up counters. They also check how the perf batch
 * size is chosen: a given size is used as it is, 0 is replaced by the server setting, and 0 with
 * no setting is refused. retrieveCpuUsage builds the perf query from every VM that the fetcher
 * returns and from the named counters.
 */
package com.soltevo.collectors.vmware.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soltevo.collectors.vmware.IVMWareContext;
import com.soltevo.collectors.vmware.VMWare25Dao;
import com.soltevo.collectors.vmware.VMWareConsts;
import com.soltevo.collectors.vmware.VcSimulator;
import com.soltevo.collectors.vmware.builders.PropertySpecBuilder;
import com.soltevo.collectors.vmware.exceptions.VMWareConfigurationException;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class VMWareDataFetcherTest {

	private static VcSimulator simulator;
	private static VcSimulator bareSimulator;
	private static IVMWareContext context;
	private static IVMWareContext bareContext;

	@BeforeClass
	public static void connect() throws Exception {
		// The limit of 3 is below the four VMs, so a batch size taken from the setting must split
		// the query.
		simulator = new VcSimulator("127.0.0.1", "-instance-id", "42", "-max-query-metrics", "3");
		// Having no instance id, this simulator can only be connected under a device type other
		// than VIRTUAL_CENTER.
		bareSimulator = new VcSimulator("127.0.0.1");
		context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		bareContext = bareSimulator.connect("ESX");
	}

	@AfterClass
	public static void disconnect() throws Exception {
		// Contexts are logged out before their simulators stop, while the servers can still
		// answer.
		context.destroy();
		bareContext.destroy();
		simulator.close();
		bareSimulator.close();
	}

	@Test
	public void serviceContentSettingsHoldTheOptionManagerSettings() {
		Map<String, Object> settings = new LinkedHashMap<>();
		// Collects the settings by key; the values compare equal to ints, so they come back as
		// Integers.
		for (OptionValue optionValue : VMWareDataFetcher.retrieveServiceContentSettings(context)) {
			settings.put(optionValue.getKey(), optionValue.getValue());
		}
		assertEquals(42, settings.get("instance.id"));
		assertEquals(3, settings.get("config.vpxd.stats.maxQueryMetrics"));
	}

	@Test
	public void aboutInfoNamesAVirtualCenter() {
		assertEquals("VirtualCenter", VMWareDataFetcher.retrieveAboutInfo(context).getApiType());
	}

	@Test
	public void fullTraversalFromTheRootFolderReachesEveryInventoryType() {
		List<PropertySpec> propertySpecs = new ArrayList<>(SpecBuilderUtil.buildPropertySetForVm());
		propertySpecs.addAll(SpecBuilderUtil.buildPropertySetForHost());
		propertySpecs.addAll(SpecBuilderUtil.buildPropertySetForDS());
		// Passing false includes the root folder in the traversal; the test requires only that the
		// three types appear, not their counts.
		RetrieveResult result = new VMWare25Dao().retrieveManagedObjectsAndProperties(ContextUtil.getRootFolder(context),
				propertySpecs, false, context);
		Set<String> types = new HashSet<>();
		for (ObjectContent objectContent : result.getObjects()) {
			types.add(objectContent.getObj().getType());
		}
		assertTrue(types.toString(), types.containsAll(List.of(VMWareConsts.VIRTUAL_MACHINE, VMWareConsts.HOST_SYSTEM,
				VMWareConsts.DATASTORE)));
	}

	@Test
	public void skipRootLeavesTheStartObjectOut() {
		ManagedObjectReference rootFolder = ContextUtil.getRootFolder(context);
		List<PropertySpec> folderNames = List.of(new PropertySpecBuilder().type("Folder").pathSet("name"));
		// The same query runs with both flags. The root is expected only when skipRoot is false,
		// and other folders are expected in both cases.
		for (boolean skipRoot : new boolean[] { false, true }) {
			List<ManagedObjectReference> folders = new ArrayList<>();
			for (ObjectContent objectContent : new VMWare25Dao().retrieveManagedObjectsAndProperties(rootFolder, folderNames,
					skipRoot, context).getObjects()) {
				folders.add(objectContent.getObj());
			}
			assertEquals(!skipRoot, folders.remove(rootFolder));
			assertFalse(folders.isEmpty());
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void perfMetricMapsKeyCountersByGroupNameAndRollup() {
		Map<String, Map<?, ?>> maps = VMWareDataFetcher.retrieveAvailablePerfMetricsMaps(context);
		// Counter names take the form group.name.rollup. The counter info map is keyed by the same
		// id, so the middle part, usage, comes back as the name key.
		Integer counterId = ((Map<String, Integer>) maps.get(VMWareConsts.METRICS_COUNTER_MAP)).get("cpu.usage.average");
		PerfCounterInfo counterInfo = ((Map<Integer, PerfCounterInfo>) maps.get(VMWareConsts.COUNTER_INFO_MAP)).get(counterId);
		assertEquals("usage", counterInfo.getNameInfo().getKey());
	}

	@Test
	public void perfDataBatchSizeComesFromMaxQueryMetrics() throws Exception {
		// A given batch size of 0 is replaced by the setting, 3, so the 4 VMs go in a batch and a remainder.
		assertEquals(4, retrieveCpuUsage(context, 0).size());
	}

	@Test
	public void perfDataUsesTheGivenBatchSizeWithoutTheSetting() throws Exception {
		// The bare server has no limit setting, so the given size of 3 is the only one available.
		assertEquals(4, retrieveCpuUsage(bareContext, 3).size());
	}

	@Test(expected = VMWareConfigurationException.class)
	public void perfDataRefusesBatchSizeZeroWithoutTheSetting() throws Exception {
		// Batch size 0 asks for the server setting, and this server has none, so a configuration
		// exception is expected.
		retrieveCpuUsage(bareContext, 0);
	}

	@SuppressWarnings("unchecked")
	private static List<PerfEntityMetricBase> retrieveCpuUsage(IVMWareContext vmWareContext, int batchSize) throws Exception {
		Map<String, Integer> counters = (Map<String, Integer>) VMWareDataFetcher.retrieveAvailablePerfMetricsMaps(vmWareContext)
				.get(VMWareConsts.METRICS_COUNTER_MAP);
		Map<String, List<String>> moidInstanceMap = new LinkedHashMap<>();
		// Every VM reference value is taken from the fetcher's own VM query, with one instance
		// entry each.
		for (ObjectContent objectContent : VMWareDataFetcher.retrieveAllVmDetails(vmWareContext).getObjects()) {
			moidInstanceMap.put(objectContent.getObj().getValue(), Collections.singletonList(""));
		}
		// A counter that the vCenter lacks is left out of the query.
		List<PerfEntityMetricBase> stats = VMWareDataFetcher.retrievePerfData(VMWareConsts.VIRTUAL_MACHINE, moidInstanceMap,
				vmWareContext, SpecBuilderUtil.buildCountersFromProperties(List.of("cpu.usage.average", "no.such.counter"), counters),
				batchSize);
		// One result per VM is expected, four in all, and each one names its entity.
		for (PerfEntityMetricBase stat : stats) {
			assertNotNull(stat.getEntity());
		}
		return stats;
	}
}
