package com.soltevo.collectors.vmware.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Constructs SDK URLs of a vCenter
 */
public class VMWareUrlUtil {

    /**
     * Appended as the path of every SDK URL.
     */
    private static final String SDK_PATH = "/sdk";

    /**
     * Constructs the SDK URL from connection type and host
     *
     * @param connectionType
     * @param host
     * @return URL as {@link String}
     * @throws MalformedURLException
     */
    public static String getVCenterURL(String connectionType, String host) throws MalformedURLException {
        return new URL(connectionType, host, SDK_PATH).toString();
    }

    /**
     * Constructs the SDK URL from connection type, host and port
     *
     * @param connectionType
     * @param host
     * @param port
     * @return URL as {@link String}
     * @throws MalformedURLException
     */
    public static String getVCenterURL(String connectionType, String host, int port)
            throws MalformedURLException {
        return new URL(connectionType, host, port, SDK_PATH).toString();
    }

}
