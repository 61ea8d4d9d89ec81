package com.selnotor.appcore;

/** Result of a request to the ad network. */
public enum ResultCode {
    SUCCEED(1001, "成功"),
    NET_DISCONNECT(0, "网络连接失败"),
    UNKNOWN(-1, "未知错误"),
    UNINIT_APPKEY(-2, "未设置应用ID"),
    UNINIT_APPSECRETE(-3, "未设置应用密钥"),
    SDK_DEPRECATED(3, "SDK版本过低"),
    APP_NOT_AUTHORIZED(1004, "应用未授权");

    public final int code;
    public final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ResultCode getInstance(int code) {
        for (ResultCode rc : values()) {
            if (rc.code == code) {
                return rc;
            }
        }
        return UNKNOWN;
    }
}
