/*
 * Creates one process-wide floating icon, added to the WindowManager as a 72dp phone-type overlay
 * anchored top-left, that the user can drag. On release it snaps to the left or right screen edge,
 * and its position is stored in the "floatview" preferences. It first shows a bundled image and,
 * when a saved icon URL exists, asks ImageLoader to load it through IconLoadCallback.
 * attachToWindow adds it hidden. setEnable(true) then starts a one-second Timer whose task uses
 * AppUtils foreground and top-activity checks to send message 1001 or 1002 to a FloatHandler on
 * the main looper, rather than touching the view from the timer thread. A release close to the
 * press point counts as a click.
 */
package com.selnotor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.AppConstants;
import com.selnotor.appcore.AppUtils;
import com.selnotor.appcore.DensityUtil;
import com.selnotor.appcore.DrawableLoader;
import com.selnotor.appcore.FloatClickListener;
import com.selnotor.appcore.FloatHandler;
import com.selnotor.appcore.IconLoadCallback;
import com.selnotor.appcore.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends ImageView {
    private WindowManager windowManager;
    /**
     * Where the finger landed inside the view, kept so dragging moves the window without jumping
     * under the finger.
     */
    private Point touchOffset = new Point();
    private Point downPosition = new Point();
    private Point currentPosition = new Point();
    private WindowManager.LayoutParams layoutParams;
    private TimerTask checkTask = null;
    private Timer checkTimer;
    /**
     * Set by setEnable and cleared by detachFromWindow; the timer task only asks for the view to
     * be shown while this is true.
     */
    private boolean enabled;
    public static FloatView instance = null;

    /**
     * Bound to the main looper, so messages sent from the timer thread are handled on the UI
     * thread.
     */
    private Handler handler = new FloatHandler(this,Looper.getMainLooper());

    /**
     * Created lazily under the class lock; the context is used only on the first call, and later
     * calls return the existing view whatever context they pass.
     */
    public synchronized static FloatView getInstance( Context context) {
        if(instance == null) {
            instance=new FloatView(context);
        }
        return instance;
    }

    private FloatView(Context context)
    {
        super(context);
        initView(context);
        enabled = false;
    }

    private void initView(Context context) {
        // Taken from the application context.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal: the overlay takes no key focus, and touches outside
        // its bounds go to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // windowManager must already be set here, because the default y uses getScreenHeight,
        // which returns 0 without it.
        Point position = loadSavedPosition();
        layoutParams.x = position.x;
        layoutParams.y = position.y;
        layoutParams.width = DensityUtil.dip2px(context,72f);
        layoutParams.height = DensityUtil.dip2px(context,72f);
        this.setScaleType(ScaleType.FIT_XY);
        Drawable defaultDrawable = DrawableLoader.loadDrawable(context, AdManager.getInstance().getResourceDir(), "dianjin_cat_x.png");
        setImageDrawable(defaultDrawable);
        String url = getIconUrl();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url,true,new IconLoadCallback(this));
        }
        setOnClickListener(new FloatClickListener(this));
        setClickable(true);
    }

    private Point loadSavedPosition() {
        Point pt = new Point();
        final SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("floatview", Context.MODE_PRIVATE);
        pt.x = prefs.getInt("position_x", 0);
        // With nothing saved, the icon starts at x 0 and y equal to the screen height, the
        // bottom-left corner.
        pt.y = prefs.getInt("position_y", getScreenHeight());
        return pt;
    }

    private void savePosition() {
        final SharedPreferences prefs = getContext().getApplicationContext().getSharedPreferences("floatview", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("position_x", layoutParams.x);
        editor.putInt("position_y", layoutParams.y);
        // commit writes synchronously on the calling thread, which here is the touch-handling
        // thread.
        editor.commit();
    }



    private void checkClick() {
        // A click needs the finger to have moved less than the touch slop on both axes between
        // press and release.
        if ((Math.abs(currentPosition.x - downPosition.x) < ViewConfiguration.getTouchSlop())
                && (Math.abs(currentPosition.y - downPosition.y) < ViewConfiguration.getTouchSlop())) {
            performClick();
        }
    }

    private String getIconUrl() {
        // An empty string means no remote icon, and the bundled image stays.
        return getContext().getApplicationContext().getSharedPreferences("floatview",
                Context.MODE_PRIVATE).getString("icon_url", "");
    }

    private int getScreenHeight() {
        return (windowManager!=null) ? windowManager.getDefaultDisplay().getHeight():0;
    }

    private int getScreenWidth() {
        return (windowManager != null) ? windowManager.getDefaultDisplay().getWidth():0;
    }

    private void moveWithTouch() {
        // Example: finger at raw (300, 500) with a touch offset of (20, 30) puts the window at
        // (280, 470).
        layoutParams.x = currentPosition.x - touchOffset.x;
        layoutParams.y = currentPosition.y - touchOffset.y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void attachToWindow() {
        // Added only when not already in a window, and left GONE, so it stays hidden until shown.
        if(getParent()==null) {
            windowManager.addView(this,layoutParams);
            this.setVisibility(GONE);
        }
    }

    public void detachFromWindow() {
        // Removes the view, stops and drops the timer and clears enabled; any exception from these
        // steps is printed and not rethrown.
        try {
            if(windowManager != null) {
                windowManager.removeView(this);
                checkTimer.cancel();
                checkTimer.purge();
                checkTimer = null;
                enabled = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void snapToEdge() {
        final int screenWidth = getScreenWidth();
        // Example: width 1080 and finger x 600 is past 540, so x becomes 1080; finger x 400 gives
        // 0.
        if (currentPosition.x > (screenWidth / 2)) {
            // 靠右停靠
            layoutParams.x = screenWidth;
        } else {
            // 靠左停靠
            layoutParams.x = 0;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final Rect rect = new Rect();
        // Raw coordinates are screen-relative; subtracting the visible frame's top keeps y from
        // counting the area above it, such as a status bar.
        getWindowVisibleDisplayFrame(rect);
        currentPosition.x = (int) event.getRawX();
        currentPosition.y = (int) event.getRawY() - rect.top;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // These are relative to the view, unlike the raw values above, which gives the
                // offset inside the icon.
                touchOffset.x = (int) event.getX();
                touchOffset.y = (int) event.getY();
                downPosition.x = currentPosition.x;
                downPosition.y = currentPosition.y;
                break;

            case MotionEvent.ACTION_MOVE:
                moveWithTouch();
                break;

            case MotionEvent.ACTION_UP:
                // Snapping changes only layoutParams, so the click check that follows still
                // compares the real finger positions; the snapped position is what gets saved.
                snapToEdge();
                checkClick();
                invalidate();
                savePosition();
                break;

            default:
                break;
        }

        // Consuming every event, including DOWN, is what makes the MOVE and UP events of the
        // gesture reach this view.
        return true;
    }

    public static boolean isFloatEnabled(FloatView instance) {
        return instance.enabled;
    }

    public void setEnable(boolean enable) {
        // Acts only on a real change, so enabling twice does not start a second timer.
        if(enabled != enable) {
            enabled = enable;
            if(enabled) {
                checkTask = new VisibilityCheckTask();
                // A fresh Timer is needed each time, because a cancelled Timer cannot schedule
                // again.
                checkTimer = new Timer();
                // First run immediately, then every 1000 ms.
                checkTimer.schedule(checkTask,0L,1000L);
            }
            else {
                checkTimer.purge();
                checkTimer.cancel();
                checkTask = null;
            }
        }
    }

    public void setPosition(int x, int y) {
        // Snaps x to an edge like a drag release, using the given x; y is used as given, and
        // nothing is saved to preferences.
        final int screenWidth = getScreenWidth();
        if (x > (screenWidth / 2)) {
            layoutParams.x = screenWidth;
        } else {
            layoutParams.x = 0;
        }
        layoutParams.y = y;
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void setToken(IBinder token) {
        // Read from these params at the next addView or updateViewLayout.
        layoutParams.token = token;
    }

    // 每秒检查一次，通过handler显示或隐藏悬浮窗
    private class VisibilityCheckTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread and only sends messages: 1001 when the app is in front with
            // the target activity on top, or when the app is not in front, provided the view is
            // visible; 1002 when the app is in front without the target on top, the view is not
            // visible and the float is enabled.
            if(AppUtils.isForeground(getContext().getApplicationContext())) {
                if (AppUtils.isTopActivity(getContext().getApplicationContext(), AppConstants.HIDE_TARGET)) {
                    if (getVisibility() == View.VISIBLE) {
                        handler.sendEmptyMessage(1001);
                    }
                }
                else if(getVisibility()!=View.VISIBLE && FloatView.isFloatEnabled(FloatView.this)){
                    handler.sendEmptyMessage(1002);
                }
            }
            else if(getVisibility()==View.VISIBLE) {
                handler.sendEmptyMessage(1001);
            }
        }
    }
}
