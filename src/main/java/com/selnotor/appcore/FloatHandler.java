package com.selnotor.appcore;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnotor.view.FloatView;

public class FloatHandler extends Handler {
	final FloatView view;

	public FloatHandler(FloatView view, Looper looper) {
		super(looper);
		this.view = view;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1001:
			view.hide();
			break;
		case 1002:
			if (FloatView.isFloatEnabled(view)) {
				view.show();
			}
			break;
		}
	}

}
