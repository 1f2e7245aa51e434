package com.rendavel.economic.data.task.base;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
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
 * headers and entity (or, for a request naming files in its uploadFilePath header, those files).
 * For HTTPS with a key store, the connection trusts the certificates in that store; without one it
 * uses the default trust of the runtime.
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
		Header upload = request.getFirstHeader("uploadFilePath");
		try {
			if (upload != null) {
				// The files named in this header ("{field=path, ...}", type 127) go as multipart/form-data parts.
				String boundary = "----" + System.currentTimeMillis();
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				try {
					for (String part : upload.getValue().replaceAll("^\\{|\\}$", "").split(", ")) {
						String[] file = part.split("=", 2);
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
								+ new File(file[1]).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
						Files.copy(new File(file[1]).toPath(), out);
						out.write("\r\n".getBytes(charset));
					}
					out.write(("--" + boundary + "--\r\n").getBytes(charset));
				} finally {
					out.close();
				}
			} else if (entity != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
		} catch (IOException | RuntimeException e) {
			connection.disconnect();
			throw e;
		}
		return new HttpResponse(connection);
	}
}
