package com.selnotor.appcore;

/**
 * Both outcomes are ignored, and the stored reporter is never read here.
 */
class NoOpResultCallback implements ResultCallback<Object> {
	final AppListReporter reporter;

	NoOpResultCallback(final AppListReporter reporter) {
		this.reporter = reporter;
	}
	@Override
	public void onSuccess(final Object params) {
		return;
	}

	@Override
	public void onError(final ResultCode code) {
		return;
	}

}
