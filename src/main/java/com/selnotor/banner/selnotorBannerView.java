/*
 * Shows one banner ad as a RelativeLayout. Its width is the shorter screen side and its height is
 * 80/512 of that width. It holds a centred ad image and a square close button at the ad's right
 * edge. init must compute the size before it creates the children, because both child layout
 * params use mWidth and mHeight. Each setImage overload that takes a URL first shows a bundled
 * default drawable and then asks ImageLoader to load the URL.
 */
package com.selnotor.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.AssetDrawableUtil;
import com.selnotor.appcore.DrawableLoader;
import com.selnotor.appcore.ImageCallback;
import com.selnotor.appcore.ImageLoader;

/**
 * 广告Banner控件，除去动画效果，用于显示一条banner广告
 */
public class selnotorBannerView extends RelativeLayout {

    /**
     * Example: a width of 720 gives a height of (int)(720 * 0.15625) = 112.
     */
    private static final float PROPORTION = 80f / 512f;// banner长宽比例

    private static final int RIGHT_MARGIN = 8;// closeButton 右边距

    public ImageView mADImageView;

    public String mDetailUrl;// banner广告详情web页，唤醒web组件用的连接

    private ImageView mCloseButton;

    private int mWidth;

    private int mHeight;

    private WindowManager mWindowManager;

    private Drawable mDefaultDrawable;

    public selnotorBannerView(Context context) {
        super(context);
        init();
    }

    private ImageView createADImageView() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // This fixed id is what the close button's ALIGN_RIGHT rule refers to.
        view.setId(2000);
        return view;
    }

    private RelativeLayout.LayoutParams createADImageViewLayoutParams() {
        LayoutParams layoutParams = new
                LayoutParams(mWidth, mHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    private ImageView createCloseButton() {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        return view;
    }

    private RelativeLayout.LayoutParams createCloseButtonLayoutParams() {
        LayoutParams layoutParams = new
                LayoutParams(mHeight / 2, mHeight / 2);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mADImageView.getId());
        // The margin is in pixels, not dp, so it insets the button 8 pixels from the image's right
        // edge.
        layoutParams.rightMargin = RIGHT_MARGIN;
        return layoutParams;
    }

    /**
     * Banner宽度取屏幕宽、高中较小的一个
     */
    private void init() {
        mWindowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        // Uses the smaller side in both orientations; for a 1080 by 1920 display, the width is
        // 1080 in either case.
        mWidth = screenHeight >= screenWidth ? screenWidth : screenHeight;
        mHeight = (int) (mWidth * PROPORTION);
        setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));

        // Shown in the ad image until a URL load replaces it.
        mDefaultDrawable = AssetDrawableUtil.loadAssetDrawable(getContext(), "default_banner.png");

        // mADImageView must exist before the close button params are made, because those params
        // read its id.
        mADImageView = createADImageView();
        mCloseButton = createCloseButton();

        addView(mADImageView, createADImageViewLayoutParams());
        addView(mCloseButton, createCloseButtonLayoutParams());
    }

    int getBannerHeight() {
        return mHeight;
    }

    int getBannerWidth() {
        return mWidth;
    }

    /**
     * banner 全屏时调整宽度适应全屏
     */
    void resize() {
        // Only the width follows the display; the height keeps its init value. Example: rotating
        // 1080 by 1920 to landscape gives a width of 1920 while the height stays 168.
        int w = mWindowManager.getDefaultDisplay().getWidth();
        if (mWidth != w) {
            mWidth = w;
            setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
            requestLayout();
        }
    }

    void setADClickListener(OnClickListener listener) {
        mADImageView.setClickable(true);
        mADImageView.setOnClickListener(listener);
    }

    void setCloseListener(OnClickListener listener) {
        mCloseButton.setClickable(true);
        mCloseButton.setOnClickListener(listener);
    }

    public void setImage(Drawable drawable) {
        mADImageView.setImageDrawable(drawable);
    }

    public void setImage(final String url) {
        mADImageView.setImageDrawable(mDefaultDrawable);
        // The callback is given this view rather than the image view.
        ImageLoader.getInstance().load(url, true, new ImageCallback(this));
    }

    public void setImage(String url, ImageLoader.ImageLoadListener listener) {
        // Only this overload sets the close button image, loading it from the AdManager resource
        // directory; the other overloads leave the button image unchanged.
        String theme = AdManager.getInstance().getResourceDir();
        mCloseButton.setImageDrawable(DrawableLoader.loadDrawable(getContext(), theme,
                "btn_close.png"));
        mADImageView.setImageDrawable(mDefaultDrawable);
        ImageLoader.getInstance().load(url, true, listener);
    }

}
