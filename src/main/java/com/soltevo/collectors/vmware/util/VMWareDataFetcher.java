/*
 * Fetches inventory, settings and performance statistics from a vCenter through the vim25 port
 * that ContextUtil returns for a given context, reading through that context's property collector,
 * option manager or performance manager. Property reads build one PropertyFilterSpec and either
 * start a retrieval or continue one by token, while VM reads go through a fresh container view
 * over the root folder. Performance reads turn a moid-to-instances map into one query spec per
 * instance, choose a batch size and issue one queryPerf call per slice, stamping start and end
 * times on the context. Server faults surface as RuntimeException on the VM and container-view
 * path and as VMWareServiceException elsewhere.
 */
package com.soltevo.collectors.vmware.util;

import com.soltevo.collectors.vmware.IVMWareContext;
import com.soltevo.collectors.vmware.VMWare25Dao;
import com.soltevo.collectors.vmware.VMWareConsts;
import com.soltevo.collectors.vmware.builders.PropertySpecBuilder;
import com.soltevo.collectors.vmware.exceptions.VMWareConfigurationException;
import com.soltevo.collectors.vmware.exceptions.VMWareServiceException;
import com.soltevo.collectors.vmware.logger.LogsManager;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.ArrayOfOptionValue;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidNameFaultMsg;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;

/**
 * All members are static and the only shared state is the logger, so each call depends only on the
 * context it is given.
 */
public class VMWareDataFetcher {

    private static final Logger LOG = LogsManager.getLogger(VMWareDataFetcher.class);

    /**
     * Retrieves all VM details for specified VMWare context
     *
     * @param vmWareContext
     * @return {@link RetrieveResult}
     */
    public static RetrieveResult retrieveAllVmDetails(IVMWareContext vmWareContext) {
        ManagedObjectReference propertyCollector = (ManagedObjectReference) vmWareContext.getPropertyCollector();

        // The view is created fresh on each call and limited to the VirtualMachine type. It is
        // destroyed once the whole result is in hand; a paged result keeps it for the continuation.
        final ManagedObjectReference containerViewReference = createContainerView(vmWareContext,
                VMWareConsts.VIRTUAL_MACHINE);
        // One filter spec pairs the object set that walks the VM view with the VM property set;
        // both are built by SpecBuilderUtil.
        PropertyFilterSpec filterSpec = new PropertyFilterSpec();
        filterSpec.getObjectSet().addAll(SpecBuilderUtil.buildObjectSetForVm(containerViewReference));
        filterSpec.getPropSet().addAll(SpecBuilderUtil.buildPropertySetForVm());
        List<PropertyFilterSpec> propertyFilterSpecList = new ArrayList<>();
        propertyFilterSpecList.add(filterSpec);
        // No maxObjects is set, so the server chooses how many objects to return at once and may
        // hand back a token for the rest.
        final RetrieveOptions ro = new RetrieveOptions();

        try {
            RetrieveResult retrieveResult = ContextUtil.getVimPortService(vmWareContext).retrievePropertiesEx(propertyCollector,
                    propertyFilterSpecList,
                    ro);
            // When a token is present the view is left alive, but its reference is not returned,
            // so a caller continuing with the token has no handle here to destroy it later.
            if (retrieveResult == null || retrieveResult.getToken() == null) {
                ContextUtil.getVimPortService(vmWareContext).destroyView(containerViewReference);
            }
            return retrieveResult;
        } catch (InvalidPropertyFaultMsg invalidPropertyFaultMsg) {
            throw new RuntimeException("Error while fetching data - invalid property "
                    + invalidPropertyFaultMsg.getMessage());
        } catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
            throw new RuntimeException("Error while fetching data - server error"
                    + runtimeFaultFaultMsg.getMessage());
        }
    }

    /**
     * Retrieves {@link AboutInfo} for specified VMWare context
     *
     * @param vmWareContext
     * @return {@link AboutInfo}
     */
    public static AboutInfo retrieveAboutInfo(IVMWareContext vmWareContext) {
        // No property collector call is made; the about info comes straight from the service
        // content object the context returns.
        return ((ServiceContent) vmWareContext.getServiceContent()).getAbout();
    }

    /**
     * Constructs the {@link RetrieveResult} for specified {@link ManagedObjectReference}
     *
     * @param mor        {@link ManagedObjectReference}
     * @param pSpec      {@link PropertySpec}
     * @param tSpec      {@link SelectionSpec} for specified ManagedObjectReference
     * @param skipRoot   whether the root object is skipped
     * @param context    {@link IVMWareContext}
     * @param maxRecords maximum number of objects per result, or null
     * @param nextToken  token to continue a previous retrieval, or null
     * @return {@link RetrieveResult}
     * @throws VMWareServiceException
     */
    @SuppressWarnings("javadoc")
    public static RetrieveResult retrieveManagedObjectsAndProperties(ManagedObjectReference mor,
                                                                     List<PropertySpec> pSpec, List<SelectionSpec> tSpec, boolean skipRoot, IVMWareContext context,
                                                                     Integer maxRecords, String nextToken) throws VMWareServiceException {
        // A single ObjectSpec is rooted at mor: skipRoot decides whether mor itself appears among
        // the results, and the selection specs in tSpec lead from it to further objects.
        List<ObjectSpec> obSpecList = new ArrayList<>();
        ObjectSpec objectSpec = new ObjectSpec();
        objectSpec.setObj(mor);
        objectSpec.setSkip(skipRoot);
        objectSpec.getSelectSet().addAll(tSpec);
        obSpecList.add(objectSpec);
        return retrieveManagedObjectsAndProperties(obSpecList, pSpec, skipRoot, context, maxRecords, nextToken);
    }

    /**
     * Retrieves objects and properties using the retrieve properties method,
     * or continues a previous retrieval when a token is given
     *
     * @param obSpec     {@link ObjectSpec}
     * @param pSpec      {@link PropertySpec}
     * @param skipRoot   whether the root object is skipped
     * @param context    {@link IVMWareContext}
     * @param maxRecords maximum number of objects per result, or null
     * @param nextToken  token to continue a previous retrieval, or null
     * @return {@link RetrieveResult}
     * @throws VMWareServiceException
     */
    @SuppressWarnings("javadoc")
    private static RetrieveResult retrieveManagedObjectsAndProperties(List<ObjectSpec> obSpec,
                                                                      List<PropertySpec> pSpec, boolean skipRoot, IVMWareContext context,
                                                                      Integer maxRecords, String nextToken) throws VMWareServiceException {
        PropertyFilterSpec fSpec = new PropertyFilterSpec();
        fSpec.getObjectSet()
                .addAll(obSpec);
        fSpec.getPropSet()
                .addAll(pSpec);
        List<PropertyFilterSpec> fSpecList = new ArrayList<PropertyFilterSpec>();
        fSpecList.add(fSpec);
        RetrieveOptions retrieveOptions = new RetrieveOptions();
        // Without maxRecords the server picks the page size; with a value such as 100, each result
        // holds at most 100 objects and carries a token when more remain.
        if (maxRecords != null) {
            retrieveOptions.setMaxObjects(maxRecords);
        }
        try {
            // With a token, neither the filter specs nor the options are sent; the server
            // continues from the state it keeps under that token, so obSpec, pSpec and maxRecords
            // have no effect on later pages.
            if (nextToken == null) {
                return ContextUtil.getVimPortService(context).retrievePropertiesEx(
                        (ManagedObjectReference) context.getPropertyCollector(),
                        fSpecList,
                        retrieveOptions);
            } else {
                return ContextUtil.getVimPortService(context).continueRetrievePropertiesEx(
                        (ManagedObjectReference) context.getPropertyCollector(),
                        nextToken);

            }
        } catch (InvalidPropertyFaultMsg | RuntimeFaultFaultMsg exception) {
            // The fault is logged with its stack trace and replaced by a VMWareServiceException
            // that carries only this message naming the host.
            String errMessage = String.format("Error while retrieving data from VCenter %s",
                    context.getvCenterHostNameOrIP());
            LOG.error(errMessage, exception);
            throw new VMWareServiceException(errMessage);
        }
    }

    /**
     * Constructs the {@link List<OptionValue>} for specified VMWare context
     *
     * @param vmWare25Context
     * @return {@link List<OptionValue>}
     * @throws VMWareServiceException
     */
    public static List<OptionValue> retrieveServiceContentSettings(IVMWareContext vmWare25Context)
            throws VMWareServiceException {

        // The setting reference of the service content is the option manager to read from; if it
        // is null, no query is made and the method returns null.
        ManagedObjectReference optionManager =
                ((ServiceContent) vmWare25Context.getServiceContent()).getSetting();
        if (optionManager != null) {

            // create property spec
            List<PropertySpec> pSpec = new ArrayList<PropertySpec>();
            // With all set to false only the listed path is read, here just the setting property
            // on the option manager's own type.
            PropertySpec serviceContentPropSet = new PropertySpecBuilder().all(Boolean.FALSE)
                    .addToPathSet(Arrays.asList("setting"))
                    .type(optionManager.getType());
            pSpec.add(serviceContentPropSet);

            List<ObjectSpec> oSpec = new ArrayList<ObjectSpec>();
            // No skip flag or selection specs are set, so the retrieval covers the option manager
            // object alone.
            ObjectSpec serviceContentObjectSpec = new ObjectSpec();
            serviceContentObjectSpec.setObj(optionManager);
            oSpec.add(serviceContentObjectSpec);

            RetrieveResult retrieveResult = null;
            try {
                // No maxRecords and no token are passed, so this is a single first retrieval; no
                // continuation is requested afterwards.
                retrieveResult = retrieveManagedObjectsAndProperties(oSpec, pSpec, false, vmWare25Context, null, null);
            } catch (VMWareServiceException serviceEX) {
                String errMessage = String.format("Error while retreiving ServiceContent settings for VCenter %s",
                        vmWare25Context.getvCenterHostNameOrIP());
                // Only the message is logged here, since the wrapped fault was already logged with
                // its trace; the same exception is rethrown unchanged.
                LOG.error(errMessage);
                throw serviceEX;
            }
            // The first object carrying a property named setting decides the result; if none has
            // it, the loop falls through to the null return.
            for (ObjectContent objectContent : retrieveResult.getObjects()) {

                List<DynamicProperty> propSet = objectContent.getPropSet();
                if (propSet != null) {
                    for (DynamicProperty dynamicProperty : propSet) {
                        if (dynamicProperty.getName()
                                .equals("setting")) {
                            // The value of setting is cast to ArrayOfOptionValue, and the list
                            // inside that wrapper is what the caller receives.
                            ArrayOfOptionValue vals = (ArrayOfOptionValue) dynamicProperty.getVal();
                            return vals.getOptionValue();
                        }
                    }
                }
            }
        }
        // Null covers both a missing option manager and a result with no setting property, so
        // callers must check for it.
        return null;
    }

    /**
     * Constructs {@link ManagedObjectReference} for a container view using VMWare context and object type
     *
     * @param vmWareContext
     * @param objectType
     * @return {@link ManagedObjectReference}
     */
    private static ManagedObjectReference createContainerView(IVMWareContext vmWareContext,
                                                              String objectType) {
        // The view is created under the view manager from the context and starts at the root
        // folder.
        ManagedObjectReference viewManagerReference = ContextUtil.getViewManagerReference(vmWareContext);
        List<String> typeList = new ArrayList<>();
        typeList.add(objectType);
        try {
            // The recursive flag true makes the view include objects of the type in every nested
            // folder below the root folder, not just its direct children.
            return ContextUtil.getVimPortService(vmWareContext).createContainerView(viewManagerReference,
                    ContextUtil.getRootFolder(vmWareContext),
                    typeList,
                    true);
        } catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
            throw new RuntimeException("Error while creating the container view" + runtimeFaultFaultMsg.getMessage());
        }
    }

    /**
     * @param context {@link IVMWareContext}
     * @return {@link Map} of metrics maps
     */
    public static Map<String, Map<?, ?>> retrieveAvailablePerfMetricsMaps(IVMWareContext context) {
        // A new DAO is created on each call; a null or empty map is treated as the counters being
        // unavailable and ends the call with an exception.
        Map<String, Map<?, ?>> availablePerfMetricMaps = new VMWare25Dao().retrieveAvailablePerfMetricMaps(context);
        if (MapUtils.isEmpty(availablePerfMetricMaps)) {
            LOG.error("vCenter perf counters are not available");
            throw new VMWareServiceException("vCenter perf counters are not available");
        }
        return availablePerfMetricMaps;
    }

    /**
     * @param objectType      managed object type
     * @param moidInstanceMap {@link Map} with key as moid and values as {@link List} of instances
     * @param context         {@link IVMWareContext}
     * @param counters        {@link List} of requested counters
     * @param batchSize       number of records in one batch
     * @return {@link List} of {@link PerfEntityMetricBase}
     * @throws DatatypeConfigurationException
     */
    public static List<PerfEntityMetricBase> retrievePerfData(final String objectType,
                                                              final Map<String, List<String>> moidInstanceMap, final IVMWareContext context,
                                                              final List<Integer> counters,
                                                              int batchSize) throws DatatypeConfigurationException, VMWareConfigurationException, VMWareServiceException {
        LOG.info("Fetching the stats for {} number of {} from  startTime {} and endTime {}",
                moidInstanceMap.keySet()
                        .size(),
                objectType,
                context.getSampleStartTime()
                        .toString(),
                context.getSampleEndTime()
                        .toString());
        // Start and end times on the context bracket the whole fetch, including the option query
        // and every batch; the end time is set on both normal returns but not when an exception
        // leaves the method.
        context.setStartTime(System.currentTimeMillis());
        List<PerfQuerySpec> perfQuerySpecs = new ArrayList<>();
        List<PerfEntityMetricBase> retrievedStats = new ArrayList<>();

        //Populate the query specs from moidInstanceMap
        for (String moid : moidInstanceMap.keySet()) {
            // One reference is built per moid and shared by all its instances; each instance adds
            // its own spec, so a moid with 3 instances adds 3 specs and one with an empty list
            // adds none.
            ManagedObjectReference managedObjectReference = new ManagedObjectReference();
            managedObjectReference.setType(objectType);
            managedObjectReference.setValue(moid);
            for (String instance : moidInstanceMap.get(moid)) {
                LOG.trace("Fetching data for moid {} and instance {} for vcenter {}",
                        moid,
                        instance,
                        context.getVcURL());
                PerfQuerySpec perfQuerySpec = SpecBuilderUtil.buildPerfQuerySpec(
                        managedObjectReference,
                        context,
                        instance,
                        counters);
                perfQuerySpecs.add(perfQuerySpec);
            }
        }

        // An empty map, or one whose instance lists are all empty, returns an empty list without
        // contacting vCenter.
        if (CollectionUtils.isEmpty(perfQuerySpecs)) {
            LOG.warn("No query specs found. Skipping stat fetch request");
            context.setEndTime(System.currentTimeMillis());
            return retrievedStats;
        }
        //Try to get max query maxRecords from vcenter
        Integer vcenterMaxRecords = null;
        try {
            // The option manager is asked for the max-query setting by the name PropertyFileUtil
            // gives, and that same name then selects the matching entry from the returned options.
            List<OptionValue> vcenterProperties = ContextUtil.getVimPortService(
                    context)
                    .queryOptions(
                            (ManagedObjectReference) context.getOptionManager(),
                            PropertyFileUtil.returnMaxQuerySettings());

            for (OptionValue optionValue : vcenterProperties) {
                if (optionValue.getKey()
                        .equals(PropertyFileUtil.returnMaxQuerySettings())) {
                    // The value's string form is parsed as an integer; a non-numeric value throws
                    // NumberFormatException, handled below like an absent setting, and if several
                    // entries match, the last one parsed wins.
                    vcenterMaxRecords = Integer.valueOf(String.valueOf(optionValue.getValue()));
                }
            }
        } catch (InvalidNameFaultMsg | NumberFormatException ex) {
            // A missing setting or unparsable number is not fatal; the caller's batchSize stays in
            // effect.
            LOG.debug("{} setting is not available from VCenter, using provided batch size {}",
                    PropertyFileUtil.returnMaxQuerySettings(),
                    batchSize);
        } catch (RuntimeFaultFaultMsg ex) {
            // A server fault while reading the setting is also not fatal, and batchSize is used.
            LOG.debug("Error while fetching the maxQueryMetrics from vcenter");
        }
        //Override the provided batch size if vcenterMaxRecords is retrieved from vcenter
        int effectiveBatchSize = batchSize;
        if (vcenterMaxRecords != null) {
            LOG.debug("Retrieved {} from VCenter : {}",
                    PropertyFileUtil.returnMaxQuerySettings(),
                    vcenterMaxRecords);
            // A value read from vCenter always replaces the caller's batchSize, including zero or
            // -1.
            effectiveBatchSize = vcenterMaxRecords;
        }
        // Zero would divide by zero in the batch arithmetic below, so it is rejected whether it
        // came from vCenter or from the caller.
        if (effectiveBatchSize == 0) {
            LOG.error(
                    "Batch size from vcenter is not available or it has been set to zero and user given batch size cannot be zero");
            throw new VMWareConfigurationException(
                    "Batch size from vcenter is not available or set to zero and user given batch size cannot be zero");
        }
        // -1 means no limit: a single batch holds every spec.
        if (effectiveBatchSize == -1) {
            effectiveBatchSize = perfQuerySpecs.size();
        }
        int totalNumber = perfQuerySpecs.size();
        // Worked example: 7 specs with batch size 3 give noIter 2 and remainder 1, so the loop
        // sends specs 0 to 2 and 3 to 5, and the tail sends spec 6.
        int noIter = totalNumber / effectiveBatchSize;
        int remainder = (totalNumber) % effectiveBatchSize;
        int i = 0, startIndex = 0, endIndex = effectiveBatchSize;
        for (i = 0; i < noIter; i++) {
            // subList is a view over perfQuerySpecs handed straight to queryPerf; the backing list
            // is not modified while batches run.
            List<PerfQuerySpec> sublist = perfQuerySpecs.subList(startIndex, endIndex);
            LOG.debug("Retrieving stats for {} objects in {} iteration",
                    sublist.size(),
                    noIter);
            // Batches run one after another and results are appended in spec order; if any batch
            // throws, results already gathered from earlier batches are not returned.
            retrievedStats.addAll(retrievePerfData(context, sublist));
            startIndex = startIndex + effectiveBatchSize;
            endIndex = endIndex + effectiveBatchSize;
        }
        if (remainder != 0) {
            // After the loop endIndex sits one full batch past startIndex, so stepping back one
            // batch and adding the remainder ends the slice at totalNumber; in the example, 9 - 3
            // + 1 gives 7.
            endIndex = endIndex - effectiveBatchSize + remainder;
            List<PerfQuerySpec> sublist = perfQuerySpecs.subList(startIndex, endIndex);
            LOG.debug("Retrieving stats for {} objects in last iteration",
                    sublist.size(),
                    noIter);
            retrievedStats.addAll(retrievePerfData(context, sublist));
        }
        context.setEndTime(System.currentTimeMillis());
        return retrievedStats;
    }

    /**
     * Retrieves performance data for provided list of perfquery specs
     *
     * @param context
     * @param listOfQuerySpecs
     * @return {@link List} of {@link PerfEntityMetricBase}
     */
    public static List<PerfEntityMetricBase> retrievePerfData(IVMWareContext context,
                                                              final List<PerfQuerySpec> listOfQuerySpecs) throws VMWareServiceException {
        try {
            // Every spec in the list goes into one queryPerf call against the context's
            // performance manager, and its result is returned as the port gives it.
            return ContextUtil.getVimPortService(context)
                    .queryPerf(
                            (ManagedObjectReference) context.getPerformanceManager(),
                            listOfQuerySpecs);
        } catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
            String errMessage = String.format("Error while retrieving performance stats from VCenter %s",
                    context.getvCenterHostNameOrIP());
            // As with property retrieval, the fault is logged with its trace and replaced by a
            // VMWareServiceException carrying only the host-named message.
            LOG.error(errMessage, runtimeFaultFaultMsg);
            throw new VMWareServiceException(errMessage);
        }
    }

}
