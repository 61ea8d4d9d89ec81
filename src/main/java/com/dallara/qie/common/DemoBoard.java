/*
 * Runs a staged demo on a two-row board. Each `initialize` call clears the table, advances a stage
 * counter and lays out a 2×3 grid of image, empty and brick checkers. It also records a guide path
 * across that grid and shows the stage's tip, taken from the resource ids that subclasses put in
 * `tip_1`..`tip_5`. `handleClick` turns taps into selections and hands the stage path to the
 * hosting `DemoActivity`. Subclasses supply the image and brick checkers and play sounds.
 */
package com.dallara.qie.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.DemoChecker;
import com.dallara.qie.checkers.EmptyChecker;

public abstract class DemoBoard extends TableLayout {
	/**
	 * Shared transform that scales by 200/325 (≈0.615), then shifts by 80/6 (≈13.3) and 80/7
	 * (≈11.4). Because the translate is post-applied, the offsets are not scaled.
	 */
	public static Matrix mtrx = new Matrix();
	
	static {
		mtrx.postScale((float)200 / 325, (float)200 / 325);
		mtrx.postTranslate((float)80 / 6, (float)80 / 7);
	}

	private DemoActivity demoContext;
	private DemoChecker sourceChecker;
	private int stage;
	private Path path;

	protected int tip_1;
	protected int tip_2;
	protected int tip_3;
	protected int tip_4;
	protected int tip_5;

	public DemoBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires the view to be inflated inside a `DemoActivity`; any other context
		// throws `ClassCastException`.
		demoContext = (DemoActivity) context;
	}

	public void initialize(TextView demoTips) {
		this.removeAllViews();
		// `stage` starts at 0, so the first call sets up stage 1. Every later call moves one stage
		// on.
		stage++;
		path = new Path();
		final int halfCheckerSize = 40;
		String tips = null;
		
		TableRow row1 = new TableRow(getContext());
		TableRow row2 = new TableRow(getContext());
		this.addView(row1);
		this.addView(row2);
		
		switch (stage) {
		case 1:
			row1.addView(createImageChecker());
			row1.addView(createEmptyChecker());
			row1.addView(createImageChecker());
			
			row2.addView(createEmptyChecker());
			row2.addView(createEmptyChecker());
			row2.addView(createEmptyChecker());
			
			// Coordinates are relative to the board's own position in its parent. Adding 40
			// reaches the centre of the first cell, and adding 160 more reaches the third cell's
			// centre: with `left` = 0, the line runs from x=40 to x=200.
			path.moveTo(this.getLeft() + halfCheckerSize, this.getTop() + halfCheckerSize);
			path.lineTo(this.getLeft() + halfCheckerSize + 160, this.getTop() + halfCheckerSize);
			
			tips = getResources().getString(tip_1);
			break;

		case 2:
			row1.addView(createImageChecker());
			row1.addView(createEmptyChecker());
			row1.addView(createEmptyChecker());
			
			row2.addView(createBrickChecker());
			row2.addView(createImageChecker());
			row2.addView(createEmptyChecker());
			
			path.moveTo(this.getLeft() + halfCheckerSize, this.getTop() + halfCheckerSize);
			path.lineTo((this.getLeft() + this.getRight()) / 2, this.getTop() + halfCheckerSize);
			path.lineTo((this.getLeft() + this.getRight()) / 2, this.getBottom() - halfCheckerSize);
			
			tips = getResources().getString(tip_2);
			break;

		case 3:
			row1.addView(createImageChecker());
			row1.addView(createBrickChecker());
			row1.addView(createImageChecker());
			
			row2.addView(createEmptyChecker());
			row2.addView(createEmptyChecker());
			row2.addView(createEmptyChecker());
			
			path.moveTo(this.getLeft() + halfCheckerSize, this.getTop() + halfCheckerSize);
			path.lineTo(this.getLeft() + halfCheckerSize, this.getBottom() - halfCheckerSize);
			path.lineTo(this.getRight() - halfCheckerSize, this.getBottom() - halfCheckerSize);
			path.lineTo(this.getRight() - halfCheckerSize, this.getTop() + halfCheckerSize);
			
			tips = getResources().getString(tip_3);
			break;

		case 4:
			row1.addView(createImageChecker());
			row1.addView(createEmptyChecker());
			row1.addView(createBrickChecker());
			
			row2.addView(createBrickChecker());
			row2.addView(createEmptyChecker());
			row2.addView(createImageChecker());
			
			path.moveTo(this.getLeft() + halfCheckerSize, this.getTop() + halfCheckerSize);
			path.lineTo((this.getLeft() + this.getRight()) / 2, this.getTop() + halfCheckerSize);
			path.lineTo((this.getLeft() + this.getRight()) / 2, this.getBottom() - halfCheckerSize);
			path.lineTo(this.getRight() - halfCheckerSize, this.getBottom() - halfCheckerSize);
			
			tips = getResources().getString(tip_4);
			break;

		// Stage 5 builds no grid. It shows the final tip, hides the board and ends the game. Any
		// stage past 5 matches no case, so `tips` stays null.
		case 5:
			tips = getResources().getString(tip_5);
			playSound(Constants.GAME_PASS_SOUND);
			this.setVisibility(View.GONE);
			demoContext.gameOver();
		default:
		}

		demoTips.setText(tips);
	}
	
	public void handleClick(DemoChecker checker) {
		// The tapped checker is highlighted before the branch, so even a deselecting tap
		// highlights first and then resets.
		checker.highlight();

		if (sourceChecker == null) {
			sourceChecker = checker;
			playSound(Constants.CHECKER_SOUND);
			
		} else if (sourceChecker == checker) {
			sourceChecker.reset();
			playSound(Constants.ERROR_SOUND);
			sourceChecker = null;
			
		} else {
			// Any second tap on a different checker triggers elimination with the path built for
			// the current stage. The path is not derived from the tapped pair.
			demoContext.eliminate(path);
			sourceChecker = null;
			playSound(Constants.ELIMINATION_SOUND);
		}
	}

	private AbstractChecker createEmptyChecker() {
		// Empty cells are square, using the demo checker size for both width and height.
		return new EmptyChecker(getContext(), DemoChecker.DEMO_CHECKER_SIZE, DemoChecker.DEMO_CHECKER_SIZE);
	}

	protected abstract AbstractChecker createImageChecker();

	protected abstract AbstractChecker createBrickChecker();

	public abstract void playSound(int sound);
}
