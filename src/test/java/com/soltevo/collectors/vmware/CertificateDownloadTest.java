package com.soltevo.collectors.vmware;

import static org.junit.Assert.assertEquals;

import com.soltevo.collectors.vmware.exceptions.VMWareConnectionException;

import org.junit.Test;

/**
 * Connecting with certificates checked: the simulator's own certificate is downloaded and
 * trusted. In a JVM of its own, apart from the tests that trust every certificate.
 */
public class CertificateDownloadTest {

	@Test
	public void downloadedCertificateIsTrustedForTheHostItNames() throws Exception {
		try (VcSimulator simulator = new VcSimulator("127.0.0.1", "-instance-id", "7");
				VcSimulator misnamed = new VcSimulator("127.0.0.2", "-instance-id", "7")) {
			IVMWareContext context = VMWare25Service.getInstance().connectAndGetContext(VcSimulator.USER,
					VcSimulator.PASSWORD, simulator.getUrl(), simulator.getHost(), false, VMWareConsts.VIRTUAL_CENTER, 1L, 5000);
			assertEquals(Integer.valueOf(7), context.getVcInstanceId());
			context.destroy();
			try {
				VMWare25Service.getInstance().connectAndGetContext(VcSimulator.USER, VcSimulator.PASSWORD,
						misnamed.getUrl(), misnamed.getHost(), false, VMWareConsts.VIRTUAL_CENTER, 1L, 5000);
				throw new AssertionError("a certificate that does not name 127.0.0.2 was accepted for it");
			} catch (VMWareConnectionException expected) {
			}
		}
	}
}
