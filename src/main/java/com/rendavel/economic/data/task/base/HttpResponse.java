package com.rendavel.economic.data.task.base;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The answer to one request sent by HttpExecutor: status code, body stream and length; release
 * closes the connection.
 */
public class HttpResponse {
	private final HttpURLConnection connection;
	private final int statusCode;

	HttpResponse(HttpURLConnection connection) throws IOException {
		this.connection = connection;
		this.statusCode = connection.getResponseCode();
	}

	public int getStatusCode() {
		return statusCode;
	}

	public InputStream getContent() throws IOException {
		if (statusCode >= 400) {
			return connection.getErrorStream();
		}
		return connection.getInputStream();
	}

	/** The Content-Length of the body, or -1 when the server did not give one. */
	public long getContentLength() {
		return connection.getContentLengthLong();
	}

	public void release() {
		connection.disconnect();
	}
}
