/*
 * Holds one physical network adapter's name, MAC address and link settings, plus average transmit
 * and receive data and packet totals, each paired by name with a sample count. Unlike the int
 * counts in the LUN and virtual disk types, every field here, counts included, is boxed, so any of
 * them may be null until set. toString renders all twelve fields as labelled lines for display,
 * and the getters and setters only store and return values.
 */
package com.soltevo.collectors.vmware;

public class VMWarePhysicalNic
{
	private String deviceName;
	private String macAddress;
	/**
	 * Boolean rather than boolean, so an unknown duplex state is null; the getter is named
	 * isLinkDuplex and the setter setLinkDuplex, without the "is" in the field name.
	 */
	private Boolean isLinkDuplex;
	private Integer linkSpeedMB;
	
	private Float avgDataTransmitted;
	/**
	 * Integer counts may be null, so check for null before using one in arithmetic or comparing it
	 * with ==.
	 */
	private Integer numSamplesAvgDataTransmitted;
	private Float avgDataReceived;
	private Integer numSamplesAvgDataReceived;
	private Long packetsTx;
	private Integer numSamplesPacketsTx;
	private Long packetsRx;
	private Integer numSamplesPacketsRx;

	/**
	 * Builds the text by concatenation, starting with a newline, and a null field prints as the
	 * word null instead of throwing. Labels are space-padded so every colon lines up under the
	 * longest label, "Num Samples Avg Data TX"; keep that width when adding a line. Example: with
	 * only deviceName set to vmnic0, the result is a blank line, the heading, a Device Name line
	 * ending in vmnic0, then eleven lines ending in null.
	 */
	@Override
	public String toString()
	{
		
		String s = "\nVMWarePhysicalNic:\n";
		s += "    Device Name            : " + deviceName + "\n";
		s += "    MAC Address            : " + macAddress + "\n";
		s += "    Is Link Duplex         : " + isLinkDuplex + "\n";
		s += "    Link Speed MB          : " + linkSpeedMB + "\n";
		s += "    Avg Data TX            : " + avgDataTransmitted + "\n";
		s += "    Num Samples Avg Data TX: " + numSamplesAvgDataTransmitted + "\n";
		s += "    Avg Data RX            : " + avgDataReceived + "\n";
		s += "    Num Samples Avg Data RX: " + numSamplesAvgDataReceived + "\n";
		s += "    Packets TX             : " + packetsTx + "\n";
		s += "    Num Samples Packets TX : " + numSamplesPacketsTx + "\n";
		s += "    Packets RX             : " + packetsRx + "\n";
		s += "    Num Samples Packets RX : " + numSamplesPacketsRx + "\n";
		
		return s;		
	}

	
	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public String getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(String macAddress)
	{
		this.macAddress = macAddress;
	}

	/**
	 * Returns the boxed value as stored, null until setLinkDuplex is called, so "if
	 * (nic.isLinkDuplex())" throws on an unset nic.
	 */
	public Boolean isLinkDuplex()
	{
		return isLinkDuplex;
	}

	public void setLinkDuplex(Boolean isLinkDuplex)
	{
		this.isLinkDuplex = isLinkDuplex;
	}

	public Integer getLinkSpeedMB()
	{
		return linkSpeedMB;
	}

	public void setLinkSpeedMB(Integer linkSpeedMB)
	{
		this.linkSpeedMB = linkSpeedMB;
	}

	public Float getAvgDataTransmitted()
	{
		return avgDataTransmitted;
	}

	public void setAvgDataTransmitted(Float avgDataTransmitted)
	{
		this.avgDataTransmitted = avgDataTransmitted;
	}

	public Integer getNumSamplesAvgDataTransmitted()
	{
		return numSamplesAvgDataTransmitted;
	}

	public void setNumSamplesAvgDataTransmitted(Integer numSamplesAvgDataTransmitted)
	{
		this.numSamplesAvgDataTransmitted = numSamplesAvgDataTransmitted;
	}

	public Float getAvgDataReceived()
	{
		return avgDataReceived;
	}

	public void setAvgDataReceived(Float avgDataReceived)
	{
		this.avgDataReceived = avgDataReceived;
	}
	
	public Integer getNumSamplesAvgDataReceived()
	{
		return numSamplesAvgDataReceived;
	}

	public void setNumSamplesAvgDataReceived(Integer numSamplesAvgDataReceived)
	{
		this.numSamplesAvgDataReceived = numSamplesAvgDataReceived;
	}

	public Long getPacketsTx()
	{
		return packetsTx;
	}

	public void setPacketsTx(Long packetsTx)
	{
		this.packetsTx = packetsTx;
	}

	public Integer getNumSamplesPacketsTx()
	{
		return numSamplesPacketsTx;
	}

	public void setNumSamplesPacketsTx(Integer numSamplesPacketsTx)
	{
		this.numSamplesPacketsTx = numSamplesPacketsTx;
	}

	public Long getPacketsRx()
	{
		return packetsRx;
	}

	public void setPacketsRx(Long packetsRx)
	{
		this.packetsRx = packetsRx;
	}

	public Integer getNumSamplesPacketsRx()
	{
		return numSamplesPacketsRx;
	}


	public void setNumSamplesPacketsRx(Integer numSamplesPacketsRx)
	{
		this.numSamplesPacketsRx = numSamplesPacketsRx;
	}
	
}
