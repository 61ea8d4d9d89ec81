/*
 * Base for board tiles the player can select. A touch-down on a tile that is not mucked stops its
 * hint animation and passes the tile to the board that holds it. muck() swaps the picture and
 * background for resources each subclass sets in its constructor, and unMuck() puts back the
 * stored picture and the normal background.
 */
package com.dallara.qie.checkers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.dallara.qie.common.CheckerBoard;

public abstract class Checker extends VisibleChecker {

	protected int muckBackground; // to be set by constructor

	protected int muckedResId; // to be set by constructor

	private boolean isMucked;

	protected View.OnTouchListener touchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			Checker checker = (Checker) v;
			if (!checker.isMucked() && event.getAction() == MotionEvent.ACTION_DOWN) {
				v.clearAnimation();
				// The tile must sit two levels below a CheckerBoard; any other ancestry fails this
				// cast.
				CheckerBoard checkerBoard = (CheckerBoard) checker.getParent().getParent();
				checkerBoard.handleClick(checker);
			}
			return true; // Indicate that the listener handled the event
		}
	};

	protected View.OnClickListener clickListener = new View.OnClickListener() {

		public void onClick(View v) {
			Checker checker = (Checker) v;
			if (!checker.isMucked()) {
				CheckerBoard checkerBoard = (CheckerBoard) checker.getParent().getParent();
				checkerBoard.handleClick(checker);
			}
		}

	};

	public Checker(Context ctx, int checkerImageId, int checkerWidth, int checkerHeight) {
		super(ctx, checkerImageId, checkerWidth, checkerHeight);
		setOnTouchListener(touchListener);
	}

	/* (non-Javadoc)
	 * @see com.dallara.qie.checkers.AbstractChecker#muck()
	 */
	public void muck() {
		if (!isMucked) {
			isMucked = true;
			setImageResource(muckedResId);
			setBackgroundResource(muckBackground);
		}
	}

	/* (non-Javadoc)
	 * @see com.dallara.qie.checkers.AbstractChecker#unMuck()
	 */
	public void unMuck() {
		if (isMucked) {
			isMucked = false;
			// Reloads the picture id kept in color, since muck() replaced the image but left that
			// id alone.
			setColor(getColor());
			setBackgroundResource(backgroundResId);
		}
	}

	/* (non-Javadoc)
	 * @see com.dallara.qie.checkers.AbstractChecker#isMucked()
	 */
	public boolean isMucked() {
		return isMucked;
	}

	public abstract void eliminate();
	
	public abstract void highlight();
	
	public boolean reset() {
		// Only the background is restored; the picture and the mucked flag stay as they are.
		setBackgroundResource(backgroundResId);
		return true;
	}
	
	public void displayHint(Animation flash) {
		startAnimation(flash);
	}
	
}
