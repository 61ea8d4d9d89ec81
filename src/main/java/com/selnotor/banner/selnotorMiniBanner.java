/*
 * Rotates a list of MiniAdItem entries through two selnotorMiniBannerView children of the
 * ViewSwitcher, taking turns. Each showNext binds the next item into the hidden child and switches
 * to it. A null or empty list causes requestData, which stops the banner and asks AdManager to
 * load banners through MiniBannerDataCallback. After the last item, the list either restarts at
 * index 0 or is fetched again, depending on how long one pass takes.
 */
package com.selnotor.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.AnimationFactory;
import com.selnotor.appcore.AppInfoManager;
import com.selnotor.appcore.DrawableLoader;
import com.selnotor.appcore.ImageLoader;
import com.selnotor.appcore.MiniAdItem;
import com.selnotor.appcore.MiniBannerClickListener;
import com.selnotor.appcore.MiniBannerDataCallback;
import com.selnotor.appcore.ThemeConfig;
import com.selnotor.web.selnotorWebAcitivity;

import java.util.ArrayList;
import java.util.List;

public class selnotorMiniBanner extends BaseBanner {

    /**
     * Static, so it is shared by every instance, and each construction reloads it.
     */
    private static Drawable mDefaultIcon;

    // 缓存banner列表的时间
    private final int MIN_LIMIT_TIME = 60 * 1000;

    /**
     * True while mFirstBannerView is the child on screen; the other child is the one that gets
     * bound next.
     */
    private boolean mIsFirstViewShow;

    public int mCurrentIndex;

    public selnotorMiniBannerView mFirstBannerView;

    public List<MiniAdItem> mBannerList = null;

    private selnotorMiniBannerView mSecondBannerView;

    public int mBackgroundColor = ThemeConfig.ColorPalette.defaultBackground;

    public selnotorMiniBanner(Context context) {
        super(context);
        init(context);
    }

    public selnotorMiniBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void bindData(selnotorMiniBannerView view, MiniAdItem item) {
        view.getTextView().setText(item.title);
        // Resets the icon before the asynchronous load, so a reused view does not show the
        // previous item's icon in the meantime.
        view.getIconView().setImageDrawable(mDefaultIcon);
        view.mDetailUrl = item.detailUrl;
        ImageLoader.getInstance().displayImage(item.imageUrl, view.getIconView());
    }

    private selnotorMiniBannerView getNextBannerView() {
        return mIsFirstViewShow ? mSecondBannerView : mFirstBannerView;
    }

    private void init(Context context) {
        mDefaultIcon = DrawableLoader.loadDrawable(context, AdManager.
                getInstance().getResourceDir(), "mini_default_icon.png");

        mFirstBannerView = new selnotorMiniBannerView(context);
        mSecondBannerView = new selnotorMiniBannerView(context);

        mViewSwitcher.addView(mFirstBannerView);
        mViewSwitcher.addView(mSecondBannerView);

        mViewSwitcher.setInAnimation(AnimationFactory.createPushLeftIn());
        mViewSwitcher.setOutAnimation(AnimationFactory.createPushLeftOut());
        // ViewSwitcher shows its first child at the start, so the flag begins true.
        mIsFirstViewShow = true;

        this.setClickable(true);
        this.setOnClickListener(new MiniBannerClickListener(this));
    }

    private boolean isTheLastAd() {
        // This needs a non-null list; showNext checks for null and empty before it is reached.
        return mCurrentIndex == mBannerList.size() - 1;
    }

    private void playNext() {
        // The index moves before binding; showNext calls this only when the current item is not
        // the last, so the get stays in range, for example from 1 to 2 in a list of 3.
        mCurrentIndex++;
        bindData(getNextBannerView(), mBannerList.get(mCurrentIndex));
        mViewSwitcher.showNext();
        // Toggling after showNext keeps the flag matching the child now on screen.
        mIsFirstViewShow = !mIsFirstViewShow;
    }

    public final void removeInstalledAd(List<MiniAdItem> list) {
        // Matches are collected first and removed after the loop, so the list is not changed while
        // the for-each iterates over it.
        List<MiniAdItem> temp = new ArrayList<MiniAdItem>();
        for (MiniAdItem item : list) {
            if (AppInfoManager.getInstance().isInstalled(getContext(), item
                    .packageName)) {
                temp.add(item);
            }
        }
        list.removeAll(temp);
    }

    private void replayAdList() {
        // The product estimates one pass through the list. With 5 items at 5000 ms, 4 * 5000 =
        // 20000, so the list wraps; with 20 items, 19 * 5000 = 95000 > 60000, so the data is
        // fetched again.
        if (mCurrentIndex * mDuration > MIN_LIMIT_TIME) {
            requestData();
            mCurrentIndex = 0;
        } else {
            // The same steps as playNext, but the hidden view is bound to item 0.
            mCurrentIndex = 0;
            bindData(getNextBannerView(), mBannerList.get(mCurrentIndex));
            mViewSwitcher.showNext();
            mIsFirstViewShow = !mIsFirstViewShow;
        }
    }

    private void requestData() {
        // Stopping first hides the banner and drops the pending message, so nothing rotates while
        // new data loads, and startBanner can show the banner again afterwards.
        stopBanner();
        AdManager.getInstance().loadMiniBanners(getContext(),
                new MiniBannerDataCallback(this));
    }

    public final void startDetailActivity(String detailUrl) {
        // A null or empty URL opens nothing.
        if (!TextUtils.isEmpty(detailUrl)) {
            Intent intent = new Intent(getContext(), selnotorWebAcitivity.class);
            intent.putExtra("url", detailUrl);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected void onResize() {
        if (mFirstBannerView != null) {
            mFirstBannerView.resize();
        }
        if (mSecondBannerView != null) {
            mSecondBannerView.resize();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        // The colour goes to the switcher, and super is not called, so this FrameLayout's own
        // background stays unchanged.
        mViewSwitcher.setBackgroundColor(mBackgroundColor);
    }

    public void setTextColor(int color) {
        mFirstBannerView.getTextView().setTextColor(color);
        mSecondBannerView.getTextView().setTextColor(color);
    }

    @Override
    public void showNext() {
        // With no items to show, a fetch is started instead of switching.
        if (mBannerList == null || mBannerList.isEmpty()) {
            requestData();
        } else {
            if (!isTheLastAd()) {
                playNext();
            } else {
                replayAdList();
            }
        }
    }
}
