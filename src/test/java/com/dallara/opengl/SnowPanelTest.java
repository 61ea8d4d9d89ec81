package com.dallara.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dallara.qie.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnowPanelTest {

	@Test
	public void flakesFallAndStayInsideThePanel() throws Exception {
		SnowPanel panel = new SnowPanel(RuntimeEnvironment.getApplication(), null);
		panel.init(R.drawable.startup_background, 40, 30, 20);
		Field field = SnowPanel.class.getDeclaredField("snowflakes");
		field.setAccessible(true);
		SnowFlake[] flakes = (SnowFlake[]) field.get(panel);
		float startY = flakes[0].y;
		panel.update();
		assertNotEquals(startY, flakes[0].y, 0f);
		Canvas canvas = new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 200; i++) {
			panel.update();
			for (SnowFlake flake : flakes) {
				assertTrue(flake.x >= 0 && flake.x < 40 && flake.y >= 0 && flake.y < 30);
			}
		}
		panel.render(canvas);
	}

	@Test
	public void snowKeepsFallingAfterATickFindsNoSurface() throws Exception {
		SnowPanel panel = new SnowPanel(RuntimeEnvironment.getApplication(), null);
		panel.init(R.drawable.startup_background, 40, 1000, 1);
		Field field = SnowPanel.class.getDeclaredField("snowflakes");
		field.setAccessible(true);
		SnowFlake flake = ((SnowFlake[]) field.get(panel))[0];
		panel.surfaceCreated(panel.getHolder()); // this test's surface has no canvas to lock
		try {
			float y = flake.y;
			int moves = 0;
			for (int i = 0; i < 100 && moves < 3; i++) {
				Thread.sleep(20);
				if (flake.y != y) {
					y = flake.y;
					moves++;
				}
			}
			assertEquals(3, moves);
		} finally {
			panel.surfaceDestroyed(panel.getHolder());
		}
	}
}
