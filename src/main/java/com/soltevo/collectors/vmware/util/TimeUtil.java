package com.soltevo.collectors.vmware.util;

import java.util.Calendar;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Conversions between the vim25 time type and the JDK's.
 */
public class TimeUtil {

	/**
	 * Returns the same instant, in the same time zone, as a Calendar.
	 */
	public static Calendar fromXMLGregorianCalendar(XMLGregorianCalendar xmlGregorianCalendar) {
		return xmlGregorianCalendar.toGregorianCalendar();
	}
}
