package com.rendavel.economic.data.task.async.core;

import android.os.AsyncTask;

/**
 * The background task under HttpRequestTask: dispatch hands its arguments (the request and an
 * optional tag) to doInBackground on a pool thread; progress and results come back on the main
 * thread through onProgressUpdate.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	public void dispatch(Object... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	public void startRequest(Object request) {
		dispatch(request);
	}

	public void cancelTask(boolean mayInterruptIfRunning) {
		cancel(mayInterruptIfRunning);
	}
}
