package com.dallara.qie.checkers;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.dallara.qie.GameAdapter;
import com.dallara.qie.R;

public class ImageChecker extends Checker {

	public ImageChecker(Context ctx, int imageId, int checkerWidth, int checkerHeight) {
		super(ctx, imageId, checkerWidth, checkerHeight);
		// These are set here because Checker.muck() and unMuck() read them.
		muckBackground = R.drawable.muck_background;
		muckedResId = R.drawable.muck;
		backgroundResId = R.drawable.checker_background;
		setBackgroundResource(backgroundResId);
		setImageMatrix(GameAdapter.mtrx);
	}

	/* (non-Javadoc)
	 * @see com.dallara.qie.checkers.Checker#highlight()
	 */
	@Override
	public void highlight() {
		// Load the sinking animation, compiled to an AnimationDrawable object
		final AnimationDrawable drawable = (AnimationDrawable) this.getResources()
				.getDrawable(R.drawable.penguin_sink);

		// The animation is started later by eliminate()
		setBackgroundDrawable(drawable);
	}

	/* (non-Javadoc)
	 * @see com.dallara.qie.checkers.Checker#eliminate()
	 */
	@Override
	public void eliminate() {
		// The image is cleared so the sinking animation in the background is visible.
		setImageDrawable(null);
		final AnimationDrawable drawable = (AnimationDrawable) getBackground();
		drawable.start();
	}

}
