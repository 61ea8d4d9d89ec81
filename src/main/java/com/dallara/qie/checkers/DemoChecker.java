/*
 * A fixed 80 by 80 tile for the demo board. Touching it swaps in its selected background and
 * passes it to the DemoBoard that holds it, and reset() returns it to its normal background.
 */
package com.dallara.qie.checkers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dallara.qie.common.DemoBoard;

public class DemoChecker extends VisibleChecker {

	public static final int DEMO_CHECKER_SIZE = 80;

	private final int backgroundSelected;

	protected View.OnTouchListener touchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			DemoChecker checker = (DemoChecker) v;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				checker.highlight();
				// The highlight is applied first, so the tile is already marked when the board
				// handles it.
				DemoBoard checkerBoard = (DemoBoard) checker.getParent().getParent();
				checkerBoard.handleClick(checker);
			}
			return true; // Indicate that the listener handled the event
		}
	};

	public DemoChecker(Context ctx, int pictureId, int background, int backgroundSelected) {
		super(ctx, pictureId, DEMO_CHECKER_SIZE, DEMO_CHECKER_SIZE);
		this.backgroundResId = background;
		this.backgroundSelected = backgroundSelected;
		setOnTouchListener(touchListener);
		// Applies the normal background stored just above.
		reset();
		setImageMatrix(DemoBoard.mtrx);
	}

	public void highlight() {
		setBackgroundResource(backgroundSelected);
	}

	public void reset() {
		setBackgroundResource(backgroundResId);
	}

}
