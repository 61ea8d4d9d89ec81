package com.dallara.opengl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * One flake of the SnowPanel: it falls down a w x h panel, drifting sideways,
 * and comes back at the top once it has left the bottom.
 */
public class SnowFlake
{
	private static final Random RANDOM = new Random();

	private static final Paint PAINT = new Paint();
	static
	{
		PAINT.setColor(Color.WHITE);
		PAINT.setAntiAlias(true);
	}

	private final int width;

	private final int height;

	private final float radius;

	private final float speed;

	float x;

	float y;

	public SnowFlake(int w, int h)
	{
		width = w;
		height = h;
		radius = 1 + RANDOM.nextFloat() * 2;
		speed = 1 + RANDOM.nextFloat() * 3;
		x = RANDOM.nextInt(w);
		y = RANDOM.nextInt(h);
	}

	public void update()
	{
		y += speed;
		x += RANDOM.nextFloat() - 0.5f;
		if (y >= height)
		{
			y = 0;
			x = RANDOM.nextInt(width);
		}
		x = Math.max(0, Math.min(width - 1, x));
	}

	public void draw(Canvas canvas)
	{
		canvas.drawCircle(x, y, radius, PAINT);
	}
}
