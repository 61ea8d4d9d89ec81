/* Stand-in for the ad network client's request: the body sent to the server. */
package com.selnotor.appcore;

import org.apache.http.HttpEntity;

public class ServerRequest {
    private HttpEntity entity;

    public void setEntity(HttpEntity entity) {
        this.entity = entity;
    }

    public HttpEntity getEntity() {
        return entity;
    }
}
