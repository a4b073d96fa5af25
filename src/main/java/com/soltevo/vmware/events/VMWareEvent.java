/*
 * Mutable holder for that pairing: the constructor sets both fields, and either one can be
 * replaced later through its setter.
 */
package com.soltevo.vmware.events;

import com.vmware.vim25.Event;

import java.io.Serializable;

public class VMWareEvent implements IVMWareEvent, Serializable {

	private static final long serialVersionUID = 1L;
	
	private Event event;
	private long datasourceId;
	
	/**
	 * Nothing is checked, so a null event is stored as given and getEvent returns it.
	 */
	public VMWareEvent(Event e, long id){
		event = e;
		datasourceId = id;
	}

	@Override
	public void setEvent(Event e) {
		event = e;
	}

	@Override
	public Event getEvent() {
		return event;
	}

	@Override
	public long getDatasourceId() {
		return datasourceId;
	}

	@Override
	public void setDatasourceId(long id) {
		datasourceId = id;	
	}

}
