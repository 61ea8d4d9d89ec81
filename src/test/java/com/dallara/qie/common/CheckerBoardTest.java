package com.dallara.qie.common;

import static com.dallara.qie.GameTest.cell;
import static com.dallara.qie.GameTest.play;
import static com.dallara.qie.GameTest.saved;
import static org.junit.Assert.assertEquals;

import com.dallara.qie.Game;
import com.dallara.qie.checkers.Checker;
import com.dallara.qie.common.Constants.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckerBoardTest {

	@Test
	public void pathsWithUpToTwoCornersConnectAndCountTheirLength() {
		Game game = play(Level.EASY, saved(1, "ALAL", "LLLL", "B.BL", "C.E.", "L.CE", "DLLD")).get();
		assertEquals(2, path(game, 2, 0, 2, 2)); // straight
		assertEquals(2, path(game, 3, 2, 4, 3)); // one corner
		assertEquals(3, path(game, 3, 0, 4, 2)); // two corners
		assertEquals(4, path(game, 0, 0, 0, 2)); // around the top edge
		assertEquals(5, path(game, 5, 0, 5, 3)); // around the bottom edge
	}

	@Test
	public void blockedMuckedDifferentOrSameTilesDoNotConnect() {
		Game game = play(Level.EASY, saved(1, "LLLL", "LFLF", "LLLL", "g.GL", "LLLL", "LLLL")).get();
		assertEquals(0, path(game, 1, 1, 1, 3)); // blocked
		assertEquals(0, path(game, 3, 0, 3, 2)); // mucked
		assertEquals(0, path(game, 1, 1, 3, 2)); // different
		assertEquals(0, path(game, 1, 1, 1, 1)); // the same tile twice
		((Checker) cell(game, 3, 0)).unMuck();
		assertEquals(2, path(game, 3, 0, 3, 2));
	}

	private static int path(Game game, int row1, int col1, int row2, int col2) {
		Checker first = (Checker) cell(game, row1, col1);
		Checker second = (Checker) cell(game, row2, col2);
		return game.checkerBoard.validatePath(first, second, false);
	}
}
