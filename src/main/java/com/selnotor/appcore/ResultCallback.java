package com.selnotor.appcore;

public interface ResultCallback<T> {
	void onSuccess(T params);

	void onError(ResultCode code);
}
