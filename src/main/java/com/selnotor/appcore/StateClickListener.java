package com.selnotor.appcore;

import android.view.View;

import com.selnotor.view.ItemView;

class StateClickListener implements View.OnClickListener {
    final DownloadListAdapter adapter;
    final ItemView itemView;

    StateClickListener(DownloadListAdapter adapter, ItemView itemView) {
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.getStateButton().getAppInfo().state == TaskState.PAUSE || itemView.getStateButton().getAppInfo().state == TaskState.WAITTING || itemView.getStateButton().getAppInfo().state == TaskState.FAILED) {
            itemView.getAppMsgTextView().setText("");
            itemView.getDownloadMsgTextView().setText(
                    itemView.getStateButton().getAppInfo().state.stateName);
        }
    }
}
