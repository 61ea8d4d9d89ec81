/*
 * Tile that shows one image, keeps that image's resource id as its color, and draws it through an
 * image matrix with no padding. Two tiles are equal when color, row and column all match.
 */
package com.dallara.qie.checkers;

import android.content.Context;

public abstract class VisibleChecker extends AbstractChecker {

	protected int backgroundResId;

	private int color;

	public VisibleChecker(Context ctx, int checkerImageId, int checkerWidth, int checkerHeight) {
		super(ctx, checkerWidth, checkerHeight);
		setColor(checkerImageId);
		setScaleType(ScaleType.MATRIX);
		setPadding(0, 0, 0, 0);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		setImageResource(color);
		this.color = color;
	}

	@Override
	public boolean equals(Object other) {
		boolean result;
		if (this == other) {
			result = true;
		} else if (other == null || !(other instanceof VisibleChecker)) {
			result = false;
		} else {
			VisibleChecker otherChecker = (VisibleChecker) other;
			result = this.getColor() == otherChecker.getColor() && this.getRow() == otherChecker.getRow()
					&& this.getColumn() == otherChecker.getColumn();
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Equal tiles give equal products, and any tile in row 0 or column 0 hashes to 0.
		return this.getColor() * this.getRow() * this.getColumn();
	}
}
