/*
 * Declares data access for a connection context: the available performance metric maps, and a
 * property retrieval from a starting reference that can skip that root.
 */
package com.soltevo.collectors.vmware;

import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveResult;

import java.util.List;
import java.util.Map;

public interface IVMWare25Dao {	
	Map<String, Map<?, ?>> retrieveAvailablePerfMetricMaps(IVMWareContext context);
	RetrieveResult retrieveManagedObjectsAndProperties(ManagedObjectReference managedObjectReference,
			List<PropertySpec> propertySpec, boolean skipRoot, IVMWareContext context);
}
