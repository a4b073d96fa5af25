package com.soltevo.collectors.vmware;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs stubs/vcsim/vcsim on a free port of a loopback address for one test class.
 */
public class VcSimulator implements AutoCloseable {

	public static final String USER = "collector";
	public static final String PASSWORD = "collector-password";

	private final Process process;
	private final String url;

	/**
	 * @param host loopback address to serve on
	 * @param flags further vcsim flags, such as "-instance-id", "42"
	 */
	public VcSimulator(String host, String... flags) throws IOException {
		List<String> command = new ArrayList<>(Arrays.asList("stubs/vcsim/vcsim", "-listen", host + ":0",
				"-username", USER, "-password", PASSWORD));
		command.addAll(Arrays.asList(flags));
		process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		url = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).readLine();
		if (url == null) {
			throw new IOException("vcsim did not start");
		}
	}

	public String getUrl() {
		return url;
	}

	public String getHost() throws IOException {
		return new URL(url).getHost();
	}

	/**
	 * Connects through the library as its callers do, trusting any certificate.
	 */
	public IVMWareContext connect(String deviceType) throws IOException {
		return VMWare25Service.getInstance().connectAndGetContext(USER, PASSWORD, url, getHost(), true, deviceType, 1L, 0);
	}

	@Override
	public void close() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
