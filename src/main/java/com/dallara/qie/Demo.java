package com.dallara.qie;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dallara.qie.common.DemoActivity;
import com.dallara.qie.common.DemoBoard;
import com.dallara.qie.common.PathView;

public class Demo extends DemoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);
		button = (Button) findViewById(R.id.demo_close);
		demoTips = (TextView) findViewById(R.id.demo_tips);
		checkerBoard = (DemoBoard) findViewById(R.id.demo_board);
		pathView = (PathView) findViewById(R.id.demo_path);
		checkerBoard.initialize(demoTips);
	}
}
