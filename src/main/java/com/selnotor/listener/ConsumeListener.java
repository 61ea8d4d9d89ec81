/*
 * Callback for a consume request: success with no data, or an error code and message.
 */
package com.selnotor.listener;

public interface ConsumeListener {
    void onError(int errCode, String errMsg);
    void onSuccess();
}
