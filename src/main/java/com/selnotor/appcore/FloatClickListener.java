package com.selnotor.appcore;

import android.content.Intent;
import android.view.View;

import com.selnotor.view.FloatView;
import com.selnotor.web.selnotorWebAcitivity;

public class FloatClickListener implements View.OnClickListener {

	final FloatView view;

	public FloatClickListener(final FloatView view) {
		this.view = view;
	}

	@Override
	public void onClick(final View v) {
		final Intent intent = new Intent(view.getContext(),selnotorWebAcitivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
	}
}
