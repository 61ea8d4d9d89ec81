/*
 * Callback reporting a channel result: an error, or whether to show a wall.
 */
package com.selnotor.listener;

public interface ChannelListener {
    void onError(int errCode,String errMsg);
    void onSuccess(boolean needShowWall);
}
