package com.selnotor.appcore;

/** The ad network's channel switch. */
public class ChannelInfo extends BaseParams {
    @JsonField(name = "show_wall")
    public boolean showWall;

    @JsonField(name = "refresh_ad_state")
    public String refreshAdState;
}
