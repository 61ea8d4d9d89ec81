/*
 * Runs a RequestTask in the background and sends its outcome to the task's callback. Each attempt
 * prepares AdManager, gets its URL, runs beforeRequest, then doRequest, and records failures on
 * the task as a result code. Subclasses override beforeRequest and doRequest.
 */
package com.selnotor.appcore;

import android.content.Context;

import java.util.HashMap;

public abstract class BaseRequestHandler extends AsyncAction {

	@Override
	public Object doInBackground(Object... params) {
		// get the request task
		RequestTask<?> requestTask = (RequestTask<?>) params[0];

		// Makes at most 3 attempts and stops early once an attempt leaves needRetry false.
		int retry = 0;

		// retry up to 3 times while the task asks for it
		while (retry < 3) {
			executeOnce(requestTask);
			if (requestTask.needRetry == false) {
				break;
			}
			retry++;
		}

		return requestTask;
	}

	private <T> void executeOnce(RequestTask<T> requestTask) {

		// get the parameters of the handler
		final Context ctx = requestTask.context;
		final int method = requestTask.method;
		final HashMap<String, Object> params = requestTask.params;
		final ResultCallback<T> callback = requestTask.callback;

		try {
			// prepare runs before getUrl, so the URL is read from a prepared AdManager.
			AdManager.getInstance().prepare(ctx);
			final String url = AdManager.getInstance().getUrl(ctx);

			beforeRequest(requestTask);

			// perform the actual request
			doRequest(ctx, url, requestTask, params, method, callback);
			
		} catch (NetDisconnectException de) {
			// A lost connection is the only failure here that asks for another attempt.
			requestTask.resultCode = ResultCode.NET_DISCONNECT;
			requestTask.needRetry = true;
			
		} catch (ApiClient.ApiException be) {
			// The API error code is mapped to its matching ResultCode.
			requestTask.resultCode = ResultCode.getInstance(be.getErrorCode());

		} catch (Exception e) {
			e.printStackTrace();
			requestTask.resultCode = ResultCode.UNKNOWN;
		}
	}

	/**
	 * Does nothing by default; subclasses send the request here and fill in the task's result and
	 * result code.
	 */
	protected <T> void doRequest(Context ctx, String url, RequestTask<T> requestTask, HashMap<String, Object> params, int method, ResultCallback<T> callback) {
	}

	// allow children to override this to prepare the request
	protected <T> void beforeRequest(RequestTask<T> requestTask) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object result, String taskTag) {
		// Runs with the task returned by doInBackground. SUCCEED passes the result to onSuccess,
		// any other code goes to onError, and a task with no callback is dropped.
		RequestTask<?> requestTask = (RequestTask<?>) result;
 		ResultCallback<Object> callback = (ResultCallback<Object>) requestTask.callback;

		if (callback != null) {
			if (requestTask.resultCode == ResultCode.SUCCEED) {
				callback.onSuccess(requestTask.result);
			} else {
				callback.onError(requestTask.resultCode);
			}
		}
	}
}
