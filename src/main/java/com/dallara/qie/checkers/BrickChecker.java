/*
 * A fixed brick tile that shows the brick image over the normal checker background and ignores
 * clicks. It always reports itself mucked, never collapsible, and gives "B" as its status.
 */
package com.dallara.qie.checkers;

import android.content.Context;

import com.dallara.qie.GameAdapter;
import com.dallara.qie.R;

public class BrickChecker extends VisibleChecker {
	
	private final static int BRICK_IMAGE_ID = R.drawable.brick;

	public BrickChecker(Context ctx, int checkerWidth, int checkerHeight) {
		super(ctx, BRICK_IMAGE_ID, checkerWidth, checkerHeight);
		backgroundResId = R.drawable.checker_background;
		setBackgroundResource(backgroundResId);
		setImageMatrix(GameAdapter.mtrx);
		setClickable(false);
	}
	
	@Override
	public String getStatus() {
		return "B";
	}
	
	@Override
	public boolean isMucked() {
		return true;
	}
	
	@Override
	public boolean isCollapsible() {
		return false;
	}
}
