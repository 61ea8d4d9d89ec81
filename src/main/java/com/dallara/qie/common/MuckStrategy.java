package com.dallara.qie.common;

import android.widget.TableRow;

import com.dallara.qie.checkers.Checker;
import com.dallara.qie.common.Constants.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Decides which checkers of a new board start mucked: on the levels that unmuck
 * the neighbours of an eliminated pair (CRAZY, CRAZYFREE and INFINITY) a quarter
 * of the checkers is mucked, on every other level none.
 */
public class MuckStrategy {

	private static final int MUCKED_SHARE = 4;

	private final boolean mucks;

	private final Random rand = new Random(System.currentTimeMillis());

	private MuckStrategy(boolean mucks) {
		this.mucks = mucks;
	}

	public static MuckStrategy getStrategy(Level level, int stage) {
		return new MuckStrategy(level == Level.CRAZY || level == Level.CRAZYFREE || level == Level.INFINITY);
	}

	public void muckBoard(TableRow[] boardRows) {
		if (!mucks) {
			return;
		}
		List<Checker> checkers = new ArrayList<Checker>();
		for (TableRow row : boardRows) {
			for (int i = 0; i < row.getChildCount(); i++) {
				if (row.getChildAt(i) instanceof Checker) {
					checkers.add((Checker) row.getChildAt(i));
				}
			}
		}
		Collections.shuffle(checkers, rand);
		for (int i = 0; i < checkers.size() / MUCKED_SHARE; i++) {
			checkers.get(i).muck();
		}
	}
}
