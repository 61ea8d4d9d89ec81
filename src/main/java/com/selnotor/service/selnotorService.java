/*
 * Background service that routes package install, removal and replacement broadcasts, plus a
 * custom download-completed action, to one shared AppStateReceiver. It registers the receiver on
 * starting and unregisters it on destruction.
 */
package com.selnotor.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.selnotor.app.AppStateReceiver;

public class selnotorService extends Service {

    private AppStateReceiver receiver;
    /**
     * Tracks registration so repeated start commands don't register twice and destruction doesn't
     * unregister an unregistered receiver.
     */
    private boolean registered;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (registered) {
            getApplicationContext().unregisterReceiver(receiver);
            registered = false;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selnotor.DOWNLOAD_COMPLETED");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Because a data scheme is set, only intents carrying a package: URI match, the custom
        // action included.
        filter.addDataScheme("package");
        if (receiver == null) {
            receiver = new AppStateReceiver();
        }
        if (!registered) {
            getApplicationContext().registerReceiver(receiver, filter);
            registered = true;
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
