package com.selnotor.appcore;

public class ActivityItem extends BaseParams {
	
	@ParamField(name = "app_key")
	public String appKey;
	
	@ParamField(name = "banner")
	public String banner;
	
	@ParamField(name = "detail_url")
	public String detailUrl;

}
