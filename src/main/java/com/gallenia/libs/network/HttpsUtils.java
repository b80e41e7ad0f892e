/*
 * Builds TLS pieces from certificates. getX509TrustManager loads the given certificate streams
 * into an in-memory key store and derives one trust manager from it, and getSSLSocketFactory wraps
 * trust managers in a TLS context. Both methods catch every error and return null on failure, so
 * callers must check the result before use.
 */
package com.gallenia.libs.network;

import com.gallenia.libs.log.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

	public static SSLSocketFactory getSSLSocketFactory(TrustManager... trustManagers) {
		SSLSocketFactory sslSocketFactory = null;

		try {
			// A null or empty argument skips building the context, and null is returned.
			if (trustManagers != null && trustManagers.length > 0) {
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, trustManagers, new SecureRandom());
				sslSocketFactory = sslContext.getSocketFactory();
			}
		} catch (Throwable tr) {
		}

		return sslSocketFactory;
	}

	public static X509TrustManager getX509TrustManager(List<InputStream> certificates) {
		X509TrustManager x509TrustManager = null;

		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509");
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null creates an empty key store that exists only in memory.
			keyStore.load(null);

			int index = 0;
			for (InputStream certificate : certificates) {
				try {
					// The alias is the stream's position ("0", "1", ...). A stream that fails to
					// parse is logged and skipped but still uses up its index.
					String certificateAlias = Integer.toString(index++);
					keyStore.setCertificateEntry(certificateAlias, certificateFactory
							.generateCertificate(certificate));
				} catch (Throwable tr) {
					Tracer.printStackTrace(tr);
				} finally {
					// Every stream is closed here, whether or not it parsed, so callers cannot
					// reuse them afterward.
					if (certificate != null) {
						try {
							certificate.close();
						} catch (IOException ioe) {
							// 忽略所有错误
						}
					}
				}
			}

			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			// Only a result of exactly one X.509 trust manager is accepted. Anything else returns
			// null.
			if (trustManagers.length != 1
					|| !(trustManagers[0] instanceof X509TrustManager)) {
				return null;
			}

			x509TrustManager = (X509TrustManager) trustManagers[0];
		} catch (Throwable tr) {
			Tracer.printStackTrace(tr);
		} 

		return x509TrustManager;
	}

}
