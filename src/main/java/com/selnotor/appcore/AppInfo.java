package com.selnotor.appcore;

/** An installed package as AppInfoManager knows it. */
public class AppInfo {
    public String packageName;
    public long versionCode;
}
