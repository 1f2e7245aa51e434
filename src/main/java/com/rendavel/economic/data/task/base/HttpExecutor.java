package com.rendavel.economic.data.task.base;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Sends an HttpGet/HttpPost/HttpPut as built by the app over HttpURLConnection: its method, URI,
 * headers and entity. For HTTPS with a key store, the connection trusts the certificates in that
 * store; without one it uses the default trust of the runtime.
 */
public class HttpExecutor {
	private String charset = "UTF-8";

	public String getCharset() {
		return charset;
	}

	public HttpResponse execute(HttpUriRequest request, KeyStore keyStore)
			throws IOException, GeneralSecurityException {
		HttpURLConnection connection = (HttpURLConnection) request.getURI().toURL().openConnection();
		if (keyStore != null && connection instanceof HttpsURLConnection) {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
			((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
		}
		connection.setRequestMethod(request.getMethod());
		for (Header header : request.getAllHeaders()) {
			connection.setRequestProperty(header.getName(), header.getValue());
		}
		HttpEntity entity = null;
		if (request instanceof HttpEntityEnclosingRequest) {
			entity = ((HttpEntityEnclosingRequest) request).getEntity();
		}
		if (entity != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			try {
				entity.writeTo(out);
			} finally {
				out.close();
			}
		}
		return new HttpResponse(connection);
	}
}
