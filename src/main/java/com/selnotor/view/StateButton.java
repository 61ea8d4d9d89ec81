package com.selnotor.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.selnotor.appcore.AdManager;
import com.selnotor.appcore.DownloadTask;
import com.selnotor.appcore.DrawableLoader;
import com.selnotor.appcore.StateButtonClickListener;
import com.selnotor.appcore.ThemeConfig;

/**
 * The button of a download item: in normal mode it starts, pauses or installs the task as its
 * state asks; in edit mode it cancels a download or deletes a finished one.
 */
public class StateButton extends TextView {

    public enum ButtonState {
        NORMAL, CANCEL, DELETE
    }

    private ButtonState buttonState = ButtonState.NORMAL;
    private DownloadTask appInfo;
    private OnClickListener outerClickListener;

    public StateButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(ThemeConfig.ColorPalette.colorPrimary);
        super.setOnClickListener(new StateButtonClickListener(this));
    }

    public static ButtonState stateOf(StateButton button) {
        return button.buttonState;
    }

    public static DownloadTask appInfoOf(StateButton button) {
        return button.appInfo;
    }

    public static OnClickListener outerClickListenerOf(StateButton button) {
        return button.outerClickListener;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        outerClickListener = listener;
    }

    public void bindAppInfo(DownloadTask task) {
        appInfo = task;
        if (buttonState == ButtonState.NORMAL) {
            setText(task.state.stateLabel);
            setCompoundDrawablesWithIntrinsicBounds(null, DrawableLoader.loadDrawable(getContext(),
                    AdManager.getInstance().getResourceDir(), task.state.drawableRes), null, null);
            setEnabled(task.state.clickable);
        }
    }

    public void setButtonState(ButtonState state) {
        buttonState = state;
        if (state == ButtonState.NORMAL) {
            bindAppInfo(appInfo);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setText(state == ButtonState.CANCEL ? "取消" : "删除");
            setEnabled(true);
        }
    }
}
