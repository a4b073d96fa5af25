/*
 * Contract that pairs a VMware vim25 Event with the long id of its datasource.
 */
package com.soltevo.vmware.events;

import com.vmware.vim25.Event;

public interface IVMWareEvent {
	Event getEvent();
	void setEvent(Event event);
	long getDatasourceId();
	void setDatasourceId(long id);
}
