package com.selnotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.selnotor.appcore.ActivationManager;
import com.selnotor.appcore.AppInfoManager;
import com.selnotor.appcore.DownloadTask;
import com.selnotor.appcore.ObjectStore;
import com.selnotor.appcore.PathUtil;
import com.selnotor.appcore.TaskState;
import com.selnotor.service.selnotorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageWatcherTest extends SdkTestBase {

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.tool")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void packageEventsReachAppInfoAndTasks() throws Exception {
        File apk = tmp.newFile("tool.apk");
        DownloadTask task = new DownloadTask();
        task.packageName = "com.example.tool";
        task.filePath = apk.getPath();
        List<DownloadTask> history = new ArrayList<DownloadTask>();
        history.add(task);
        ObjectStore.save(PathUtil.getDataDir(app) + "history", history);
        initialized(10);
        Robolectric.buildService(selnotorService.class).create().startCommand(0, 1);
        DownloadTask finished = ActivationManager.getInstance().findHistoryByPackage("com.example.tool");
        assertEquals(TaskState.COMPLETED, finished.state);

        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.tool";
        shadowOf(app.getPackageManager()).installPackage(tool);
        broadcast(Intent.ACTION_PACKAGE_ADDED);
        assertTrue(AppInfoManager.getInstance().isInstalled(app, "com.example.tool"));
        assertEquals(TaskState.INSTALLED, finished.state);

        broadcast(Intent.ACTION_PACKAGE_REPLACED);
        assertEquals(TaskState.INSTALLED, finished.state);

        shadowOf(app.getPackageManager()).deletePackage("com.example.tool");
        broadcast(Intent.ACTION_PACKAGE_REMOVED);
        assertFalse(AppInfoManager.getInstance().isInstalled(app, "com.example.tool"));
        assertEquals(TaskState.COMPLETED, finished.state);
    }
}
