/*
 * Holds one activity banner entry, filled from the JSON keys app_key, banner, identify and
 * detail_url.
 */
package com.selnotor.appcore;

public class ActivityItem extends BaseParams {
	
	@JsonField(name = "app_key")
	public String appKey;
	
	@JsonField(name = "banner")
	public String imageUrl;

	@JsonField(name = "identify")
	public String packageName;
	
	@JsonField(name = "detail_url")
	public String detailUrl;

}
