package com.dallara.opengl;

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
}
