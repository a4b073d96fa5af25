/*
 * Extends the compute resource with a DRS flag, false by default, and a vCenter version string
 * that starts empty rather than null.
 */
package com.soltevo.collectors.vmware;

public class VMWareCluster extends VMWareComputeResource {

	private boolean drsEnabled = false;
	private String virtualCenterVersion = "";

	public VMWareCluster(Object managedObject) {
		super(managedObject);
	}

	public boolean isDrsEnabled() {
		return drsEnabled;
	}

	public void setDrsEnabled(boolean drsEnabled) {
		this.drsEnabled = drsEnabled;
	}

	public String getVirtualCenterVersion() {
		return virtualCenterVersion;
	}

	public void setVirtualCenterVersion(String virtualCenterVersion) {
		this.virtualCenterVersion = virtualCenterVersion;
	}

}
