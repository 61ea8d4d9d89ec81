/*
 * Sets up CheckerBoard with this app's resources: on construction it loads the flash animation and
 * stores the drawable ids for the arrow images in inherited fields.
 */
package com.dallara.qie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

import com.dallara.qie.common.CheckerBoard;

public class GameBoard extends CheckerBoard {

	public GameBoard(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Load the flash animations
		flashAnim = AnimationUtils.loadAnimation(context, R.anim.flash);
		
		// Load game arrow resources
		arrow_down = R.drawable.arrow_down;
		arrow_updown_split = R.drawable.arrow_updown_split;
		arrow_down_up = R.drawable.arrow_down_up;
		arrow_centerline = R.drawable.arrow_centerline;
		arrow_center_right = R.drawable.arrow_center_right;
		arrow_up_down_left = R.drawable.arrow_up_down_left;
		
	}
}
