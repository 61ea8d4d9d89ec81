package com.selnotor.appcore;

import android.view.View;

import com.selnotor.downloadmanager.selnotorDownloadManager;

/** Switches the download list between normal and edit (cancel / delete) mode. */
public class EditClickListener implements View.OnClickListener {
    final selnotorDownloadManager activity;

    public EditClickListener(selnotorDownloadManager activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadListAdapter adapter = selnotorDownloadManager.getAdapter(activity);
        adapter.setEditMode(!adapter.isEditMode());
        selnotorDownloadManager.getEditView(activity).setText(adapter.isEditMode() ? "完成" : "编辑");
    }
}
