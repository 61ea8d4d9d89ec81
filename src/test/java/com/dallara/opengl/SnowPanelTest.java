package com.dallara.opengl;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dallara.qie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SnowPanelTest {

	@Test
	public void flakesFallAndStayInsideThePanel() {
		SnowPanel panel = new SnowPanel(RuntimeEnvironment.getApplication(), null);
		panel.init(R.drawable.startup_background, 40, 30, 20);
		SnowFlake flake = new SnowFlake(40, 30);
		float startY = flake.y;
		flake.update();
		assertNotEquals(startY, flake.y, 0f);
		Canvas canvas = new Canvas(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 200; i++) {
			panel.update();
			flake.update();
			assertTrue(flake.x >= 0 && flake.x < 40 && flake.y >= 0 && flake.y < 30);
		}
		panel.render(canvas);
	}
}
