package com.selnotor.appcore;

import android.view.View;

import com.selnotor.view.ItemView;
import com.selnotor.view.StateButton;

class StateClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final ItemView itemView;

    StateClickListener(DownloadListAdapter adapter, ItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (StateButton.appInfoOf(itemView.getStateButton()).state == TaskState.PAUSE || StateButton.appInfoOf(itemView.getStateButton()).state == TaskState.WAITTING || StateButton.appInfoOf(itemView.getStateButton()).state == TaskState.FAILED) {
            itemView.getAppMsgTextView().setText("");
            itemView.getDownloadMsgTextView().setText(
                    StateButton.appInfoOf(itemView.getStateButton()).state.stateName);
        }
    }
}
