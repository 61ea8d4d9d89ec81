package com.selnotor.appcore;

import android.view.View;

import com.selnotor.web.BaseActivity;

public class RetryClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	public RetryClickListener(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onRetry();
	}
}
