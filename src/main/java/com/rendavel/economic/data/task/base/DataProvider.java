package com.rendavel.economic.data.task.base;

/**
 * A callback that supplies its own result instead of a network answer: HttpRequestTask calls
 * provideData on its worker thread and posts the returned object as the success result.
 */
public abstract class DataProvider implements RequestCallback {

	public Object provideData(int type) {
		return onNormalTask(type);
	}

	/** Does the work of the request type on the worker thread and returns its result. */
	public abstract Object onNormalTask(int type);
}
