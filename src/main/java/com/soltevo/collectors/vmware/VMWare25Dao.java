/*
 * Reads vCenter performance counter definitions and runs property-collector queries for a
 * connected context. retrieveAvailablePerfMetricMaps asks for the performance manager's counters
 * through the public retrieveManagedObjectsAndProperties overload. That overload wraps the target
 * reference in one object spec with a full traversal and passes it to the private overload, which
 * builds a single filter spec and either starts a retrieval or continues one from a token. The
 * query overloads keep no state, and vSphere faults leave them as unchecked exceptions.
 */
package com.soltevo.collectors.vmware;

import com.soltevo.collectors.vmware.exceptions.InvalidPropertyException;
import com.soltevo.collectors.vmware.logger.LogsManager;
import com.soltevo.collectors.vmware.util.ContextUtil;
import com.soltevo.collectors.vmware.util.SpecBuilderUtil;
import com.vmware.vim25.ArrayOfPerfCounterInfo;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;

public class VMWare25Dao implements IVMWare25Dao {

	private static final Logger logger = LogsManager.getLogger(VMWare25Dao.class);

	@Override
	public Map<String, Map<?, ?>> retrieveAvailablePerfMetricMaps(IVMWareContext context) {
		// The result holds two maps under fixed keys. When the counters can't be read it comes
		// back empty rather than null, so callers must expect both keys to be absent.
		Map<String, Map<?, ?>> availablePerMetricMap = new HashMap<String, Map<?, ?>>();
		Map<String, Integer> metricsCounterToIdMap = new HashMap<String, Integer>();
		Map<Integer, PerfCounterInfo> metricsIdToCounterInfoMap = new HashMap<Integer, PerfCounterInfo>();
		ManagedObjectReference perfManager = (ManagedObjectReference) context.getPerformanceManager();

		// Always get all the perf counters in the system
		List<PropertySpec> perfPropSpec = SpecBuilderUtil.buildPerfCounterSpec(perfManager);

		// A single result object is expected here
		RetrieveResult perfResult = retrieveManagedObjectsAndProperties(perfManager, perfPropSpec, false, context); // Here skip root = false
		List<ObjectContent> objectContents = perfResult.getObjects();
		// Exactly one object content is required; zero or several results fall to the error
		// branch. The cast below assumes the first property of that object is the counter array.
		if (CollectionUtils.isNotEmpty(objectContents) && objectContents.size() == 1) {
			ArrayOfPerfCounterInfo perfCounterInfoArray = (ArrayOfPerfCounterInfo) objectContents.get(0).getPropSet().get(0).getVal();
			List<PerfCounterInfo> perfCounterInfoList = perfCounterInfoArray.getPerfCounterInfo();
			for (int i = 0; i < perfCounterInfoList.size(); i++) {
				// create map using group.counterName.rollupType (eg: cpu.usage.average) as the key and the value will be counterId.
				String key = perfCounterInfoList.get(i).getGroupInfo().getKey() + "." + perfCounterInfoList.get(i).getNameInfo().getKey() + "."
						+ perfCounterInfoList.get(i).getRollupType().value();
				Integer value = perfCounterInfoList.get(i).getKey(); // The counter Id
				// A later counter with the same group.name.rollup key replaces the earlier id
				// here, while the id-keyed map still keeps both counters.
				metricsCounterToIdMap.put(key, value);
				metricsIdToCounterInfoMap.put(value, perfCounterInfoList.get(i));
				logger.debug("Available perf counters: " + key + " - " + metricsIdToCounterInfoMap.get(value));
			}
			// Put maps inside a final map
			availablePerMetricMap.put(VMWareConsts.METRICS_COUNTER_MAP, metricsCounterToIdMap);
			availablePerMetricMap.put(VMWareConsts.COUNTER_INFO_MAP, metricsIdToCounterInfoMap);
		} else {
			logger.error("Perf counter details are not available from vCenter {}", context.getVcURL());
		}

		return availablePerMetricMap;
	}

	@Override
	public RetrieveResult retrieveManagedObjectsAndProperties(ManagedObjectReference managedObjectReference,
			List<PropertySpec> propertySpec, boolean skipRoot, IVMWareContext context) {
		// Delegates with a full traversal, no page size and no token, so this always starts a
		// fresh retrieval and returns only what that first call yields; any continuation token is
		// left to the caller.
		return retrieveManagedObjectsAndProperties(managedObjectReference, propertySpec, SpecBuilderUtil.buildFullTraversal(), skipRoot, context, null, null);
	}

	/**
	 * Returns Retrieve Result back from vCenter
	 * 
	 * @param mor
	 * @param pSpec
	 * @param tSpec
	 * @param skipRoot
	 * @return RetrieveResult
	 */
	public static RetrieveResult retrieveManagedObjectsAndProperties(ManagedObjectReference mor, List<PropertySpec> pSpec,
			List<SelectionSpec> tSpec, boolean skipRoot, IVMWareContext context, Integer maxRecords, String nextToken) {
		List<ObjectSpec> obSpecList = new ArrayList<ObjectSpec>();
		ObjectSpec objectSpec = new ObjectSpec();
		// skipRoot only decides whether the starting object itself is reported; the selection
		// specs decide which related objects are reached from it.
		objectSpec.setObj(mor);
		objectSpec.setSkip(skipRoot);
		objectSpec.getSelectSet().addAll(tSpec);
		obSpecList.add(objectSpec);

		return retrieveManagedObjectsAndProperties(obSpecList, pSpec, skipRoot, context, maxRecords, nextToken);
	}

	/**
	 * Returns Retrieve Result back from vCenter
	 * 
	 * @param obSpec
	 *            The array ObjectSpec object
	 * @param pSpec
	 *            The array of PropertySpectypes object
	 * @param skipRoot
	 * @return RetrieveResult
	 */
	private static RetrieveResult retrieveManagedObjectsAndProperties(List<ObjectSpec> obSpec, List<PropertySpec> pSpec, boolean skipRoot,
			IVMWareContext context, Integer maxRecords, String nextToken) {
		PropertyFilterSpec fSpec = new PropertyFilterSpec();
		fSpec.getObjectSet().addAll(obSpec);
		fSpec.getPropSet().addAll(pSpec);
		List<PropertyFilterSpec> fSpecList = new ArrayList<PropertyFilterSpec>();
		fSpecList.add(fSpec);

		RetrieveOptions retrieveOptions = new RetrieveOptions();
		// A null maxRecords leaves the page size to the server.
		if (maxRecords != null) {
			retrieveOptions.setMaxObjects(maxRecords);
		}

		try {
			// With a token the call continues an earlier retrieval and the filter specs built
			// above are not sent; the token alone identifies the pending result.
			if (nextToken == null) {
				return ContextUtil.getVimPortService(context).retrievePropertiesEx((ManagedObjectReference) context.getPropertyCollector(),
						fSpecList, retrieveOptions);
			} else {
				return ContextUtil.getVimPortService(context)
						.continueRetrievePropertiesEx((ManagedObjectReference) context.getPropertyCollector(), nextToken);
			}

		} catch (InvalidPropertyFaultMsg invalidPropertyFaultMsg) {
			// Both faults become unchecked exceptions carrying only the fault's message, so
			// callers never handle checked vSphere faults.
			throw new InvalidPropertyException(invalidPropertyFaultMsg.getMessage());
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			throw new RuntimeException(runtimeFaultFaultMsg.getMessage());
		}
	}
}
