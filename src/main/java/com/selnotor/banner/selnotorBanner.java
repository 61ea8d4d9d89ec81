/*
 * Shows a rotating ad banner by taking turns between two selnotorBannerView instances inside the
 * inherited mViewSwitcher. Each showNext call puts the next ActivityItem from mBannerList into
 * whichever view the switcher will reveal next, while mCurrentIndex walks the list. When the list
 * is null or empty, or its end is reached after the rotation has run more than a minute, it pauses
 * and asks AdManager for a fresh list through BannerDataCallback. Otherwise it wraps back to index
 * 0. Clicks, close buttons and the in-animation are handed to listener objects that hold this
 * banner.
 */
package com.selnotor.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.selnotor.appcore.ActivityItem;
import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.AnimationFactory;
import com.selnotor.appcore.AppInfoManager;
import com.selnotor.appcore.BannerAnimationListener;
import com.selnotor.appcore.BannerClickListener;
import com.selnotor.appcore.BannerDataCallback;
import com.selnotor.appcore.BannerImageCallback;
import com.selnotor.appcore.CloseClickListener;
import com.selnotor.appcore.ImageLoader;
import com.selnotor.web.selnotorWebAcitivity;

import java.util.ArrayList;
import java.util.List;

public class selnotorBanner extends BaseBanner {

    public static enum AnimationType {
        ANIMATION_PUSHLEFT, ANIMATION_PUSHUP, ANIMATION_FADE, ANIMATION_HYPERSPACE
    }

    // 缓存banner列表的时间
    private final int MIN_LIMIT_TIME = 60 * 1000;

    /**
     * Null until filled from outside this class; showNext treats null and empty alike and requests
     * data.
     */
    public ArrayList<ActivityItem> mBannerList = null;

    private selnotorBannerView mFirstBannerView;// 第一个广告banner视图

    private selnotorBannerView mSecondBannerView;// 第二个广告banner视图

    /**
     * Index into mBannerList of the item bound most recently; playNext increments it before
     * binding.
     */
    public int mCurrentIndex;// 当前显示广告的索引

    public boolean mIsFirstViewShow;// 当前显示banenr视图是第一个

    private String TAG = "adBanner";

    public selnotorBanner(Context context) {
        this(context, null);
    }

    public selnotorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 绑定数据到视图上
    private void bindData(selnotorBannerView view, ActivityItem item) {
        view.mDetailUrl = item.detailUrl;
        view.setImage(item.imageUrl, new BannerImageCallback(this, view));
    }

    private selnotorBannerView getNextBannerView() {
        // The switcher's next view is the one not on screen, so binding to it prepares what the
        // next transition will reveal.
        return (selnotorBannerView) mViewSwitcher.getNextView();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new BannerClickListener(this));
        mIsFirstViewShow = true;

        mFirstBannerView = new selnotorBannerView(getContext());
        mSecondBannerView = new selnotorBannerView(getContext());

        // One close listener serves both views, since either can be on screen.
        CloseClickListener closeListener = new CloseClickListener(this);
        mFirstBannerView.setCloseListener(closeListener);
        mSecondBannerView.setCloseListener(closeListener);

        mViewSwitcher.addView(mFirstBannerView);
        mViewSwitcher.addView(mSecondBannerView);

        // Default transition. The hyperspace branch of setAnimationType reads sizes from
        // mFirstBannerView, which already exists by this point.
        setAnimationType(AnimationType.ANIMATION_PUSHLEFT);
    }

    private boolean isTheLastAd() {
        // Needs mBannerList to be non-null, which showNext checks first. Example: with 3 items
        // this is true at index 2.
        return mCurrentIndex == mBannerList.size() - 1;
    }

    private void playNext() {
        // Incremented before the lookup, so with item 0 on screen, item 1 goes to the hidden view;
        // isTheLastAd keeps this within bounds.
        mCurrentIndex++;

        bindData(getNextBannerView(), mBannerList.get(mCurrentIndex));
    }

    /**
     * 将已经安装的应用剔除掉
     */
    public final void removeInstalledAd(List<ActivityItem> list) {

        // Installed items are collected and removed after the loop, because removing from list
        // inside the for-each would throw ConcurrentModificationException.
        List<ActivityItem> temp = new ArrayList<ActivityItem>();

        for (ActivityItem item : list) {
            if (AppInfoManager.getInstance().isInstalled(getContext(), item.packageName)) {
                temp.add(item);
            } else {
                // Items that stay in the list get their image loaded ahead of display.
                ImageLoader.getInstance().load(item.imageUrl, true, null);
            }
        }

        // removeAll drops every element equal to a collected item, duplicates included.
        list.removeAll(temp);
    }

    private void replayAdList() {
        // Example: with mDuration 5000, index 12 gives 60000, which is not above the limit, so the
        // cached list replays; index 13 gives 65000 and triggers a reload.
        if (mCurrentIndex * mDuration > MIN_LIMIT_TIME) {
            // Nothing is bound here; after the index reset, new content arrives only through
            // BannerDataCallback.
            requestData();
            mCurrentIndex = 0;
        } else {
            mCurrentIndex = 0;

            // Rebinds item 0 to the hidden view so the rotation wraps instead of running past the
            // end.
            bindData(getNextBannerView(),mBannerList.get(mCurrentIndex));
        }
    }

    private void requestData() {
        // Rotation is paused first so it stops while the new list is loading.
        pauseBanner();
        AdManager.getInstance().loadBanners(getContext(),
                new BannerDataCallback(this));
    }

    private void setAnimationListener(Animation animation) {
        animation.setAnimationListener(new BannerAnimationListener(this));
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
        // The null checks cover calls that arrive before init has created the two views.
        if (mFirstBannerView != null) {
            mFirstBannerView.resize();
        }
        if (mSecondBannerView != null) {
            mSecondBannerView.resize();
        }
    }

    public void setAnimationType(AnimationType type) {
        AnimationSet animationIn = null;
        AnimationSet animationOut = null;

        switch (type) {
            case ANIMATION_PUSHLEFT:
                animationIn = AnimationFactory.createPushLeftIn();
                animationOut = AnimationFactory.createPushLeftOut();
                break;
            case ANIMATION_PUSHUP:
                animationIn = AnimationFactory.createPushUpIn();
                animationOut = AnimationFactory.createPushUpOut();
                break;
            case ANIMATION_FADE:
                animationIn = AnimationFactory.createFadeIn(getContext());
                animationOut = AnimationFactory.createFadeOut(getContext());
                break;
            case ANIMATION_HYPERSPACE:
                // Sizes are read from the first view only; both views are constructed the same
                // way.
                animationIn = AnimationFactory.createHyperspaceIn(
                        mFirstBannerView.getBannerWidth(),
                        mFirstBannerView.getBannerHeight());
                animationOut = AnimationFactory.createHyperspaceOut(
                        mFirstBannerView.getBannerWidth(),
                        mFirstBannerView.getBannerHeight());
                break;
        }
        // Only the in-animation gets a listener, so each transition gives a single set of
        // callbacks.
        if (animationIn != null && animationOut != null) {
            setAnimationListener(animationIn);

            mViewSwitcher.setInAnimation(animationIn);
            mViewSwitcher.setOutAnimation(animationOut);
        }
    }

    @Override
    public void showNext() {
        // With no cached items, data is requested instead of advancing.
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
