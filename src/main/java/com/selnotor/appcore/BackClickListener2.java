package com.selnotor.appcore;

import android.view.View;

import com.selnotor.web.BaseActivity;

public class BackClickListener2 implements View.OnClickListener {
	final BaseActivity activity;
	
	public BackClickListener2(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View paramView) {
		activity.onRetry();
	}
}
