/*
 * Hands out SLF4J loggers through LoggerFactory, keyed by class.
 */
package com.soltevo.collectors.vmware.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogsManager {

	public static Logger getLogger(Class<?> clazz)
	{
		return LoggerFactory.getLogger(clazz);
	}
	
}
