package com.dallara.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.common.CheckerBoard;
import com.dallara.qie.common.Constants.Level;
import com.dallara.qie.common.GameStats;
import com.dallara.qie.common.ImageAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static final String LETTERS = "ABCDEFGHIJKLM";
	static final int[] TILES = { R.drawable.batux_tux_pirate, R.drawable.fcys14_tux_clown, R.drawable.fcys14_tux_croco,
			R.drawable.fcys14_tux_poilu, R.drawable.fcys14_tux_rasta, R.drawable.zilcade_tuxita, R.drawable.gonz34_tux_hulk,
			R.drawable.isb_tux_tournesol, R.drawable.batux_nba_tux, R.drawable.fcys14_tux_judoka,
			R.drawable.overlord59_tux_viking, R.drawable.juan_tux_incredible, R.drawable.edetsa_tux_laposte };
	/** Elementary (6 rows of 4): A pair joins straight, the B pair is blocked, the M pair joins along row 4. */
	static final String[] BOARD = { "A.AC", "BDEB", "FGHI", "JKL.", "M..M", "...." };

	@Test
	public void matchingAConnectablePairRemovesItAndScoresThePath() {
		Game game = play(Level.EASY, saved(1, BOARD)).get();
		tap(game, 1, 0, 1, 3); // blocked pair
		tap(game, 0, 0, 0, 3); // different tiles
		tap(game, 0, 2, 0, 0); // C then A starts a new choice: the A pair
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("...C/BDEB/FGHI/JKL./M..M/..../", grid(game));
		assertEquals("Score: 2", text(game, R.id.score));
	}

	@Test
	public void eachStageRearrangesTheBoardItsOwnWay() {
		String[] board = { "LBCL", "DAAE", "LBCL", "LLLL", "LLLL", "LLLL" };
		String rest = "LLLL/LLLL/LLLL/";
		String[][] stages = { { "2", "L..L/DBCE/LBCL/" + rest }, // down
				{ "3", "LBCL/DE../LBCL/" + rest }, // right
				{ "4", "LBCL/DBCE/L..L/" + rest }, // the top half up to the middle row
				{ "6", "L.CL/DBCE/LBLL/LLLL/LLLL/LL.L/" } }; // the left half down, the right half up
		for (String[] stage : stages) {
			Game game = play(Level.EASY, saved(Integer.parseInt(stage[0]), board)).get();
			tap(game, 1, 1, 1, 2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals("stage " + stage[0], stage[1], grid(game));
		}
	}

	@Test
	public void hintFlashesTheOnlyConnectablePairAndCountsDown() {
		String[] board = BOARD.clone();
		board[4] = "m..m"; // mucked tiles can't be matched
		Game game = play(Level.EASY, saved(1, board)).get();
		shadowOf(game).clickMenuItem(R.id.hint_menu);
		assertNotNull(cell(game, 0, 0).getAnimation());
		assertNotNull(cell(game, 0, 2).getAnimation());
		assertNull(cell(game, 1, 0).getAnimation());
		assertNull(cell(game, 4, 0).getAnimation());
		assertEquals("Hints: 4", text(game, R.id.hints_left));
	}

	@Test
	public void shuffleRearrangesAndCountsDownAndWithNoneLeftTheGameEnds() {
		Game game = play(Level.EASY, "shakeLeft,1\n" + saved(1, "AB..", "....", "....", "....", "....", "AB..")).get();
		String before = grid(game);
		shadowOf(game).clickMenuItem(R.id.shuffle_menu);
		assertNotEquals(before, grid(game));
		assertEquals("Shuffles: 0", text(game, R.id.shuffles_left));
		shadowOf(game).clickMenuItem(R.id.shuffle_menu);
		assertGameOver(game, 3);
	}

	@Test
	public void theTimerRunsOut() throws InterruptedException {
		ActivityController<Game> controller = play(Level.EASY, "timeProgress,1\n");
		controller.start().resume();
		for (int i = 0; i < 100 && !controller.get().isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertGameOver(controller.get(), 2);
	}

	@Test
	public void clearingAStageStartsTheNextAndClearingTheLastEndsTheGame() throws InterruptedException {
		String[] lastPair = { "A.A.", "....", "....", "....", "....", "...." };
		ActivityController<Game> controller = play(Level.EASY, saved(6, lastPair));
		clear(controller.get());
		assertEquals("Stage 7/7", text(controller.get(), R.id.label));
		controller.pause(); // stops the new stage's timer

		Game last = play(Level.EASY, saved(7, lastPair)).get();
		clear(last);
		assertGameOver(last, Activity.RESULT_OK);
	}

	@Test
	public void pauseStoresTheBoardAndTheNextGameOfTheLevelResumesIt() {
		Game game = play(Level.EASY, saved(2, BOARD)).get();
		tap(game, 4, 0, 4, 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		String played = grid(game);
		assertEquals("..AC/ADEB/BGHI/FKL./J.../..../", played);
		shadowOf(game).clickMenuItem(R.id.pause_menu);
		assertTrue(game.isFinishing());
		assertEquals(4, shadowOf(game).getResultCode());
		assertNull(shadowOf(game).getNextStartedActivity());

		Game resumed = play(Level.EASY, null).get();
		assertEquals(played, grid(resumed));
		assertEquals("Stage 2/7", text(resumed, R.id.label));
		assertEquals("Score: 3", text(resumed, R.id.score));
	}

	private static void clear(Game game) throws InterruptedException {
		String label = text(game, R.id.label);
		tap(game, 0, 0, 0, 2);
		for (int i = 0; i < 100 && !game.isFinishing() && label.equals(text(game, R.id.label)); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private static void assertGameOver(Game game, int resultCode) {
		assertTrue(game.isFinishing());
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
		assertEquals(resultCode, over.getIntExtra("resultCode", 0));
	}

	/** A saved game in the form Game keeps in its preferences. */
	public static String saved(int stage, String... rows) {
		return "STAGE," + stage + "\ncheckerBoard," + board(rows) + "\n";
	}

	/** The game's board string: '.' empty, '#' brick, lower case mucked. */
	public static String board(String... rows) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length(); c++) {
				char ch = rows[r].charAt(c);
				int index = LETTERS.indexOf(Character.toUpperCase(ch));
				String status = ch == '.' ? "I,0" : ch == '#' ? "B," + R.drawable.brick
						: (Character.isLowerCase(ch) ? "M," : "V,") + TILES[index];
				sb.append(c + "," + r + "," + status.substring(2) + "," + status.charAt(0) + ",");
			}
		}
		return sb.toString();
	}

	public static String grid(Game game) {
		ImageAdapter adapter = ((CheckerBoard) game.findViewById(R.id.gridview)).getAdapter();
		StringBuilder sb = new StringBuilder();
		for (TableRow row : adapter.getBoard()) {
			for (int c = 0; c < row.getChildCount(); c++) {
				AbstractChecker checker = (AbstractChecker) row.getChildAt(c);
				assertTrue(adapter.getBoard()[checker.getRow()] == row && checker.getColumn() == c);
				char ch = !checker.isVisible() ? '.' : checker.getStatus().equals("B") ? '#' : LETTERS.charAt(indexOf(checker.getColor()));
				sb.append(checker.isMucked() && ch != '#' ? Character.toLowerCase(ch) : ch);
			}
			sb.append('/');
		}
		return sb.toString();
	}

	private static int indexOf(int tile) {
		for (int i = 0; i < TILES.length; i++) {
			if (TILES[i] == tile) {
				return i;
			}
		}
		return -1;
	}

	public static ActivityController<Game> play(Level level, String saved) {
		Context app = RuntimeEnvironment.getApplication();
		if (saved != null) {
			app.getSharedPreferences("PairUpPrefsFile", 0).edit().putString(level.name(), saved).commit();
		}
		return Robolectric.buildActivity(Game.class, new Intent(app, Game.class).putExtra("STATS", new GameStats(level))).create();
	}

	public static AbstractChecker cell(Game game, int row, int col) {
		CheckerBoard board = (CheckerBoard) game.findViewById(R.id.gridview);
		return (AbstractChecker) board.getAdapter().getBoard()[row].getChildAt(col);
	}

	/** Touches the tiles at the given (row, column) pairs in turn. */
	static void tap(Game game, int... cells) {
		for (int i = 0; i < cells.length; i += 2) {
			long now = SystemClock.uptimeMillis();
			cell(game, cells[i], cells[i + 1]).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		}
	}

	private static String text(Game game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
