package com.selnotor.appcore;

import java.io.Serializable;

/** An app the ad network offers, and the state of its download. */
public class DownloadTask implements Serializable {
    private static final long serialVersionUID = 1L;

    public int appId;
    public String packageName;
    public String downloadUrl;
    public String iconUrl;
    public String name;
    public long appSize;
    public int awardCount;
    public String detail;
    public String serverAppVersion;
    public int isOpen;

    public TaskState state = TaskState.DISPLAY;
    public int percentage;
    public long completedCount;
    public float speed;
    public long remainTime;
    public int errorCode;
    public String filePath;

    public String makeFileName() {
        return (packageName != null ? packageName : HashUtil.hash(downloadUrl.getBytes())) + ".apk";
    }
}
