/*
 * Fetches vSphere API handles from an IVMWareContext. The VimPortType service and root folder come
 * from its connection, and the ViewManager reference comes from its service content.
 */
package com.soltevo.collectors.vmware.util;

import com.soltevo.collectors.vmware.IVMWareContext;
import com.soltevo.collectors.vmware.ServiceConnection25;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;

public class ContextUtil {
	
	public static VimPortType getVimPortService(IVMWareContext vmWareContext)
	{
		// The cast assumes the context's connection is a ServiceConnection25; any other type
		// throws ClassCastException here and in getRootFolder.
		ServiceConnection25 conn = (ServiceConnection25)vmWareContext.getConnection();
		
		return conn.getService();
	}
	
	
	public static ManagedObjectReference getRootFolder(IVMWareContext vmWareContext)
	{
		ServiceConnection25 conn = (ServiceConnection25)vmWareContext.getConnection();
		
		return conn.getRootFolder();
	}
	
	
	public static ManagedObjectReference getViewManagerReference(IVMWareContext vmWareContext)
	{
		ServiceContent cnt = (ServiceContent)vmWareContext.getServiceContent();
		
		return cnt.getViewManager();
	}
	
	

}
