/*
 * Strokes a caller-supplied Path in red whenever the view draws, and draws nothing until setPath
 * has given it a non-null path.
 */
package com.dallara.qie.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class PathView extends View {
    
	private Path path;
	/**
	 * Shared by every instance; its stroke style outlines the path and never fills it.
	 */
	public static final Paint PATH_PAINT = new Paint();
	static
	{
		PATH_PAINT.setColor(Color.RED);
		PATH_PAINT.setStyle(Paint.Style.STROKE);
		PATH_PAINT.setStrokeWidth(3F);    
	}		
	
    public PathView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Keeps a reference to the caller's Path rather than copying it.
     */
    public void setPath(Path path) {
    	this.path = path;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (path != null) {
	        canvas.drawPath(path, PATH_PAINT); 
        }
    }
    
    
}
