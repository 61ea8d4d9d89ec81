package com.dallara.qie.common;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.dallara.qie.common.Constants.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStatsTest {

	@Test
	public void statsSurviveAParcelRoundTrip() {
		Parcel parcel = Parcel.obtain();
		new GameStats(Level.SAT, 5, 120, 3, 2, 77).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		GameStats stats = (GameStats) GameStats.CREATOR.createFromParcel(parcel);
		assertEquals(Level.SAT, stats.getLevel());
		assertEquals(5, stats.getGameStage());
		assertEquals(120, stats.getScore());
		assertEquals(3, stats.getRemainingShuffles());
		assertEquals(2, stats.getRemainingHints());
		assertEquals(77, stats.getProgress());
	}
}
