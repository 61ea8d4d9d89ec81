/*
 * Runs the in-game screen: onCreate picks a layout by screen height and builds the board adapter
 * from a saved board string, or from a MuckStrategy chosen by level and stage when there is no
 * string or it fails to parse. It then fills the score, progress, shuffle, hint and game labels
 * and reads the sound, vibration, background and shuffle settings from the PairUpPrefsFile store.
 * Much of the shared state, such as stats, timeThread, mMediaPlayer and isSilent, is inherited
 * from GameActivity. Whether timeThread is null decides how the back key and the menu items
 * behave, and each game ending hands the stats to GameOver.
 */
package com.dallara.qie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.qie.checkers.Checker;
import com.dallara.qie.common.Constants;
import com.dallara.qie.common.Constants.Level;
import com.dallara.qie.common.GameActivity;
import com.dallara.qie.common.ImageAdapter;
import com.dallara.qie.common.MuckStrategy;
import com.dallara.qie.common.PathTextView;
import com.dallara.qie.common.PathView;
import com.dallara.qie.dialogs.OnlineScoreDialog;

import java.util.Random;

public class Game extends GameActivity {
	public final static String TAG = "Game";
	/**
	 * Icon resource picked once at random in onCreate from the adapter's icons and shown on the
	 * back-key dialog.
	 */
	int backButtonImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Displays taller than 500 pixels get main_long; a 480-pixel-tall display gets main.
		if (dm.heightPixels > 500) {
			setContentView(R.layout.main_long);
		} else {
			setContentView(R.layout.main);
		}
		pathView = (PathView) findViewById(R.id.pathView);
		pathTextView = (PathTextView) findViewById(R.id.pathTextView);
		pathTextAnim = AnimationUtils.loadAnimation(this, R.anim.pathtext);
		needShuffleResId = R.string.needShuffle;
		// Creation errors are swallowed, so mMediaPlayer may stay null; playSound checks for null
		// before using it.
		if (mMediaPlayer == null) {
			try {
				mMediaPlayer = MediaPlayer.create(Game.this, R.raw.click);
			} catch (Exception ex) {
				/* do nothing */
			}
		}
		// The toast's default view is replaced by an image view showing the shuffle_text drawable,
		// centred on the screen.
		shuffleToast = Toast.makeText(this, R.drawable.shuffle_text,
				Toast.LENGTH_SHORT);
		ImageView shuffleText = new ImageView(this);
		shuffleText.setImageResource(R.drawable.shuffle_text);
		shuffleToast.setView(shuffleText);
		shuffleToast.setGravity(Gravity.CENTER, 0, 0);

		// A non-null board string restores that board; if the GameAdapter constructor throws on
		// it, a fresh board is generated the same way as when there is no string.
		String boardString = getBoardString(savedInstanceState);
		final Level level = stats.getLevel();
		checkerBoard = (GameBoard) findViewById(R.id.gridview);
		GameAdapter adapter;
		if (boardString != null) {
			try {
				adapter = new GameAdapter(this, level, boardString);
			} catch (Exception ex) {
				// Error parsing string something is wrong,
				// just generate the board for this game
				MuckStrategy mucker = MuckStrategy.getStrategy(level,
						stats.getGameStage());
				adapter = new GameAdapter(this, level, mucker);
			}
		} else {
			MuckStrategy mucker = MuckStrategy.getStrategy(level,
					stats.getGameStage());
			adapter = new GameAdapter(this, level, mucker);
		}
		checkerBoard.setAdapter(adapter);
		checkerBoard.initialize(level, stats.getGameStage());

		// Template for back_button dialog
		Random rand = new Random(System.currentTimeMillis());
		int[] icons = adapter.getIcons();
		// nextInt returns an index from 0 up to length minus one, so with 8 icons any of indexes 0
		// to 7 can be chosen.
		backButtonImg = icons[rand.nextInt(icons.length)];

		// Get the display areas
		rScoreLabel = R.string.score_label;
		scoreLabelTextView = (TextView) findViewById(R.id.score);
		progressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
		rShuffleLabel = R.string.shuffles_left_label;
		shuffleLabelTextView = (TextView) findViewById(R.id.shuffles_left);
		rHintLabel = R.string.hints_left_label;
		hintLabelTextView = (TextView) findViewById(R.id.hints_left);
		rGameLabel = R.string.game_label;
		gameLabelTextView = (TextView) findViewById(R.id.label);
		// These calls come only after every resource id and view field above has been set.
		updateScore(0);
		updateProgressBar();
		updateGameLabel();
		updateShuffleView();
		updateHintView();

		SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", MODE_PRIVATE);

		int backgroundColor = settings.getInt("backgroundTheme", 0);
		// A stored 0 means no theme was saved, so the layout's own background is kept.
		if (backgroundColor != 0) {
			checkerBoard.setBackgroundColor(backgroundColor);
		}
		isSilent = settings.getBoolean("silentMode", false);
		doesVibrate = settings.getBoolean("vibrateMode", true);
		shufflePref = settings.getInt("shufflePreference", Constants.NO_SHUFFLE_SET);
		int numberOfMenuPopups = settings.getInt("numberOfMenuPopups", 0);
		// Runs on the first three launches only: the counter is incremented and committed first. A
		// zero-distance TranslateAnimation is then started on the score label just so
		// PopupMenuListener receives its callbacks. A stored count of 2 becomes 3, and the next
		// launch skips this block.
		if (numberOfMenuPopups < 3) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("numberOfMenuPopups", numberOfMenuPopups + 1);
			editor.commit();
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
			anim.setAnimationListener(new PopupMenuListener());
			scoreLabelTextView.startAnimation(anim);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDown = false;
		// Back always returns true, so the default handling never runs. With no running timer on a
		// level other than ENDLESS the activity simply finishes; otherwise a dialog titled after
		// the level is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Level level = stats.getLevel();
			if ((timeThread == null) && (level != Level.ENDLESS)) {
				finish();
			} else {
				// app_name stays as the title when the level matches none of the cases.
				int titleResId = R.string.app_name;

				switch (level) {
				case EASY:
					titleResId = R.string.level_elementary;
					break;
				case MEDIUM:
					titleResId = R.string.level_highschool;
					break;
				case HARDFREE:
					titleResId = R.string.level_college;
					break;
				case SAT:
					titleResId = R.string.level_sat;
					break;
				case GRE:
					titleResId = R.string.level_gre;
					break;
				case CRAZYFREE:
					titleResId = R.string.level_gradschool;
					break;
				case ENDLESS:
					titleResId = R.string.level_endless;
					break;
				default:
					break;
				}

				// ask if user wants to save and exit, exit, or go back.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Game.this);
				// Exam levels get no save-and-exit button, only exit and cancel.
				if (!stats.getLevel().isExam()) {
					dialogBuilder.setPositiveButton(R.string.exit_save_button,
							exitSaveListener);
				}
				dialogBuilder.setNeutralButton(R.string.exit_button,
						exitListener);				
				// A null listener means cancel just closes the dialog and play continues.
				dialogBuilder.setNegativeButton(R.string.cancel, null);
				dialogBuilder.setTitle(titleResId);
				dialogBuilder.setIcon(backButtonImg);
				dialogBuilder.show();
			}
			keyDown = true;
		} else {
			keyDown = super.onKeyDown(keyCode, event);
		}
		return keyDown;
	}

	/**
	 * Does nothing in silent mode. Otherwise it stops and releases the current player and creates
	 * a new one for the requested sound constant. For an unknown constant, play stays false so
	 * nothing is started. Any exception is caught and the sound is skipped.
	 */
	public void playSound(int sound) {
		if (!isSilent) {
			boolean play = true;
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
				switch (sound) {
				case Constants.GAME_FAIL_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this,R.raw.game_fail);
					break;
				case Constants.GAME_PASS_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this,R.raw.game_pass);
					break;
				case Constants.CHECKER_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this, R.raw.click);
					break;
				case Constants.ELIMINATION_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this,R.raw.eliminate);
					break;
				case Constants.ERROR_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this, R.raw.error);
					break;
				case Constants.SHUFFLE_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this, R.raw.shuffle);
					break;
				case Constants.HINT_SOUND:
					mMediaPlayer = MediaPlayer.create(Game.this, R.raw.hint);
					break;
				default:
					play = false;
					break;
				}
				if ((mMediaPlayer != null) && play) {
					mMediaPlayer.start();
				}
			} catch (Exception ex) {
				/* do nothing */
			}
		}
	}

	/**
	 * Level and score mode are sent as their enum names, so the receiving activity gets plain
	 * strings.
	 */
	protected void openExamScore() {
		Intent i = new Intent(this, OnlineScoreDialog.class);
		i.putExtra("score", stats.getScore());
		i.putExtra("scoreMode", Constants.Score_Mode.AFTER_GAME.name());
		i.putExtra("LEVEL", stats.getLevel().name());
		startActivity(i);
	}

	/**
	 * The result code is set first. Unless the gameResult field equals RESULT_PAUSE, the high
	 * score is recorded as a failure and GameOver is opened with the stats and code. The activity
	 * finishes in every case.
	 */
	protected void failedGame(int gameResults) {
		this.setResult(gameResults);
		if (gameResult != Constants.RESULT_PAUSE) {
			updateHighScore(false);
			Intent i = new Intent(this, GameOver.class);
			i.putExtra("STATS", stats);
			i.putExtra("resultCode", gameResults);
			startActivity(i);
		}
		finish();
	}

	protected void centerChecker(Checker c) {

	}

	/**
	 * Exam levels report RESULT_EXAM_DONE instead of RESULT_OK. The same code goes to setResult
	 * and to GameOver, and the high score is recorded as a success.
	 */
	protected void succeedGame() {
		int resultCode = Activity.RESULT_OK;
		Level level = stats.getLevel();
		if (level.isExam()) {
			resultCode = Constants.RESULT_EXAM_DONE;
		}
		this.setResult(resultCode);
		updateHighScore(true);
		Intent i = new Intent(this, GameOver.class);
		i.putExtra("STATS", stats);
		i.putExtra("resultCode", resultCode);
		startActivity(i);

		finish();
	}

	/**
	 * Builds the same kind of adapter that onCreate uses when it generates a new board.
	 */
	protected ImageAdapter createImageAdapter(Level level, MuckStrategy mucker) {
		return new GameAdapter(this, level, mucker);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.game_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// ENDLESS counts as untimed, so hints and shuffles stay usable without a running timer.
		// For example, on EASY with timeThread null and 2 hints left, the hint item is disabled.
		boolean isUntimedLevel = false;
		if (stats.getLevel() == Level.ENDLESS) {
			isUntimedLevel = true;
		}

		// Passing false only refreshes the icon and title without toggling silence.
		setSilent(menu.findItem(R.id.sound_menu), false);
		// Enable hint and shuffle if any are left and the game is running
		// (or the level is untimed)
		int remaining_hints = stats.getRemainingHints();
		MenuItem hintMenu = menu.findItem(R.id.hint_menu);
		if ((remaining_hints != 0)
				&& ((timeThread != null) || (isUntimedLevel))) {
			hintMenu.setEnabled(true);
		} else {
			hintMenu.setEnabled(false);
		}
		int remaining_shuffles = stats.getRemainingShuffles();
		MenuItem shuffleMenu = menu.findItem(R.id.shuffle_menu);
		if ((remaining_shuffles != 0)
				&& ((timeThread != null) || (isUntimedLevel))) {
			shuffleMenu.setEnabled(true);
		} else {
			shuffleMenu.setEnabled(false);
		}
		MenuItem pauseMenu = menu.findItem(R.id.pause_menu);
		// Pause needs both a non-exam level and a running timer; ENDLESS gets no exemption here.
		if ((!stats.getLevel().isExam()) && (timeThread != null)) {
			pauseMenu.setEnabled(true);
		} else {
			pauseMenu.setEnabled(false);
		}

		return true;
	}

	// Handle menu item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selected = false;
		switch (item.getItemId()) {
		case R.id.hint_menu:
			// hint
			hint();
			selected = true;
			break;

		case R.id.shuffle_menu:
			// shuffle
			shuffle();
			selected = true;
			break;

		case R.id.pause_menu:
			// State is saved before gameOver receives RESULT_PAUSE.
			saveStates();
			gameOver(Constants.RESULT_PAUSE);
			selected = true;
			break;

		case R.id.sound_menu:
			setSilent(item, true);
			selected = true;
			break;
		default:
			break;
		}

		// Items not handled above return false rather than being passed to the superclass.
		return selected;
	}

	/**
	 * With flipValue true, silence is toggled and written to the preferences. The icon and title
	 * then show the action now available: while silent, the item offers unmute.
	 */
	private void setSilent(MenuItem item, boolean flipValue) {
		// change sound setting
		if (flipValue) {
			isSilent = !isSilent;
			SharedPreferences settings = getSharedPreferences("PairUpPrefsFile", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("silentMode", isSilent);
			editor.commit();
		}

		if (isSilent) {
			item.setIcon(R.drawable.unmute);
			item.setTitle(R.string.unmute_menu_title);
		} else {
			item.setIcon(R.drawable.mute);
			item.setTitle(R.string.mute_menu_title);
		}
	}

	/**
	 * Asks whether shuffling should be automatic or manual. The choice is kept only in the
	 * shufflePref field and is not written to the preferences here.
	 */
	protected void showShuffleOptions() {
		// ask if user wants automatic or manual shuffling.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Game.this);
		dialogBuilder.setPositiveButton(R.string.auto,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 1. Shuffle and update the board accordingly.
						// 2. Save user preference for this game
						dialog.dismiss();
						// shuffle runs before shufflePref changes, so during this first shuffle
						// the previous preference is still in effect.
						shuffle();
						shufflePref = Constants.AUTO_SHUFFLE;
					}
				});
		dialogBuilder.setNegativeButton(R.string.manual,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Save user preference for this game; do not
						// shuffle, wait for the button to be pushed.
						dialog.dismiss();
						// Manual only records the choice; no shuffle happens until the user asks
						// for one.
						shufflePref = Constants.MANUAL_SHUFFLE;
					}
				});
		dialogBuilder.setTitle(R.string.needShuffle);
		dialogBuilder.setIcon(R.drawable.shuffle);
		dialogBuilder.setMessage(R.string.shuffleOptionDesc);
		dialogBuilder.show();
	}

}
