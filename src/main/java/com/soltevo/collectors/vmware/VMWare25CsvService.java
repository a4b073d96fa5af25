package com.soltevo.collectors.vmware;

public class VMWare25CsvService extends VMWare25Service {
	/***
	 * <pre>
	 * Default constructor.
	 * </pre>
	 */
	public VMWare25CsvService() {
		super();
	}



}
