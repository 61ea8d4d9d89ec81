/*
 * Draws a horizontal progress bar from two stacked images: a background stretched over the frame
 * and a foreground whose width is the progress/max share of the measured width. setProgress clamps
 * the value into 0..max and calls requestRedraw. That method resizes at once on the thread that
 * constructed the view; from any other thread it posts a ProgressUpdateRunnable to the host
 * Activity's UI thread. onMeasure records the width and re-applies the current progress whenever
 * the width changes.
 */
package com.selnotor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selnotor.appcore.ProgressUpdateRunnable;

public class CustomProgressBar extends FrameLayout {
    private ImageView progressImage;
    private ImageView backgroundImage;
    /**
     * The constructing thread is treated as the one allowed to touch the views directly.
     */
    private long threadId;
    /**
     * Stays 0 until the first measure pass; while it is 0 the foreground is kept hidden.
     */
    private int measuredWidth;
    private int max = 100;
    private float progress;

    public CustomProgressBar(Context context) {
        super(context);
        threadId = Thread.currentThread().getId();
        progressImage = new ImageView(context);
        // Hidden until the filled width exceeds 10 pixels.
        progressImage.setVisibility(INVISIBLE);
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(backgroundImage,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        addView(progressImage,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
    }

    public static void redrawProgress(CustomProgressBar instance) {
        instance.updateProgressLayout();
    }

    private void updateProgressLayout() {
        // Example: progress 25, max 100, width 400 gives 0.25 * 400 = 100 px, so the foreground is
        // shown 100 px wide; progress 2 gives 8 px, which is not over 10, so it is hidden.
        float realProgress = this.progress / max;
        if((measuredWidth * realProgress) > 10.0F && measuredWidth != 0)
        {
            int currentWidth = (int) (realProgress * measuredWidth);
            if(progressImage.getVisibility() != View.VISIBLE) {
                progressImage.setVisibility(View.VISIBLE);
            }
            LayoutParams lp = new LayoutParams(currentWidth,LayoutParams.MATCH_PARENT);
            progressImage.setLayoutParams(lp);
        }
        else if(progressImage.getVisibility() == View.VISIBLE) {
            progressImage.setVisibility(View.INVISIBLE);
        }
    }

    public synchronized void requestRedraw() {
        // From another thread the context is cast to Activity, so the bar must live in an Activity
        // context or the cast throws.
        if(threadId == Thread.currentThread().getId()) {
            updateProgressLayout();
        }
        else {
            ((Activity)getContext()).runOnUiThread(new ProgressUpdateRunnable(this));
        }
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-layout happens only on the first measure or when the offered width differs, avoiding
        // new layout params on every pass.
        if((measuredWidth == 0) || (measuredWidth != MeasureSpec.getSize(widthMeasureSpec))) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            updateProgressLayout();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable bg) {
        backgroundImage.setImageDrawable(bg);
    }

    public void setMax(int max) {
        // Negative values are ignored and the previous max kept; 0 is accepted.
        if(max >= 0) {
            this.max = max;
        }
    }

    public synchronized void setProgress(float progress) {
        // Clamped into 0..max; with max 100, -5 becomes 0 and 150 becomes 100.
        if(progress < 0) {
            this.progress = 0;
        }
        else if(progress > max) {
            this.progress = max;
        }
        else {
            this.progress = progress;
        }
        requestRedraw();
    }

    public void setProgressDrawable(Drawable d) {
        progressImage.setImageDrawable(d);
    }
}
