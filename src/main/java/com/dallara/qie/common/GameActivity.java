/*
 * Runs a timed pair-matching board game that subclasses complete with a board adapter, sounds,
 * shuffle options and win/loss screens. A TimeThread counts the progress bar down once per second
 * and, at zero, posts a timeout to timeoutHandler, which calls gameOver on the UI thread. gameOver
 * stops the timer and either advances the stage through restartGame or hands off to succeedGame or
 * failedGame. Game state is saved in the instance Bundle or as a line-based string in shared
 * preferences keyed by level name, and getBoardString restores it.
 */
package com.dallara.qie.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.qie.checkers.Checker;
import com.dallara.qie.common.Constants.Level;

public abstract class GameActivity extends Activity
{   
	public static final String TAG="Game";
    
    /** board based on the game level */
    protected CheckerBoard checkerBoard;
    
    /** main label */
    protected TextView gameLabelTextView;
    
    /** shuffle label */
    protected TextView shuffleLabelTextView;
    
    /** hint label */
    protected TextView hintLabelTextView;
    
    /** progress time label */ 
    protected ProgressBar progressBar;
    protected PathTextView pathTextView;
    
    /** score label */
    protected TextView scoreLabelTextView;
    
    /** shows the animated path between two checkers */
    protected PathView pathView;
     
    protected MediaPlayer mMediaPlayer;
    
    /**
     * Non-null only while a countdown runs: startTimer creates a thread only when this is null,
     * and stopTimer interrupts it and clears it.
     */
    protected volatile TimeThread timeThread;
    
    /**
     * Holds level, stage, score, remaining time, shuffles and hints; getBoardString must set it
     * before any other method reads it.
     */
    protected GameStats stats; 
    
    /**
     * Last result code passed to gameOver.
     */
    protected int gameResult;
    
    protected boolean isSilent;
    protected boolean doesVibrate;
    
    /**
     * Compared with NO_SHUFFLE_SET and AUTO_SHUFFLE in handleBoardValidator and written to
     * preferences in onStop.
     */
    protected int shufflePref;
    /**
     * String resource ids for label prefixes; each update method sets the prefix and then appends
     * the current number.
     */
    protected int rHintLabel;
    protected int rGameLabel;
    protected int rShuffleLabel;
    protected int rScoreLabel;
    protected int needShuffleResId;
    protected Toast shuffleToast;
    
    /**
     * The handler is bound to the thread that constructs the activity, so gameOver runs there even
     * though TimeThread sends the timeout; msg.obj must be an Integer.
     */
    protected Handler timeoutHandler = new Handler() { 
    	@Override 
    	public void handleMessage (Message msg) {
    		Integer resultCode = (Integer)msg.obj;
    		gameOver(resultCode);
    	} 

    }; 
    
    // Create an anonymous implementation of OnClickListener
    protected DialogInterface.OnClickListener exitSaveListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        	saveStates();
        	gameOver(Constants.RESULT_PAUSE);
          }
        };
        
  
	
	// Create an anonymous implementation of OnClickListener
    protected DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	dialog.dismiss();
        	updateHighScore(false);
        	setResult(Activity.RESULT_CANCELED);
        	finish();
          }
        }; 
    
    protected View.OnClickListener succeedGameListener = new View.OnClickListener() {
        public void onClick(View v) {
        	finish();
          }
        };
    
    protected View.OnClickListener checkOnlineListener = new View.OnClickListener() {
        public void onClick(View v) {
        	openExamScore();
        	finish();
          }
        };
    
    /**
     * A non-null Bundle takes priority; otherwise stats come from the launching intent and any
     * saved game for that level is applied over them. Returns null when neither source has a
     * board.
     */
    protected String getBoardString(Bundle savedInstanceState){
    	// Restore board from previous states of active application
    	String boardStr=null;
    	
        SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", MODE_PRIVATE);

        if(savedInstanceState!=null){
        	this.stats = (GameStats)savedInstanceState.getParcelable("STATS"); 
        	boardStr=savedInstanceState.getString("checkerBoard");                 
        }else{
            this.stats = (GameStats)getIntent().getParcelableExtra("STATS");
            // Restore board from previous saved application
            String tempStr = settings.getString(stats.getLevel().name(),null);

            if(tempStr!=null){                	 
            	String[] entries = tempStr.split("\n");
            	for (String entry : entries) {
					String[] temp=entry.split(",");
					// Each saved line is "key,value"; unknown keys are skipped.
					if("STAGE".equals(temp[0])){
						stats.setGameStage(Integer.parseInt(temp[1]));
					}else if("timeProgress".equals(temp[0])){
						stats.setProgress(Integer.parseInt(temp[1]));
					}else if("score".equals(temp[0])){
						stats.updateScore(Integer.parseInt(temp[1]));
					}else if("shakeLeft".equals(temp[0])){
						stats.setRemainingShuffles(Integer.parseInt(temp[1]));
					}else if("hintLeft".equals(temp[0])){
						stats.setRemainingHints(Integer.parseInt(temp[1]));
					}else if("checkerBoard".equals(temp[0])){
						// The board value itself contains commas, so it is cut from the whole
						// line: "checkerBoard".length()+1 = 13, so "checkerBoard,0,0,7,M" yields
						// "0,0,7,M".
						boardStr=entry.substring(temp[0].length()+1);
					}
				}
            	
            	// Storing null removes the key, so a saved game is restored only once.
            	SharedPreferences.Editor editor = settings.edit();
            	editor.putString(stats.getLevel().name(),null);
            	editor.commit();
            }
        }
        
        return boardStr;
    }
    
    protected abstract ImageAdapter createImageAdapter(Level level,MuckStrategy mucker);
    
    public abstract void playSound(int sound); 
                
    protected abstract void centerChecker(Checker checker);
    
    protected abstract void showShuffleOptions();
        
    /**
     * Stops without sending anything when interrupted during sleep, so stopTimer never triggers a
     * timeout; only reaching zero sends RESULT_TIMEOUT.
     */
    public class TimeThread extends Thread {
    	TimeThread (){
    		
    	}
    	public void run() {
    		while (progressBar.getProgress() > 0) {
    			try {
    				Thread.sleep(1000);
    				progressBar.incrementProgressBy(-1);
    			} catch (InterruptedException e) {
    				return;
    			}
    		}
    		try {
    			// The message's what is RESULT_OK, but timeoutHandler reads only obj, which
    			// carries the real result.
    			Message.obtain(timeoutHandler,Activity.RESULT_OK,Integer.valueOf(Constants.RESULT_TIMEOUT)).sendToTarget();
    		}catch (Exception e) {
    			Log.e("Game", "Problem while sending time out message", e);
    		}
    	}
    }
    /**
     * Opens the options menu once the attached animation finishes.
     */
    public class PopupMenuListener implements Animation.AnimationListener{

    @Override
    	public void onAnimationEnd (Animation animation) {
    	    openOptionsMenu();
    	}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
     }
    
    protected void drawPath(Checker firstChecker,  Checker secondChecker, 
    		Path path, int pathLength){
    	pathView.setPath(path);
    	// The label sits horizontally midway between the two checkers, on the average row rounded
    	// half up: rows 2 and 5 give (int)(3.5+0.5)=4, rows 2 and 4 give (int)3.5=3, then
    	// multiplied by checker height.
    	pathTextView.setPathText(pathLength, 
    			(firstChecker.getLeft() + secondChecker.getRight())/2,
    			(int) (((firstChecker.getRow() + secondChecker.getRow())/(float)2) + 0.5) * firstChecker.getHeight());
    	pathView.startAnimation(pathAnim);
    	pathTextView.startAnimation(pathTextAnim);
    }    
    
    /**
     * Shared by all instances; fades from opaque to clear in 20 ms, and fillAfter keeps the path
     * hidden afterwards.
     */
    public static AlphaAnimation pathAnim=new AlphaAnimation(1f, 0f);
    public Animation pathTextAnim;
    static{
    	pathAnim.setFillAfter(true);
    	pathAnim.setDuration(20);
    }
    
    /**
     * Save board activity on bundle object provided
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //save the board and resource first
        outState.putParcelable("STATS", stats);    
        outState.putString("checkerBoard", checkerBoard.getAdapter().getBoardString());
        
        super.onSaveInstanceState(outState);
    } //end method onSaveInstanceState
       
    protected void stopTimer () {
        if (timeThread != null) {
        	timeThread.interrupt();
        	timeThread = null;
        }
    }

    protected void startTimer () {
    	// ENDLESS never gets a countdown; the null check prevents a second thread when onResume
    	// and restartGame both call this.
    	if(stats.getLevel() != Level.ENDLESS && timeThread == null)	{
    		timeThread = new TimeThread();
    		timeThread.start();
    	}
    }
	
	@Override
	protected void onPause() {
		stopTimer();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		startTimer();
	}
	
	public void gameOver(int result){
		stopTimer();
		// Remaining time is captured before branching, so the next stage or a saved game carries
		// it.
		stats.setProgress(progressBar.getProgress());
		this.gameResult=result;
		Level level = stats.getLevel();
		// On exam levels RESULT_OK moves to the next stage and any other code ends with
		// succeedGame.
		if(level.isExam()){
			if(gameResult==Activity.RESULT_OK){
				restartGame(); 
			}else{
				succeedGame();
			}
		}else{
			switch(gameResult){
			case Activity.RESULT_OK:
				// Remaining seconds become points, e.g. 37 seconds left adds 37.
				stats.updateScore(progressBar.getProgress());
				if(stats.getGameStage()< level.getMaxStage()){
					// CRAZYFREE does not advance in place; it returns RESULT_UPGRADE to the caller
					// and closes.
					if (level == Level.CRAZYFREE) {
						setResult(Constants.RESULT_UPGRADE);
						finish();
					} else {
						restartGame();
					}
				}else{
					succeedGame(); 
				}
			    break;
			case Constants.RESULT_TIMEOUT:
			case Constants.RESULT_NOSHUFFLE:
			case Constants.RESULT_PAUSE:
				failedGame(gameResult);
			default: 
			}
		}
		
    }
    
    
	protected abstract void failedGame(int gameResults);
	
	protected abstract void succeedGame();  
	
	protected abstract void openExamScore();
	
	protected void updateHighScore(boolean win) {
		DBAdapter db = new DBAdapter(this);
		db.open();
		// Exam levels skip the general score list but still get a per-level upsert carrying the
		// win flag.
		if(!stats.getLevel().isExam()){
			db.insertScores(stats.getScore());
		}
		db.upsertScores(stats.getLevel(), stats.getScore(),win);
		db.close();
	}
	
	protected void restartGame() { 
		startTimer();
		playSound(Constants.GAME_PASS_SOUND);
		
		// The stage advances before the mucker and board are built, so both use the new stage
		// number.
		stats.nextStage();         	
         
        Level level=stats.getLevel();
        int stage=stats.getGameStage();
        //create board and listen to events happen on board
        MuckStrategy mucker = MuckStrategy.getStrategy(level, stage);
       
        //Adapter sets a skin for the board 
		checkerBoard.setAdapter(createImageAdapter(level,mucker));
		checkerBoard.initialize(level,stage);
		
		// A zero delta only refreshes the score label.
		updateScore(0);
		updateShuffleView(); 
		updateHintView();
		
		updateProgressBar();
    	updateGameLabel();
	}
	
	public int updateScore(int delta){
		int score = stats.updateScore(delta);
		scoreLabelTextView.setText(rScoreLabel);
		scoreLabelTextView.append(String.valueOf(score));
		return score;
	}
	
	public void shuffle() {

		// Decrements first; going below zero ends the game with RESULT_NOSHUFFLE and does not
		// shuffle.
		int remaining_shuffles = stats.updateShuffleCount();
		if (remaining_shuffles < 0) { 
			gameOver(Constants.RESULT_NOSHUFFLE);
			return;
		}
		if (doesVibrate) {
			Vibrator vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
			vib.vibrate(150);
		}else{
			playSound(Constants.SHUFFLE_SOUND);
		}
		shuffleToast.show();
		updateShuffleView();
		
		ImageAdapter adapter = checkerBoard.getAdapter();
		adapter.shuffle();
		
		// i++ < 10 admits i = 0..9, so at most ten extra shuffles follow the first, eleven in all;
		// the loop stops as soon as validation returns anything but RESULT_NEED_SHUFFLE.
		final int shuffleAttempts = 10;
		int i=0;
		while(i++ < shuffleAttempts && Constants.RESULT_NEED_SHUFFLE == checkerBoard.validateBoard(false)){ 
			adapter.shuffle();
		}
	}
	
	protected void updateShuffleView(){ 
		shuffleLabelTextView.setText(rShuffleLabel);
		shuffleLabelTextView.append(String.valueOf(stats.getRemainingShuffles()));
	}
	
	protected void updateGameLabel(){
		if (stats.getLevel().isExam()) {
			gameLabelTextView.setVisibility(View.GONE);
			// ENDLESS has no timer, so its progress bar is hidden as well.
			if(stats.getLevel() == Level.ENDLESS){
				progressBar.setVisibility(View.GONE);
			}
			
		} else {
			gameLabelTextView.setText(rGameLabel);
			// Shows the prefix followed by stage/max, e.g. "3/10".
			gameLabelTextView.append(stats.getGameStage() + "/" + stats.getLevel().getMaxStage());
		}
	}
	
	protected void updateProgressBar(){
		progressBar.setMax(stats.getLevel().getAllowedTime()); 
    	progressBar.setProgress(stats.getProgress());
	}
	
	/**
	 * The hint count is updated after the validation result is handled, even when that result
	 * ended the game.
	 */
	public void hint(){
		playSound(Constants.HINT_SOUND); 
    	int result = checkerBoard.validateBoard(true);
    	handleBoardValidator(result);
    	stats.updateHintCount();
    	updateHintView();
	}
	
	protected void updateHintView(){
		hintLabelTextView.setText(rHintLabel);
		hintLabelTextView.append(String.valueOf(stats.getRemainingHints()));
	}
	
	/** Reacts to the result of a board validation */
    void handleBoardValidator(int result){
    	Toast toast;
    	switch(result){
    	// -1 equals Activity.RESULT_OK, so a cleared board takes the success branch of gameOver.
    	case -1: // Game Over.  Show the score
    		gameOver(result); 
    		break;
    	case Constants.RESULT_NEED_SHUFFLE: // No More Match  
    		// With no shuffles left the game ends instead of shuffling; otherwise the preference
    		// chooses between asking the player, shuffling automatically, or only showing a toast.
    		if(stats.getRemainingShuffles() <= 0){
    			gameOver(Constants.RESULT_NOSHUFFLE);
    		}else{
    			if(shufflePref==Constants.NO_SHUFFLE_SET){   
    				showShuffleOptions();
    			}else if(shufflePref==Constants.AUTO_SHUFFLE){
    				shuffle();
    				// The adapter rearranged the board views, so the board is redrawn.
    				checkerBoard.postInvalidate();
    			}else{
    				toast = Toast.makeText(this, needShuffleResId, 
    		    			Toast.LENGTH_SHORT);
    	    		toast.setGravity(Gravity.CENTER|Gravity.CENTER, 0, 0);
    	    		toast.show();
    			}
    		}
    		break;
    	} 
    	
    }
    
    /**
     * Writes newline-separated "key,value" lines under the level name in the format getBoardString
     * parses; the board line comes last. Any exception is discarded, so a failed save leaves no
     * entry and reports nothing.
     */
    protected void saveStates(){
		try{
        SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", MODE_PRIVATE);
        
    	String stage = "STAGE,"+ stats.getGameStage()+"\n";
    	String timeProg = "timeProgress,"+ progressBar.getProgress()+"\n";
    	String score = "score,"+ stats.getScore()+"\n";
    	String shake = "shakeLeft,"+ stats.getRemainingShuffles()+"\n";
    	String hint = "hintLeft,"+ stats.getRemainingHints()+"\n";
    	String board= "checkerBoard,"+ checkerBoard.getAdapter().getBoardString()+"\n";
    	
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(stats.getLevel().name(), 
    			(stage + timeProg + score +shake + hint + board));
    	editor.commit();
	    }catch(Exception e){}
	}
    
    @Override
    public void onStop(){
    	super.onStop();
    	// The shuffle preference is written on every stop, separately from the saved game.
    	SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("shufflePreference", shufflePref);
        editor.commit();
    }
}
