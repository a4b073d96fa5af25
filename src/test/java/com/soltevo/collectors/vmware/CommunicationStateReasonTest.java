/*
 * Checks that a reason is found by name or by number as the same shared constant, and that an
 * unknown name or number gives null rather than an exception.
 */
package com.soltevo.collectors.vmware;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.soltevo.collectors.vmware.exceptions.CommunicationStateReason;

import org.junit.Test;

public class CommunicationStateReasonTest {

	@Test
	public void lookupByNameAndByNumber() {
		assertSame(CommunicationStateReason.PERMISSION_DENIED, CommunicationStateReason.getCommunicationStateReason("PERMISSION_DENIED"));
		assertSame(CommunicationStateReason.PERMISSION_DENIED, CommunicationStateReason.getCommunicationStateReason(25));
		// Number 0 belongs to OTHER, so 0 is a real reason rather than a missing value.
		assertSame(CommunicationStateReason.OTHER, CommunicationStateReason.getCommunicationStateReason(0));
		assertNull(CommunicationStateReason.getCommunicationStateReason("NO_SUCH_REASON"));
		assertNull(CommunicationStateReason.getCommunicationStateReason(40));
	}
}
