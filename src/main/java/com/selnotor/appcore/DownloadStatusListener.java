package com.selnotor.appcore;

import com.selnotor.web.selnotorWebAcitivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusListener implements  ActivationManager.TaskChangeListener {
final selnotorWebAcitivity activity;
	
	public DownloadStatusListener(selnotorWebAcitivity activity){
		this.activity = activity;
	}
	@Override
	public void onTaskChanged(DownloadTask task) {
		if(task.state == TaskState.WAITTING
				||task.state == TaskState.PAUSE
				||task.state == TaskState.DOWNLOADING)
			return;
		
		//通知网页上的广告按钮状态更改
		JSONObject reply = new JSONObject();
		try {
			int status = VersionStatusChecker.getStatus(activity,task.packageName,task.serverAppVersion,task.isOpen);
			
			reply.put("id", task.appId);
			reply.put("status",status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "javascript:" + AdManager.getInstance().getStatusCallbackName(activity) + "('" + reply.toString() + "')";
		selnotorWebAcitivity.getWebView(activity).loadUrl(url);
		
	}

}
