package com.dallara.qie.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lets the player pick the board's background colour from a row of swatches;
 * the picked colour goes to the listener.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final int[] COLORS = { Constants.DEFAULT_BACKGROUND_COLOR, Color.BLACK,
			Color.DKGRAY, Color.rgb(20, 80, 30), Color.rgb(80, 20, 20), Color.rgb(60, 20, 80) };

	private final String title;
	private final OnColorChangedListener listener;
	private final int initialColor;

	public ColorPickerDialog(Context context, String title, OnColorChangedListener listener, int initialColor) {
		super(context);
		this.title = title;
		this.listener = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(title);
		LinearLayout swatches = new LinearLayout(getContext());
		for (final int color : COLORS) {
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setSelected(color == initialColor);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listener.colorChanged(color);
					dismiss();
				}
			});
			swatches.addView(swatch, new LinearLayout.LayoutParams(60, 60));
		}
		setContentView(swatches);
	}
}
