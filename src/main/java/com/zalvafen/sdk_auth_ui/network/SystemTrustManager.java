/*
 * Forwards client and server certificate checks to the platform's default X509 trust manager. The
 * delegate is looked up once, in the constructor; if none is found, every check fails with
 * CertificateException and no issuers are accepted.
 */
package com.zalvafen.sdk_auth_ui.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {
	
	final HttpClient2 client;

	// Platform trust manager that does the actual certificate validation; null if none could be loaded
	private final X509TrustManager systemTrustManager;

	SystemTrustManager(HttpClient2 client)
	{
		this.client = client;
		this.systemTrustManager = findSystemTrustManager();
	}

	private static X509TrustManager findSystemTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager the factory returns is used, and the rest are ignored.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// A lookup failure is not thrown; it leaves the delegate null, so later checks reject
			// every certificate.
			return null;
		}
		return null;
	}

	public void checkClientTrusted(X509Certificate[] cert, String oauthType) throws CertificateException {// 证书检测
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		systemTrustManager.checkClientTrusted(cert, oauthType);
	}

	public void checkServerTrusted(X509Certificate[] cert, String oauthType) throws CertificateException {
		if (systemTrustManager == null) {
			throw new CertificateException("No system trust manager available");
		}
		systemTrustManager.checkServerTrusted(cert, oauthType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		if (systemTrustManager == null) {
			// Returns an empty array, not null, when there is no delegate.
			return new X509Certificate[0];
		}
		return systemTrustManager.getAcceptedIssuers();
	}
	
}
