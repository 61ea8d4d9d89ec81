/*
 * Draws an animated snowfall over a scaled background bitmap on a SurfaceView. init decodes and
 * scales the background and builds the flake array. The surface callbacks start a java.util.Timer
 * when the surface appears and cancel it when it goes. Every 50 ms the timer thread advances all
 * flakes, locks the surface canvas, paints the background and then the flakes, and posts the
 * frame. init must run before the surface is created, because update and render walk the flake
 * array.
 */
package com.dallara.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Timer;
import java.util.TimerTask;

public class SnowPanel extends SurfaceView implements SurfaceHolder.Callback
{

	private SnowTask snowTask;

	private Bitmap background;

	private Timer timer;

	public SnowPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Registers for surface lifecycle callbacks so the animation follows the surface's
		// lifetime.
		getHolder().addCallback(this);
	}

	private SnowFlake[] snowflakes;

	private int flakeCount = 200;

	public void init(int backgroundResourceId, int w, int h, int snowflakeCount)
	{
		Bitmap originalBackground = BitmapFactory.decodeResource(getResources(), backgroundResourceId);
		// Scaling once here lets render blit the bitmap at 0,0 on every frame without resizing it.
		background = Bitmap.createScaledBitmap(originalBackground, w, h, true);
		flakeCount = snowflakeCount;
		snowflakes = new SnowFlake[flakeCount];
		for (int i = 0; i < snowflakes.length; i++)
		{
			snowflakes[i] = new SnowFlake(w, h);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		startSnow();
	}

	/**
	 * On destroy stop all the trickering.
	 */
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		stopSnow();
	}

	private void startSnow()
	{
		// The null guard keeps a second surfaceCreated from starting a second timer.
		if (snowTask == null)
		{
			snowTask = new SnowTask();
			timer = new Timer();
			timer.scheduleAtFixedRate(snowTask, 0, 50);
		}
	}

	/**
	 * Cancels the snow task and its timer and sets the task to null
	 * 
	 */
	public void stopSnow()
	{
		if (snowTask != null)
		{
			snowTask.cancel();
			timer.cancel();
			snowTask = null;
		}
	}

	class SnowTask extends TimerTask
	{

		@Override
		public void run()
		{

			Canvas canvas = getHolder().lockCanvas();
			update();
			if (canvas == null) // the surface is gone
				return;
			render(canvas);
			getHolder().unlockCanvasAndPost(canvas);
		}
	}

	public void render(Canvas canvas)
	{
		if (background != null)
			canvas.drawBitmap(background, 0, 0, null);
		else
			canvas.drawColor(Color.BLACK);
		for (SnowFlake snow : snowflakes)
		{
			snow.draw(canvas);
		}
	}

	public void update()
	{
		for (SnowFlake snow : snowflakes)
		{
			snow.update();
		}
	}
}
