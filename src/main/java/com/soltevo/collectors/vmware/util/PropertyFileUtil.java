package com.soltevo.collectors.vmware.util;

import com.soltevo.collectors.vmware.exceptions.VMWareConfigurationException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Reads the property paths fetched for each managed object type, and the vCenter option key of
 * the perf query limit, from vmware-collector.properties on the classpath.
 */
public class PropertyFileUtil {

	private static final String PROPERTY_FILE = "/vmware-collector.properties";

	private static final Properties PROPERTIES = loadProperties();

	public static List<String> returnPropertiesForVm() {
		return returnPropertyList("vm.properties");
	}

	public static List<String> returnPropertiesForHosts() {
		return returnPropertyList("host.properties");
	}

	public static List<String> returnPropertiesForDataStore() {
		return returnPropertyList("datastore.properties");
	}

	/**
	 * The option key whose value bounds the number of specs in one perf query.
	 */
	public static String returnMaxQuerySettings() {
		return PROPERTIES.getProperty("max.query.settings");
	}

	/**
	 * The comma-separated value of the key, as a list in file order.
	 */
	private static List<String> returnPropertyList(String key) {
		return Arrays.asList(PROPERTIES.getProperty(key).trim().split("\\s*,\\s*"));
	}

	private static Properties loadProperties() {
		Properties properties = new Properties();
		try (InputStream inputStream = PropertyFileUtil.class.getResourceAsStream(PROPERTY_FILE)) {
			properties.load(inputStream);
		} catch (IOException e) {
			throw new VMWareConfigurationException("Cannot read " + PROPERTY_FILE, e);
		}
		return properties;
	}
}
