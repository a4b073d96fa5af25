/*
 * Holds one virtual disk's reference, SCSI id and uuid, plus averaged read and write readings for
 * I/O, data and latency, each paired by name with an int sample count. Only the reference is set
 * at construction; the Long readings, scsiId and uuid stay null, and the counts stay 0, until
 * their setters run. The class does no arithmetic or checks and only stores and returns values.
 */
package com.soltevo.collectors.vmware;

public class VMWareVirtualDisk
{
	/**
	 * Required by the only constructor, so every disk starts with a reference, though
	 * setManagedObject can replace it later, including with null.
	 */
	private Object managedObject;
	private String scsiId;
	
	/**
	 * Averages are stored as Long, so callers must round or truncate any fractional value before
	 * setting it.
	 */
	private Long readIOsAvg;
	private Long writeIOsAvg;
	
	private Long readDataAvg;
	private Long writeDataAvg;
	
	private Long readLatencyAvg;
	private Long writeLatencyAvg;
	
	/**
	 * Counts are primitive ints that default to 0, and no setter links a count to its reading, so
	 * callers update each pair together.
	 */
	private int numSamplesReadIOs;
	private int numSamplesWriteIOs;
	
	private int numSamplesReadData;
	private int numSamplesWriteData;
	
	private int numSamplesReadLatency;
	private int numSamplesWriteLatency;

	/**
	 * Read and written through setUUID and getUUID, not through names built from the field name
	 * like the other accessors.
	 */
	private String uuid;

	public VMWareVirtualDisk(Object managedObject)
	{
		super();
		this.managedObject = managedObject;
	}

	public Object getManagedObject()
	{
		return managedObject;
	}

	public void setManagedObject(Object managedObject)
	{
		this.managedObject = managedObject;
	}

	public String getScsiId()
	{
		return scsiId;
	}

	public void setScsiId(String scsiId)
	{
		this.scsiId = scsiId;
	}

	public Long getReadIOsAvg()
	{
		return readIOsAvg;
	}

	public void setReadIOsAvg(Long readIOsAvg)
	{
		this.readIOsAvg = readIOsAvg;
	}

	public Long getWriteIOsAvg()
	{
		return writeIOsAvg;
	}

	public void setWriteIOsAvg(Long writeIOsAvg)
	{
		this.writeIOsAvg = writeIOsAvg;
	}

	public Long getReadDataAvg()
	{
		return readDataAvg;
	}

	public void setReadDataAvg(Long readDataAvg)
	{
		this.readDataAvg = readDataAvg;
	}

	public Long getWriteDataAvg()
	{
		return writeDataAvg;
	}

	public void setWriteDataAvg(Long writeDataAvg)
	{
		this.writeDataAvg = writeDataAvg;
	}

	public Long getReadLatencyAvg()
	{
		return readLatencyAvg;
	}

	public void setReadLatencyAvg(Long readLatencyAvg)
	{
		this.readLatencyAvg = readLatencyAvg;
	}

	public Long getWriteLatencyAvg()
	{
		return writeLatencyAvg;
	}

	public void setWriteLatencyAvg(Long writeLatencyAvg)
	{
		this.writeLatencyAvg = writeLatencyAvg;
	}

	public int getNumSamplesReadIOs()
	{
		return numSamplesReadIOs;
	}

	public void setNumSamplesReadIOs(int numSamplesReadIOs)
	{
		this.numSamplesReadIOs = numSamplesReadIOs;
	}

	public int getNumSamplesWriteIOs()
	{
		return numSamplesWriteIOs;
	}

	public void setNumSamplesWriteIOs(int numSamplesWriteIOs)
	{
		this.numSamplesWriteIOs = numSamplesWriteIOs;
	}

	public int getNumSamplesReadData()
	{
		return numSamplesReadData;
	}

	public void setNumSamplesReadData(int numSamplesReadData)
	{
		this.numSamplesReadData = numSamplesReadData;
	}

	public int getNumSamplesWriteData()
	{
		return numSamplesWriteData;
	}

	public void setNumSamplesWriteData(int numSamplesWriteData)
	{
		this.numSamplesWriteData = numSamplesWriteData;
	}

	public int getNumSamplesReadLatency()
	{
		return numSamplesReadLatency;
	}

	public void setNumSamplesReadLatency(int numSamplesReadLatency)
	{
		this.numSamplesReadLatency = numSamplesReadLatency;
	}

	public int getNumSamplesWriteLatency()
	{
		return numSamplesWriteLatency;
	}

	public void setNumSamplesWriteLatency(int numSamplesWriteLatency)
	{
		this.numSamplesWriteLatency = numSamplesWriteLatency;
	}

	public void setUUID(String uuid)
	{
		this.uuid = uuid;	
	}
	public String getUUID()
	{
		return(this.uuid);	
	}
	
	
}
