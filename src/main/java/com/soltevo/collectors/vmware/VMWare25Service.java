/*
 * Connects to a vSphere endpoint and reads inventory and settings through the property collector.
 * connectAndGetContext logs in and reads the option settings, checking root-level permissions when
 * those settings are null. For vCenter devices it also pulls the instance id, and it then stamps a
 * new context with the server's current time. The static query helpers build filter specs around a
 * context's property collector and turn vSphere faults into unchecked exceptions;
 * retrieveAllVmDetails reads virtual machines through a temporary container view. getInstance
 * hands out one shared instance.
 */
package com.soltevo.collectors.vmware;

import com.soltevo.collectors.vmware.builders.PropertySpecBuilder;
import com.soltevo.collectors.vmware.exceptions.CommunicationStateReason;
import com.soltevo.collectors.vmware.exceptions.InvalidPropertyException;
import com.soltevo.collectors.vmware.exceptions.VMWareCertificateException;
import com.soltevo.collectors.vmware.exceptions.VMWareConnectionException;
import com.soltevo.collectors.vmware.exceptions.VMWareServiceException;
import com.soltevo.collectors.vmware.logger.LogsManager;
import com.soltevo.collectors.vmware.util.ContextUtil;
import com.soltevo.collectors.vmware.util.SpecBuilderUtil;
import com.soltevo.collectors.vmware.util.TimeUtil;
import com.soltevo.collectors.vmware.util.VMWareDataFetcher;
import com.vmware.vim25.ArrayOfOptionValue;
import com.vmware.vim25.DynamicProperty;
import com.vmware.vim25.InvalidPropertyFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.ObjectSpec;
import com.vmware.vim25.OptionValue;
import com.vmware.vim25.Permission;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.PropertySpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.SelectionSpec;
import com.vmware.vim25.ServiceContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;

public class VMWare25Service implements IVMWareService {
	private static final Logger logger = LogsManager.getLogger(VMWare25Service.class);

	/**
	 * Message templates use positional placeholders such as {0} and {1}, filled in by whoever
	 * formats them.
	 */
	private static final String ERR_NO_UUID_BY_MANAGED_OBJECT_REFERENCE = "Uuid does not exist in uuid to managed object reference map based on the key {0} from access handle id: {1}.";
	
	protected static final String MSG_HOST_DOESNT_SUPPORT_DATASTORE_STATS = "Host {0} does not support datastore stats counters, skipping query for datastore stats";
	protected static final String MSG_HOST_DOESNT_SUPPORT_VIRTUALDISK_STATS = "Host {0} does not support virtualDisk stats counters, skipping query for virtualDisk stats";
	private static final String ERR_NULL_UUID = "Uuid is null for AH = {0} MOR = {1}";
	public static final String MSG_NETWORK_ERROR = "A network error occurred. This could be caused by a network problem or service no longer responding.";
	public static final String OBJECT_NOT_CREATED_ERROR = "object has already been deleted or has not been completely created";
	public static final String MSG_OBJECT_DELETED_OR_NOT_FULLY_CREATED = "Error querying object because it has already been deleted or has not been completely created.";
	public static final String VIM_25_PACKAGE = "com.vmware.vim25";
	/**
	 * Volatile so the double-checked locking in getInstance never exposes a partly built instance
	 * to another thread.
	 */
	private static volatile VMWare25Service vmware25Service;
	
	private String virtualCenterUrl;

	public String getVirtualCenterUrl() {
		return virtualCenterUrl;
	}

	public void setVirtualCenterUrl(String virtualCenterUrl) {
		this.virtualCenterUrl = virtualCenterUrl;
	}

	/**
	 * The wrapper synchronizes only calls on the outer map; inner maps stored in it get no
	 * synchronization from it.
	 */
	private Map<Long, Map<Object, String>> virtualCenterUuidToMoRefMap = Collections
			.synchronizedMap(new HashMap<Long, Map<Object, String>>());

	/**
	 * Protected, so classes outside this package obtain an instance through getInstance or a
	 * subclass.
	 */
	protected VMWare25Service() {

	}

	/**
	 * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static VMWare25Service getInstance() {
		if (vmware25Service == null) {
			synchronized (VMWare25Service.class) {
				if (vmware25Service == null) {
					vmware25Service = new VMWare25Service();
				}
			}
		}
		return vmware25Service;
	}

	
	@Override
	public IVMWareContext connectAndGetContext(String userName, String password, String serviceURL, String hostNameOrIp,
			boolean ignoreCertificate, String deviceType, long accessHandleId, int sslConnectionTimeout) throws VMWareConnectionException, VMWareCertificateException, VMWareServiceException {
		// Both flags stay false on every path below and are passed as false to either context
		// constructor.
		boolean isEmbeddedEsx = false;
		boolean isEsx = false;
		ServiceConnection25 serviceConnection = null;
		ServiceContent serviceContent = null;
		Integer vcInstanceId = null;
		try {
			serviceConnection = new ServiceConnection25();
			serviceConnection.connect(serviceURL, userName, password, sslConnectionTimeout, ignoreCertificate);
			serviceContent = serviceConnection.getServiceContent();

			// A throwaway context wraps the fresh session only to read the settings; the context
			// returned later is built with more fields.
			List<OptionValue> optionValues = VMWareDataFetcher.retrieveServiceContentSettings(new VMWare25Context(serviceConnection, serviceContent, accessHandleId)); 

			// Null settings trigger the permission check. The user must hold at least one
			// permission whose principal exactly equals userName and whose entity is the root
			// folder, or the connection is refused with PERMISSION_DENIED.
			if (optionValues == null) {
				ManagedObjectReference authorizationManager = serviceContent.getAuthorizationManager();
				List<Permission> permissions = serviceConnection.getService().retrieveAllPermissions(authorizationManager);
				List<Permission> permissionsWithUserName = getPermissionsContainingUserName(userName, permissions);
				List<Permission> permissionsWithRootLevelEntity = getPermissionsContainedInFolder(serviceContent.getRootFolder(), permissionsWithUserName);

				if (permissionsWithRootLevelEntity.size() == 0) {
					throw new VMWareConnectionException(CommunicationStateReason.PERMISSION_DENIED, "User with the name " + userName
							+ " may not have been assigned privileges at the root level.");
				}
			}
			if (deviceType.equals(VMWareConsts.VIRTUAL_CENTER)) {
				// If several options carry the key instance.id, the last one wins. A value that
				// isn't an Integer fails the cast and is wrapped like any other failure. A null
				// option list yields no id, so a vCenter device then fails with the exception
				// below.
				for (OptionValue optionValue : CollectionUtils.emptyIfNull(optionValues)) {
					if (optionValue.getKey().equals("instance.id")) {
						vcInstanceId = (Integer) optionValue.getValue();
					}
				}
				if (vcInstanceId == null) {
					throw new VMWareServiceException("Failed to retrieve Virtual Center instance Id for device");
				}
				logger.debug("Retrieved the VC instance id {}" ,vcInstanceId);

			}
		} catch (Exception ex) {
			// Every failure above, including the permission and instance id checks, logs out a
			// session already logged in and is rethrown wrapped in a VMWareConnectionException.
			logger.error(String.format("Error while connecting to VCenter %s",hostNameOrIp));
			// Logout runs only when a session was established, so a failed login leaves nothing to
			// clean up.
			if (serviceConnection != null && serviceConnection.isConnected()) {
				new VMWare25Context(serviceConnection, serviceContent, accessHandleId).destroy();
			}
			throw new VMWareConnectionException(ex);
		}

		// The context is stamped with server time, not local time. If the server raises a runtime
		// fault, the session is logged out and the fault is rethrown.
		XMLGregorianCalendar now = getCurrentTime(serviceConnection);
		logger.debug("Current timestamp for context: " + TimeUtil.fromXMLGregorianCalendar(now).getTimeInMillis());

		IVMWareContext vmwareContext;

		// Only vCenter contexts carry the instance id, service URL and host name; other device
		// types get just the access handle id and the timestamp.
		if (deviceType.equals(VMWareConsts.VIRTUAL_CENTER)) {
			vmwareContext = new VMWare25Context(serviceConnection, serviceContent, VIM_25_PACKAGE, isEmbeddedEsx, isEsx,
					vcInstanceId, accessHandleId, now, serviceURL, hostNameOrIp);
		} else {
			vmwareContext = new VMWare25Context(serviceConnection, serviceContent, VIM_25_PACKAGE, isEmbeddedEsx, isEsx,
					accessHandleId, now);
		}
		return vmwareContext;
	}

	/**
	 * Return the VM details from the VCenter
	 */
	public static RetrieveResult retrieveAllVmDetails(IVMWareContext vmWareContext) {
		ManagedObjectReference propertyCollector = (ManagedObjectReference) vmWareContext.getPropertyCollector();
		// The view is recursive from the root folder, so virtual machines in every nested folder
		// are included. It is destroyed once the whole result is in hand; a paged result keeps it
		// for the continuation.
		ManagedObjectReference containerViewReference = createContainerView(vmWareContext, VMWareConsts.VIRTUAL_MACHINE);

		PropertyFilterSpec filterSpec = new PropertyFilterSpec();
		filterSpec.getObjectSet().addAll(SpecBuilderUtil.buildObjectSetForVm(containerViewReference));
		filterSpec.getPropSet().addAll(SpecBuilderUtil.buildPropertySetForVm());
		List<PropertyFilterSpec> propertyFilterSpecList = new ArrayList<PropertyFilterSpec>();
		propertyFilterSpecList.add(filterSpec);
		// No page size is set, so the server decides how many objects the first result holds; a
		// token in the result means more remain.
		RetrieveOptions ro = new RetrieveOptions();
		try {
			RetrieveResult retrieveResult = ContextUtil.getVimPortService(vmWareContext).retrievePropertiesEx(propertyCollector, propertyFilterSpecList, ro);
			// This destroyView call is inside the try, so a fault while destroying the view is
			// also reported as a fetch error.
			if (retrieveResult == null || retrieveResult.getToken() == null) {
				ContextUtil.getVimPortService(vmWareContext).destroyView(containerViewReference);
			}
			return retrieveResult;
		} catch (InvalidPropertyFaultMsg invalidPropertyFaultMsg) {
			throw new RuntimeException("Error while fetching data - invalid property " + invalidPropertyFaultMsg.getMessage());
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			throw new RuntimeException("Error while fetching data - server error" + runtimeFaultFaultMsg.getMessage());
		}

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
		objectSpec.setObj(mor);
		// skipRoot decides whether mor itself is reported, and tSpec decides what is traversed
		// from it.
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
		// A null maxRecords leaves paging to the server.
		if (maxRecords != null) {
			retrieveOptions.setMaxObjects(maxRecords);
		}

		try {
			// With a token the call continues a prior retrieval, and the filter specs built above
			// are not sent.
			if (nextToken == null) {
				return ContextUtil.getVimPortService(context).retrievePropertiesEx((ManagedObjectReference) context.getPropertyCollector(),
						fSpecList, retrieveOptions);
			} else {
				return ContextUtil.getVimPortService(context)
						.continueRetrievePropertiesEx((ManagedObjectReference) context.getPropertyCollector(), nextToken);
			}

		} catch (InvalidPropertyFaultMsg invalidPropertyFaultMsg) {
			// Faults surface as unchecked exceptions holding only the fault's message.
			throw new InvalidPropertyException(invalidPropertyFaultMsg.getMessage());
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			throw new RuntimeException(runtimeFaultFaultMsg.getMessage());
		}
	}

	/**
	 * Returns the option values of the service content's option manager, or null if none are available.
	 */
	public static List<OptionValue> retreiveServiceContentSettings(VMWare25Context vmWare25Context) {
		// The option manager comes from the context's service content. Null is returned both when
		// there is no option manager and when no setting property comes back.
		ManagedObjectReference optionManager = ((ServiceContent) vmWare25Context.getServiceContent()).getSetting();
		if (optionManager != null) {
			// call retrieve properties for option manager
			List<PropertySpec> pSpec = new ArrayList<PropertySpec>();
			// Requests only the setting property of the option manager itself, with no traversal,
			// so at most that one object is returned.
			PropertySpec serviceContentPropSet = new PropertySpecBuilder().all(Boolean.FALSE).addToPathSet(Arrays.asList("setting")).type(optionManager.getType());			
			pSpec.add(serviceContentPropSet);
			List<ObjectSpec> oSpec = new ArrayList<ObjectSpec>();
			ObjectSpec serviceContentObjectSpec = new ObjectSpec();
			serviceContentObjectSpec.setObj(optionManager);
			oSpec.add(serviceContentObjectSpec);

			RetrieveResult retrieveResult = retrieveManagedObjectsAndProperties(oSpec, pSpec, false, vmWare25Context, null, null);
			List<ObjectContent> objectContents = retrieveResult.getObjects();
			// Returns the first setting property found; objects with a null property set are
			// skipped.
			for (ObjectContent objectContent : objectContents) {
				List<DynamicProperty> propSet = objectContent.getPropSet();
				if (propSet != null) {
					for (DynamicProperty dynamicProperty : propSet) {
						if (dynamicProperty.getName().equals("setting")) {
							ArrayOfOptionValue vals = (ArrayOfOptionValue) dynamicProperty.getVal();
							return vals.getOptionValue();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Creates a recursive container view of the given object type under the root folder.
	 */
	private static ManagedObjectReference createContainerView(IVMWareContext vmWareContext, String objectType) {
		ManagedObjectReference viewManagerReference = ContextUtil.getViewManagerReference(vmWareContext);
		List<String> typeList = new ArrayList<String>();
		typeList.add(objectType);
		try {
			// The final true makes the view recursive, so matching objects in every nested folder
			// under the root are included. The view stays on the server until destroyView is
			// called on it.
			return ContextUtil.getVimPortService(vmWareContext).createContainerView(viewManagerReference,
					ContextUtil.getRootFolder(vmWareContext), typeList, true);
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			throw new RuntimeException("Error while creating the container view" + runtimeFaultFaultMsg.getMessage());
		}
	}

	private List<Permission> getPermissionsContainedInFolder(ManagedObjectReference folder, List<Permission> permissions) {
		ArrayList<Permission> permissionsWithGivenLevelEntity = new ArrayList<Permission>();
		for (Permission permission : permissions) {
			// Keeps only permissions whose entity equals the given folder, so permissions granted
			// on child objects are excluded.
			if (permission.getEntity().equals(folder)) {
				permissionsWithGivenLevelEntity.add(permission);
			}
		}
		return permissionsWithGivenLevelEntity;
	}

	/**
	 * Reads the server's own clock so context timestamps follow vCenter time. On a runtime fault
	 * it disconnects the session and throws VMWareServiceException. This runs after the try in
	 * connectAndGetContext, so that exception reaches the caller unwrapped.
	 */
	private XMLGregorianCalendar getCurrentTime(ServiceConnection25 svc) {
		XMLGregorianCalendar now = null;
		ManagedObjectReference svcRef = svc.getServiceInstanceRef();
		try {
			now = svc.getService().currentTime(svcRef);
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			logger.error("Error while retrieving the current time from VCenter", runtimeFaultFaultMsg);
			svc.disconnect();
			throw new VMWareServiceException("Failed to retrieve the current time from VCenter", runtimeFaultFaultMsg);
		}
		return now;
	}

	/**
	 * Returns the permissions whose principal equals the given user name.
	 */
	private List<Permission> getPermissionsContainingUserName(String userName, List<Permission> permissions) {
		ArrayList<Permission> permissionsWithUserName = new ArrayList<Permission>();
		for (Permission permission : permissions) {
			String principal = permission.getPrincipal();
			// An exact, case-sensitive match; userName must not be null, while null principals
			// simply don't match.
			if (userName.equals(principal)) {
				permissionsWithUserName.add(permission);
			}
		}
		return permissionsWithUserName;
	}
}
