/*
 * Draws the label "+ n" in dark red at a caller-chosen point, where setPathText supplies n and the
 * position and onDraw paints it. Nothing is drawn while the number is zero or negative.
 */
package com.dallara.qie.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PathTextView extends View {
    
	private int x;
	private int y;
	private int pathText;
	/**
	 * Shared by every instance, so changing it affects all of them.
	 */
	public static final Paint PATHTEXT_PAINT = new Paint();
	static
	{
		PATHTEXT_PAINT.setColor(Color.rgb(178, 8, 8));
		PATHTEXT_PAINT.setStyle(Paint.Style.FILL_AND_STROKE);
		PATHTEXT_PAINT.setStrokeWidth(2F);    
	}		
	/**
	 * Static, so one value sets the text size for all instances; onDraw copies it into the shared
	 * paint before each draw.
	 */
	public static int textSize = 20;
	
    public PathTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Only stores values; they appear on the view's next draw pass.
     */
    public void setPathText(int pathText, int x, int y) {
    	this.pathText = pathText;	    	
        this.x = x;
        this.y = y;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (pathText > 0) {
	        PATHTEXT_PAINT.setTextSize(textSize);
	        canvas.drawText("+ " + pathText, x, y, PATHTEXT_PAINT); 
        }
    }
}
