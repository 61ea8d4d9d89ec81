package com.selnotor.appcore;

/** The actions the offer-wall page asks of the SDK, by their number. */
public enum ActionType {
    SHOW_LIST(1), REFRESH(2), BACK(3), REFRESH_DETAIL(4), DOWNLOAD_MANAGER(5), DOWNLOAD(6);

    public final int act;

    ActionType(int act) {
        this.act = act;
    }
}
