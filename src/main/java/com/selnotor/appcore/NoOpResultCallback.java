package com.selnotor.appcore;

class NoOpResultCallback implements ResultCallback<Object> {
	final AppListReporter scanner;

	NoOpResultCallback(final AppListReporter scanner) {
		this.scanner = scanner;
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
