package com.dallara.qie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallara.qie.checkers.DemoChecker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DemoTest {

	@Test
	public void fourPairsLeadThroughFiveTipsToTheClosingButton() {
		Demo demo = Robolectric.setupActivity(Demo.class);
		TextView tips = (TextView) demo.findViewById(R.id.demo_tips);
		View close = demo.findViewById(R.id.demo_close);
		int[] tipIds = { R.string.tutorial_1, R.string.tutorial_2, R.string.tutorial_3, R.string.tutorial_4 };
		for (int tipId : tipIds) {
			assertEquals(demo.getString(tipId), tips.getText().toString());
			assertEquals(View.GONE, close.getVisibility());
			List<DemoChecker> pair = pair((ViewGroup) demo.findViewById(R.id.demo_board));
			touch(pair.get(0));
			touch(pair.get(0)); // the same tile twice only deselects it
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(demo.getString(tipId), tips.getText().toString());
			touch(pair.get(0));
			touch(pair.get(1));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(demo.getString(R.string.tutorial_5), tips.getText().toString());
		assertEquals(View.GONE, demo.findViewById(R.id.demo_board).getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(demo.isFinishing());
	}

	private static List<DemoChecker> pair(ViewGroup board) {
		List<DemoChecker> tiles = new ArrayList<DemoChecker>();
		for (int r = 0; r < board.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) board.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				if (row.getChildAt(c) instanceof DemoChecker) {
					tiles.add((DemoChecker) row.getChildAt(c));
				}
			}
		}
		assertEquals(2, tiles.size());
		return tiles;
	}

	private static void touch(View tile) {
		long now = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}
