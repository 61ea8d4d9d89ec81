/*
 * Callback reporting an activation result: an id, or an error code and message.
 */
package com.selnotor.listener;

public interface AppActiveListener {
    void onSuccess(long id);
    void onError(int errCode,String errMsg);
}
