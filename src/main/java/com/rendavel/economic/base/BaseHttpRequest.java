/*
 * Builds HTTP requests from a URL and a params string, Base64-encodes the params as a body or
 * query string, and hands the request to an HttpRequestTask tracked per request id. Subclasses
 * implement dispatchHttps and dispatchHttp, which the public varargs entry points reach. The
 * protected sendRequest overloads all lead into the nine-argument dispatchRequest, which calls
 * obtainTask first, so a new request with an id already pending cancels the older task. Static
 * helpers build MD5 and SHA-1 signatures and fill {name} placeholders in URL templates.
 */
package com.rendavel.economic.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.rendavel.economic.core.Base64Codec;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.Md5Util;
import com.rendavel.economic.core.Sha1Util;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.data.task.base.HttpRequestTask;
import com.rendavel.economic.data.task.base.RequestCallback;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

public abstract class BaseHttpRequest {

	/**
	 * Returns a new task registered under requestId, replacing any task already stored there. If
	 * one was stored, it is cancelled and markRunning is not called again. Only when none was
	 * stored and the callback is an AbstractRequestCallback is it marked running. A null context
	 * selects the two-argument HttpRequestTask constructor.
	 */
	private HttpRequestTask obtainTask(Context context, RequestCallback callback, int requestId) {
		HttpRequestTask oldTask = (HttpRequestTask) pendingTasks.get(requestId);
		AbstractRequestCallback requestListener = null;
		if (callback instanceof AbstractRequestCallback) {
			requestListener = (AbstractRequestCallback) callback;
		}
		if (oldTask != null) {
			oldTask.cancel(true);
		} else if (requestListener != null) {
			requestListener.markRunning(requestId);
		}
		HttpRequestTask httpRequestTask = null;
		if (context == null) {
			httpRequestTask = new HttpRequestTask(null, false);
		} else {
			httpRequestTask = new HttpRequestTask(context, null, false);
		}

		httpRequestTask.setRequestId(requestId);
		httpRequestTask.setListener(callback);
		pendingTasks.put(requestId, httpRequestTask);
		return httpRequestTask;
	}

	/**
	 * The result is the SHA-1 of paramsJson followed by the uppercase MD5 of paramsJson + "key=" +
	 * signkey. Example: with params "a" and key "k", MD5 is taken of "akey=k" and uppercased,
	 * appended to "a", and that whole string is hashed. A null paramsJson becomes the text "null".
	 */
	public static String buildSignedUrl(String paramsJson, String signkey) {
		String sessionId = Md5Util.md5(new StringBuilder(String.valueOf(paramsJson)).append("key=")
				.append(signkey).toString(), "UTF-8").toUpperCase();
		StringBuilder finalParamsBuilder = new StringBuilder();
		finalParamsBuilder.append(paramsJson);
		finalParamsBuilder.append(sessionId);

		return Sha1Util.sha1(finalParamsBuilder.toString());
	}

	/**
	 * This is the MD5 of the first ten characters of MD5(paramsJson) followed by signkey. The
	 * substring needs the inner digest to be at least ten characters long.
	 */
	public static String buildSignature(String paramsJson, String signkey) {
		return Md5Util.md5(new StringBuilder(String.valueOf(Md5Util.md5(paramsJson, "UTF-8")
				.substring(0, 10))).append(signkey).toString(), "UTF-8");
	}

	public static String encryptPassword(String signkey, String password) {
		// signkey goes into the inner digest, and password is appended after the first ten
		// characters of that digest.
		return buildSignature(signkey, password);
	}

	/**
	 * Only as many {..} tokens as there are arguments are turned into %s, from left to right.
	 * Example: "/p/{id}/{page}" with the single argument 7 becomes "/p/%s/{page}" and then
	 * "/p/7/{page}". Any literal % in format is read by String.format as a specifier.
	 */
	public static String fillPlaceholders(String format, Object... objects) {
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				format = format.replaceFirst("\\{(.+?)\\}", "%s");
			}
		}
		return String.format(format, objects);
	}

	/**
	 * Every {..} becomes %s, and the lazy match turns "{a}{b}" into two tokens. Fewer arguments
	 * than tokens makes String.format throw MissingFormatArgumentException, and extra arguments
	 * are ignored.
	 */
	public static String formatPlaceholders(String format, Object... objects) {
		return String.format(format.replaceAll("\\{(.+?)\\}", "%s"), objects);
	}

	private String appendQuery(String url, String queryString) {
		if (queryString != null) {
			if (url.endsWith("?")) {
				url = new StringBuilder(String.valueOf(url)).append(queryString).toString();
			} else {
				url = new StringBuilder(String.valueOf(url)).append("?").append(queryString).toString();
			}
		}
		return url;
	}

	protected void sendRequest(Context context, RequestCallback callback, int requestId, String url, String params,
			int methodType) {
		// The null key and value put a null-to-null entry in the header map. dispatchRequest skips
		// that entry because TextUtils.isEmpty treats null as empty, so no header is sent.
		sendRequestWithHeaderAndFlag(context, callback, requestId, url, params, methodType, null, null, null, true);
	}

	protected void sendRequest(Context context, RequestCallback callback, int requestId, String url, String params,
			int methodType, String key, String value) {
		sendRequestWithHeader(context, callback, requestId, url, params, methodType, key, value);
	}

	protected void sendRequest(Context context, RequestCallback callback, int requestId, String url, String params,
			int methodType, String key, String value, String tag) {
		sendRequestWithHeaderAndTag(context, callback, requestId, url, params, methodType, key, value, tag);
	}

	/** Request types sent with a Context (so with the app's pinned certificate): the subclass's dispatchHttps. */
	public void sendRequest(Context context, RequestCallback callback, int requestId, Object... args) {
		dispatchHttps(context, callback, requestId, args);
	}

	/** Request types sent without a Context: the subclass's dispatchHttp. */
	public void sendRequest(RequestCallback callback, int requestId, Object... args) {
		dispatchHttp(callback, requestId, args);
	}

	/**
	 * Java picks fixed-arity overloads before varargs ones. A call whose arguments match the
	 * protected dispatchRequest or sendRequest signatures exactly goes there and not to these
	 * varargs forms.
	 */
	public void dispatchRequest(Context context, RequestCallback callback, int requestId, Object... args) {
		dispatchHttps(context, callback, requestId, args);
	}

	/**
	 * dispatchMarket, request and send each forward unchanged to dispatchHttp, which receives no
	 * Context.
	 */
	public void dispatchMarket(RequestCallback callback, int requestId, Object... args) {
		dispatchHttp(callback, requestId, args);
	}

	public void request(RequestCallback callback, int requestId, Object... args) {
		dispatchHttp(callback, requestId, args);
	}

	public void send(RequestCallback callback, int requestId, Object... args) {
		dispatchHttp(callback, requestId, args);
	}

	/**
	 * The type argument is the requestId passed in by the entry points.
	 */
	public abstract void dispatchHttps(Context context, RequestCallback listener, int type, Object... args);

	public abstract void dispatchHttp(RequestCallback listener, int type, Object... args);

	public static String createSign(String paramsBase64, String signkey) {
		return buildSignedUrl(paramsBase64, signkey);
	}

	public static String formatUrl(String format, Object... objects) {
		return formatPlaceholders(format, objects);
	}

	protected void sendRequestWithHeader(Context context, RequestCallback callback, int requestId, String url,
			String params, int methodType, String key, String value) {
		sendRequestWithHeaderAndFlag(context, callback, requestId, url, params, methodType, key, value, null, true);
	}

	protected void sendRequestWithHeaderAndTag(Context context, RequestCallback callback, int requestId, String url,
			String params, int methodType, String key, String value, String tag) {
		sendRequestWithHeaderAndFlag(context, callback, requestId, url, params, methodType, key, value, tag, true);
	}

	protected void sendRequestWithHeaderAndFlag(Context context, RequestCallback callback, int requestId, String url,
			String params, int methodType, String key, String value, String tag, boolean internetNormal) {
		// A single key and value are wrapped into a header map. internetNormal false makes
		// dispatchRequest skip building the request.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put(key, value);
		dispatchRequest(context, callback, requestId, url, params, methodType, headers, tag, internetNormal);
	}

	protected void sendRequestWithHeaders(Context context, RequestCallback callback, int requestId, String url,
			String params, int methodType, HashMap<String, String> headers) {
		dispatchRequest(context, callback, requestId, url, params, methodType, headers, null, true);
	}

	protected void sendRequestWithFlag(Context context, RequestCallback callback, int requestId, String url,
			String params, int methodType, boolean flag) {
		sendRequestWithHeaderAndFlag(context, callback, requestId, url, params, methodType, null, null, null, flag);
	}

	// methodType: 0 = POST, 1 = GET, 2 = PUT; the body is sent Base64-encoded
	protected void dispatchRequest(Context context, RequestCallback callback, int requestId, String url,
			String params, int methodType, HashMap<String, String> headers, String tag, boolean internetNormal) {
		// obtainTask runs before the branch, so even the path without a request cancels an earlier
		// task with the same id. That path dispatches an empty string.
		HttpRequestTask httpRequestTask = obtainTask(context, callback, requestId);
		if (!internetNormal) {
			httpRequestTask.dispatch("");
		} else {
			Logger.logError("url-->>" + url);
			Logger.logError("body-->>" + params);
			// For a methodType other than 0, 1 or 2, the task is registered and the callback
			// marked running, but dispatch is never called.
			if (methodType == 0) {
				Logger.logError("method-->>POST");
				HttpPost httppost = new HttpPost(url);
				if (!TextUtils.isEmpty(params)) {
					// Null or empty params leave the POST without an entity. Otherwise the body is
					// the Base64 text sent as a UTF-8 string.
					String base64String = Base64Codec.encode(params);
					Logger.logError("Base64-->>" + base64String);
					try {
						StringEntity entity = new StringEntity(base64String, "UTF-8");
						httppost.setEntity(entity);
					} catch (UnsupportedCharsetException e) {
						e.printStackTrace();
					}
				}

				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						String key = header.getKey();
						// Headers with a null or empty name are skipped. setHeader replaces any
						// earlier header with the same name.
						if (!TextUtils.isEmpty(key)) {
							httppost.setHeader(key, header.getValue());
						}
					}
				}
				httpRequestTask.dispatch(httppost, tag);
			} else if (methodType == 1) {
				Logger.logError("method-->>GET");
				String urlFinal = url;
				if (!TextUtils.isEmpty(params)) {
					String base64String = Base64Codec.encode(params);
					Logger.logError("Base64-->>" + base64String);
					// GET has no body, so the Base64 string becomes the whole query string after
					// "?".
					urlFinal = appendQuery(url, base64String);
				}
				HttpGet httpGet = new HttpGet(urlFinal);
				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						String key = header.getKey();
						if (!TextUtils.isEmpty(key)) {
							httpGet.setHeader(key, header.getValue());
						}
					}
				}
				httpRequestTask.dispatch(httpGet, tag);
			} else if (methodType == 2) {
				Logger.logError("method-->>PUT");
				HttpPut httpPut = new HttpPut(url);
				if (!TextUtils.isEmpty(params)) {
					String base64String = Base64Codec.encode(params);
					Logger.logError("Base64-->>" + base64String);
					try {
						StringEntity entity = new StringEntity(base64String, "UTF-8");
						httpPut.setEntity(entity);
					} catch (UnsupportedCharsetException e) {
						e.printStackTrace();
					}
				}
				if (headers != null) {
					for (Map.Entry<String, String> header : headers.entrySet()) {
						String key = header.getKey();
						if (!TextUtils.isEmpty(key)) {
							httpPut.setHeader(key, header.getValue());
						}
					}
				}
				httpRequestTask.dispatch(httpPut, tag);
			}
		}
	}

	/**
	 * A raw SparseArray per instance that maps each requestId to its most recent HttpRequestTask.
	 * obtainTask reads and overwrites it.
	 */
	private SparseArray pendingTasks = new SparseArray();
}
