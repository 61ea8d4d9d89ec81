/*
 * Turns package broadcasts into bookkeeping: it takes the package name from the intent data, then,
 * by action, updates the installed-app list in AppInfoManager and tells ActivationManager to react
 * or refresh task state.
 */
package com.selnotor.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selnotor.appcore.AppInfoManager;
import com.selnotor.appcore.ActivationManager;

public class AppStateReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent intent) {
    if (null == intent) {
      return;
    }

    String action = intent.getAction();

    // For example, "package:com.example.app" becomes "com.example.app", since the prefix is 8
    // characters; the custom download broadcast must use the same prefix.
    String pkgName = intent.getDataString().substring(8);// remove the string 'package:'

    if (TextUtils.isEmpty(pkgName)) {
      return;
    }

    // The app is recorded first, so ActivationManager sees it when handling the install.
    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
      AppInfoManager.getInstance().addApp(context, pkgName);

      ActivationManager.getInstance().onInstalled(context, pkgName);
      
    } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
     
      ActivationManager.getInstance().onPackageChanged(context, pkgName);
      
    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
    	// The app is dropped from the list before its task state is refreshed.
    	AppInfoManager.getInstance().removeApp(pkgName);
    	
      ActivationManager.getInstance().refreshTaskState(context, pkgName);
      
    }else if("com.selnotor.DOWNLOAD_COMPLETED".equals(action)){
    	
    	ActivationManager.getInstance().refreshTaskState(context, pkgName);
    	
    }

  }

}
