/*
 * Runs one HTTP request in a background task and reports to a RequestCallback through progress
 * updates: code 2 for bytes read, code 3 for failure and code 4 for success. doInBackground sets
 * headers and calls execute. execute adds a Range header when resuming, retries on exceptions and
 * passes the response to handleResponse, which picks downloadFile when filePath is set and
 * parseJsonResponse otherwise. onProgressUpdate maps the codes to onProgress, onFailure and
 * onSuccessWithMessage. setListener and setRequestId must be called before the task starts,
 * because onPreExecute reads both. A listener that is a DataProvider skips HTTP entirely.
 */
package com.rendavel.economic.data.task.base;

import android.content.Context;
import android.text.TextUtils;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.base.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends com.rendavel.economic.data.task.async.core.BaseAsyncTask {
	private RequestCallback listener;
	private HttpExecutor httpExecutor;
	/**
	 * Counts failed attempts in execute and is never reset, so a second call to execute on the
	 * same task would allow fewer attempts.
	 */
	private int retryCount = 0;
	private String filePath = null;
	private int requestId;
	private boolean isResume = false; // 是否是断点续传
	/**
	 * Stays -1 until a response arrives. It is the status passed to onSuccess and to code-4
	 * updates.
	 */
	private int statusCode = -1;
	/**
	 * Set through setCancelled and checked only by downloadFile. execute checks the task's
	 * isCancelled() instead.
	 */
	private boolean cancelled = false;
	/**
	 * Null when built without a Context or when the certificate failed to load. It is passed on to
	 * HttpExecutor.execute.
	 */
	private KeyStore keyStore;
	private String charset;

	/**
	 * Trusts the single certificate in the asset rendavel_p.cer; if it cannot be read the error is
	 * only printed and keyStore stays null.
	 */
	public HttpRequestTask(Context context, String filePath, boolean isResume) {
		InputStream localCertificate = null;
		try {
			localCertificate = context.getAssets().open("rendavel_p.cer");
			keyStore = loadCertificate(localCertificate);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} finally {
			if (localCertificate != null) {
				try {
					localCertificate.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		this.filePath = filePath;
		this.isResume = isResume;
		httpExecutor = new HttpExecutor();
		charset = httpExecutor.getCharset();
	}

	/**
	 * Loads no certificate, so keyStore stays null.
	 */
	public HttpRequestTask(String filePath, boolean isResume) {
		this.filePath = filePath;
		this.isResume = isResume;
		httpExecutor = new HttpExecutor();
		charset = httpExecutor.getCharset();
	}

	private Object handleResponse(HttpResponse httpResponse) {
		Object result = null;
		statusCode = httpResponse.getStatusCode();
		Logger.logInfo("statusCode--->>" + statusCode);
		// Any status of 300 or more publishes failure code 3 and returns null. During a resume,
		// 416 publishes success code 4 instead, treating the file as already complete.
		if (statusCode >= 300) {
			String errorMsg = "response status error code:" + statusCode;
			if (statusCode == 416 && isResume) {
				errorMsg += "; maybe you have download complete.";
				this.publishProgress(4, statusCode, errorMsg);
			} else
				this.publishProgress(3, statusCode, errorMsg);
			Logger.logError("errorMsg-->>" + errorMsg);
			httpResponse.release();
		} else if (httpResponse != null) {
			try {
				if (filePath != null) {
					result = downloadFile(httpResponse, filePath, isResume);
				} else {
					result = parseJsonResponse(httpResponse, charset);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// For downloads the failure is published here. For JSON the null result is
				// reported as a failure by doInBackground.
				if (filePath != null)
					this.publishProgress(3, -1, e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 读取证书
	 */
	private KeyStore loadCertificate(InputStream inStream)
			throws IOException, KeyStoreException, NoSuchAlgorithmException,
			NoSuchProviderException, CertificateException {
		// Builds an in-memory PKCS12 store from the BouncyCastle provider that holds the single
		// certificate under the alias "trust".
		CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
		Certificate cer = cerFactory.generateCertificate(inStream);
		KeyStore keyStore = KeyStore.getInstance("PKCS12",
				"BC");
		// Loading with nulls creates an empty store, which must exist before an entry can be set.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("trust", cer);
		return keyStore;
	}

	public Object parseJsonResponse(HttpResponse httpResponse, String charset)
			throws IOException {
		if (httpResponse != null) {
			InputStream inStream = null;
			ByteArrayOutputStream out = null;
			try {
				inStream = httpResponse.getContent();
				out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// This can be -1 when the length is unknown. It is passed on unchanged as the
				// progress total.
				long allCount = httpResponse.getContentLength();
				long len, count = 0;
				while (true) {
					len = inStream.read(buffer);
					if (len == -1)
						break;
					out.write(buffer, 0, (int) len);
					count += len;
					this.publishProgress(2, allCount, count);
				}
				byte data[] = out.toByteArray();
				String resultORG =new String(data,charset);
				Logger.logError("resultORG--->>" + resultORG);
				JSONObject json = new JSONObject(resultORG);
				// A missing "data" key is filled with an empty object before ApiResponse.fromJson
				// reads it.
				if (json.opt("data") == null) {
					json.put("data", new JSONObject());
				}
				ApiResponse result = new ApiResponse();
				result.fromJson(json);
				return result;
			} catch (IllegalStateException x) {
				x.printStackTrace();
			} catch (JSONException x) {
				x.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
				if (inStream != null) {
					inStream.close();
				}
				if (httpResponse != null) {
					httpResponse.release();
				}
			}
		}
		return null;
	}

	public Object downloadFile(HttpResponse httpResponse, String localFilePath,
			boolean isResume) throws IOException {
		File targetFile = null;
		// A null or blank path returns null without reading or releasing the response.
		if (!TextUtils.isEmpty(localFilePath)
				&& localFilePath.trim().length() != 0) {
			targetFile = new File(localFilePath);
			Logger.logError("targetFile-->>" + targetFile.exists());
			if (!targetFile.exists()) {
				targetFile.createNewFile();
			}
			// Cancelled before writing: code 3 is published with -100, yet the empty or partial
			// file is still returned.
			if (cancelled) {
				this.publishProgress(3, -100, targetFile);
				httpResponse.release();
			} else {
				Logger.logError("isResume-->>" + isResume);
				FileOutputStream fos = null;
				InputStream inStream = null;
				try {
					// When resuming, range starts at the bytes already on disk and the stream
					// appends. Otherwise the FileOutputStream truncates the file.
					long range = isResume ? targetFile.length() : 0;
					if (isResume) {
						fos = new FileOutputStream(localFilePath, true);
					} else {
						fos = new FileOutputStream(localFilePath);
					}
					if (cancelled) {
						this.publishProgress(3, -100, targetFile);
					} else {
						inStream = httpResponse.getContent();
						// The total includes bytes already on disk: 5000 on disk plus a 3000-byte
						// body gives 8000. A content length of 0 leaves the total equal to range,
						// so the file is reported complete without reading; an unknown (negative)
						// length reads to the end of the stream.
						long contentLength = httpResponse.getContentLength();
						long continueCount = contentLength < 0 ? Long.MAX_VALUE : range + contentLength;
						if (range >= continueCount) {
							this.publishProgress(4, statusCode, targetFile);
						} else {
							Logger.logError("allCount-->>" + continueCount);
							byte buffer[] = new byte[1024];
							int offset = 0;
							// The loop stops on cancellation, on reaching the total, or when read
							// returns 0 or -1.
							while (!cancelled && range < continueCount
									&& (offset = inStream.read(buffer, 0, 1024)) > 0) {
								fos.write(buffer, 0, offset);
								range += offset;
								this.publishProgress(2, contentLength < 0 ? contentLength : continueCount,
										range);
							}
							// A cancellation mid-way returns null. A stream that ends before the
							// total is still reported as success with the file.
							if (cancelled && range < continueCount) {
								this.publishProgress(3, -100, targetFile);
								return null;
							} else {
								this.publishProgress(4, statusCode, targetFile);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.publishProgress(3, -1, e.getMessage());
					return null;
				} finally {
					if (fos != null) {
						fos.close();
					}
					if (inStream != null) {
						inStream.close();
					}
					if (httpResponse != null) {
						httpResponse.release();
					}
				}
			}
		}
		return targetFile;
	}

	public Object execute(HttpUriRequest httpRequest) {
		Object result = null;
		// Trace: 5000 bytes on disk sends "bytes=5000-". A missing or empty file sends no Range
		// header, so the download starts over.
		if (isResume && filePath != null) {
			long downloadProgress = 0L;
			File file = new File(filePath);
			if (file.isFile() && file.exists()) {
				downloadProgress = file.length();
			}
			if (downloadProgress > 0) {
				httpRequest.setHeader("RANGE", "bytes=" + downloadProgress
						+ "-");
			}
		}
		// Each exception raises retryCount, and the loop breaks once it passes 3, so there are at
		// most four attempts. A cancelled task leaves with a null result.
		while (true) {
			try {
				if (!isCancelled()) {
					HttpResponse httpResponse = httpExecutor.execute(httpRequest,keyStore);
					if (!isCancelled()) {
						result = handleResponse(httpResponse);
					}
				}
				break;
			} catch (NullPointerException e) {
				IOException ioException = new IOException(
						"NullPointerException in HttpClient " + e.getMessage());
				if (++retryCount > 3)
					break;
			} catch (Exception e) {
				e.printStackTrace();
				IOException ioException = new IOException("Exception "
						+ e.getMessage());
				if (++retryCount > 3)
					break;
			}
		}
		// After retries run out, only downloads publish failure here. JSON requests return null,
		// and doInBackground reports them.
		if (retryCount > 3 && filePath != null)
			this.publishProgress(3, -1, null);
		return result;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (getListener() != null)
			getListener().markPending(requestId);
	}

	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			// params[0] is the request. An optional params[1] is a String tag, which reaches
			// onSuccessWithMessage as the message.
			Object requestObj = params[0];
			Object tagObj = null;
			if (params.length >= 2)
				tagObj = params[1];
			if (listener == null || !(listener instanceof DataProvider)) {
				Object lastResult = null;
				String tag = tagObj != null ? (String) tagObj : null;
				if (requestObj != null && requestObj instanceof HttpUriRequest) {
					HttpUriRequest request = (HttpUriRequest) requestObj;
					// The JSON content type is set on every request. Accept-Language is set only
					// on POST.
					request.setHeader("Content-Type", "application/json; charset=utf-8");
					if (request instanceof HttpPost) {
						request.setHeader("Accept-Language",
								"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
					}
					lastResult = execute(request);
					if (lastResult != null && filePath == null) {
						// Called directly from doInBackground, before the code-4 update that leads
						// to onSuccessWithMessage.
						getListener().onSuccess(statusCode, lastResult,
								getRequestId());
					}
				}
				// Downloads post their own outcome from downloadFile or execute, so nothing is
				// posted here for them.
				if (filePath == null) {
					if (lastResult != null) {
						this.publishProgress(4, statusCode, lastResult, tag);
					} else {
						this.publishProgress(3, -1, null);
					}
				}
			} else {
				// Published as success with statusCode still -1, because no HTTP request was made.
				Object obj = ((DataProvider) listener).provideData(requestId);
				this.publishProgress(4, statusCode, obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.publishProgress(3, -1, e.getMessage());
		}
		return null;
	}

	public void setCancelled(boolean isCancelled) {
		this.cancelled = isCancelled;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// Values are parsed through String.valueOf, so Integer or Long values both work for the
		// type and for the progress numbers.
		int type = Integer.valueOf(String.valueOf(values[0]));
		switch (type) {
		case 2:
			if (getListener() != null)
				getListener().onProgress(
						Long.valueOf(String.valueOf(values[1])).longValue(),
						Long.valueOf(String.valueOf(values[2])).longValue(),
						requestId);
			break;
		case 3:
			if (getListener() != null)
				getListener().onFailure((Integer) values[1],
						values[2] != null ? String.valueOf(values[2]) : null, getRequestId());
			break;
		case 4:
			if (getListener() != null) {
				String msg = null;
				// Only the four-value update from doInBackground carries a message (the tag).
				// Other code-4 updates pass null.
				if (values.length == 4)
					msg = values[3] != null ? (String) values[3] : null;
				getListener().onSuccessWithMessage((Integer) values[1],
						values[2], getRequestId(), msg);
			}
			break;
		}
		super.onProgressUpdate(values);
	}

	public RequestCallback getListener() {
		return listener;
	}

	public int getRequestId() {
		return requestId;
	}
}
