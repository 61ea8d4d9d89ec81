package com.selnotor.appcore;

/** The app and device description sent with the activation request. */
public class RequestParams {
    public int providerId;
    public String providerKey;
    public String channel;
    public String desKeySource;
    public int channelId;
    public int sdkVersion;
    public String deviceId;
    public String subscriberId;
    public String packageName;
    public int platform;
    public String model;
    public String osVersion;
    public String country;
    public String language;
    public String networkType;
}
