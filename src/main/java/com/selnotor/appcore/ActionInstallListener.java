package com.selnotor.appcore;

import org.json.JSONObject;

class ActionInstallListener implements ActivationManager.TaskChangeListener {
    final ActionDispatcher dispatcher;
    final DownloadTask task;
    final ActionHandler.ActionCallback callback;
    final ActionRequest request;
    final JSONObject params;

    ActionInstallListener(ActionDispatcher dispatcher, DownloadTask task,
            ActionHandler.ActionCallback callback, ActionRequest request, JSONObject params) {
        this.dispatcher = dispatcher;
        this.task = task;
        this.callback = callback;
        this.request = request;
        this.params = params;
    }

    @Override
    public void onTaskChanged(DownloadTask newTask) {
        if (task.appId == newTask.appId) {
            if (newTask.state == TaskState.INSTALLED && callback != null) {
                callback.onAction(request, params.toString());
            }
        }
    }
}
