/*
 * Holds one storage device's name plus its I/O, throughput and latency readings, each reading
 * paired by name with an int sample count; the class only stores and returns values. The Long and
 * Float readings start as null until set, while the int counts start at 0, so an unset reading
 * reads back as null but its count as 0. No setter checks a value or updates a reading and its
 * count together, so callers keep each pair in step themselves.
 */
package com.soltevo.collectors.vmware;

public class VMWareLUN
{

	/**
	 * Filled only by the one-argument constructor or setCanonicalName; the no-argument constructor
	 * leaves it null.
	 */
	private String canonicalName;
	
	/**
	 * Long and Float readings are boxed, so null means never set; unboxing an unset reading into a
	 * primitive throws NullPointerException.
	 */
	private Long readIOAbs;
	private Long writeIOAbs;
	private Float readDataPs;
	private Float writeDataPs;
	private Long deviceLatency;
	private Long queueLatency;
	private Long totalLatency;
	/**
	 * Counts are primitive ints, never null and 0 by default; setting a reading leaves its count
	 * at whatever it was, 0 if never set.
	 */
	private int numSamplesReadIOs;
	private int numSamplesWriteIOs;
	private int numSamplesReadData;
	private int numSamplesWriteData;
	private int numSamplesDeviceLatency;
	private int numSamplesQueueLatency;
	private int numSamplesTotalLatency;
	
	/**
	 * Leaves every field at its default: canonicalName and all readings null, all counts 0.
	 */
	public VMWareLUN()
	{
	}
	
	public VMWareLUN(String canonicalName)
	{
		super();
		this.canonicalName = canonicalName;
	}
	
	public String getCanonicalName()
	{
		return canonicalName;
	}

	public void setCanonicalName(String canonicalName)
	{
		this.canonicalName = canonicalName;
	}

	public Long getReadIOAbs()
	{
		return readIOAbs;
	}

	public void setReadIOAbs(Long readIOAbs)
	{
		this.readIOAbs = readIOAbs;
	}

	public Long getWriteIOAbs()
	{
		return writeIOAbs;
	}

	public void setWriteIOAbs(Long writeIOAbs)
	{
		this.writeIOAbs = writeIOAbs;
	}

	public Float getReadDataPs()
	{
		return readDataPs;
	}

	public void setReadDataPs(Float readDataPs)
	{
		this.readDataPs = readDataPs;
	}

	public Float getWriteDataPs()
	{
		return writeDataPs;
	}

	public void setWriteDataPs(Float writeDataPs)
	{
		this.writeDataPs = writeDataPs;
	}

	public Long getDeviceLatency()
	{
		return deviceLatency;
	}

	public void setDeviceLatency(Long deviceLatency)
	{
		this.deviceLatency = deviceLatency;
	}

	public Long getQueueLatency()
	{
		return queueLatency;
	}

	public void setQueueLatency(Long queueLatency)
	{
		this.queueLatency = queueLatency;
	}

	public Long getTotalLatency()
	{
		return totalLatency;
	}

	public void setTotalLatency(Long totalLatency)
	{
		this.totalLatency = totalLatency;
	}

	/**
	 * Returns 0, not null, when the count was never set, so a zero here cannot tell "no samples"
	 * from "not recorded".
	 */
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

	public int getNumSamplesDeviceLatency()
	{
		return numSamplesDeviceLatency;
	}

	public void setNumSamplesDeviceLatency(int numSamplesDeviceLatency)
	{
		this.numSamplesDeviceLatency = numSamplesDeviceLatency;
	}

	public int getNumSamplesQueueLatency()
	{
		return numSamplesQueueLatency;
	}

	public void setNumSamplesQueueLatency(int numSamplesQueueLatency)
	{
		this.numSamplesQueueLatency = numSamplesQueueLatency;
	}

	public int getNumSamplesTotalLatency()
	{
		return numSamplesTotalLatency;
	}

	public void setNumSamplesTotalLatency(int numSamplesTotalLatency)
	{
		this.numSamplesTotalLatency = numSamplesTotalLatency;
	}
	
	
}
