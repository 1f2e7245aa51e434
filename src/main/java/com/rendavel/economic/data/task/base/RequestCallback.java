package com.rendavel.economic.data.task.base;

import com.rendavel.economic.base.ApiResponse;

/**
 * Receives the stages of one request from HttpRequestTask. The task calls markPending, onProgress,
 * onSuccess, onSuccessWithMessage and onFailure; the other methods are the names some implementors
 * use for the same stages, and each default hands on to the next name, so an implementor gets the
 * stage under whichever name it overrides:
 * markPending → onStart → onBegin;
 * onSuccessWithMessage → onResult → onFinish → onSuccess(int, Object, boolean), or onFailed when the
 * server answered with an error code;
 * onFailure → onError → onFailed, or onCancelled for a cancelled task (code -100).
 */
public interface RequestCallback {

	default void markPending(int type) {
		onStart(type);
	}

	default void onStart(int type) {
		onBegin(type);
	}

	default void onBegin(int type) {
	}

	default void onProgress(long total, long current, int type) {
	}

	/** Called on the worker thread with the parsed result, before onSuccessWithMessage. */
	default void onSuccess(Integer statusCode, Object result, int type) {
	}

	default void onSuccessWithMessage(Integer statusCode, Object result, int type, String message) {
		onResult(statusCode, result, type, message);
	}

	default void onResult(Integer statusCode, Object result, int type, String message) {
		onFinish(statusCode, result, type, message);
	}

	default void onFinish(Integer statusCode, Object result, int type, String message) {
		if (result instanceof ApiResponse && ((ApiResponse) result).getErrorCode().intValue() != 0) {
			ApiResponse res = (ApiResponse) result;
			String[] errors = res.getErrors();
			onFailed(errors != null && errors.length > 0 ? errors[0].trim() : res.getMsg());
		} else {
			onSuccess(type, result, false);
		}
	}

	default void onSuccess(int type, Object result, boolean hasNext) {
	}

	default void onFailure(Integer statusCode, String message, int type) {
		onError(statusCode, message, type);
	}

	default void onError(Integer statusCode, String message, int type) {
		if (statusCode != null && statusCode.intValue() == -100) {
			onCancelled(type);
		} else {
			onFailed(message);
		}
	}

	default void onFailed(Object reasons) {
	}

	default void onCancelled(int type) {
	}
}
