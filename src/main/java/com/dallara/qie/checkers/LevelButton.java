/*
 * An image view that draws its picture at half size, shifted 5 by 8 pixels; unset switches it to
 * fixed 60 by 60 table-layout parameters.
 */
package com.dallara.qie.checkers;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TableLayout;

public class LevelButton extends ImageView {
	
	/**
	 * Static, so it is shared by all buttons, and each constructor replaces it with a new matrix.
	 */
	private static Matrix mtrx;

	public LevelButton(Context ctx, AttributeSet attr) {
		super(ctx, attr);
		setScaleType(ScaleType.MATRIX);
		mtrx = new Matrix();
		mtrx.postScale(0.5f, 0.5f);
		mtrx.postTranslate(5, 8);
		setImageMatrix(mtrx);
	}
	
	public void unset() {
        setLayoutParams(new TableLayout.LayoutParams(60, 60));
	}

}
