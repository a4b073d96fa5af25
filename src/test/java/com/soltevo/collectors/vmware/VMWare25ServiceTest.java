/*
 * Runs the connection paths against one simulator for the whole class. The tests cover the
 * contexts made for vCenter and other device types, refused logins, reconnecting the same
 * connection object, and the requirement for an instance id. One test swaps the connection's port
 * for a recording proxy, to check that both VM detail entry points destroy every container view
 * they create. Another shows that destroy ends the session.
 */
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
import com.vmware.vim25.VimPortType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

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
		try {
			// A plain JDK connection to the same URL must still reject the certificate, which
			// shows that trusting any certificate was limited to the library's own connection.
			new URL(simulator.getUrl()).openConnection().connect();
			fail("ignoring certificates for the connection turned certificate checks off for the whole JVM");
		} catch (SSLException expected) {
		}
	}

	@Test
	public void otherDeviceTypeNeedsNoInstanceId() throws Exception {
		// A device type other than VIRTUAL_CENTER connects without an instance id and gives a
		// context with no instance id and no URL.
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
	public void connectionReconnectsAfterAFailedLogin() throws Exception {
		ServiceConnection25 connection = new ServiceConnection25();
		try {
			// A failed login must leave the connection object usable, so that connecting again
			// with the right password succeeds.
			connection.connect(simulator.getUrl(), VcSimulator.USER, "wrong", 0, true);
			fail("connected with a wrong password");
		} catch (VMWareConnectionException expected) {
		}
		connection.connect(simulator.getUrl(), VcSimulator.USER, VcSimulator.PASSWORD, 0, true);
		assertTrue(connection.isConnected());
		connection.disconnect();
	}

	@Test
	public void virtualCenterWithoutInstanceIdIsRefused() throws Exception {
		try (VcSimulator bare = new VcSimulator("127.0.0.1")) {
			// The simulator has no instance id, so the vCenter connection fails. The service
			// exception is expected as the cause of the connection exception.
			bare.connect(VMWareConsts.VIRTUAL_CENTER);
			fail("connected without instance.id");
		} catch (VMWareConnectionException e) {
			assertTrue(e.getCause() instanceof VMWareServiceException);
		}
	}

	@Test
	public void retrieveAllVmDetailsReturnsTheVirtualMachinesAndDestroysItsViews() throws Exception {
		IVMWareContext context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		ServiceConnection25 connection = (ServiceConnection25) context.getConnection();
		VimPortType port = connection.getService();
		List<Object> created = new ArrayList<>();
		List<Object> destroyed = new ArrayList<>();
		// Replaces the service field with a proxy that records the views returned by
		// createContainerView and the views passed to destroyView. Unwrapping
		// InvocationTargetException lets callers see the exception that the real call threw.
		connection.service = (VimPortType) Proxy.newProxyInstance(VimPortType.class.getClassLoader(),
				new Class<?>[] { VimPortType.class }, (proxy, method, args) -> {
					try {
						Object returned = method.invoke(port, args);
						if (method.getName().equals("createContainerView")) {
							created.add(returned);
						} else if (method.getName().equals("destroyView")) {
							destroyed.add(args[0]);
						}
						return returned;
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
		// Both entry points run once each, so two views are expected. Equal lists mean that each
		// created view was destroyed, in the order it was created.
		for (RetrieveResult result : List.of(VMWareDataFetcher.retrieveAllVmDetails(context),
				VMWare25Service.retrieveAllVmDetails(context))) {
			assertEquals(4, result.getObjects().size());
			for (ObjectContent objectContent : result.getObjects()) {
				assertEquals(VMWareConsts.VIRTUAL_MACHINE, objectContent.getObj().getType());
				assertFalse(objectContent.getPropSet().isEmpty());
			}
		}
		assertEquals(2, created.size());
		assertEquals(created, destroyed);
		context.destroy();
	}

	@Test
	public void destroyLogsOut() throws Exception {
		IVMWareContext context = simulator.connect(VMWareConsts.VIRTUAL_CENTER);
		context.destroy();
		try {
			// Any runtime exception counts here, since the failing call after logout is not typed.
			VMWareDataFetcher.retrieveAllVmDetails(context);
			fail("still logged in after destroy");
		} catch (RuntimeException expected) {
		}
		// A second logout fails on the server and is only logged.
		context.destroy();
	}
}
