/*
 * Builds an Apache HttpClient https scheme on port 443 whose socket factory trusts the X.509
 * certificate bundled in the app's assets, held in a fresh in-memory key store. Returns null if
 * reading the certificate or building the factory fails.
 */
package com.smart.router.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class SecurityUtil {

	@SuppressWarnings("deprecation")
	public static Scheme getCerSchemem(Context context){
		InputStream ins = null; //证书的inputstream
	    try {
			ins = context.getAssets().open("189cube.cer");
			Certificate ca;
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
		    ca = cf.generateCertificate(ins);
		    // Requires the "BC" security provider. load(null, null) creates an empty store, so the
		    // only trusted entry is the certificate added below.
		    final KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
	        keyStore.load(null, null);
	        keyStore.setCertificateEntry("trust", ca);
	        //使用自己定义的factory
	        SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
	        socketFactory
	                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	        Scheme tls = new Scheme("https", socketFactory, 443);
	        return tls;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The asset stream is closed on both the success and the failure path.
			if(ins != null){
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	    // Reached only after an exception, so callers must handle a null scheme.
	    return null;
	}
}
