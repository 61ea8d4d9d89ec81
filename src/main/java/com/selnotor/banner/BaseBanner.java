/*
 * Shows a rotating banner: a FrameLayout holds a ViewSwitcher, and rotation is driven by
 * HANDLER_MSG_NEXT messages posted to a handler on the main looper. Subclasses fill the switcher
 * and supply showNext and onResize. The banner is built hidden. Its first visible window event
 * calls startBanner, and later ones call resumeBanner. Any other visibility removes the pending
 * message and unregisters the configuration-change receiver, whose broadcasts call onResize.
 */
package com.selnotor.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.selnotor.appcore.BannerHandler;

public abstract class BaseBanner  extends FrameLayout {

    /* 自动轮播消息码 */
    public static final int HANDLER_MSG_NEXT = 1001;

    /**
     * Subclasses add their child views to this switcher; it is the only child added here.
     */
    public ViewSwitcher mViewSwitcher;

    /**
     * Rotation interval in milliseconds, used as the delay in resumeBannerDelay; it starts at
     * DEFAULT_DURATION and is replaced by setBannerInterval.
     */
    public long mDuration;

    protected static final long DEFAULT_DURATION = 5000;

    /**
     * 配置信息变化广播接收者
     */
    protected ConfigurationReceiver mConfigurationStateReceiver;// 配置信息广播接收者

    private boolean mIsRegister = false;// 是否注册过配置信息接收者

    /**
     * True from construction until the first visible window event, so that event takes the
     * startBanner path instead of resumeBanner.
     */
    private boolean mIsCreate = false;// banner 是否被创建

    /**
     * Bound to the main looper, so HANDLER_MSG_NEXT messages are handled on the UI thread
     * whichever thread posts them.
     */
    public Handler mHandler = new BannerHandler(this,
            Looper.getMainLooper());

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher切换动画
        mViewSwitcher = new ViewSwitcher(context);
        mDuration=DEFAULT_DURATION;

        addView(mViewSwitcher);

        // 当前banner已经被添加到window上
        super.onAttachedToWindow();
        mIsCreate = true;

        // Starting GONE lets the visibility check in startBanner pass on the first call.
        setVisibility(GONE);// 刚创建banner默认不可见
    }


    /**
     * Synchronized, and guarded by mIsRegister, so the receiver is registered at most once; if
     * registerReceiver throws, the flag stays false and the next visible event retries.
     */
    private synchronized void registerConfigurationStateReceiver(Context context) {
        if (mConfigurationStateReceiver == null) {
            mConfigurationStateReceiver = new ConfigurationReceiver();
        }
        try {
            if (!mIsRegister) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
                context.registerReceiver(mConfigurationStateReceiver, intentFilter);
                mIsRegister = true;
            }
        } catch (Exception ex) {
        }
    }

    private synchronized void unregisterConfigurationStateReceiver(Context context) {
        if (mConfigurationStateReceiver != null) {
            // The flag stops unregisterReceiver from being called for a receiver that is not
            // registered.
            if (mIsRegister) {
                context.unregisterReceiver(mConfigurationStateReceiver);
                mIsRegister = false;
            }
        }
    }

    /*
     * 窗口变化回调，当banner所在的activity生命周期发生变化时回调
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            registerConfigurationStateReceiver(getContext());
            // The flag is cleared here, so startBanner runs only for the first visible event.
            if (mIsCreate) {
                /* 当前banner被创建 */
                mIsCreate = false;
                startBanner();
            } else {
                resumeBanner();
            }
        } else {
            /* lifecycle is onStop */
            // 停止轮播
            pauseBanner();
            // 屏蔽配置变化消息接收
            unregisterConfigurationStateReceiver(getContext());
        }
    }

    /**
     * 暂停轮播
     */
    public void pauseBanner() {
        mHandler.removeMessages(HANDLER_MSG_NEXT);
    }

    /**
     * 恢复轮播
     */
    public void resumeBanner() {
        // The check keeps at most one pending HANDLER_MSG_NEXT message, so repeated resume calls
        // do not speed up rotation.
        if (!mHandler.hasMessages(HANDLER_MSG_NEXT)) {
            mHandler.sendEmptyMessage(HANDLER_MSG_NEXT);
        }
    }

    /**
     * 在指定的轮播间隔后再开启轮播
     */
    public void resumeBannerDelay() {
        if (!mHandler.hasMessages(HANDLER_MSG_NEXT)) {
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_NEXT, mDuration);
        }
    }

    /**
     * 配置广播接受者
     */
    class ConfigurationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Every configuration-change broadcast lets the subclass re-measure its views.
            onResize();
        }
    }

    protected abstract void onResize();

    public abstract void showNext();

    public void startBanner() {
        // This does nothing when the banner is already visible, so a second call does not queue
        // another message.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            resumeBanner();
        }
    }

    public void stopBanner() {
            // Hides the banner and drops the pending message; because it is now GONE, a later
            // startBanner call will show it and resume rotation again.
            setVisibility(View.GONE);
            pauseBanner();
    }

    public void setBannerInterval(int interval){
        // The int is widened to long; the value is in milliseconds, as mDuration is.
        mDuration=interval;
    }
}
