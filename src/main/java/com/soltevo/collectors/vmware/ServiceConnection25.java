/*
 * Manages one JAX-WS session with a vSphere endpoint. Connecting builds a VimPort for the URL,
 * fetches the ServiceContent of the fixed ServiceInstance reference and logs in. If that first
 * attempt fails for any reason, it either installs a socket factory accepting every certificate or
 * downloads the server's certificates, then tries exactly once more. The port, the content and a
 * connected/disconnected state are kept in fields that the getters expose, so getPropCol and
 * getRootFolder need a prior successful content retrieval. disconnect marks the state and logs the
 * session out.
 */
package com.soltevo.collectors.vmware;

import com.soltevo.collectors.vmware.exceptions.VMWareCertificateException;
import com.soltevo.collectors.vmware.exceptions.VMWareConnectionException;
import com.soltevo.collectors.vmware.logger.LogsManager;
import com.onaro.commons.framework.mgmt.CertificateDownloadingService;
import com.sun.xml.ws.developer.JAXWSProperties;
import com.vmware.vim25.InvalidLocaleFaultMsg;
import com.vmware.vim25.InvalidLoginFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.ServiceContent;
import com.vmware.vim25.VimPortType;
import com.vmware.vim25.VimService;

import java.io.IOException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSessionContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.ws.BindingProvider;

import org.slf4j.Logger;

public class ServiceConnection25 {

	/**
	 * serviceState holds one of these two values, and isConnected compares them with ==.
	 */
	public static int ConnectionState_Connected = 0;
	public static int ConnectionState_Disconnected = 1;

	/**
	 * Set at the start of every attempt, so after a failed attempt it refers to the new,
	 * unconnected port.
	 */
	protected VimPortType service;
	protected int serviceState;
	/**
	 * Null until retrieveServiceContent succeeds; getPropCol, getRootFolder and disconnect
	 * dereference it.
	 */
	protected ServiceContent serviceContent;
	protected ManagedObjectReference serviceReference;
	/**
	 * Set once certificates are ignored; used by this connection's port alone.
	 */
	private SSLSocketFactory trustAllSocketFactory;

	private static final Logger LOGGER = LogsManager.getLogger(ServiceConnection25.class);

	/**
	 * Starts disconnected and builds the ServiceInstance reference, the root object from which
	 * retrieveServiceContent obtains the session manager, property collector and root folder.
	 */
	public ServiceConnection25() {
		serviceState = ConnectionState_Disconnected;
		serviceReference = new ManagedObjectReference();
		serviceReference.setType("ServiceInstance");
		serviceReference.setValue("ServiceInstance");
	}

	public void connect(String urlStr, String username, String password, boolean ignoreCerts)
			throws NoSuchAlgorithmException, KeyManagementException, VMWareConnectionException, VMWareCertificateException {
		// Passes 0 as the certificate download timeout.
		connect(urlStr, username, password, 0, ignoreCerts);
	}

	public void connect(String urlStr, String username, String password, int sslConnectionTimeout, boolean ignoreCerts)
			throws VMWareConnectionException, VMWareCertificateException {
		// A connected instance logs out first; if that logout faults, the RuntimeException from
		// disconnect escapes and no new attempt is made.
		if (isConnected()) {
			disconnect();
		}

		try {
			// The first attempt uses whatever socket factory is already set and only warns on a
			// generic failure. Any VMWareConnectionException, an invalid login included, leads to
			// certificate handling and one retry, whose exception reaches the caller.
			connectToVCenter(urlStr, username, password, false);
		} catch (VMWareConnectionException ex) {
			// If certificate handling throws VMWareCertificateException, the retry does not
			// happen.
			handleCertificates(urlStr, ignoreCerts, sslConnectionTimeout);
			connectToVCenter(urlStr, username, password, true);
		}
	}

	private void connectToVCenter(String urlStr, String username, String password, boolean logError) throws VMWareConnectionException {

		try {
			// A new service and port are created per attempt, so request context settings do not
			// carry over; the socket factory is re-applied from the field each time.
			VimService vimService = new VimService();
			VimPortType vimPort = vimService.getVimPort();
			service = vimPort;
			Map<String, Object> ctxt = ((BindingProvider) vimPort).getRequestContext();

			ctxt.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, urlStr);
			// Keeps the login session cookie on this port, so later calls run in the logged-in
			// session.
			ctxt.put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
			// Set only after certificates were ignored; the factory and the host name verifier go
			// together, so neither the chain nor the host name is checked.
			if (trustAllSocketFactory != null) {
				ctxt.put(JAXWSProperties.SSL_SOCKET_FACTORY, trustAllSocketFactory);
				ctxt.put(JAXWSProperties.HOSTNAME_VERIFIER, hv);
			}

			// The content must be fetched before login, because login needs its session manager
			// reference.
			serviceContent = vimPort.retrieveServiceContent(serviceReference);
			vimPort.login(serviceContent.getSessionManager(), username, password, null);
			// The state becomes connected only after login returns, so any fault above leaves
			// isConnected false.
			serviceState = ConnectionState_Connected;
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			LOGGER.error(String.format("Error while connecting to the VCenter url %s user %s", urlStr, username), runtimeFaultFaultMsg);
			throw new VMWareConnectionException(String.format("Error while connecting to the vcenter url %s user %s", urlStr, username));
		} catch (InvalidLocaleFaultMsg invalidLocaleFaultMsg) {
			LOGGER.error(String.format("Invalid locale information VCenter url %s user %s", urlStr, username), invalidLocaleFaultMsg);
			throw new VMWareConnectionException(String.format("Invalid locale information vcenter url %s user %s", urlStr, username));
		} catch (InvalidLoginFaultMsg invalidLoginFaultMsg) {
			// The thrown message is only VMWareConsts.INVALID_LOGIN, without URL or user.
			LOGGER.error(String.format("%s VCenter url %s user %s", VMWareConsts.INVALID_LOGIN, urlStr, username), invalidLoginFaultMsg);
			throw new VMWareConnectionException(VMWareConsts.INVALID_LOGIN);
		} catch (Exception e) {
			// Error-logged only on the retry; on the first attempt this is a warning because a
			// retry follows.
			if (logError) {
				LOGGER.error(String.format("connection to  VCenter url %s user %s failed !", urlStr, username), e);
				throw new VMWareConnectionException(String.format("connection failure:  %s user %s", urlStr, username));
			} else {
				LOGGER.warn(String.format("Connection to VCenter url %s user %s failed. Retrying with proper certificate...", urlStr, username));
				throw new VMWareConnectionException(String.format("connection failure:  %s user %s", urlStr, username));
			}
		}
	}

	private void handleCertificates(String url, boolean ignoreCerts, int sslConnectionTimeout) throws VMWareCertificateException {
		if (ignoreCerts) {
			trustAllCertificates();
		} else {
			downloadCertificatesIfNecessary(url, sslConnectionTimeout);
		}
	}

	/**
	 * Sets a process-wide system property that stays set, then builds this instance's socket
	 * factory; the checked exceptions become an unchecked RuntimeException.
	 */
	private void trustAllCertificates() {
		ignoreCert();
		try {
			trustCertificates();
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			throw new RuntimeException("Error while ignoring the certificate. Reason - " + e.getMessage());
		}
	}

	private void trustCertificates() throws NoSuchAlgorithmException, KeyManagementException {
		TrustManager[] trustAllCerts = new TrustManager[1];
		TrustManager tm = new TrustAllTrustManager();
		trustAllCerts[0] = tm;

		SSLContext sc = SSLContext.getInstance("SSL");

		SSLSessionContext sslsc = sc.getServerSessionContext();
		// A timeout of 0 means sessions in that cache do not expire.
		sslsc.setSessionTimeout(0);
		// Uses no key managers and the default random source; the single trust manager decides
		// every server certificate.
		sc.init(null, trustAllCerts, null);

		// Kept only on this instance and applied to each later port by connectToVCenter.
		trustAllSocketFactory = sc.getSocketFactory();
	}

	private void downloadCertificatesIfNecessary(String urlString, int sslConnectionTimeout) throws VMWareCertificateException {
		try {
			// A malformed URL string throws MalformedURLException, an IOException, and becomes
			// VMWareCertificateException like a download failure.
			URL url = new URL(urlString);
			CertificateDownloadingService certificateDownloadingService = CertificateDownloadingService.getInstance();
			certificateDownloadingService.downloadCertificates(url, sslConnectionTimeout);
		} catch (IOException | CertificateException exception) {
			String errMessage = String.format("Exception during certificate download for URL - %s", urlString);
			LOGGER.error(errMessage, exception);
			throw new VMWareCertificateException(errMessage);
		}
	}


	/**
	 * The check methods return without throwing, so every chain passes; getAcceptedIssuers returns
	 * null rather than an empty array.
	 */
	private static class TrustAllTrustManager implements TrustManager, X509TrustManager {

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		public boolean isServerTrusted(X509Certificate[] certs) {
			return true;
		}

		public boolean isClientTrusted(X509Certificate[] certs) {
			return true;
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
		}
	}

	/**
	 * Accepts any host name; installed only together with trustAllSocketFactory.
	 */
	HostnameVerifier hv = new HostnameVerifier() {
		@Override
		public boolean verify(String s, SSLSession sslSession) {
			return true;
		}
	};

	private void ignoreCert() {
		System.setProperty("org.apache.axis.components.net.SecureSocketFactory",
				"org.apache.axis.components.net.SunFakeTrustSocketFactory");
	}

	public boolean isConnected() {
		return serviceState == ConnectionState_Connected;
	}

	public VimPortType getService() {
		return service;
	}

	public ManagedObjectReference getServiceInstanceRef() {
		return serviceReference;
	}

	public ServiceContent getServiceContent() {
		return serviceContent;
	}

	/**
	 * Throws NullPointerException before the first successful content retrieval; the same holds
	 * for getRootFolder.
	 */
	public ManagedObjectReference getPropCol() {
		return serviceContent.getPropertyCollector();
	}

	public ManagedObjectReference getRootFolder() {
		return serviceContent.getRootFolder();
	}

	public int getServiceState() {
		return serviceState;
	}

	public void disconnect() {
		// The state is set to disconnected before logout, so it reads disconnected even when
		// logout fails.
		serviceState = ConnectionState_Disconnected;
		try {
			// Needs the service and content from an earlier attempt; before any connect both are
			// null.
			getService().logout(getServiceContent().getSessionManager());
		} catch (RuntimeFaultFaultMsg runtimeFaultFaultMsg) {
			throw new RuntimeException("Failed while disconnecting from vim service");
		}
	}

}
