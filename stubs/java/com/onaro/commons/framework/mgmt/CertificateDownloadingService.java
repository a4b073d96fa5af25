package com.onaro.commons.framework.mgmt;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the framework's certificate downloading service, which is outside code that
 * can't be had here. It reads the certificate chain that a server presents, adds it to the
 * trusted certificates beside the JDK's own, and installs the result as the default SSL socket
 * factory of HttpsURLConnection.
 */
public class CertificateDownloadingService {

	private static final int DEFAULT_HTTPS_PORT = 443;

	private static final CertificateDownloadingService INSTANCE = new CertificateDownloadingService();

	/**
	 * The JDK's trusted certificates and every chain downloaded so far; made on first use.
	 */
	private KeyStore trustedCertificates;

	public static CertificateDownloadingService getInstance() {
		return INSTANCE;
	}

	/**
	 * @param url the server whose chain is trusted from now on; its port, else 443
	 * @param sslConnectionTimeout connect and read timeout in milliseconds, 0 for none
	 */
	public synchronized void downloadCertificates(URL url, int sslConnectionTimeout) throws IOException, CertificateException {
		try {
			Certificate[] chain = readCertificateChain(url, sslConnectionTimeout);
			KeyStore keyStore = getTrustedCertificates();
			for (Certificate certificate : chain) {
				keyStore.setCertificateEntry("downloaded-" + keyStore.size(), certificate);
			}
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (GeneralSecurityException e) {
			throw new CertificateException("Cannot trust the certificates of " + url, e);
		}
	}

	private Certificate[] readCertificateChain(URL url, int sslConnectionTimeout) throws IOException, GeneralSecurityException {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// Only reads the chain: nothing is sent over this connection.
		sslContext.init(null, new TrustManager[] { new AcceptingTrustManager() }, null);
		int port = url.getPort() == -1 ? DEFAULT_HTTPS_PORT : url.getPort();
		try (SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket()) {
			socket.connect(new InetSocketAddress(url.getHost(), port), sslConnectionTimeout);
			socket.setSoTimeout(sslConnectionTimeout);
			socket.startHandshake();
			return socket.getSession().getPeerCertificates();
		}
	}

	private KeyStore getTrustedCertificates() throws IOException, GeneralSecurityException {
		if (trustedCertificates == null) {
			trustedCertificates = KeyStore.getInstance(KeyStore.getDefaultType());
			trustedCertificates.load(null, null);
			TrustManagerFactory jdkTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			jdkTrust.init((KeyStore) null);
			for (TrustManager trustManager : jdkTrust.getTrustManagers()) {
				for (X509Certificate certificate : ((X509TrustManager) trustManager).getAcceptedIssuers()) {
					trustedCertificates.setCertificateEntry("jdk-" + trustedCertificates.size(), certificate);
				}
			}
		}
		return trustedCertificates;
	}

	private static class AcceptingTrustManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) {
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
	}
}
