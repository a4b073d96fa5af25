package com.soltevo.collectors.vmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltevo.collectors.vmware.exceptions.VMWareConnectionException;
import com.soltevo.collectors.vmware.exceptions.VMWareServiceException;
import com.soltevo.collectors.vmware.util.VMWareDataFetcher;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.RetrieveResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Connecting with certificates ignored, against a simulator on 127.0.0.2, whose certificate
 * names only 127.0.0.1 and localhost.
 */
public class VMWare25ServiceTest {

	private static VcSimulator simulator;

	@BeforeClass
	public static void startSimulator() throws Exception {
		simulator = new VcSimulator("127.0.0.2", "-instance-id", "42");
	}

	@AfterClass
	public static void stopSimulator() throws Exception {
		simulator.close();
	}

	@Test
	public void virtualCenterContextCarriesInstanceId() throws Exception {
		IVMWareContext context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		assertEquals(Integer.valueOf(42), context.getVcInstanceId());
		assertEquals(simulator.getUrl(), context.getVcURL());
		assertEquals("127.0.0.2", context.getvCenterHostNameOrIP());
		assertTrue(((ServiceConnection25) context.getConnection()).isConnected());
		context.destroy();
	}

	@Test
	public void otherDeviceTypeNeedsNoInstanceId() throws Exception {
		IVMWareContext context = simulator.connect("ESX");
		assertNull(context.getVcInstanceId());
		assertNull(context.getVcURL());
		assertEquals("com.vmware.vim25", context.getVimPackage());
		context.destroy();
	}

	@Test(expected = VMWareConnectionException.class)
	public void wrongPasswordIsRefused() throws Exception {
		VMWare25Service.getInstance().connectAndGetContext(VcSimulator.USER, "wrong", simulator.getUrl(),
				simulator.getHost(), true, VMWareConsts.VIRTUAL_CENTER, 1L, 0);
	}

	@Test
	public void virtualCenterWithoutInstanceIdIsRefused() throws Exception {
		try (VcSimulator bare = new VcSimulator("127.0.0.1")) {
			bare.connect(VMWareConsts.VIRTUAL_CENTER);
			fail("connected without instance.id");
		} catch (VMWareConnectionException e) {
			assertTrue(e.getCause() instanceof VMWareServiceException);
		}
	}

	@Test
	public void retrieveAllVmDetailsReturnsTheVirtualMachines() throws Exception {
		IVMWareContext context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		RetrieveResult result = VMWareDataFetcher.retrieveAllVmDetails(context);
		assertEquals(4, result.getObjects().size());
		for (ObjectContent objectContent : result.getObjects()) {
			assertEquals(VMWareConsts.VIRTUAL_MACHINE, objectContent.getObj().getType());
			assertFalse(objectContent.getPropSet().isEmpty());
		}
		context.destroy();
	}

	@Test
	public void destroyLogsOut() throws Exception {
		IVMWareContext context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		context.destroy();
		try {
			VMWareDataFetcher.retrieveAllVmDetails(context);
			fail("still logged in after destroy");
		} catch (RuntimeException expected) {
		}
		// A second logout fails on the server and is only logged.
		context.destroy();
	}
}
