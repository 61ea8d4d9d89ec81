package com.selnotor.appcore;

/**
 * Each code carries its labels, button image and whether the button reacts to taps.
 */
public enum TaskState {

    DISPLAY(0, "可下载", "下载", "btn_download.png", true),
    PAUSE(1, "暂停中", "继续", "btn_continue.png", true),
    DOWNLOADING(2, "下载中", "暂停", "btn_pause.png", true),
    FAILED(3, "失败", "重试", "btn_download.png", true),
    COMPLETED(4, "下载成功", "安装", "btn_install.png", true),
    INSTALLED(5, "已安装", "已安装", "btn_installed.png", false),
    UPDATEABLE(6, "可更新", "更新", "btn_update.png", true),
    WAITTING(7, "等待中","等待中", "btn_download.png", false),
	UNKOWN(-1,"错误","错误","",false);
	
	TaskState(int code,String name, String actionLabel, String res, boolean clickable) {
		this.code = code;
		this.stateName = name;
		this.stateLabel = actionLabel;
		this.drawableRes = res;
		this.clickable = clickable;
	}

	/**
	 * Linear scan in which the first matching code wins. Any unlisted code maps to UNKOWN.
	 */
	public static TaskState getEnum(int retCode) {
		for (TaskState state : TaskState.values()) {
			if (state.code == retCode) {
				return state;
			}
		}
		return UNKOWN;
	}

	public String toString() {
		return "CODE:" + this.code + "action:" + this.stateLabel;
	}

	public int code;

	public String stateName;

	public String stateLabel;
	
	public String drawableRes;
	
	public boolean clickable;
}
