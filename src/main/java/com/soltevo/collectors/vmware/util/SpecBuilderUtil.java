/*
 * Builds vSphere property-collector and performance-query specifications. buildFullTraversal gives
 * a folder-rooted graph of TraversalSpecs that point to each other by name. The per-type methods
 * pair a PropertySpec, whose paths come from PropertyFileUtil, with an ObjectSpec that starts at a
 * caller-supplied container view and steps into its view entities. The perf methods turn a
 * context's sample window, an instance and counter ids into a PerfQuerySpec, and
 * buildCountersFromProperties maps property names to those ids. No method keeps state between
 * calls, so callers may use them in any order.
 */
package com.soltevo.collectors.vmware.util;

import com.soltevo.collectors.vmware.IVMWareContext;
import com.soltevo.collectors.vmware.VMWareConsts;
import com.soltevo.collectors.vmware.builders.PropertySpecBuilder;
import com.soltevo.collectors.vmware.builders.SelectionSpecBuilder;
import com.soltevo.collectors.vmware.builders.TraversalSpecBuilder;
import com.soltevo.collectors.vmware.logger.LogsManager;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.TraversalSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;

public class SpecBuilderUtil {

	private static final Logger LOG = LogsManager.getLogger(SpecBuilderUtil.class);
	
	/**
	 * A SelectionSpec refers to another spec only by name. Each name used in a selectSet below
	 * must match the name of a spec added to the returned list. Renaming one side without the
	 * other leaves a reference that cannot be resolved.
	 */
	public static List<SelectionSpec> buildFullTraversal() {

        // This is the default TraversalSpec to get to the VM from host.
        TraversalSpec hToVm = new TraversalSpecBuilder().type(VMWareConsts.HOST_SYSTEM)
                .path("vm").skip(Boolean.FALSE)
                .selectSet(new SelectionSpecBuilder().name("visitFolders")).name("hToVm");
        
        // rpToRp lists itself in its own select set, so nested resource pools are walked to any
        // depth, and rpToVm then reaches the VMs of each pool.
        TraversalSpec rpToRp = new TraversalSpecBuilder().type("ResourcePool").path("resourcePool").selectSet(
                new SelectionSpecBuilder().name("rpToRp"), new SelectionSpecBuilder().name("rpToVm"))
                .name("rpToRp");
        // The empty select set ends the walk at the VMs reached; nothing further is traversed from
        // them.
        TraversalSpec rpToVm = new TraversalSpecBuilder().type("ResourcePool").path("vm").selectSet()
                .name("rpToVm");

        // TraversalSpec for ComputeResource to ResourcePool
        TraversalSpec crToRp = new TraversalSpecBuilder().type("ComputeResource")
                .path("resourcePool").selectSet(new SelectionSpecBuilder().name("rpToRp"),
                        new SelectionSpecBuilder().name("rpToVm"))
                .name("crToRp");

        // TraversalSpec for ComputeResource to Host
        TraversalSpec crToH = new TraversalSpecBuilder().type("ComputeResource").path("host")
                .selectSet().name("crToH");

        // TraversalSpec for Datacenter to HostFolder
        TraversalSpec dcToHf = new TraversalSpecBuilder().type("Datacenter")
                .path("hostFolder")
                .selectSet(new SelectionSpecBuilder().name("visitFolders")).name("dcToHf");

        // TraversalSpec for Datacenter to VmFolder
        TraversalSpec dcToVmf = new TraversalSpecBuilder().type("Datacenter")
                .path("vmFolder")
                .selectSet(new SelectionSpecBuilder().name("visitFolders")).name("dcToVmf");
        
        // TraversalSpec for Datacenter to DatastoreFolder
        TraversalSpec dcToDsf = new TraversalSpecBuilder().type("Datacenter")
                .path("datastore")
                .selectSet(new SelectionSpecBuilder().name("visitFolders")).name("dcToDsf");

        // Recursive TraversalSpec for Folder
        TraversalSpec visitFolders = new TraversalSpecBuilder().type("Folder")
                .path("childEntity").skip(Boolean.FALSE)
                .selectSet(
                        new SelectionSpecBuilder().name("visitFolders"),
                        new SelectionSpecBuilder().name("dcToHf"),
                        new SelectionSpecBuilder().name("dcToVmf"),
                        new SelectionSpecBuilder().name("dcToDsf"),
                        new SelectionSpecBuilder().name("crToH"),
                        new SelectionSpecBuilder().name("crToRp"),
                        new SelectionSpecBuilder().name("hToVm"),
                        new SelectionSpecBuilder().name("rpToVm"))
                .name("visitFolders");
        

        // Collect all the TraversalSpecs used in a single list for easy use
        List<SelectionSpec> selectionSpecList = new ArrayList<SelectionSpec>();
        // All nine specs are added, which covers every name referenced by the select sets above,
        // including visitFolders' own recursive reference.
        selectionSpecList.add(rpToRp);
        selectionSpecList.add(rpToVm);
        selectionSpecList.add(crToRp);
        selectionSpecList.add(crToH);
        selectionSpecList.add(dcToHf);
        selectionSpecList.add(dcToVmf);
        selectionSpecList.add(dcToDsf);
        selectionSpecList.add(hToVm);
        selectionSpecList.add(visitFolders);

        return selectionSpecList;
    }
	
	
	public static List<PropertySpec> buildPropertySetForVm()
	{
		// The list holds one PropertySpec typed VIRTUAL_MACHINE, with its path set filled from the
		// VM property list. It is a mutable ArrayList the caller may extend.
		List<PropertySpec> vmPropertySpec = new ArrayList<>();
		
		PropertySpec pSpec = new PropertySpecBuilder().type(VMWareConsts.VIRTUAL_MACHINE).addToPathSet(PropertyFileUtil.returnPropertiesForVm());
		
		vmPropertySpec.add(pSpec);
		
		return vmPropertySpec;
		
	}
	
	
	public static List<ObjectSpec> buildObjectSetForVm(ManagedObjectReference containerViewReference)
	{
		List<ObjectSpec> objectSpecList = new ArrayList<>();
		
        ObjectSpec vmObjectSpec = new ObjectSpec();
        
        // Passing true means only the container-view traversal is added, with no inventory specs
        // after it.
        vmObjectSpec.getSelectSet().addAll(buildSelectionSpecForDS(true));

        // Set the object to be the containerview 
        vmObjectSpec.setObj(containerViewReference);
        // Skip TRUE leaves the container view itself out of the results, so only the entities
        // reached through its view path are reported.
        vmObjectSpec.setSkip(Boolean.TRUE);
        objectSpecList.add(vmObjectSpec);
        
        return objectSpecList;
	}
	
	
	  /**
	   * The list always starts with the container-view traversal named TRAVERSE_ENTITIES. When
	   * skipInventoryGraph is false, the two VM inventory traversals follow it: false gives three
	   * specs, true gives one.
	   */
	  private static List<SelectionSpec> buildSelectionSpecForVm(boolean skipInventoryGraph)
	  {
		  List<SelectionSpec> selectionSpecList = new ArrayList<>();
		  
		// Setup a TraversalSpec to fetch the vm information
	        // from the view
	    TraversalSpec traversalSpec = new TraversalSpecBuilder().type(
	                    VMWareConsts.CONTAINER_VIEW).path(VMWareConsts.VIEW)
	                     .skip(Boolean.FALSE)
	                    .name(VMWareConsts.TRAVERSE_ENTITIES);

	    selectionSpecList.add(traversalSpec);
	    
	    // With true, the single view traversal is enough, because the view already lists the
	    // target entities.
	    if (skipInventoryGraph) {
	            return selectionSpecList;
	    }
	    
	    selectionSpecList.addAll(buildSelectionSpecForVmWithInventory());
	    
	    return selectionSpecList;
	  }
	  
	  
	  private static List<SelectionSpec> buildSelectionSpecForVmWithInventory()
	  {
		  List<SelectionSpec> selectionSpecList = new ArrayList<>();
		  // Each spec steps from VIRTUAL_MACHINE along one path with skip FALSE, so the objects it
		  // reaches are reported as well.
		  selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.VIRTUAL_MACHINE).path(VMWareConsts.RESOURCE_POOL).skip(Boolean.FALSE));
	    selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.VIRTUAL_MACHINE).path(VMWareConsts.NETWORK).skip(Boolean.FALSE));
	    
	    return selectionSpecList;
	  }
	
	
	// Host methods
	
	
	public static List<PropertySpec> buildPropertySetForHost()
	{
		// The list holds one PropertySpec typed HOST_SYSTEM, whose paths come from the host
		// property list.
		List<PropertySpec> hostPropertySpec = new ArrayList<>();
		
		PropertySpec pSpec = new PropertySpecBuilder().type(VMWareConsts.HOST_SYSTEM).addToPathSet(PropertyFileUtil.returnPropertiesForHosts());
		
		hostPropertySpec.add(pSpec);
		
		return hostPropertySpec;
		
	}
	
	
	public static List<ObjectSpec> buildObjectSetForHost(ManagedObjectReference containerViewReference)
	{
		List<ObjectSpec> objectSpecList = new ArrayList<>();
		
        ObjectSpec hostObjectSpec = new ObjectSpec();
        
        // buildSelectionSpecForVm(true) returns only the container-view traversal, which has no
        // VM-specific step, so it also walks a view of hosts.
        hostObjectSpec.getSelectSet().addAll(buildSelectionSpecForVm(true));

        // Set the object to be the containerview 
        hostObjectSpec.setObj(containerViewReference);
        // As with the VM object set, the view object itself is skipped and only its entities are
        // returned.
        hostObjectSpec.setSkip(Boolean.TRUE);
        objectSpecList.add(hostObjectSpec);
        
        return objectSpecList;
	}
	
	
	
	
	// Datastore methods

		
	public static List<PropertySpec> buildPropertySetForDS()
	{
		// The list holds one PropertySpec typed DATASTORE, whose paths come from the datastore
		// property list.
		List<PropertySpec> dsPropertySpec = new ArrayList<>();
		
		PropertySpec pSpec = new PropertySpecBuilder().type(VMWareConsts.DATASTORE).addToPathSet(PropertyFileUtil.returnPropertiesForDataStore());
		
		dsPropertySpec.add(pSpec);
		
		return dsPropertySpec;
		
	}
		
		
	public static List<ObjectSpec> buildObjectSetForDS(ManagedObjectReference containerViewReference)
	{
		List<ObjectSpec> objectSpecList = new ArrayList<>();
			
	      ObjectSpec dsObjectSpec = new ObjectSpec();
	        
	       // With true, the select set is just the container-view traversal, so the entities come
	       // straight from the view.
	       dsObjectSpec.getSelectSet().addAll(buildSelectionSpecForDS(true));

	        // Set the object to be the containerview 
	       dsObjectSpec.setObj(containerViewReference);
	       dsObjectSpec.setSkip(Boolean.TRUE);
	        objectSpecList.add(dsObjectSpec);
	        
	        return objectSpecList;
	 }
		
		
		  /**
		   * The structure matches buildSelectionSpecForVm. With false, the seven datastore specs
		   * from buildSelectionSpecForDSWithInventory follow the view traversal, giving eight in
		   * total.
		   */
		  private static List<SelectionSpec> buildSelectionSpecForDS(boolean skipInventoryGraph)
		  {
			  List<SelectionSpec> selectionSpecList = new ArrayList<>();
			  
			// Setup a TraversalSpec to fetch the entity information
		        // from the view
		    TraversalSpec traversalSpec = new TraversalSpecBuilder().type(
		                    VMWareConsts.CONTAINER_VIEW).path(VMWareConsts.VIEW)
		                     .skip(Boolean.FALSE)
		                    .name(VMWareConsts.TRAVERSE_ENTITIES);

		    selectionSpecList.add(traversalSpec);
		    
		    if (skipInventoryGraph) {
		            return selectionSpecList;
		    }
		    
		    selectionSpecList.addAll(buildSelectionSpecForDSWithInventory());
		    
		    return selectionSpecList;
		  }
		  
		  
		 /**
		  * The structure matches the VM and datastore variants. With false, the two host inventory
		  * traversals are appended, giving three specs.
		  */
		 private static List<SelectionSpec> buildSelectionSpecForHost(boolean skipInventoryGraph)
		  {
			  List<SelectionSpec> selectionSpecList = new ArrayList<>();
			  
			// Setup a TraversalSpec to fetch the entity information
		        // from the view
		    TraversalSpec traversalSpec = new TraversalSpecBuilder().type(
		                    VMWareConsts.CONTAINER_VIEW).path(VMWareConsts.VIEW)
		                     .skip(Boolean.FALSE)
		                    .name(VMWareConsts.TRAVERSE_ENTITIES);

		    selectionSpecList.add(traversalSpec);
		    
		    if (skipInventoryGraph) {
		            return selectionSpecList;
		    }
		    
		    selectionSpecList.addAll(buildSelectionSpecForHostWithInventory());
		    
		    return selectionSpecList;
		  }
		  
		  
		  private static List<SelectionSpec> buildSelectionSpecForDSWithInventory()
		  {
			  List<SelectionSpec> selectionSpecList = new ArrayList<>();
			  // Each entry steps from DATASTORE along one path with skip FALSE, so reached objects
			  // are included.
			  selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("name").skip(Boolean.FALSE));
		      selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("summary.accessible").skip(Boolean.FALSE));
		                
		      selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("name").skip(Boolean.FALSE));
		      selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("summary.accessible").skip(Boolean.FALSE));
		      selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("summary.capacity").skip(Boolean.FALSE));
		      selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("summary.freespace").skip(Boolean.FALSE));
		      selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.DATASTORE).path("summary.multipleHostAccess").skip(Boolean.FALSE));
		      
		      return selectionSpecList;
		  }
		  
		  
		  private static List<SelectionSpec> buildSelectionSpecForHostWithInventory()
		  {
			  List<SelectionSpec> selectionSpecList = new ArrayList<>();
			  // The two specs step from HOST_SYSTEM along resourcePool and network, each with skip
			  // FALSE.
			  selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.HOST_SYSTEM).path("resourcePool").skip(Boolean.FALSE));
		    selectionSpecList.add(new TraversalSpecBuilder().type(VMWareConsts.HOST_SYSTEM).path("network").skip(Boolean.FALSE));
		    
		    return selectionSpecList;
		  }
		  
		  
		  
	
	
	// custom metrics methods

	/***************************************************************************************************************
	 * Utility Methods
	 ***************************************************************************************************************/

	public static PerfQuerySpec buildPerfQuerySpec(ManagedObjectReference managedObject, IVMWareContext vmWareContext, String instance,
			List<Integer> counters) throws DatatypeConfigurationException {

		// The sample window comes from the context. Both times must be non-null, because toString
		// is called on them while the trace arguments are built, even when trace logging is off.
		XMLGregorianCalendar sampleStartTime = vmWareContext.getSampleStartTime();
		XMLGregorianCalendar sampleEndTime = vmWareContext.getSampleEndTime();
		
		LOG.trace("Building specs to collect the samples from start {} end {}", sampleStartTime.toString(), sampleEndTime.toString());

		// This delegates to the overload below, so both paths produce the same spec shape.
		return buildPerfQuerySpec(managedObject, sampleStartTime, sampleEndTime, instance, counters);
	}

	public static PerfQuerySpec buildPerfQuerySpec(ManagedObjectReference managedObject, XMLGregorianCalendar startTime,
			XMLGregorianCalendar endTime, String instance, List<Integer> counters) throws DatatypeConfigurationException {
		PerfQuerySpec perfQuerySpec = new PerfQuerySpec();
		perfQuerySpec.setEntity(managedObject);
		// maxSample 1 asks for at most one sample per metric. Format csv has the values returned
		// as comma-separated strings.
		perfQuerySpec.setMaxSample(1);
		perfQuerySpec.setFormat("csv");

		perfQuerySpec.setStartTime(startTime);
		perfQuerySpec.setEndTime(endTime);
		// intervalId 300 selects the 300-second sampling interval, and the start and end times
		// bound which samples qualify.
		perfQuerySpec.setIntervalId(300);
		// One metric id is added for each counter. An empty counter list gives a query with no
		// metric ids.
		perfQuerySpec.getMetricId().addAll(buildMetricId(instance, counters));

		return perfQuerySpec;
	}

	/**
	 * Every PerfMetricId shares the same instance string and takes one counter. For example,
	 * instance X with counters [6, 24] yields two ids, (X, 6) and (X, 24), in that order.
	 */
	public static List<PerfMetricId> buildMetricId(String instance, List<Integer> counters) {
		List<PerfMetricId> perfMetricIds = new ArrayList<>();

		for (Integer counter : counters) {
			PerfMetricId perfMetricId = new PerfMetricId();
			perfMetricId.setInstance(instance);
			perfMetricId.setCounterId(counter);
			perfMetricIds.add(perfMetricId);
		}

		return perfMetricIds;
	}

	public static List<PropertySpec> buildPerfCounterSpec(ManagedObjectReference perfManager) {

		// all(false) restricts the fetch to the PERF_COUNTER path only. The type is copied from
		// the passed reference, so the spec matches the object it is applied to.
		PropertySpec propertySpec = new PropertySpecBuilder().addToPathSet(Arrays.asList(VMWareConsts.PERF_COUNTER)).all(false)
				.type(perfManager.getType());

		// Arrays.asList returns a fixed-size list, so a caller that adds to it gets
		// UnsupportedOperationException.
		return Arrays.asList(propertySpec);
	}

	public static List<PropertySpec> buildPerfHistoricalIntervalSpec(ManagedObjectReference perfManager) {

		// The same shape as buildPerfCounterSpec, but it fetches only the HISTORICAL_INTERVAL
		// path. The returned list is again fixed-size.
		PropertySpec propertySpec = new PropertySpecBuilder().addToPathSet(Arrays.asList(VMWareConsts.HISTORICAL_INTERVAL)).all(false)
				.type(perfManager.getType());

		return Arrays.asList(propertySpec);
	}

	/**
	 * The output has one entry per property found in the map, in the same order. A property absent
	 * from the map is skipped, so that no metric id carries a null counter.
	 */
	public static List<Integer> buildCountersFromProperties(List<String> properties, Map<String, Integer> metricsCounterMap) {
		// For example, properties [a, b, c] with the map {a=1, c=3} gives [1, 3]. Duplicate
		// property names give duplicate counters.
		List<Integer> counters = new ArrayList<>();
		for (String prop : properties) {
			Integer counter = metricsCounterMap.get(prop);
			if (counter != null) {
				counters.add(counter);
			}
		}
		return counters;
	}

}
