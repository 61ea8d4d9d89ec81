package com.selnotor.appcore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selnotor.downloadmanager.selnotorDownloadManager;
import com.selnotor.listener.AppActiveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivationManager {

    public static interface ProgressListener {
        public void onProgress(long completedCount);
    }

    public static interface TaskChangeListener {
        public void onTaskChanged(DownloadTask newTask);
    }

    private EventHandler eventHandler;

    private static volatile ActivationManager instance;

    private boolean started = false;

    private List<TaskChangeListener> taskListeners = new ArrayList<ActivationManager.TaskChangeListener>();

    private List<ProgressListener> progressListeners = new ArrayList<ActivationManager.ProgressListener>();

    private List<DownloadTask> history = new ArrayList<DownloadTask>();

    private List<DownloadTask> downloading = new ArrayList<DownloadTask>();

    private List<DownloadTask> installing = new ArrayList<DownloadTask>();
    
    AppActiveListener activeListener;

    private ActivationManager() {
        DownloadEngine.getInstance().setConcurrency(2);
    }

    public static ActivationManager getInstance() {
        if (instance == null) {
            synchronized (ActivationManager.class) {
                if (instance == null) {
                    instance = new ActivationManager();
                }
            }
        }
        return instance;
    }

    private void notifyListeners(DownloadTask task) {
        for (TaskChangeListener listener : taskListeners) {
            listener.onTaskChanged(task);
        }
    }

    private void showProgressNotification(Context context) {
        try {
            int icon = android.R.drawable.stat_sys_download;
            int doing = getDownloadingTasks().size();
            int done = getHistoryTasks().size();
            String tickerText = String.format("\u8fdb\u884c\u4e2d%s\u4e2a\uff0c\u5df2\u5b8c\u6210%s\u4e2a\uff0c\u70b9\u51fb\u67e5\u770b", doing, done);

            if (doing != 0 || done != 0) {
            	String appName = context.getPackageManager()
                        .getApplicationLabel(context.getApplicationInfo()).toString();
                PendingIntent contentIntent = null;
                if (!AppUtils.isTopActivity(context, selnotorDownloadManager.class.getName())) {
                    Intent intent = new Intent(context, selnotorDownloadManager.class);
                    contentIntent = PendingIntent.getActivity(context, 0, intent, 1 | PendingIntent.FLAG_IMMUTABLE);
                }
                Notification notification = new Notification.Builder(context)
                        .setSmallIcon(doing == 0 ? android.R.drawable.stat_sys_download_done : icon)
                        .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setTicker(tickerText)
                        .setContentTitle(appName).setContentText(tickerText).setContentIntent(contentIntent).build();
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.notify(context.getPackageName().hashCode(), notification);
            }
        } catch (Exception e) {
            Log.w("notify:", "warn:", e);
        }
    }

    private synchronized void saveDownloading(Context context) {
        ObjectStore.save(PathUtil.getDataDir(context) + "downloading", downloading);
    }

    private void showCompletedNotification(Context context, DownloadTask task) {
        if (task == null || task.packageName == null) {
            return;
        }
        showProgressNotification(context);

        try {
            Intent intent = new Intent();
            String appName = task.name;
            String tickerText = appName + "\u4e0b\u8f7d\u5b8c\u6210\u3002";
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 1 | PendingIntent.FLAG_IMMUTABLE);
            Bitmap largeIcon = IconLoader.getInstance().loadBitmap(task.iconUrl, false);
            Notification notification = new Notification.Builder(context)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done).setLargeIcon(largeIcon)
                    .setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setTicker(tickerText)
                    .setContentTitle(appName).setContentText("\u4e0b\u8f7d\u5b8c\u6210\u3002").setContentIntent(contentIntent).build();
            if (task.packageName != null) {
                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(task.packageName.hashCode(), notification);
            }
        } catch (Exception e) {
            Log.w("notify:", "warn:", e);
        }
    }

    private synchronized void saveHistory(Context context) {
        ObjectStore.save(PathUtil.getDataDir(context) + "history", history);
    }

    private void addDownloading(Context context, DownloadTask task) {
        if (!downloading.contains(task)) {
            downloading.add(task);
            task.state = TaskState.DISPLAY;
            notifyListeners(task);
            saveDownloading(context);
        }
    }

    @SuppressWarnings("unchecked")
    private List<DownloadTask> loadDownloading(Context context) {
        return (List<DownloadTask>) ObjectStore.load(PathUtil.getDataDir(context) + "downloading");
    }

    private void removeDownloading(Context context, DownloadTask task) {
        downloading.remove(task);
        notifyListeners(task);
        saveDownloading(context);
    }

    @SuppressWarnings("unchecked")
    private List<DownloadTask> loadHistory(Context context) {
        return (List<DownloadTask>) ObjectStore.load(PathUtil.getDataDir(context) + "history");
    }

    private void addHistory(Context context, DownloadTask task) {
        if (!history.contains(task)) {
            history.add(task);
            notifyListeners(task);
            saveHistory(context);
        }
    }

    private void restoreDownloading(Context context) {
        synchronized (downloading) {
            if (downloading.isEmpty()) {
                downloading = loadDownloading(context);
                if (downloading == null) {
                    downloading = new ArrayList<DownloadTask>();
                }
            }
            for (int i = downloading.size() -1; i >=0; i--) {
                DownloadTask task = downloading.get(i);
                if (task.state == TaskState.DOWNLOADING || task.state == TaskState.FAILED && task.errorCode == DownloadEngine.ERROR_NETWORK) {
                    startTask(context, task);
                }
            }
        }
    }

    private void removeHistory(Context context, DownloadTask task) {
        history.remove(task);
        notifyListeners(task);
        saveHistory(context);
    }

    private void restoreHistory(Context context) {
        synchronized (history) {
            if (history.isEmpty()) {
                history = loadHistory(context);
                if (history == null) {
                    history = new ArrayList<DownloadTask>();
                }
            }
            for (int i = history.size() -1; i >=0; i--) {
                DownloadTask task = history.get(i);
                if (AppInfoManager.getInstance().isInstalled(context, task.packageName)) {
                    task.state = TaskState.INSTALLED;
                } else {
                    task.state = TaskState.COMPLETED;
                    // clear file if removed
                    if (!fileExists(task.filePath)) {
                        history.remove(i);
                    }
                }
            }
            saveHistory(context);
        }
    }


    public DownloadTask findTaskByUrl(String url) {
        for (DownloadTask task : downloading) {
            if (TextUtils.equals(url, task.downloadUrl)) {
                return task;
            }
        }
        return null;
    }

    public void notifyProgress(long completedCount) {
        for (ProgressListener listener : progressListeners) {
            listener.onProgress(completedCount);
        }
    }

    public void pauseAll(Context context) {
        synchronized (downloading) {
            for (DownloadTask task : downloading) {
                if (task.state == TaskState.DOWNLOADING) {
                    DownloadEngine.getInstance().pauseTasks(context, new String[] {task.downloadUrl});
                }
            }
        }
    }

    public synchronized void startTask(Context context, DownloadTask task) {
        if (task != null && !TextUtils.isEmpty(task.downloadUrl)) {
            if (!downloading.contains(task)) {
                DownloadTask existing = findTaskByUrl(task.downloadUrl);
                if (existing == null) {
                    addDownloading(context, task);
                } else {
                    task = existing;
                }
            }
            if (task.state == TaskState.DISPLAY) {
                showProgressNotification(context);
            }
            // waiting tasks keep their state
            if (task.state != TaskState.WAITTING) {
                task.state = TaskState.DOWNLOADING;
            }
            notifyListeners(task);
            DownloadEngine.getInstance().startTask(context, task.downloadUrl, task.makeFileName(), false);
        }

    }

    public synchronized void deleteTask(Context context, DownloadTask task, boolean download) {
        task.state = TaskState.DISPLAY;
        task.percentage = 0;
        if (download) {
            removeDownloading(context, task);
            DownloadEngine.getInstance().cancelTask(context, task.downloadUrl);
        } else {
            removeHistory(context, task);
            notifyListeners(task);
        }
        deleteFile(context, task);
        if (task.packageName != null) {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(context.getPackageName().hashCode());
        }
    }

    public void openApp(Context context, String packageName) {
        if (history == null || history.isEmpty()) {
            restoreHistory(context);
        }
        DownloadTask task = findInstallingByPackage(packageName);
        if (task != null && task.state == TaskState.COMPLETED) {
            installTask(context, task);
        } else {
            AppInfo info = AppInfoManager.getInstance().getApp(context, packageName);
            if (info != null) {
                try {
                    AppUtils.launchApp(context, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public synchronized void startDownload(Context context, String appUrl, String fileName) {
        DownloadEngine.getInstance().startTask(context, appUrl, fileName, false);
    }

    public synchronized void addTaskListener(TaskChangeListener listener) {
        if (listener != null && !taskListeners.contains(listener)) {
            this.taskListeners.add(listener);
        }
    }

    public synchronized void addProgressListener(ProgressListener listener) {
        if (listener != null && !progressListeners.contains(listener)) {
            this.progressListeners.add(listener);
        }
    }

    public void setActiveListener(AppActiveListener activeListener) {
        this.activeListener = activeListener;
    }

    public void register() {
        if (eventHandler == null) {
            eventHandler = new EventHandler();
            DownloadEngine.getInstance().setListener(eventHandler);
        }
    }

    public synchronized void restoreOnce(Context context) {
        if (!started) {
            restoreHistory(context);
            restoreDownloading(context);
            started = true;
        }
    }

    public synchronized void pauseTask(Context context, DownloadTask task) {
        task.state = TaskState.PAUSE;
        notifyListeners(task);
        DownloadEngine.getInstance().pauseTasks(context, new String[] {task.downloadUrl});
    }

    public void onInstalled(Context context, String packageName) {
        DownloadTask finished = findHistoryByPackage(packageName);
        if (finished != null) {
            finished.state = TaskState.INSTALLED;
            notifyListeners(finished);
            saveHistory(context);
        }
        DownloadTask task = findInstallingByPackage(packageName);
        if (task != null) {
            installing.remove(task);
            AdManager.getInstance().activate(context, task, new ActivationCallback(this, task, context));
        }
    }

    public synchronized void removeTaskListener(TaskChangeListener listener) {
        taskListeners.remove(listener);
    }

    public boolean fileExists(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).isFile();
    }

    public DownloadTask findInstallingByPackage(String packageName) {
        synchronized (installing) {
            for (DownloadTask task : installing) {
                if (TextUtils.equals(task.packageName, packageName)) {
                    return task;
                }
            }
            return null;
        }
    }

    public void unregister() {
        if (eventHandler != null) {
            DownloadEngine.getInstance().removeListener(eventHandler);
            eventHandler = null;
        }
    }

    public void resumeAll(Context context) {
        if (!downloading.isEmpty()) {
            for (DownloadTask task : downloading) {
                if (task.state == TaskState.DOWNLOADING || task.state == TaskState.WAITTING) {
                    task.state = TaskState.DOWNLOADING;
                    startTask(context, task);
                }
            }
        }
    }

    public void deleteFile(Context context, DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.filePath)) return;
        DownloadEngine.getInstance().deleteFile(context, task.filePath);
    }

    public void onPackageChanged(Context context, String packageName) {
    }

    public DownloadTask findHistoryByPackage(String packageName) {
        synchronized (history) {
            for (DownloadTask task : history) {
                if (TextUtils.equals(task.packageName, packageName)) {
                    return task;
                }
            }
            return null;
        }
    }

    public List<DownloadTask> getDownloadingTasks() {
        return downloading;
    }

    public void clearDownloadDir(Context context) {
        DownloadEngine.getInstance().clearDirectory(PathUtil.getDownloadDir(context));
    }

    public void completeTask(Context context, DownloadTask task) {
        if (task != null) {
            installTask(context, task);
            showCompletedNotification(context, task);
        }
    }

    public void refreshTaskState(Context context, String packageName) {
        DownloadTask task = findHistoryByPackage(packageName);
        if (task != null) {
            if (!fileExists(task.filePath)) {
                task.state = TaskState.DISPLAY;
            } else {
                task.state = TaskState.COMPLETED;
                saveHistory(context);
            }
            notifyListeners(task);
        }
    }

    public DownloadTask findDownloadingTaskByUrl(String downloadUrl) {
        synchronized (downloading) {
            for (DownloadTask task : downloading) {
                if (TextUtils.equals(downloadUrl, task.downloadUrl)) {
                    return task;
                }
            }
            return null;
        }
    }

    public List<DownloadTask> getHistoryTasks() {
        return history;
    }

    public void installTask(Context context, DownloadTask task) {
        if (fileExists(task.filePath)) {
            AppUtils.installApk(context, task.filePath);
            if (!installing.contains(task)) {
                installing.add(task);
            }
        } else {
            task.state = TaskState.DISPLAY;
            removeHistory(context, task);
        }
        
    }

    class EventHandler implements DownloadEventListener {

        private void showFailure(Context context, int code, String name) {
            switch (code) {
                case DownloadEngine.ERROR_NETWORK :
                	ToastUtil.showToast(context, name + "下载失败，请检查网络");
                    break;
                case DownloadEngine.ERROR_STORAGE :
                	ToastUtil.showToast(context, name + "下载失败，内部存储空间不足");
                    break;
                default :
                	ToastUtil.showToast(context, name + "下载失败");
                    break;
            }
        }

        @Override
        public void onInfo(Context context, String downloadUrl, String fileName) {
            
        }

        @Override
        public void onInit() {
        }

        @Override
        public void onStarted(String downloadUrl) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null) {
                task.state = TaskState.DOWNLOADING;
                notifyListeners(task);
            }
        }

        @Override
        public void onPrepared(Context context, String downloadUrl) {
        }

        @Override
        public void onProgress(Context context, String downloadUrl, String fileName, float percent,
                long completedCount, long appSize, float speed, long remainTime) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null) {
                task.percentage = (int) percent;
                task.completedCount = completedCount;
                task.appSize = appSize;
                task.speed = speed;
                task.remainTime = remainTime;
                notifyListeners(task);
            }
        }

        @Override
        public void onCompleted(Context context, String downloadUrl, String filePath) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null) {
                task.filePath = filePath;
                task.state = TaskState.COMPLETED;
                removeDownloading(context, task);
                addHistory(context, task);
            }
        }

        @Override
        public void onCompletedWithName(Context context, String downloadUrl, String fileName, String filePath) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null) {
                task.filePath = filePath;
                task.state = TaskState.COMPLETED;
                removeDownloading(context, task);
                addHistory(context, task);
                completeTask(context, task);
            }
        }

        @Override
        public void onError(Context context, String downloadUrl, int code, String fileName) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null) {
                showFailure(context, code, task.name);
                task.state = TaskState.FAILED;
                task.errorCode = code;
                notifyListeners(task);
                saveDownloading(context);
            }
        }

        @Override
        public void onExtra(Context context, String downloadUrl, String fileName) {
        }

        @Override
        public void onPaused(Context context, String downloadUrl, long errorCode, String fileName) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null) {
                task.state = TaskState.PAUSE;
                notifyListeners(task);
                saveDownloading(context);
            }
        }

        @Override
        public void onNotify(Context context, String downloadUrl, Notification notification) {
        }

        @Override
        public void onNotifyWithName(Context context, String downloadUrl, String fileName, Notification notification) {
        }

        @Override
        public void onResumed(Context context, String downloadUrl, String filePath) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null){
                task.filePath = filePath;
                task.state = TaskState.DOWNLOADING;
                notifyListeners(task);
                saveDownloading(context);
            }
        }

        @Override
        public void onWaiting(String downloadUrl, boolean isWifi) {
            DownloadTask task = findDownloadingTaskByUrl(downloadUrl);
            if (task != null){
                task.state = TaskState.WAITTING;
                notifyListeners(task);
            }
        }

        @Override
        public void onRetry(Context context, String downloadUrl, int reason) {
            
        }
    }

    public boolean isStarted() {
        return started;
    }
}
