package com.soltevo.collectors.vmware.exceptions;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the package's fixed sets of named, numbered constants. Each constant registers itself
 * when it is built, so get(name) and get(value) find it afterwards.
 */
public class Enum implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final Map<String, Enum> CONSTANTS_BY_NAME = Collections.synchronizedMap(new HashMap<String, Enum>());
	private static final Map<Integer, Enum> CONSTANTS_BY_VALUE = Collections.synchronizedMap(new HashMap<Integer, Enum>());

	protected int value;

	protected Enum(String name, int value) {
		this.value = value;
		CONSTANTS_BY_NAME.put(name, this);
		CONSTANTS_BY_VALUE.put(value, this);
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns the constant built with this name, or null when there is none.
	 */
	public static Enum get(String name) {
		return CONSTANTS_BY_NAME.get(name);
	}

	/**
	 * Returns the constant built with this number, or null when there is none.
	 */
	public static Enum get(int value) {
		return CONSTANTS_BY_VALUE.get(value);
	}
}
