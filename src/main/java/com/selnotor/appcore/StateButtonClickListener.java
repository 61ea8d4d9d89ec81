/*
 * Handles taps on a StateButton by choosing an ActivationManager action from the button's mode and
 * its app's download state, then forwarding the tap to any outer listener the button holds.
 */
package com.selnotor.appcore;

import android.view.View;

import com.selnotor.view.StateButton;

public class StateButtonClickListener implements View.OnClickListener {
	final StateButton button;

	public StateButtonClickListener(StateButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// In NORMAL mode the app's state picks the action. CANCEL deletes the task with true, and
		// DELETE deletes it with false.
		switch (StateButton.stateOf(button)) {
		case NORMAL:
			switch (StateButton.appInfoOf(button).state) {
			case DISPLAY:
			case PAUSE:
			case FAILED:
			case UPDATEABLE:
				ActivationManager.getInstance().startTask(button.getContext(),StateButton.appInfoOf(button));
				
				// The button is rebound so it shows the state the task has just moved to.
				button.bindAppInfo(StateButton.appInfoOf(button));
				break;

			case DOWNLOADING:
				ActivationManager.getInstance().pauseTask(button.getContext(),StateButton.appInfoOf(button));
				
				button.bindAppInfo(StateButton.appInfoOf(button));
				break;

			case COMPLETED:
				// Installing does not rebind the button.
				ActivationManager.getInstance().installTask(button.getContext(), StateButton.appInfoOf(button));
				break;
			}
			break;

		case CANCEL:
			ActivationManager.getInstance().deleteTask(button.getContext(),StateButton.appInfoOf(button), true);
			break;

		case DELETE:
			ActivationManager.getInstance().deleteTask(button.getContext(),StateButton.appInfoOf(button), false);
			break;
		}

		// The outer listener runs after the built-in action, whatever the mode was.
		if (StateButton.outerClickListenerOf(button) != null) {
			StateButton.outerClickListenerOf(button).onClick(v);
		}
	}
}
