package com.dallara.qie.common;

import static com.dallara.qie.GameTest.board;
import static com.dallara.qie.GameTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dallara.qie.Game;
import com.dallara.qie.GameAdapter;
import com.dallara.qie.R;
import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.Checker;
import com.dallara.qie.common.Constants.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageAdapterTest {

	@Test
	public void boardStringRestoresEachTileWithItsStatus() {
		Game game = play(Level.CRAZYFREE, null).get();
		String saved = board("Ab.B", "a#..", "....", "....", "....", "....");
		ImageAdapter adapter = new GameAdapter(game, Level.EASY, saved);
		assertEquals(saved, adapter.getBoardString());

		Checker mucked = (Checker) adapter.getBoard()[0].getChildAt(1);
		assertTrue(mucked.isMucked());
		assertEquals(R.drawable.muck, shadowOf(mucked.getDrawable()).getCreatedFromResId());
		assertFalse(((Checker) adapter.getBoard()[0].getChildAt(3)).isMucked());
		assertFalse(((AbstractChecker) adapter.getBoard()[0].getChildAt(2)).isVisible());
		assertEquals(2, adapter.getColorMap().size()); // the two pairs, not the brick or the empty tiles

		String played = game.checkerBoard.getAdapter().getBoardString(); // a quarter of it mucked
		assertTrue(played.contains(",M,"));
		assertEquals(played, new GameAdapter(game, Level.CRAZYFREE, played).getBoardString());
	}
}
