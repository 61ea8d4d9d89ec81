/*
 * Builds one horizontal strip as wide as the display and 24 dp high. It holds a 20 dp square icon
 * followed by a white single-line text label 6 dp to its right, centred on a transparent
 * background. Both children are created once in init and exposed so callers can fill them. resize
 * re-reads the display width and redoes the layout only when the width has changed.
 */
package com.selnotor.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnotor.appcore.DensityUtil;

public class selnotorMiniBannerView extends LinearLayout {

    /**
     * In dp, converted with DensityUtil.dip2px for both the width and the height of the icon.
     */
    private static final int ICON_SIZE = 20;

    /**
     * Passed to setTextSize, which Android reads as scaled pixels (sp).
     */
    private static final int TEXT_SIZE = 14;

    private static final int MARGIN = 6;

    /**
     * Strip height in dp; the width is not a constant but the display width in pixels.
     */
    private static final int HEIGHT = 24;

    public ImageView mIconImageView;

    public TextView mTextView;

    public String mDetailUrl;

    private float mDensity;

    private int mWidth;

    private int mHeight;

    private WindowManager mWindowManager;

    public selnotorMiniBannerView(Context context) {
        super(context);
        init();
    }

    private ImageView createIconView() {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new LayoutParams(DensityUtil.dip2px(getContext(), ICON_SIZE),
                DensityUtil.dip2px(getContext(), ICON_SIZE)));
        return view;
    }

    private TextView createTextView() {
        TextView view = new TextView(getContext());
        LayoutParams layoutParams = new
                LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtil.dip2px(getContext(), MARGIN);

        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TEXT_SIZE);
        // Keeps the label on one line so it stays within the fixed strip height.
        view.setSingleLine();

        return view;
    }

    private void init() {
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mWindowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // Pixel width at construction; resize compares the current width against it.
        mWidth = mWindowManager.getDefaultDisplay().getWidth();
        mHeight = DensityUtil.dip2px(getContext(), HEIGHT);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));

        setGravity(Gravity.CENTER);

        mIconImageView = createIconView();
        mTextView = createTextView();

        addView(mIconImageView);
        addView(mTextView);

        setBackgroundColor(Color.TRANSPARENT);
    }

    public ImageView getIconView() {
        return mIconImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    void resize() {
        int w = mWindowManager.getDefaultDisplay().getWidth();
        // Only a changed width, such as after a rotation, replaces the layout params; the height
        // stays the value computed in init.
        if (mWidth != w) {
            mWidth = w;
            setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
            requestLayout();
        }
    }

    void setADClickListener(View.OnClickListener listener) {
        setClickable(true);
        setOnClickListener(listener);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

}
