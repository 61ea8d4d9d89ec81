/*
 * Holds one small ad entry from JSON, with "description" filling title and "icon" filling
 * imageUrl.
 */
package com.selnotor.appcore;

public class MiniAdItem extends BaseParams {
	
	@JsonField(name = "app_key")
	public String appKey;
	
	@JsonField(name = "description")
	public String title;
	
	@JsonField(name = "icon")
	public String imageUrl;

	@JsonField(name = "identify")
	public String packageName;
	
	@JsonField(name = "detail_url")
	public String detailUrl;

}
