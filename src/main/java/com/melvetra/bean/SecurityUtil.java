/*
 * Builds an HttpClient HTTPS scheme on port 443 whose socket factory trusts a keystore holding one
 * X.509 certificate read from the app's assets, and returns null instead of throwing when any step
 * fails.
 */
package com.melvetra.bean;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class SecurityUtil
{

	/**
	 * 获取我们自己的证书认证
	 */
	public static Scheme getCerSchemem(Context context)
	{
		InputStream is = null;
		try
		{
			is = context.getAssets().open("189cube_new.crt");
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate ca = cf.generateCertificate(is);
			KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
			// A keystore must be loaded before entries can be added, and loading with nulls gives
			// an empty in-memory store that then holds only this certificate.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("trust", ca);
			SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
			socketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			return new Scheme("https", socketFactory, 443);
		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
