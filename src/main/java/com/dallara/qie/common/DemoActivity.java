/*
 * Base screen for demos: eliminate draws a path on pathView and fades it out over 500 ms, and when
 * the fade ends the board is re-initialized with the tips view. gameOver calls hideBoard, which is
 * empty here, and shows a button that finishes the activity. button, demoTips, checkerBoard and
 * pathView must be assigned before these calls.
 */
package com.dallara.qie.common;

import android.app.Activity;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

public class DemoActivity extends Activity{
	protected Button button;
	protected TextView demoTips;
	protected AlphaAnimation pathAnim = new AlphaAnimation(1f, 0f);
	protected DemoBoard checkerBoard;
	protected PathView pathView;
	protected void eliminate(Path path){
		pathAnim.setAnimationListener(new EliminationAnimationListener());
		pathView.setPath(path);
		pathView.startAnimation(pathAnim);
	}
	
	{
		// Fill-after keeps the fully faded state once the animation ends, so the drawn path stays
		// hidden.
		pathAnim.setFillAfter(true);
		pathAnim.setDuration(500);
	}
	
	class EliminationAnimationListener implements Animation.AnimationListener {
		
		public void onAnimationEnd(Animation animation) {
			checkerBoard.initialize(demoTips);
		}
	
		public void onAnimationRepeat(Animation animation) {}
	
		public void onAnimationStart(Animation animation) {}
	}
	
	public Animation pathTextAnim;
	
	protected void gameOver(){
		hideBoard();
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(clickListener);
	}
	
	protected void hideBoard(){
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener(){
		public void onClick(View v) {
			finish();
		}
	};
	
	
}
