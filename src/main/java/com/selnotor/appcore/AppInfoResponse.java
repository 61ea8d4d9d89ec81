package com.selnotor.appcore;

public class AppInfoResponse extends BaseParams {
	@JsonField(name = "id")
	public int appId;

	@JsonField(name = "download_url")
	public String downloadUrl;

	@JsonField(name = "icon")
	public String iconUrl;

	@JsonField(name = "name")
	public String name;

	@JsonField(name = "identify")
	public String packageName;

	@JsonField(name = "size")
	public Long appSize;

	@JsonField(name = "adv_award")
	public int awardCount;

	@JsonField(name = "description")
	public String detail;
	
	@JsonField(name="is_open")
	public int isOpen;
	
	@JsonField(name="version_code")
	public String serverAppVersion;
	
	@JsonField(name="upgrade")
	public int upgrade;

	public static DownloadTask toAppEntry(AppInfoResponse response) {
		DownloadTask entry = new DownloadTask();
		entry.appId = response.appId;
		entry.packageName = response.packageName;
		entry.downloadUrl = response.downloadUrl;
		entry.iconUrl = response.iconUrl;
		entry.name = response.name;
		entry.appSize = response.appSize;
		entry.awardCount = (response.upgrade==1)?0:response.awardCount;
		entry.detail=response.detail;
		entry.serverAppVersion = response.serverAppVersion;
		entry.isOpen = response.isOpen;
		
		return entry;
	}

}
