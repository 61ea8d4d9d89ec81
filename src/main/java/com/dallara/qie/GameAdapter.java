/*
 * Supplies ImageAdapter with this game's tile pictures, board heights and checker types, and
 * builds the starting checker list for a level. generateCheckers fills the rows×columns grid with
 * pairs of identical ImageCheckers, taking the selected icon ids in turn, and reserves one filler
 * slot when the slot count is odd. Both constructors hand their arguments straight to the
 * superclass, one with a mucking strategy and one with a serialized checker string.
 */
package com.dallara.qie;

import android.content.Context;

import com.dallara.qie.checkers.AbstractChecker;
import com.dallara.qie.checkers.BrickChecker;
import com.dallara.qie.checkers.Checker;
import com.dallara.qie.checkers.EmptyChecker;
import com.dallara.qie.checkers.ImageChecker;
import com.dallara.qie.common.Constants.Level;
import com.dallara.qie.common.ImageAdapter;
import com.dallara.qie.common.MuckStrategy;

import java.util.LinkedList;
import java.util.List;

public class GameAdapter extends ImageAdapter {

	protected static final int LARGE_BOARD_HEIGHT = 435;
	protected static final int NORMAL_BOARD_HEIGHT = 395;

	/**
	 * Pool of tile drawables handed to the superclass through getIcons.
	 */
	private static final int[] icons = { R.drawable.fcys14_tux_escrime,
			R.drawable.batux_nba_tux, R.drawable.batux_tux_lisa_simpson,
			R.drawable.batux_tux_pirate, R.drawable.edetsa_tux_laposte,
			R.drawable.juan_tux_incredible,
			R.drawable.silver4_tux_wolverine, R.drawable.fcys14_indiana_tux,
			R.drawable.fcys14_tux_bud_2, R.drawable.overlord59_tux_spiderman,
			R.drawable.fcys14_tux_clown, R.drawable.fcys14_tux_croco,
			R.drawable.fcys14_tux_gendarme,R.drawable.fcys14_tux_gueugnon_foot,
			R.drawable.fcys14_tux_indochine, R.drawable.fcys14_tux_poilu,
			R.drawable.fcys14_tux_rasta,R.drawable.illuzmax_tux_stan_south_park,
			R.drawable.fcys14_tux_judoka, R.drawable.isb_tux_tournesol,	
			R.drawable.overlord59_tux_christmas,R.drawable.brioche4012_piglux,
			R.drawable.dinou10_tux_un_gars, R.drawable.dj_raph_jungle_tux, 
			R.drawable.gonz34_tux_hulk,R.drawable.k_millio_tuxifere, 
			R.drawable.overlord59_tux_viking, R.drawable.pit_tux_monster_and_tux,
			R.drawable.zilcade_tuxita};
	
	public GameAdapter(Context c, Level level, MuckStrategy muckingStrategy) {
		super(c, level,muckingStrategy);
	}

	public GameAdapter(Context c, Level level, String serializedCheckers) {
		super(c, level, serializedCheckers);
	}

	protected int[] getIcons() {
		return icons;
	}

	/**
	 * selectedIcons must be non-empty when the board has at least two slots, since the modulo by
	 * its length would otherwise divide by zero; the returned list is in build order, filler
	 * first.
	 */
	protected List<AbstractChecker> generateCheckers(Integer[] selectedIcons) {
		int tile_type_count = selectedIcons.length;
		int checkerCount = level.getColumns() * level.getRows();
		List<AbstractChecker> checkerList = new LinkedList<AbstractChecker>();

		// With an odd slot count one checker can never be matched, so it becomes a filler: a brick
		// on GRE, an empty checker on every other level.
		if (checkerCount % 2 == 1) {
			// We have a odd, so ignore one space . . . make sure we always have
			// even spaces
			checkerCount--;
			// set one space is empty
			if (level == Level.GRE) {
				checkerList.add(new BrickChecker(mContext, checkerWidth, checkerHeight));
			} else {
				checkerList.add(new EmptyChecker(mContext, checkerWidth, checkerHeight));
			}
		}
		// Add matching pairs, cycling through the selected icons
		int j = 0;
		// Each pass adds one pair, e.g. a 5×5 board gives 24 slots after the filler and so 12
		// pairs.
		for (int i = 0; i < checkerCount; i += 2) {
			// j counts pairs, and the modulo wraps it over the icons: with 12 pairs and 10 icons,
			// the first two icons get a second pair.
			int tileIndex = j++ % tile_type_count;
			int tileResId = selectedIcons[tileIndex];
			// add 2 checkers to the checker list
			checkerList.add(new ImageChecker(mContext, tileResId, checkerWidth,
					checkerHeight));
			// The second identical checker gives every picture an even count, so each one can be
			// cleared in pairs.
			checkerList.add(new ImageChecker(mContext, tileResId, checkerWidth,
					checkerHeight));
		}

		return checkerList;
	}

	protected int getLargeBoardHeight() {
		return LARGE_BOARD_HEIGHT;
	}

	protected int getNormalBoardHeight() {
		return NORMAL_BOARD_HEIGHT;
	}

	@Override
	protected AbstractChecker createBrickChecker(Context mContext,
			int checkerWidth, int checkerHeight) {
		return new BrickChecker(mContext, checkerWidth, checkerHeight);
	}

	@Override
	protected Checker createImageChecker(Context mContext,
			int tileResId, int checkerWidth, int checkerHeight) {
		return new ImageChecker(mContext, tileResId, checkerWidth, checkerHeight);
	}

}
