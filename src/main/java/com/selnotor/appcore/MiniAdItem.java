package com.selnotor.appcore;

public class MiniAdItem extends BaseParams {
	
	@ParamField(name = "app_key")
	public String appKey;
	
	@ParamField(name = "description")
	public String description;
	
	@ParamField(name = "icon")
	public String icon;
	
	@ParamField(name = "detail_url")
	public String detailUrl;

}
